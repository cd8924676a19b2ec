package com.selsalor.signalguardpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.selsalor.server.CloudServer;
import com.selsalor.utils.config.ConfigHelper;
import com.selsalor.utils.database.DatabaseHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The device that the tests run the app on: a phone with an IMEI, the app's fresh state, and the
 * stand-in cloud server on loopback.
 */
public abstract class AppTestSupport {

	static final String IMEI = "860000000000001";
	Application app;
	TelephonyManager telephony;
	CloudServer server;

	@Before
	public void setUpDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId(IMEI);
		// AsyncTasks run at once, so a test reads their replies after idling the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		setStatic(DatabaseHelper.class, "instance", null);
		setStatic(SSBootBroadcast.class, "phoneBusy", 0);
		setStatic(SSBootBroadcast.class, "ispending", 0);
		server = new CloudServer(app, new File("stubs/cloud_points.csv"));
		ConfigHelper.writeValue(app, "ServerUrl", "http://127.0.0.1:" + server.start() + "/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void setLocation(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Idles the main looper until the condition holds, for work done on the app's own threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.call());
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
