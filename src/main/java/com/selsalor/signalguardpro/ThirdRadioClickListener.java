/*
 * Click handler that redraws trace option 2 on the TraceSignal_activity it holds.
 */
package com.selsalor.signalguardpro;

import android.view.View;

class ThirdRadioClickListener implements View.OnClickListener
{
	ThirdRadioClickListener(TraceSignal_activity activity)
	{
		this.activity=activity;
	}
	
	final TraceSignal_activity activity;
	
	@Override
	public void onClick(View v) {
		activity.drawTrace(2);
	}
}
