// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): one tile's image, as a tile provider hands it to the map.
package com.google.android.gms.maps.model;

public final class Tile {
	public final int width, height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) { this.width = width; this.height = height; this.data = data; }
}
