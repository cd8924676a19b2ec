/*
 * On each finger-down flips flagSet, hiding rl_map_canvas while it is set and showing it while
 * clear; returning false leaves the view's own handling in place.
 */
package com.selsalor.signalguardpro;

import android.view.MotionEvent;
import android.view.View;

class ToggleTouchListener implements View.OnTouchListener
{
	ToggleTouchListener(TraceSignal_activity activity)
	{
		this.activity=activity;
	}
	
	final TraceSignal_activity activity;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			activity.flagSet = !activity.flagSet;
			activity.rl_map_canvas.setVisibility(activity.flagSet ? View.GONE : View.VISIBLE);
			break;
		}
		return false;
	}
}
