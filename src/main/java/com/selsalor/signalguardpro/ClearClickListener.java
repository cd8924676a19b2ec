/*
 * Click handler that asks the event page to show its clear confirmation dialog rather than
 * clearing at once.
 */
package com.selsalor.signalguardpro;

import android.view.View;

class ClearClickListener implements View.OnClickListener
{
	ClearClickListener(Event_activity activity)
	{
		this.activity=activity;
	}
	
	final Event_activity activity;
	
	@Override
	public void onClick(View v) {
		activity.showClearConfirmDialog();
	}
}
