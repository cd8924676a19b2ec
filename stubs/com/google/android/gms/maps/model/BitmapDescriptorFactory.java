// Stand-in for Google Play services' maps (a renderer that needs Google Play services on the device; its served releases are for AndroidX only): draws nothing, keeps what the app hands it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int id) { return new BitmapDescriptor(id, null); }
	public static BitmapDescriptor fromBitmap(Bitmap b) { return new BitmapDescriptor(0, b); }
}
