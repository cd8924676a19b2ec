/*
 * Robolectric tests of TraceSignal_activity. Each test seeds signalrecord rows stamped some
 * minutes before now, opens the screen and takes the GoogleMap from the stub MapFragment. It then
 * checks the markers, polyline and camera the screen handed the map. The second test covers the
 * no-sample case, whether the trace switch persists, and the map-canvas toggle.
 */
package com.selsalor.signalguardpro;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selsalor.utils.config.ConfigHelper;
import com.selsalor.utils.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TraceSignalTest extends AppTestSupport {

	/**
	 * The insert fills columns by position, so the seven values must follow the table's column
	 * order; longitude is fixed at 121.47. For example, minutesAgo 20 stamps the row 1,200,000 ms
	 * before now, to the second.
	 */
	private void sample(int minutesAgo, double latitude, int retCode, String value0, String value1, String radio) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
		DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("insert into signalrecord values (?, ?, ?, ?, ?, ?, ?)",
				new Object[] { time, latitude, 121.47, retCode, value0, value1, radio });
	}

	private static GoogleMap mapOf(TraceSignal_activity screen) {
		GoogleMap[] map = new GoogleMap[1];
		((MapFragment) screen.getFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(m -> map[0] = m);
		// The stub posts onMapReady to the main looper, so map[0] stays null until idle() lets
		// that post run.
		idle();
		return map[0];
	}

	@Test
	public void traceDrawsMarkersLineAndLabelsForTheChosenWindow() {
		// The asserts below expect the 20-, 10- and 5-minute rows in the default window but not
		// the 50-minute row. That gives 4 markers and a 2-point line; widening the window adds one
		// marker and one point.
		sample(20, 31.20, 61, "-85", "0", "4G");
		sample(10, 31.21, 0, "-90", "0", "4G");
		sample(5, 31.22, 161, "0", "-101", "GSM");
		sample(50, 31.19, 65, "-70", "0", "4G");
		TraceSignal_activity screen = Robolectric.buildActivity(TraceSignal_activity.class).setup().get();
		GoogleMap map = mapOf(screen);
		List<MarkerOptions> markers = map.getMarkers();
		assertEquals(4, markers.size());
		assertEquals("-85 dbm", markers.get(0).getTitle());
		// The icon id comes from the value with its sign dropped: true for the reading in value0,
		// false for the one in value1.
		assertEquals(ConfigHelper.getSignalIconRes(app, true, 85), markers.get(0).getIcon().getResourceId());
		assertEquals("-101 dbm", markers.get(1).getTitle());
		assertEquals(ConfigHelper.getSignalIconRes(app, false, 101), markers.get(1).getIcon().getResourceId());
		assertEquals(31.20, markers.get(2).getPosition().latitude, 1e-9);
		assertEquals(31.22, markers.get(3).getPosition().latitude, 1e-9);
		// The stub's fromBitmap stores id 0 with the bitmap, so a non-null bitmap shows this
		// marker was built from a bitmap rather than a resource.
		assertNotNull(markers.get(3).getIcon().getBitmap());
		PolylineOptions line = map.getPolylines().get(0);
		assertEquals(Color.RED, line.getColor());
		assertEquals(2, line.getPoints().size());
		assertEquals(31.20, map.getCameraTarget().latitude, 1e-9);

		// Picking the other option redraws the trace and is expected to store 1 as TraceState in
		// the SystemParm section.
		screen.findViewById(R.id.rb_option_sec_tk).performClick();
		assertEquals(5, map.getMarkers().size());
		assertEquals(3, map.getPolylines().get(0).getPoints().size());
		assertEquals(1, ConfigHelper.readSectionInt(app, "SystemParm", "TraceState"));
	}

	@Test
	public void traceSwitchIsKeptAndTooFewSamplesDrawNoLine() {
		TraceSignal_activity screen = Robolectric.buildActivity(TraceSignal_activity.class).setup().get();
		GoogleMap map = mapOf(screen);
		assertTrue(map.getPolylines().isEmpty());
		assertEquals(app.getString(R.string.no_sample_trace), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.gpsTraceOn);
		touch(screen.findViewById(R.id.traceback));
		assertTrue(screen.gpsTraceOn);
		// A new activity must read the switch as on, so the touch has to persist it, not only set
		// the field.
		assertTrue(Robolectric.buildActivity(TraceSignal_activity.class).setup().get().gpsTraceOn);

		touch(screen.findViewById(R.id.iv_center));
		assertEquals(View.GONE, screen.rl_map_canvas.getVisibility());
		touch(screen.findViewById(R.id.iv_center));
		assertEquals(View.VISIBLE, screen.rl_map_canvas.getVisibility());
	}
}
