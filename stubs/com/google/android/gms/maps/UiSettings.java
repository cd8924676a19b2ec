// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps;

public class UiSettings {
	boolean gestures, myLocationButton, zoomControls, compass, tilt;

	public void setAllGesturesEnabled(boolean b) { gestures = b; }
	public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }
	public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
	public void setCompassEnabled(boolean b) { compass = b; }
	public void setTiltGesturesEnabled(boolean b) { tilt = b; }
}
