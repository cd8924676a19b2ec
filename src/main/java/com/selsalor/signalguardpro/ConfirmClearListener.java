package com.selsalor.signalguardpro;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener
{
	ConfirmClearListener(Event_activity activity)
	{
		this.activity=activity;
	}
	
	final Event_activity activity;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// loadLogRecords keeps the old rows when the table is empty, so the list is emptied here.
		if (activity.clearLogRecords() && activity.logList != null) {
			activity.logList.setAdapter(null);
		}
	}
}
