/*
 * Click handler that finishes the Tks_list_activity it was built with, closing that screen.
 */
package com.selsalor.signalguardpro;

import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	ButtonClickListener(Tks_list_activity activity)
	{
		this.activity=activity;
	}
	
	final Tks_list_activity activity;
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
