/*
 * On each finger-down redraws trace option 0; returning false lets the view's own touch handling
 * still run.
 */
package com.selsalor.signalguardpro;

import android.view.MotionEvent;
import android.view.View;

class SignalIconTouchListener implements View.OnTouchListener
{
	SignalIconTouchListener(TraceSignal_activity activity)
	{
		this.activity=activity;
	}
	
	final TraceSignal_activity activity;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			activity.drawTrace(0);
			break;
		}
		return false;
	}
}
