// Stand-in for Google Play services' maps (not served here): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) { this.resourceId = resourceId; this.bitmap = bitmap; }
	public int getResourceId() { return resourceId; }
	public Bitmap getBitmap() { return bitmap; }
}
