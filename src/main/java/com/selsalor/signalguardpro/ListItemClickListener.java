/*
 * Toasts the names entry at the clicked position; position indexes names directly, so the list
 * must show names in the same order.
 */
package com.selsalor.signalguardpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
	ListItemClickListener(Tks_list_activity activity)
	{
		this.activity=activity;
	}
	
	final Tks_list_activity activity;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(activity, activity.names[position], Toast.LENGTH_SHORT).show();
	}
}
