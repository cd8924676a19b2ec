/*
 * Robolectric tests of the cell tower list, thanks list, about and alarm alert screens. Each is
 * opened with its telephony state or intent extras set first, then checked through its views, its
 * toasts and whether it is finishing.
 */
package com.selsalor.signalguardpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.CellInfo;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

	/**
	 * Builds a GSM cell with the given cell id, area code and RSSI.
	 */
	private static CellInfo gsm(int cid, int lac, int dbm) {
		return CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(cid).setLac(lac).build())
				.setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(dbm).build()).build();
	}

	@Test
	public void cellTowerListShowsTheReportedCellsAndRefreshes() throws Exception {
		// The LTE cell's ci and tac show as cell and area, and its RSRP as the dBm.
		CellInfo lte = CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(777).setTac(88).build())
				.setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build();
		shadowOf(telephony).setAllCellInfo(Arrays.asList(gsm(1234, 56, -75), lte));
		Celltower_list_activity screen = Robolectric.buildActivity(Celltower_list_activity.class).setup().get();
		ListView list = screen.listView;
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Cell 1234, area 56: -75 dBm", list.getAdapter().getItem(0));
		assertEquals("Cell 777, area 88: -95 dBm", list.getAdapter().getItem(1));
		// Before any signal report arrives, the text reads "-0 dBm".
		assertEquals("Current signal: -0 dBm", ((TextView) screen.findViewById(R.id.celltower_signal)).getText().toString());
		// A new signal report updates signalDbm to the magnitude of the RSSI, so -83 gives 83.
		shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(Arrays.asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-83).build())).build());
		assertEquals(83, screen.signalDbm);
		// The platform reports an unknown GSM signal as 99.
		shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(Arrays.asList(CellSignalStrengthGsmBuilder.newBuilder().build())).build());
		assertEquals(0, screen.signalDbm);

		shadowOf(telephony).setAllCellInfo(Arrays.asList(gsm(4321, 65, -81)));
		// A press at y 10 and release at y 300 drags the list down 290 px. waitFor then polls
		// until the row for the newly reported cell comes first.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		waitFor(() -> "Cell 4321, area 65: -81 dBm".equals(list.getAdapter().getItem(0)));

		// Tapping a cell shows a not-supported toast.
		list.performItemClick(null, 0, 0);
		assertEquals(app.getString(R.string.wifilist_item_notsupportonthismodel), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thanksListShowsTheNamesAndQuitCloses() {
		Tks_list_activity screen = Robolectric.buildActivity(Tks_list_activity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_riview);
		// The list holds fourteen names. Tapping a row toasts its name, and the quit button
		// finishes the screen.
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("Alan Foster", list.getAdapter().getItem(0));
		list.performItemClick(null, 1, 1);
		assertEquals("Lukas Becker", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.bt_quit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndATouchClosesIt() {
		About_activity screen = Robolectric.buildActivity(About_activity.class).setup().get();
		assertEquals("Version 1", ((TextView) screen.findViewById(R.id.about_version)).getText().toString());
		// A touch on the about layout finishes the screen.
		touch(screen.findViewById(R.id.about_layout));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void alarmAlertShowsItsMessageAndKeepsTheCheckedBox() {
		// AlertMsgInfo is split at "&" into title and message. Ticking the box and confirming
		// stores the ignore-tips flag as true.
		Intent intent = new Intent(app, alarm_alert_activity.class).putExtra("AlertMsgInfo", "Weak signal&Below -110 dBm");
		alarm_alert_activity screen = Robolectric.buildActivity(alarm_alert_activity.class, intent).setup().get();
		assertEquals("Weak signal", screen.titleView.getText().toString());
		assertEquals("Below -110 dBm", screen.messageView.getText().toString());
		((CheckBox) screen.findViewById(R.id.alarm_alert_activity_not_show_next_time)).performClick();
		screen.confirmButton.performClick();
		assertTrue(screen.isFinishing());
		assertTrue(app.getSharedPreferences(modelConsts.SIGNALGUARD_CONFIG_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(modelConsts.ALARM_IGNORE_TIPS_KEY, false));

		// With nothing after "&", the message is empty.
		intent.putExtra("AlertMsgInfo", "Weak signal&");
		screen = Robolectric.buildActivity(alarm_alert_activity.class, intent).setup().get();
		assertEquals("Weak signal", screen.titleView.getText().toString());
		assertEquals("", screen.messageView.getText().toString());
	}
}
