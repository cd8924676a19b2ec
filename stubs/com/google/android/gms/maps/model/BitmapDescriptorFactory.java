// Stand-in for Google Play services' maps (not served here): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int id) { return new BitmapDescriptor(id, null); }
	public static BitmapDescriptor fromBitmap(Bitmap b) { return new BitmapDescriptor(0, b); }
}
