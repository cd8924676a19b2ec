// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
