// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLng target, float zoom) { this.target = target; this.zoom = zoom; }
}
