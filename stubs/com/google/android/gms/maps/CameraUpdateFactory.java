// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(target, zoom); }
}
