/*
 * Receives the Google map once it is ready and stores it in the activity's map field. It then
 * turns on all gestures, the my-location button, zoom controls, the compass and tilt gestures. A
 * null map is ignored and leaves the field as it was.
 */
package com.selsalor.signalguardpro;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class CloudMapReadyCallback implements OnMapReadyCallback 
{
	
	CloudMapReadyCallback(Cloud_activity activity)
	{
		this.activity=activity;
	}
	final Cloud_activity activity;
	
	@Override
	public void onMapReady(GoogleMap googleMap) {

		if (googleMap != null) {
			activity.map = googleMap;
			activity.map.getUiSettings().setAllGesturesEnabled(true);
			activity.map.getUiSettings().setMyLocationButtonEnabled(true);
			activity.map.getUiSettings().setZoomControlsEnabled(true);
			activity.map.getUiSettings().setCompassEnabled(true);
    		activity.map.getUiSettings().setTiltGesturesEnabled(true);
		}
	}}
