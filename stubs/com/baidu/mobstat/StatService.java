// Stand-in for Baidu Mobile Statistics (not served here): logs what it is told, sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	private static final String TAG = "StatService";

	public static void onEvent(Context c, String eventId, String label, int acc) {
		Log.d(TAG, "onEvent " + eventId + " [" + label + "] x" + acc);
	}
	public static void onResume(Context c) { Log.d(TAG, "onResume " + c); }
	public static void onPause(Context c) { Log.d(TAG, "onPause " + c); }
}
