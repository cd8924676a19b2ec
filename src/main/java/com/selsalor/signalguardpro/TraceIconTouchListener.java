/*
 * On finger-down flips GPS tracing, updates the icon and commits 1 or 0 under IsGPSTraceSignal in
 * the trace screen's settings section, so the choice outlasts the process; returns false.
 */
package com.selsalor.signalguardpro;

import android.view.MotionEvent;
import android.view.View;

import com.selsalor.utils.config.ConfigHelper;

class TraceIconTouchListener implements View.OnTouchListener
{
	TraceIconTouchListener(TraceSignal_activity activity)
	{
		this.activity=activity;
	}
	
	final TraceSignal_activity activity;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			activity.gpsTraceOn = !activity.gpsTraceOn;
			activity.setGpsIcon(activity.gpsTraceOn);
			ConfigHelper.writeSectionInt(activity, TraceSignal_activity.configName, "IsGPSTraceSignal", activity.gpsTraceOn ? 1 : 0);
			break;
		}
		return false;
	}
}
