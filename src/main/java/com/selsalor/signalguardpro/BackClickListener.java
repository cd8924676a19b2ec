/*
 * Returns the main pager to page 0 and highlights the first tab; the cast requires the fragment's
 * host to be MainActivity.
 */
package com.selsalor.signalguardpro;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	BackClickListener(Event_activity activity)
	{
		this.activity=activity;
	}
	
	final Event_activity activity;
	
	@Override
	public void onClick(View v) {
		MainActivity main = (MainActivity) activity.getActivity();
		main.viewPager.setCurrentItem(0);
		main.showFirstTab();
	}
}
