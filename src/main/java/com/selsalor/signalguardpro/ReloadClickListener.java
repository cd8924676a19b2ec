/*
 * Click handler that reloads the settings through the event page, then the log records under the
 * last chosen filter.
 */
package com.selsalor.signalguardpro;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
	ReloadClickListener(Event_activity activity)
	{
		this.activity=activity;
	}
	
	final Event_activity activity;
	
	@Override
	public void onClick(View v) {
		activity.updateConfig(v.getContext());
		activity.loadLogRecords(activity.selectedFilter);
	}
}
