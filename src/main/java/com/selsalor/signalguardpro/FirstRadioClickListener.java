/*
 * Click handler that redraws trace option 0 on the TraceSignal_activity it holds.
 */
package com.selsalor.signalguardpro;

import android.view.View;

class FirstRadioClickListener implements View.OnClickListener
{
	FirstRadioClickListener(TraceSignal_activity activity)
	{
		this.activity=activity;
	}
	
	final TraceSignal_activity activity;
	
	@Override
	public void onClick(View v) {
		activity.drawTrace(0);
	}
}
