/*
 * Dialog button handler that only dismisses its dialog, so choosing it leaves the log records as
 * they are.
 */
package com.selsalor.signalguardpro;

import android.content.DialogInterface;

class CancelClearListener implements DialogInterface.OnClickListener
{
	CancelClearListener(Event_activity activity)
	{
		this.activity=activity;
	}
	
	final Event_activity activity;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
