// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	private LatLng position;
	private String title, snippet;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng p) { position = p; return this; }
	public MarkerOptions title(String t) { title = t; return this; }
	public MarkerOptions snippet(String s) { snippet = s; return this; }
	public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
	public MarkerOptions anchor(float u, float v) { return this; }
	public MarkerOptions draggable(boolean d) { return this; }
	public MarkerOptions visible(boolean b) { return this; }
	public LatLng getPosition() { return position; }
	public String getTitle() { return title; }
	public String getSnippet() { return snippet; }
	public BitmapDescriptor getIcon() { return icon; }
}
