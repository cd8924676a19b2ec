/*
 * On any touch-down, finishes the About screen with no enter animation and activity_exit as its
 * exit animation. Returning false leaves the event unconsumed.
 */
package com.selsalor.signalguardpro;

import android.view.MotionEvent;
import android.view.View;

class AboutTouchListener implements View.OnTouchListener
{
	AboutTouchListener(About_activity activity)
	{
		this.activity=activity;
	}
	
	final About_activity activity;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			activity.finish();
			activity.overridePendingTransition(0, R.anim.activity_exit);
			break;
		}
		return false;
	}
}
