// Stand-in for the Google Maps IconGenerator utility (not served here): draws the text onto a plain bitmap.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class IconGenerator {
	private int textColor = 0xff000000, fontSize = 12, contentRotation, rotation;

	public IconGenerator(Context c) {}

	public void d(int color) { textColor = color; }
	public void c(int size) { fontSize = size; }
	public void b(int degrees) { contentRotation = degrees; }
	public void a(int degrees) { rotation = degrees; }
	/** Anchor u. */
	public float b() { return 0.5f; }
	/** Anchor v. */
	public float c() { return 1f; }

	public Bitmap makeIcon(String text) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(textColor);
		p.setTextSize(fontSize);
		int w = Math.max(1, (int) Math.ceil(p.measureText(text)));
		int h = Math.max(1, (int) Math.ceil(p.descent() - p.ascent()));
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawText(text, 0, -p.ascent(), p);
		return b;
	}
}
