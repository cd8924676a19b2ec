// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps.model;

public class LatLng {
	public final double latitude, longitude;

	public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
}
