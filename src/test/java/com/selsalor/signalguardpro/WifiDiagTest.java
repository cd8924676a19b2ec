/*
 * Robolectric tests of WifiDiag_activity's channel report. connect fakes a Wi-Fi connection and a
 * scan list through the platform shadows; runDiagnosis then opens the screen and waits for its log
 * view to hold a given word. Each connect call replaces the earlier state, so one test can run
 * several scenarios, each on a new activity.
 */
package com.selsalor.signalguardpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.WifiScanResultBuilder;

@RunWith(RobolectricTestRunner.class)
public class WifiDiagTest extends AppTestSupport {

	/**
	 * The connected BSSID, also given to the first scan result; the report finds the connected
	 * network's frequency by this match.
	 */
	private static final String OWN = "02:00:00:00:00:01";

	/** Wi-Fi on and connected to OWN at the first frequency, with an access point at each other one. */
	private void connect(int... frequencies) {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(OWN);
		shadowOf(wifi).setConnectionInfo(info);
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (int i = 0; i < frequencies.length; i++) {
			// Each other result takes a BSSID from its index, which forms a six-group address only
			// while i stays below 10.
			results.add(new WifiScanResultBuilder().setBssid(i == 0 ? OWN : "02:00:00:00:01:0" + i).setFrequency(frequencies[i]).build());
		}
		shadowOf(wifi).setScanResults(results);
	}

	private String runDiagnosis(String expected) throws Exception {
		EditText log = (EditText) Robolectric.buildActivity(WifiDiag_activity.class).setup().get().findViewById(R.id.wifidiag_logview);
		// The wait comes before the read, so the report is complete before the whole log is
		// returned for callers to check other lines.
		waitFor(() -> log.getText().toString().contains(expected));
		return log.getText().toString();
	}

	@Test
	public void reportRanksTheChannelsOfAConnected24GHzNetwork() throws Exception {
		// 2437 MHz is channel (2437-2407)/5 = 6, and 2412 MHz is channel 1. The expected affected
		// channels are one either side of each occupied one, within 1 to 14.
		connect(2437, 2437, 2412);
		String log = runDiagnosis("Unused");
		assertTrue(log.contains("Connected network: 2.4G, channel 6"));
		assertTrue(log.contains("Occupied channels: 1,6,\nAffected channels: 2,5,7,\nUnused channels: 3,4,8,9,10,11,12,13,14,"));

		// The connected network missing from the scan leaves its channel unknown.
		connect();
		assertTrue(runDiagnosis("Unused").contains("Unused channels: 1,2,3,4,5,6,7,8,9,10,11,12,13,14,"));
	}

	@Test
	public void reportFor5GHzUsesTheChannelSlots() throws Exception {
		// Here neighbours are the next slots in the 5 GHz list, not plus or minus one: 5180 MHz is
		// 36 and 5745 MHz is 149, so 40, 144 and 153 are affected.
		connect(5180, 5180, 5745);
		String log = runDiagnosis("Unused");
		assertTrue(log.contains("Connected network: 5G, channel 36"));
		assertTrue(log.contains("Occupied channels: 36,149,\nAffected channels: 40,144,153,\nUnused channels: 44,48,"));

		// A second access point on the adjacent slot, 40 at 5200 MHz, should bring up the
		// china_onemoreAP text.
		connect(5180, 5200);
		assertTrue(runDiagnosis(app.getString(R.string.china_onemoreAP)).contains("channel 36"));

		// The connected entry sits at 5955 MHz, above the 5 GHz slots, so only the 5180 MHz access
		// point shows in the lists.
		connect(5955, 5180);
		assertTrue(runDiagnosis("Unused").contains("Occupied channels: 36,\nAffected channels: 40,\nUnused channels: 44,"));
	}

	@Test
	public void wifiOffOrNotConnectedShowsItsTip() throws Exception {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Robolectric.buildActivity(WifiDiag_activity.class).setup();
		waitFor(() -> app.getString(R.string.wifi_disabled_tip).equals(ShadowToast.getTextOfLatestToast()));

		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// Wi-Fi is on but the network is DISCONNECTED, which gives a different tip from Wi-Fi off.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		Robolectric.buildActivity(WifiDiag_activity.class).setup();
		waitFor(() -> app.getString(R.string.enable_wifi_tip).equals(ShadowToast.getTextOfLatestToast()));
	}
}
