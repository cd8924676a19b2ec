// Stand-in for the Google Maps heatmap utility (not served here): keeps its settings, draws no tiles.
package com.google.maps.android.heatmaps;

import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatmapTileProvider {
	private List<LatLng> data;
	private int radius = 20;
	private Gradient gradient;
	private double opacity = 0.7;

	HeatmapTileProvider(Collection<LatLng> points) { setData(points); }

	public void setData(Collection<LatLng> points) {
		if (points == null || points.isEmpty()) throw new IllegalArgumentException("No input points.");
		data = new ArrayList<LatLng>(points);
	}

	public void setRadius(int r) { radius = r; }
	public void setGradient(Gradient g) { gradient = g; }
	public void setOpacity(double o) { opacity = o; }
	public List<LatLng> getData() { return data; }
	public int getRadius() { return radius; }
	public Gradient getGradient() { return gradient; }
	public double getOpacity() { return opacity; }

	public static class Builder {
		private Collection<LatLng> data;

		public Builder data(Collection<LatLng> d) { data = d; return this; }
		public HeatmapTileProvider build() { return new HeatmapTileProvider(data); }
	}
}
