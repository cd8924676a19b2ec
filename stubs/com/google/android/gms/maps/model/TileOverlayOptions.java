// Stand-in for Google Play services' maps (not served here): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps.model;

import com.google.maps.android.heatmaps.HeatmapTileProvider;

public class TileOverlayOptions {
	private HeatmapTileProvider provider;

	public TileOverlayOptions tileProvider(HeatmapTileProvider p) { provider = p; return this; }
	public HeatmapTileProvider getTileProvider() { return provider; }
}
