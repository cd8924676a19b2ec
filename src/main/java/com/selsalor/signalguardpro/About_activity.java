/*
 * Shows a title-less about screen whose version line carries the package's version code, or 0 when
 * the package lookup fails.
 */
package com.selsalor.signalguardpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.selsalor.utils.config.ConfigHelper;

/**
 * The app's name and version; a touch closes it.
 */
public class About_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before content is set, since window features can't be requested after
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, ConfigHelper.getVersionCode(this)));
		findViewById(R.id.about_layout).setOnTouchListener(new AboutTouchListener(this));
	}
}
