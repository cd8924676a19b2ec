// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) { this.resourceId = resourceId; this.bitmap = bitmap; }
	public int getResourceId() { return resourceId; }
	public Bitmap getBitmap() { return bitmap; }
}
