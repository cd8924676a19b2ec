/*
 * Responds to broadcasts that drive a timed power-saving plan. On boot it may start the service
 * and it arms the alarms; the "startSavePower" and "stopSavePower" alarm broadcasts run the start
 * or stop step; and phone-state broadcasts hold a step back during a call. Each step first checks
 * the stored settings and the current HH:mm, then either marks itself pending or runs
 * applySavePlans on a worker thread. That work turns airplane mode, WLAN, Bluetooth and a shake
 * setting off, and later back on from the values it saved. onReceive must run first on an
 * instance, since it builds the alarm fields the other methods use; only the call flags are static
 * and so shared between instances.
 */
package com.selsalor.signalguardpro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.selsalor.utils.config.ConfigHelper;
import com.selsalor.utils.config.MobileDataHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SSBootBroadcast extends BroadcastReceiver {

	private Intent startIntent;
	/**
	 * 1 while a call rings or is off hook; reset to 0 once the phone is idle again.
	 */
	private static int phoneBusy = 0;
	/**
	 * Set by setAirplaneMode after a successful grant on API 17, so the root grant runs at most
	 * once per instance; cleared when no su binary is found.
	 */
	private boolean writeSecureSettingsGranted = false;
	/**
	 * 0 when nothing is deferred, 1 for a start step and 2 for a stop step held back during a
	 * call.
	 */
	private static int ispending = 0;
	ConfigHelper configHelper = new ConfigHelper();
	// 启停时间方案
	private AlarmManager startam;// 开始节能模式
	/**
	 * Both AlarmManager fields hold the same system service; they are assigned in onReceive, as
	 * are the intents, PendingIntents and calendars below.
	 */
	private AlarmManager stopam;// 结束节能模式
	private Calendar calstart;
	private Calendar calstop;
	/**
	 * Both PendingIntents use requestCode 0, but their intents' actions differ, so they are
	 * separate and cancelAlarms can drop each one.
	 */
	private PendingIntent startpi;
	private PendingIntent stopPendingIntent;
	private Intent stopIntent;

/**
 * 切换到飞行模式
 */
	private void switchAirplaneMode(Context cxt, int fixmode, boolean enable) {
		// Mode 0 picks by API level: on API 17 to 20 it uses forceAirplaneMode with the flag
		// inverted, otherwise setAirplaneMode. Mode 1 always forces, mode 2 always uses
		// setAirplaneMode, and any other value does nothing.
		switch (fixmode) {
		case 0:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				ConfigHelper.forceAirplaneMode(cxt, !enable);
			} else {
				setAirplaneMode(cxt, enable);
			}
			break;
		case 1:
			ConfigHelper.forceAirplaneMode(cxt, !enable);
			break;
		case 2:
			setAirplaneMode(cxt, enable);
			break;
		}
	}
