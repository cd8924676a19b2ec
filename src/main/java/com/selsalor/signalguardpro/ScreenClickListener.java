/*
 * Click handler that starts the activity class it was given, using the fragment's host activity as
 * the intent's context.
 */
package com.selsalor.signalguardpro;

import android.content.Intent;
import android.view.View;

class ScreenClickListener implements View.OnClickListener
{
	ScreenClickListener(More_activity activity, Class<?> screen)
	{
		this.activity=activity;
		this.screen=screen;
	}
	
	final More_activity activity;
	private final Class<?> screen;
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.getActivity(), screen));
	}
}
