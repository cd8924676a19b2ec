// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private final UiSettings ui = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final List<TileOverlayOptions> overlays = new ArrayList<TileOverlayOptions>();
	private LatLng target;
	private float zoom;

	public UiSettings getUiSettings() { return ui; }
	public void clear() { markers.clear(); polylines.clear(); overlays.clear(); }
	public void addMarker(MarkerOptions o) { markers.add(o); }
	public void addPolyline(PolylineOptions o) { polylines.add(o); }
	public TileOverlay addTileOverlay(TileOverlayOptions o) { overlays.add(o); return new TileOverlay(); }
	public void animateCamera(CameraUpdate u) { target = u.target; zoom = u.zoom; }
	public float getMaxZoomLevel() { return 21f; }
	public List<MarkerOptions> getMarkers() { return markers; }
	public List<PolylineOptions> getPolylines() { return polylines; }
	public List<TileOverlayOptions> getTileOverlays() { return overlays; }
	public LatLng getCameraTarget() { return target; }
	public float getCameraZoom() { return zoom; }
}
