/*
 * Robolectric tests of Cloud_activity, the fragment at index 0 of MainActivity, run against the
 * loopback server from AppTestSupport with a GPS fix at 31.2304, 121.4737. Each test launches the
 * activity and idles the main looper so that replies from AsyncTasks reach the views. It then
 * reads the fragment's fields directly. Between reloads, started by the filter radio buttons or
 * refresh, the tests change the network, config values, location and server state. They then check
 * the point count, status text, map overlays and markers.
 */
package com.selsalor.signalguardpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.google.maps.android.projection.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.selsalor.utils.config.ConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudPageTest extends AppTestSupport {

	@Before
	public void setUpLocation() {
		// This fix is set before each test so the launched page finds it as the last known GPS
		// location, and the heatmap test expects the camera to be centred on it.
		setLocation(31.2304, 121.4737);
	}

	/**
	 * setup drives the activity to resumed, and idle then runs the main-looper work posted by the
	 * page's requests before the fragment at index 0 is returned.
	 */
	private Cloud_activity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return (Cloud_activity) main.fragments.get(0);
	}

	/** The heatmap's tile under the camera's target at the camera's zoom. */
	private static Tile heatTile(Cloud_activity cloud) {
		// The zoom is truncated and the projection is built with a world size of 1 << zoom, so the
		// point's integer x and y are the tile column and row. At zoom 13 the world is 8192 units
		// wide, so a target a quarter of the way across falls in column 2048.
		int zoom = (int) cloud.map.getCameraZoom();
		Point at = new SphericalMercatorProjection(1 << zoom).toPoint(cloud.map.getCameraTarget());
		return cloud.map.getTileOverlays().get(0).getTileProvider().getTile((int) at.x, (int) at.y, zoom);
	}

	private static String status(Cloud_activity cloud) {
		// A hidden status view reads as "", so the error-path checks compare exact strings without
		// also checking visibility.
		return cloud.statusView.getVisibility() == View.VISIBLE ? cloud.statusView.getText().toString() : "";
	}

	private void refresh(Cloud_activity cloud) {
		// Idling after the call lets the next assertion see the reply already applied to the
		// views.
		cloud.refresh(app);
		idle();
	}

	@Test
	public void phoneInfoShowsTheServersCountersAndMessage() {
		Cloud_activity cloud = launch();
		assertEquals("1", cloud.phoneModelView.getText().toString());
		assertEquals("1", cloud.romNumView.getText().toString());
		assertEquals("28", cloud.laLonView.getText().toString());
		assertEquals("28 signal points from 1 phones", cloud.messageView.getText().toString());
		assertEquals(View.VISIBLE, cloud.messageView.getVisibility());
	}

	@Test
	public void heatmapShowsThePointsNearTheLocationForTheChosenFilter() {
		Cloud_activity cloud = launch();
		GoogleMap map = cloud.map;
		// With the default filter, 21 of the 28 points lie near the fix. A tile other than NO_TILE
		// shows that the heatmap draws under the camera target at zoom 13.
		assertEquals("Singal Point Count = 21", cloud.pointCountView.getText().toString());
		assertNotSame(TileProvider.NO_TILE, heatTile(cloud));
		assertEquals(31.2304, map.getCameraTarget().latitude, 1e-9);
		assertEquals(13, map.getCameraZoom(), 0);
		assertEquals(121.4737, map.getMarkers().get(0).getPosition().longitude, 1e-9);

		// Each pair is a radio button id and the count expected after choosing it. Ending on the
		// first button checks that returning to it restores 21, and one overlay after every change
		// shows the old heatmap is replaced, not added to.
		int[][] filters = { { R.id.cloud_radiosecond, 7 }, { R.id.cloud_radiothird, 6 }, { R.id.cloud_radiofourth, 4 },
				{ R.id.cloud_radiofirst, 21 } };
		for (int[] filter : filters) {
			cloud.rootView.findViewById(filter[0]).performClick();
			idle();
			assertEquals("Singal Point Count = " + filter[1], cloud.pointCountView.getText().toString());
			assertEquals(1, map.getTileOverlays().size());
			assertNotSame(TileProvider.NO_TILE, heatTile(cloud));
		}
	}

	@Test
	public void refreshImageShowsAndHidesTheLegend() {
		Cloud_activity cloud = launch();
		assertEquals(View.VISIBLE, cloud.legendLayout.getVisibility());
		touch(cloud.refreshImage);
		assertEquals(View.GONE, cloud.legendLayout.getVisibility());
		touch(cloud.refreshImage);
		assertEquals(View.VISIBLE, cloud.legendLayout.getVisibility());
	}

	@Test
	public void pointRequestErrorPaths() {
		Cloud_activity cloud = launch();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, the click on the fourth filter leaves the count at 21. The
		// network is restored for the steps below.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		cloud.radioFourth.performClick();
		idle();
		assertEquals("Singal Point Count = 21", cloud.pointCountView.getText().toString());
		shadowOf(connectivity).setActiveNetworkInfo(online);

		// IsEnableToReport 2 yields the third point hint as status, and it is reset to 0 before
		// the next steps.
		ConfigHelper.writeSectionInt(app, "SystemParm", "IsEnableToReport", 2);
		refresh(cloud);
		assertEquals(app.getString(R.string.text_pointhint3), status(cloud));
		ConfigHelper.writeSectionInt(app, "SystemParm", "IsEnableToReport", 0);

		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With the GPS fix cleared, the fourth filter still gets 4 points, so a location is still
		// found. Blanking the stored LastLocationLat then leaves none, and the status reports no
		// location.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		refresh(cloud);
		assertEquals("Singal Point Count = 4", cloud.pointCountView.getText().toString());
		ConfigHelper.writeValue(app, "LastLocationLat", "");
		refresh(cloud);
		assertEquals(app.getString(R.string.text_nolocinfo), status(cloud));

		// At 0, 0 no points come back: the count is 0, the status says there is no cloud data and
		// the heatmap overlay is removed.
		setLocation(0, 0);
		refresh(cloud);
		assertEquals("Singal Point Count = 0", cloud.pointCountView.getText().toString());
		assertEquals(app.getString(R.string.text_nocloudinfo), status(cloud));
		assertTrue(cloud.map.getTileOverlays().isEmpty());

		// With the server stopped the request fails, and the failure tip becomes the status.
		server.stop();
		refresh(cloud);
		assertEquals(app.getString(R.string.baidumap_request_failtips), status(cloud));
	}

	@Test
	public void anUnregisteredDeviceGetsNoPoints() {
		// Without a device id the page reports the device unregistered and leaves the count blank.
		// Once IsRegistered is 1, a refresh shows "Device not registered." with no markers on the
		// map.
		shadowOf(telephony).setDeviceId(null);
		Cloud_activity cloud = launch();
		assertEquals(app.getString(R.string.text_unregister), status(cloud));
		assertEquals("", cloud.pointCountView.getText().toString());

		ConfigHelper.writeSectionInt(app, "SystemParm", "IsRegistered", 1);
		refresh(cloud);
		assertEquals("Device not registered.", status(cloud));
		assertTrue(cloud.map.getMarkers().isEmpty());
	}
}
