// Stand-in for the Google Maps heatmap utility (not served here): keeps its settings, draws no tiles.
package com.google.maps.android.heatmaps;

public class Gradient {
	public final int[] colors;
	public final float[] startPoints;

	public Gradient(int[] colors, float[] startPoints) {
		if (colors.length != startPoints.length || colors.length == 0)
			throw new IllegalArgumentException("colors and startPoints must be the same non-zero length");
		this.colors = colors;
		this.startPoints = startPoints;
	}
}
