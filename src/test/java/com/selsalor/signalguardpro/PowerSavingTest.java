/*
 * Robolectric tests of power saving as driven by broadcasts to SSBootBroadcast. configure stores
 * start and stop times at the current minute, plus a cycle and plan keys. The tests then send the
 * start, stop, boot, phone-state and sleep actions. Work finished on the app's own threads is
 * detected through the shake setting: the tests enable it first, then poll with waitFor until it
 * flips. Airplane mode, Wi-Fi, Bluetooth, the scheduled alarms and the toasts show each step's
 * effect.
 */
package com.selsalor.signalguardpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selsalor.utils.config.ConfigHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PowerSavingTest extends AppTestSupport {

	/**
	 * The explicit intent reaches the receiver class directly, and idle delivers it on the main
	 * looper before returning.
	 */
	private void receive(String action) {
		app.sendBroadcast(new Intent(action).setClass(app, SSBootBroadcast.class));
		idle();
	}

	/**
	 * Returns -1 while the setting has never been written.
	 */
	private int airplaneMode() {
		return Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1);
	}

	private AlarmManager alarms() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	/** Power saving on, starting and stopping at this minute, with the given plans. */
	private void configure(String cycle, String... plans) {
		// Start and stop both hold the same current time, so each of the two actions finds its
		// configured minute to be now. Every plan key given is stored as "1".
		String now = String.valueOf(System.currentTimeMillis());
		ConfigHelper.writeValue(app, "iSavePower", "1");
		ConfigHelper.writeValue(app, "lStartTime", now);
		ConfigHelper.writeValue(app, "lStopTime", now);
		ConfigHelper.writeValue(app, "iCycleset", cycle);
		for (String plan : plans) {
			ConfigHelper.writeValue(app, plan, "1");
		}
	}

	@Test
	public void bootStartsTheServiceAndSchedulesBothAlarms() {
		configure("");
		receive(Intent.ACTION_BOOT_COMPLETED);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.selsalor.signalguardpro.SSService", started.getAction());
		assertEquals(SSService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
		assertEquals(1, ConfigHelper.readSectionInt(app, "SystemParm", "BootRunState"));
		assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());
		assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms()).getScheduledAlarms().get(0).interval);
		assertTrue(shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis());

		ConfigHelper.writeSectionInt(app, "SystemParm", "IsBootRun", 2);
		receive(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void plansAreAppliedAndRestoredAtTheConfiguredMinute() throws Exception {
		// Cycle "2" with plans 0, 1, 3 and 4, starting from Wi-Fi, Bluetooth and shake on. The
		// start step is expected to turn shake off, airplane mode on, and Wi-Fi and Bluetooth off.
		configure("2", "SavePlan0", "SavePlan1", "SavePlan3", "SavePlan4");
		ConfigHelper.writeSectionInt(app, "SystemParm", "IsFixMode", 1);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ConfigHelper.setShakeEnabled(app, true);

		receive("startSavePower");
		waitFor(() -> !ConfigHelper.isShakeEnabled(app));
		assertEquals(1, airplaneMode());
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// The weekly cycle sets its next start, a day later, and says so.
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Comparing day of year also holds across a year end, as both calendars come from the same
		// clock.
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
		assertEquals(new ConfigHelper().toHourMinute(ConfigHelper.readValue(app, "lStartTime")),
				new SimpleDateFormat("HH:mm").format(next.getTime()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Power saving starts next at"));

		// The stop step waits ten seconds before airplane mode goes off, on a thread of its own.
		receive("stopSavePower");
		// waitFor polls up to 300 times at 50 ms, about 15 seconds, which covers the ten-second
		// delay before everything is restored.
		assertEquals(1, airplaneMode());
		waitFor(() -> ConfigHelper.isShakeEnabled(app));
		assertEquals(0, airplaneMode());
		assertTrue(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// Under cycle "2", power saving stays switched on after the stop step.
		assertEquals("1", ConfigHelper.readValue(app, "iSavePower"));
	}

	@Test
	public void onceCycleAndOtherMinutes() throws Exception {
		// Cycle "1". A start time an hour (3600000 ms) ahead does not match the current minute, so
		// the start broadcast changes nothing. The stop step, with TempSleepSavePlan4 "true",
		// restores shake, sets iSavePower to "2" and leaves no alarm scheduled.
		configure("1", "SavePlan4");
		ConfigHelper.setShakeEnabled(app, true);
		ConfigHelper.writeValue(app, "lStartTime", String.valueOf(System.currentTimeMillis() + 3600000));
		receive("startSavePower");
		assertTrue(ConfigHelper.isShakeEnabled(app));

		ConfigHelper.setShakeEnabled(app, false);
		ConfigHelper.writeValue(app, "TempSleepSavePlan4", "true");
		receive("stopSavePower");
		waitFor(() -> ConfigHelper.isShakeEnabled(app));
		assertEquals("2", ConfigHelper.readValue(app, "iSavePower"));
		assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
	}

	@Test
	public void aStepDuringACallWaitsForTheCallToEnd() throws Exception {
		// The stop time is moved to 23:59, so the start step is the one whose minute is now. While
		// the phone is off hook the start step is held, and the idle-state broadcast then applies
		// it.
		configure("1", "SavePlan4");
		Calendar endOfDay = Calendar.getInstance();
		endOfDay.set(Calendar.HOUR_OF_DAY, 23);
		endOfDay.set(Calendar.MINUTE, 59);
		ConfigHelper.writeValue(app, "lStopTime", String.valueOf(endOfDay.getTimeInMillis()));
		ConfigHelper.setShakeEnabled(app, true);

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		receive("android.intent.action.PHONE_STATE");
		receive("startSavePower");
		assertTrue(ConfigHelper.isShakeEnabled(app));

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		receive("android.intent.action.PHONE_STATE");
		waitFor(() -> !ConfigHelper.isShakeEnabled(app));

		// A stop step deferred by a call is applied when the call ends.
		ConfigHelper.writeValue(app, "lStopTime", String.valueOf(System.currentTimeMillis()));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		receive("android.intent.action.PHONE_STATE");
		receive("stopSavePower");
		assertFalse(ConfigHelper.isShakeEnabled(app));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		receive("android.intent.action.PHONE_STATE");
		waitFor(() -> ConfigHelper.isShakeEnabled(app));
	}

	@Test
	public void aLateAlarmStillRunsItsStepAndSetsTheNextOne() throws Exception {
		// A start time two minutes (120000 ms) past still runs the start step and schedules
		// exactly one alarm.
		configure("2", "SavePlan4");
		ConfigHelper.writeValue(app, "lStartTime", String.valueOf(System.currentTimeMillis() - 120000));
		ConfigHelper.writeValue(app, "lStopTime", String.valueOf(System.currentTimeMillis() + 3600000));
		ConfigHelper.setShakeEnabled(app, true);
		receive("startSavePower");
		waitFor(() -> !ConfigHelper.isShakeEnabled(app));
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
	}

	@Test
	public void sleepBroadcastsStartAndStopSleepServer() throws Exception {
		// startSleepService starts SleepServer, which the test then builds and starts by hand. It
		// expects TempSleepSavePlan4 to become "true" and shake to go off. killSleepService stops
		// the service, and destroying it restores shake.
		ConfigHelper.writeValue(app, "SavePlan4", "1");
		ConfigHelper.setShakeEnabled(app, true);
		receive("startSleepService");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SleepServer.class.getName(), started.getComponent().getClassName());
		ServiceController<SleepServer> service = Robolectric.buildService(SleepServer.class, started).create().startCommand(0, 1);
		waitFor(() -> "true".equals(ConfigHelper.readValue(app, "TempSleepSavePlan4")));
		waitFor(() -> !ConfigHelper.isShakeEnabled(app));

		receive("killSleepService");
		assertEquals(SleepServer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		waitFor(() -> ConfigHelper.isShakeEnabled(app));
	}
}
