/*
 * Answers a tap on any cell-tower list row with a short toast built from
 * wifilist_item_notsupportonthismodel. Parent, view, position and id are ignored, so every row
 * behaves the same.
 */
package com.selsalor.signalguardpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CelltowerItemClickListener implements AdapterView.OnItemClickListener
{
	CelltowerItemClickListener(Celltower_list_activity activity)
	{
		this.activity=activity;
	}
	
	final Celltower_list_activity activity;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(activity, activity.getString(R.string.wifilist_item_notsupportonthismodel), Toast.LENGTH_SHORT).show();
	}
}
