package com.selsalor.utils.config;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.selsalor.signalguardpro.R;
import com.selsalor.signalguardpro.modelConsts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The app's settings, server and device helpers, and the Wi-Fi channel maps.
 */
public class ConfigHelper {

	private static final String TAG = "SignalGuard";

	/** The 25 5 GHz channels in slot order. */
	public final List<Integer> channels5G = Arrays.asList(36, 40, 44, 48, 52, 56, 60, 64,
			100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 144,
			149, 153, 157, 161, 165);

	private static SharedPreferences config(Context context) {
		return context.getSharedPreferences(modelConsts.SIGNALGUARD_CONFIG_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String readValue(Context context, String key) {
		return config(context).getString(key, null);
	}

	public static void writeValue(Context context, String key, String value) {
		config(context).edit().putString(key, value).commit();
	}

	public static void writeIntValue(Context context, String key, int value) {
		writeValue(context, key, String.valueOf(value));
	}

	public static int readSectionInt(Context context, String section, String key) {
		return context.getSharedPreferences(section, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static void writeSectionInt(Context context, String section, String key, int value) {
		context.getSharedPreferences(section, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/** Reads the settings again from disk, for values that another process wrote. */
	public static void reloadConfig(Context context) {
		context.getSharedPreferences(modelConsts.SIGNALGUARD_CONFIG_FILE_NAME, Context.MODE_MULTI_PROCESS);
	}

	public static boolean isShakeEnabled(Context context) {
		return "true".equals(readValue(context, "IsShakeEnabled"));
	}

	public static void setShakeEnabled(Context context, boolean enabled) {
		writeValue(context, "IsShakeEnabled", String.valueOf(enabled));
	}

	/** Keeps the server's ad values; there is no ad SDK, so no ad is shown. */
	public static void applyAdConfig(Context context, int isNeedAdv, int advType) {
		writeSectionInt(context, "SystemParm", "IsNeedAdv", isNeedAdv);
		writeSectionInt(context, "SystemParm", "AdvType", advType);
	}

	public static void applyTheme(Context context, View view) {
		view.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
	}

	public static void setupActivity(Activity activity) {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.theme_color)));
	}

	public static void log(Context context, String message) {
		Log.d(TAG, message);
	}

	public static boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isRegistered(Context context) {
		return readSectionInt(context, "SystemParm", "IsRegistered") == 1;
	}

	/** The device id, or null where the platform does not give it to this app. */
	public String getImei(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public String getImsi(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static int getHashCode(Context context) {
		return context.getPackageName().hashCode();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Sends data with its request type to the cloud server and returns the reply's body, or null
	 * when the server answers with an error status or nothing. The address is the ServerUrl
	 * setting, or the server_url string when it is unset.
	 */
	public static String request(Context context, int type, String data) throws IOException {
		String url = readValue(context, "ServerUrl");
		if (url == null) {
			url = context.getString(R.string.server_url);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url + "?type=" + type).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			OutputStream out = connection.getOutputStream();
			out.write(data.getBytes(StandardCharsets.UTF_8));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.size() == 0 ? null : body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** Airplane mode on when off is false; the broadcast's "state" carries the same. */
	public static void forceAirplaneMode(Context context, boolean off) {
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, off ? 0 : 1);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", !off);
		context.sendBroadcast(intent);
	}

	public void delay(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** A stored time (epoch milliseconds as text) as its "HH:mm". */
	public String toHourMinute(String stored) {
		return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(stored)));
	}

	/**
	 * The first moment strictly after now at the stored time's HH:mm:00 on a day listed in
	 * weekDays ("1,3,5,": 1 is Monday, 7 Sunday; empty for every day), or 0 when none is listed.
	 */
	public static long nextTriggerTime(int cycle, String weekDays, String stored) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(Long.parseLong(stored));
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
		next.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		List<String> days = Arrays.asList(weekDays.split(","));
		for (int i = 0; i <= 7; i++) {
			String day = String.valueOf((next.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
			if (next.getTimeInMillis() > System.currentTimeMillis() && ("".equals(weekDays) || days.contains(day))) {
				return next.getTimeInMillis();
			}
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return 0;
	}

	/**
	 * Whether now lies after the stored time of day and before the other one comes round (the last
	 * stored HH:mm came after the last other HH:mm); false when no other time is stored.
	 */
	public boolean isLate(String stored, String other) {
		return other != null && !"".equals(other) && nextTriggerTime(2, "", stored) > nextTriggerTime(2, "", other);
	}

	/**
	 * Sets calStart and calStop to the next start and stop times (dayOffset days later) and sets
	 * both alarms, repeating every day when daily is true and once when it is false.
	 */
	public void scheduleAlarms(Context context, AlarmManager startAm, AlarmManager stopAm, Intent startIntent,
			Intent stopIntent, PendingIntent startPi, PendingIntent stopPi, Calendar calStart, Calendar calStop,
			boolean daily, int dayOffset, String start, String stop) {
		calStart.setTimeInMillis(nextTriggerTime(2, "", start));
		calStart.add(Calendar.DAY_OF_MONTH, dayOffset);
		calStop.setTimeInMillis(nextTriggerTime(2, "", stop));
		calStop.add(Calendar.DAY_OF_MONTH, dayOffset);
		if (daily) {
			startAm.setRepeating(AlarmManager.RTC_WAKEUP, calStart.getTimeInMillis(), AlarmManager.INTERVAL_DAY, startPi);
			stopAm.setRepeating(AlarmManager.RTC_WAKEUP, calStop.getTimeInMillis(), AlarmManager.INTERVAL_DAY, stopPi);
		} else {
			startAm.set(AlarmManager.RTC_WAKEUP, calStart.getTimeInMillis(), startPi);
			stopAm.set(AlarmManager.RTC_WAKEUP, calStop.getTimeInMillis(), stopPi);
		}
	}

	public void updateTraceState(Context context, int state) {
		writeSectionInt(context, "SystemParm", "TraceState", state);
	}

	/** The marker for a signal of -dbm dBm, in four levels, one set for 4G and one for the rest. */
	public static int getSignalIconRes(Context context, boolean lte, int dbm) {
		int level = dbm <= (lte ? 85 : 75) ? 3 : dbm <= (lte ? 95 : 85) ? 2 : dbm <= (lte ? 105 : 95) ? 1 : 0;
		int[] icons = lte
				? new int[] { R.drawable.signal_lte_1, R.drawable.signal_lte_2, R.drawable.signal_lte_3, R.drawable.signal_lte_4 }
				: new int[] { R.drawable.signal_gsm_1, R.drawable.signal_gsm_2, R.drawable.signal_gsm_3, R.drawable.signal_gsm_4 };
		return icons[level];
	}

	public int frequencyTo5GChannel(int frequency) {
		return (frequency - 5000) / 5;
	}

	public int frequencyTo24GChannel(int frequency) {
		if (frequency == 2484) {
			return 14;
		}
		if (frequency >= 2412 && frequency <= 2472 && (frequency - 2412) % 5 == 0) {
			return (frequency - 2412) / 5 + 1;
		}
		return 0;
	}

	public int indexOf5GChannel(int channel) {
		return channels5G.indexOf(channel);
	}
}
