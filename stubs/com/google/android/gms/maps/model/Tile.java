// Stand-in for Google Play services' maps (not served here): one tile's image, as a tile provider hands it to the map.
package com.google.android.gms.maps.model;

public final class Tile {
	public final int width, height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) { this.width = width; this.height = height; this.data = data; }
}