/**
 * Sets the airplane mode setting and broadcasts the change through a root shell.
 * @param enable
 * @return true if the shell exited with code 0
 */
	public static boolean execAirplaneModeRoot(boolean enable) {
		// Feeds the commands to the su shell's standard input. "exit" with no argument ends the
		// shell with the status of its last command, so a true result means the broadcast command
		// exited with 0.
		boolean result = false;
		Process process = null;
		DataOutputStream os = null;
		String setting, broadcast;

		if (enable) {
			setting = "settings put global airplane_mode_on 1";
			broadcast = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state true";
		} else {
			setting = "settings put global airplane_mode_on 0";
			broadcast = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false";
		}

		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(setting + "\n");
			os.writeBytes(broadcast + "\n");
			os.writeBytes("exit\n");
			os.flush();
			int exitCode = process.waitFor();
			result = (exitCode == 0);
		} catch (Exception e) {
			result = false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
				// nothing
			}
		}
		return result;
	}

	/**
	 * Asks a root shell to grant this package WRITE_SECURE_SETTINGS and returns true only if the
	 * su shell exits with 0. It is called only from the API 17 branch of setAirplaneMode.
	 */
	public static boolean grantWriteSecureSettings() {

		boolean result = false;
		Process process = null;
		DataOutputStream os = null;
		String cmd = "pm grant com.selsalor.signalguardpro android.permission.WRITE_SECURE_SETTINGS";

		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			int exitCode = process.waitFor();
			result = (exitCode == 0);
		} catch (Exception e) {
			result = false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
				// nothing
			}
		}
		return result;
	}

	/**
	 * Relies on the PendingIntents built in onReceive, so it is reached through the
	 * "clearSavePower" action.
	 */
	public void cancelAlarms() {
		startam.cancel(startpi);
		stopam.cancel(stopPendingIntent);
	}

	/**
	 * Arms the start and stop alarms only when iSavePower is 1 and both lStartTime and lStopTime
	 * are set. The boolean passed on is true unless iCycleset is 2, the weekly cycle.
	 */
	public void scheduleSavePower(Context cxt) {
		int isavepower = 0;
		String strsavepower = ConfigHelper.readValue(cxt, "iSavePower");
		if (strsavepower == null || "".equals(strsavepower)) {
			isavepower = 0;
		} else {
			isavepower = Integer.parseInt(strsavepower);
		}
		if (isavepower == 1) {//若打开
			int icycleset = 0; 
			String strCycleset = ConfigHelper.readValue(cxt, "iCycleset");
			if (strCycleset != null && !"".equals(strCycleset)) {
				icycleset = Integer.parseInt(strCycleset);
			}
			String strstime;
			strstime = ConfigHelper.readValue(cxt, "lStartTime");
			if(strstime==null||"".equals(strstime)){
				return;
			}
			String strstop = ConfigHelper.readValue(cxt, "lStopTime");
			if(strstop==null||"".equals(strstop)){
				return;
			}
			configHelper.scheduleAlarms(cxt, startam, stopam, startIntent,
					this.stopIntent, startpi, stopPendingIntent, calstart, calstop,
					!(icycleset == 2), 0, strstime, strstop);
		}
	}

	public void handleCallState(Context context, Intent intent) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the current call state from the service rather than from the intent's extras.
		switch (tm.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:
			phoneBusy = 1;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			phoneBusy = 1;
			break;
		case TelephonyManager.CALL_STATE_IDLE://已结束通话
			// 通话期间被推迟的节能操作在此恢复
			// A deferred stop step is applied as it is, a deferred start step only before the stop time.
			if (phoneBusy == 1 && ispending != 0) {
				phoneBusy = 0;
				// The pending flag is cleared before the step runs, so a second idle broadcast
				// cannot replay it.
				boolean stopStep = ispending == 2;
				ispending = 0;
				if (stopStep) {
					applySavePlansInBackground(context, false);
				} else {
					// A deferred start is checked again against the stop time, since the call may
					// have lasted past it.
					resumeSavePowerIfStopped(context);
				}
			}
			phoneBusy = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the alarm intents and PendingIntents on every broadcast before dispatching, so each
	 * later method finds them set. Each action string is distinct, so at most one branch below
	 * runs.
	 */
	@Override
	public void onReceive(Context cxt, Intent cIntent) {

		startam = (AlarmManager) cxt.getSystemService(cxt.ALARM_SERVICE);
		startIntent = new Intent(cxt, SSBootBroadcast.class);
		startIntent.setAction("startSavePower");
		startpi = PendingIntent.getBroadcast(cxt, 0, startIntent, 0);
		calstart = Calendar.getInstance();
		stopam = (AlarmManager) cxt.getSystemService(cxt.ALARM_SERVICE);
		stopIntent = new Intent(cxt, SSBootBroadcast.class);
		stopIntent.setAction("stopSavePower");
		stopPendingIntent = PendingIntent.getBroadcast(cxt, 0, stopIntent, 0);
		calstop = Calendar.getInstance();
		
		if (cIntent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 开机自动运行
			int istarts = ConfigHelper.readSectionInt(cxt, "SystemParm", "IsBootRun");

			// Any IsBootRun value other than 2 starts the service and records BootRunState as 1;
			// scheduling runs either way.
			if (istarts != 2) {
				Intent nIntent = new Intent();
				nIntent.setAction("com.selsalor.signalguardpro.SSService");
				nIntent.setPackage(cxt.getPackageName());
				cxt.startService(nIntent);
				ConfigHelper.writeSectionInt(cxt, "SystemParm", "BootRunState", 1);
			}
			scheduleSavePower(cxt);
		}
		
		if (cIntent.getAction().equals("android.intent.action.PHONE_STATE")) {
			handleCallState(cxt, cIntent);
		}
		
		if (cIntent.getAction().equals("startSleepService")) {
			Intent i = new Intent(cxt, SleepServer.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			cxt.startService(i);
		}
		
		if (cIntent.getAction().equals("killSleepService")) {
			Intent i = new Intent(cxt, SleepServer.class);
			cxt.stopService(i);
		}
		
		if (cIntent.getAction().equals("startSavePower")) {
			toggleSavePower(cxt, true);
		}
		
		if (cIntent.getAction().equals("stopSavePower")) {
			toggleSavePower(cxt, false);
		}
		
		if (cIntent.getAction().equals("clearSavePower")) {
			cancelAlarms();
		}
	}

	/**
	 * Runs the start step (bEnable true) or the stop step when iSavePower is 1 and now matches
	 * that step's time, then arms the next alarm for repeating cycles. An unset or "1" iCycleset
	 * counts as one-off: its stop step writes iSavePower 2, which makes this method and
	 * scheduleSavePower skip from then on.
	 */
	public void toggleSavePower(Context pcxt, boolean bEnable) {
		int isavepower = 0;
		
		String strsavepower = ConfigHelper.readValue(pcxt, "iSavePower");
		
		if (strsavepower == null || "".equals(strsavepower)) {
			isavepower = 0;
		} else {
			isavepower = Integer.parseInt(strsavepower);
		}
		
		if (isavepower == 1) {
			Date date = new Date();
			// Both sides of the time match are minute strings such as "07:30", so seconds are
			// ignored.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			
			String datestr = format.format(date);
			
			if (bEnable) {
				String startstr = ConfigHelper.readValue(pcxt, "lStartTime");
				if(startstr==null||"".equals(startstr)){
					return;
				}
				String strstime = configHelper.toHourMinute(startstr);
				// The alarm acts at the configured HH:mm, or later while the stop time has not
				// come since: an inexact alarm for "07:30" may be delivered at 07:31.
				if (!strstime.equals(datestr) && !configHelper.isLate(startstr, ConfigHelper.readValue(pcxt, "lStopTime"))) {
					return;
				}
			} else {
				String endstr = ConfigHelper.readValue(pcxt, "lStopTime");
				if(endstr==null||"".equals(endstr)){
					return;
				}
				String strstime = configHelper.toHourMinute(endstr);
				if (!strstime.equals(datestr) && !configHelper.isLate(endstr, ConfigHelper.readValue(pcxt, "lStartTime"))) {
					return;
				}
			}
			// During a call the change is only marked pending, 1 for the start step and 2 for the
			// stop step. handleCallState applies it when the call ends, and only if the pending flag
			// is still set then.
			if (phoneBusy == 1) {
				ispending = bEnable ? 1 : 2;
			} else {
				applySavePlansInBackground(pcxt, bEnable);
			}
			
			String strstime;
			String strCycleset = ConfigHelper.readValue(pcxt, "iCycleset");
			if (strCycleset == null || "".equals(strCycleset)
					|| strCycleset.equals("1")) {
				if (!bEnable) {
					ConfigHelper.writeValue(pcxt, "iSavePower", "2");
				}
			} else {
				int icycleset = Integer.parseInt(strCycleset);

				StringBuilder weekstr = new StringBuilder("");
				if (bEnable) {
					strstime = ConfigHelper.readValue(pcxt, "lStartTime");
					if(strstime==null||"".equals(strstime)){
						return;
					}
				} else {
					strstime = ConfigHelper.readValue(pcxt, "lStopTime");
					if(strstime==null||"".equals(strstime)){
						return;
					}
				}
				//取出每周循环
				if (icycleset == 2) {
					String weekset1 = ConfigHelper.readValue(pcxt, "sWeekSet1");//0/1
					if (weekset1 != null && !"".equals(weekset1)) {
						if (Integer.parseInt(weekset1) == 1)
							weekstr.append("1" + ",");

					}
					String weekset2 = ConfigHelper.readValue(pcxt, "sWeekSet2");
					if (weekset2 != null && !"".equals(weekset2)) {
						if (Integer.parseInt(weekset2) == 1)
							weekstr.append("2" + ",");
					}
					String weekset3 = ConfigHelper.readValue(pcxt, "sWeekSet3");
					if (weekset3 != null && !"".equals(weekset3)) {
						if (Integer.parseInt(weekset3) == 1)
							weekstr.append("3" + ",");
					}
					String weekset4 = ConfigHelper.readValue(pcxt, "sWeekSet4");
					if (weekset4 != null && !"".equals(weekset4)) {
						if (Integer.parseInt(weekset4) == 1)
							weekstr.append("4" + ",");
					}
					String weekset5 = ConfigHelper.readValue(pcxt, "sWeekSet5");
					if (weekset5 != null && !"".equals(weekset5)) {
						if (Integer.parseInt(weekset5) == 1)
							weekstr.append("5" + ",");
					}
					String weekset6 = ConfigHelper.readValue(pcxt, "sWeekSet6");
					if (weekset6 != null && !"".equals(weekset6)) {
						if (Integer.parseInt(weekset6) == 1)
							weekstr.append("6" + ",");
					}
					String weekset7 = ConfigHelper.readValue(pcxt, "sWeekSet7");
					if (weekset7 != null && !"".equals(weekset7)) {
						if (Integer.parseInt(weekset7) == 1)
							weekstr.append("7" + ",");
					}

				}

				if (bEnable) {
					// nextTriggerTime returns epoch milliseconds, or 0 when there is no next time;
					// in that case no alarm is armed.
					long time = ConfigHelper.nextTriggerTime(2, weekstr.toString(),
							strstime);

					if (time == 0)
						return;

					String   infostart=String.format(
									pcxt.getResources().getString(
											R.string.savepowerstart2),
									String.format("%tF %<tT", time));
					Toast.makeText(pcxt,infostart ,
							Toast.LENGTH_SHORT).show();
					// The action and requestCode match those used in onReceive, so set replaces
					// any alarm already armed with this PendingIntent.
					startIntent.setAction("startSavePower");
					startpi = PendingIntent.getBroadcast(pcxt, 0, startIntent, 0);
					calstart = Calendar.getInstance();
					calstart.setTimeInMillis(System.currentTimeMillis());

					// The time passes through a "yyyy-MM-dd HH:mm:ss" string and back into fields.
					// A time part of "07:30:00" sets hour 7, minute 30 and second 0, and the month
					// is reduced by 1 because Calendar months count from 0. The result is the same
					// instant with milliseconds set to 0.
					String s = String.format("%tF %<tT", time);
					String[] result = s.split(" ");
					String[] result2 = result[0].split("-");
					calstart.set(Calendar.YEAR, Integer.parseInt(result2[0]));
					calstart.set(Calendar.MONTH,
							Integer.parseInt(result2[1]) - 1);
					calstart.set(Calendar.DAY_OF_MONTH,
							Integer.parseInt(result2[2]));
					String[] result1 = result[1].split(":");

					calstart.set(Calendar.HOUR_OF_DAY,
							Integer.parseInt(result1[0]));
					calstart.set(Calendar.MINUTE, Integer.parseInt(result1[1]));

					calstart.set(Calendar.SECOND, Integer.parseInt(result1[2]));

					calstart.set(Calendar.MILLISECOND, 0);
					
					startam.set(AlarmManager.RTC_WAKEUP,calstart.getTimeInMillis(), startpi);
					

				} else {
					// Mirrors the start branch, but arms the "stopSavePower" action.
					long time = ConfigHelper.nextTriggerTime(2, weekstr.toString(),
							strstime);
					if (time == 0)
						return;
					Toast.makeText(pcxt,String.format(
									pcxt.getResources().getString(
											R.string.nextsavepowerstop2),
									String.format("%tF %<tT", time)),
							Toast.LENGTH_SHORT).show();

					// 结束定时也复用开始用的 Intent、PendingIntent 和 Calendar
					startIntent.setAction("stopSavePower");
					// PendingIntents match by action, so this one equals the stop PendingIntent
					// built in onReceive, and setting it replaces any stop alarm already armed.
					startpi = PendingIntent.getBroadcast(pcxt, 0, startIntent, 0);
					calstart = Calendar.getInstance();
					calstart.setTimeInMillis(System.currentTimeMillis());

					String  s = String.format("%tF %<tT", time);
					String[] result = s.split(" ");
					String[] result2 = result[0].split("-");
					calstart.set(Calendar.YEAR, Integer.parseInt(result2[0]));
					calstart.set(Calendar.MONTH,
							Integer.parseInt(result2[1]) - 1);
					calstart.set(Calendar.DAY_OF_MONTH,
							Integer.parseInt(result2[2]));
					String[] result1 = result[1].split(":");

					calstart.set(Calendar.HOUR_OF_DAY,
							Integer.parseInt(result1[0]));
					calstart.set(Calendar.MINUTE, Integer.parseInt(result1[1]));

					calstart.set(Calendar.SECOND, Integer.parseInt(result1[2]));

					calstart.set(Calendar.MILLISECOND, 0);
					startam.set(AlarmManager.RTC_WAKEUP,
							calstart.getTimeInMillis(), startpi);
				}
			}

		}
	}

	/**
	 * true 关闭蓝牙，false 打开蓝牙
	 */
	public void setBluetoothEnabled(boolean cEnable) {
		// true turns the default adapter off if it is on, and false turns it on if it is off; any
		// exception is printed and ignored.
		try {
			BluetoothAdapter bluetoothadapter = BluetoothAdapter
					.getDefaultAdapter();
			if (cEnable) {
				if (bluetoothadapter.isEnabled()) {
					bluetoothadapter.disable();
				}

			} else {
				if (!bluetoothadapter.isEnabled()) {
					bluetoothadapter.enable();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBluetoothState() {
		int state = 0;
		try {
			// 0 is returned when the call throws. It is not STATE_ON, so applySavePlans will not
			// turn Bluetooth back on afterwards.
			state = BluetoothAdapter.getDefaultAdapter().getState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Applies the plans on a thread of their own and keeps the broadcast open until they are done:
	 * their waits and root shells would block the main thread for over ten seconds.
	 */
	private void applySavePlansInBackground(final Context pcxt, final boolean bEnable) {
		// goAsync keeps the broadcast alive after onReceive returns; finish must be called once
		// the work ends to release it.
		final PendingResult result = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				applySavePlans(pcxt, bEnable);
				result.finish();
			}
		}).start();
	}

	/**
	 * A SavePlanN counts as on only when it reads 1; an unset or empty value defaults to 2, which
	 * is off. The start step saves each resource's current state under a Temp key before turning
	 * it off, and the stop step restores only what was on at that point, so a resource the user
	 * had already switched off stays off.
	 */
	public void applySavePlans(Context pcxt, boolean bEnable) {
		String sPlan0 = ConfigHelper.readValue(pcxt, "SavePlan0");
		int iPlan0 = Integer.parseInt(sPlan0 == null || "".equals(sPlan0)?"2":sPlan0);
		String sPlan1 = ConfigHelper.readValue(pcxt, "SavePlan1");
		int iPlan1 = Integer.parseInt(sPlan1 == null || "".equals(sPlan1)?"2":sPlan1);
		String sPlan2 = ConfigHelper.readValue(pcxt, "SavePlan2");
		int iPlan2 = Integer.parseInt(sPlan2 == null || "".equals(sPlan2)?"2":sPlan2);
		String sPlan3 = ConfigHelper.readValue(pcxt, "SavePlan3");
		int iPlan3 = Integer.parseInt(sPlan3 == null || "".equals(sPlan3)?"2":sPlan3);
		String sPlan4 = ConfigHelper.readValue(pcxt, "SavePlan4");
		int iPlan4 = Integer.parseInt(sPlan4 == null || "".equals(sPlan4)?"2":sPlan4);
		// IsFixMode selects how airplane mode is switched; see switchAirplaneMode.
		int iFixMode = ConfigHelper.readSectionInt(pcxt, "SystemParm", "IsFixMode");
		if (iPlan0 == 1) {
			if (bEnable) {
				// The flags are written before the 2 second wait and the switch.
				ConfigHelper.writeValue(pcxt, "SavePowerFlag", "1");
				ConfigHelper.writeIntValue(pcxt, "FromStartStopListen", 1);

				configHelper.delay(2*1000);
				switchAirplaneMode(pcxt, iFixMode, true);
			} else {
				// The order of flag writes and switch depends on the API level: on API 21 and
				// later the flags are written 10 seconds before airplane mode is turned off, on
				// older releases 10 seconds after.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					ConfigHelper.log(pcxt,"before k iSignal start");
					ConfigHelper.writeIntValue(pcxt, "FromStartStopListen", 2);
					ConfigHelper.writeValue(pcxt, "SavePowerFlag", "2");
					configHelper.delay(10 * 1000);
					switchAirplaneMode(pcxt, iFixMode, false);
					ConfigHelper.log(pcxt, "end iSignal stop");
				} else {
					ConfigHelper.log(pcxt,"before k iSignal start");
					switchAirplaneMode(pcxt, iFixMode, false);
					ConfigHelper.log(pcxt,"after K iSignal start");
					configHelper.delay(10*1000);
					
					ConfigHelper.writeIntValue(pcxt, "FromStartStopListen", 2);
					ConfigHelper.writeValue(pcxt, "SavePowerFlag", "2");
					ConfigHelper.log(pcxt,"end iSignal stop");
				}
			}
		}

		if (iPlan1 == 1) {
			if (bEnable) {

				WifiManager wm = (WifiManager) pcxt
						.getSystemService(pcxt.WIFI_SERVICE);
				boolean wifiOn = wm.isWifiEnabled();
				// Stored as "true" or "false"; only "true" turns WLAN back on at the stop step.
				ConfigHelper.writeValue(pcxt, "TempTimeSavePlan1", String.valueOf(wifiOn));
				if (wifiOn) {
					// setWifiEnabled takes true to turn WLAN off.
					setWifiEnabled(pcxt, true);
				}

			} else {
				String wifistatus = ConfigHelper.readValue(pcxt, "TempTimeSavePlan1");
				if ("true".equals(wifistatus)) {
					setWifiEnabled(pcxt, false);
				}
			}
		}
		if (iPlan2 == 1) {
			if (bEnable) {
				ConfigHelper.writeValue(pcxt, "TempTimeSavePlan2", String.valueOf(MobileDataHelper.isMobileDataEnabled(pcxt)));

			} else {
				String strstatus = ConfigHelper.readValue(pcxt, "TempTimeSavePlan2");
				if ("true".equals(strstatus)) {
				}
			}
		}
		if (iPlan3 == 1) {
			if (bEnable) {
				int istatus = getBluetoothState();
				// The saved value is the numeric adapter state; only STATE_ON brings Bluetooth
				// back on at the stop step.
				ConfigHelper.writeValue(pcxt, "TempTimeSavePlan3", String.valueOf(istatus));
				// true turns Bluetooth off here.
				setBluetoothEnabled(true);
			} else {
				String strstatus = ConfigHelper.readValue(pcxt, "TempTimeSavePlan3");

				if (String.valueOf(BluetoothAdapter.STATE_ON).equals(strstatus)) {
					setBluetoothEnabled(false);
				}
			}
		}
		if (iPlan4 == 1) {
			if (bEnable) {
				 // The shake setting is saved first, then turned off; the stop step turns it on
				 // again only if the saved value is "true".
				 ConfigHelper.writeValue(pcxt, "TempSleepSavePlan4",
				 String.valueOf(ConfigHelper.isShakeEnabled(pcxt)));
				 ConfigHelper.setShakeEnabled(pcxt, false);//关闭摇一摇
			} else {
				String strstatus = ConfigHelper.readValue(pcxt, "TempSleepSavePlan4");

				if ("true".equals(strstatus)) {
					ConfigHelper.setShakeEnabled(pcxt, true);
				}
			}
		}
	}

	/**
	 * Applies the start step when the current time is before the stop time. Returns false only
	 * when no stop time is set, and true otherwise, even when nothing is applied.
	 */
	public boolean resumeSavePowerIfStopped(Context context) {
		long seltime = 0;
		long systime = 0;

		SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");
		String systemtime = format3
				.format(new Date(System.currentTimeMillis()));

		try {
			
			// Parsing the formatted minute string puts both values on the same reference day, so
			// they compare as times of day. At 21:10 with a stop time of "23:00" the start step
			// runs; at 23:10 it does not. A stop time such as "06:00" checked at 23:00 counts as
			// already passed.
			systime = format3.parse(systemtime).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String stoptime = ConfigHelper.readValue(context, "lStopTime");
		if(stoptime==null||"".equals(stoptime)){
			return false;
		}else{
		try {
			seltime = format3.parse(configHelper.toHourMinute(stoptime)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (systime < seltime) {
			applySavePlansInBackground(context, true);
		}
		
		return true;
		}

	}

	/**
	 * true 关闭 WLAN，false 打开 WLAN
	 */
	public void setWifiEnabled(Context context, boolean cEnable) {
		// true turns WLAN off if it is on, and false turns it on if it is off; exceptions are
		// printed and ignored.
		try {
			final WifiManager facade = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (cEnable) {
				if (facade.isWifiEnabled())
					facade.setWifiEnabled(false);
			} else {
				if (!facade.isWifiEnabled())
					facade.setWifiEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断设备是否root
	 * 
	 * @return
	 */
	public boolean isDeviceRooted() {
		// Counts the device as rooted when an su binary exists at either of the two system paths;
		// no other locations are checked.
		boolean rooted = false;
		try {
			if ((!new File("/system/bin/su").exists())
					&& (!new File("/system/xbin/su").exists())) {
				rooted = false;
			} else {
				rooted = true;
			}
			Log.d("TAG", "rooted = " + rooted);
		} catch (Exception e) {
		}
		return rooted;
	}

	/**
	 * 设置飞行开关模式
	 */
	protected void setAirplaneMode(Context cxt, boolean cEnable) {
		// Takes one of three paths by API level. Below 17 it writes the setting directly and
		// broadcasts the change. On 17 it writes the global setting only when su is present and
		// the root grant succeeded. Above 17 it uses the root shell in execAirplaneModeRoot.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Settings.System.putInt(cxt.getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, cEnable ? 1 : 0);
				// 发送广播
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				cxt.sendBroadcast(intent);
			} catch (Exception e) {
				Log.i("TAG", "Exception---AIRPLANE_MODE_ON,less than 422");
			}
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (!isDeviceRooted()) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Without su no write is attempted, and the grant is marked as not held so it is
				// tried again on a later call.
				writeSecureSettingsGranted = false;
			} else {
				if (!writeSecureSettingsGranted) {
					try {
						writeSecureSettingsGranted = grantWriteSecureSettings();
					} catch (Exception e) {
						Log.i("TAG", "Exception---writeSecureSettingsGranted");
					}
				}
				if (writeSecureSettingsGranted) {
					try {
						Settings.Global.putInt(cxt.getContentResolver(),
								Settings.Global.AIRPLANE_MODE_ON,
								cEnable ? 1 : 0);
						// 发送广播
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						// The "state" extra carries the new mode to receivers of the broadcast.
						intent.putExtra("state", cEnable);
						cxt.sendBroadcast(intent);

					} catch (Exception e) {
						Log.i("TAG", "Exception---AIRPLANE_MODE_ON");
					}
				}
			}
		}else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			execAirplaneModeRoot(cEnable);
		}
	}
}
