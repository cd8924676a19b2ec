// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private int color;
	private float width;

	public PolylineOptions color(int c) { color = c; return this; }
	public PolylineOptions width(float w) { width = w; return this; }
	public PolylineOptions addAll(Iterable<LatLng> ps) { for (LatLng p : ps) points.add(p); return this; }
	public List<LatLng> getPoints() { return points; }
	public int getColor() { return color; }
	public float getWidth() { return width; }
}
