// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends android.app.Fragment {
	private final GoogleMap map = new GoogleMap();

	public MapFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return new FrameLayout(inflater.getContext());
	}

	public void getMapAsync(final OnMapReadyCallback cb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { cb.onMapReady(map); }
		});
	}
}
