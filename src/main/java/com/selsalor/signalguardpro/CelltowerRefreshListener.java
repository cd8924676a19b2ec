/*
 * Serves as the refresh callback for the cell-tower list. It waits half a second, posts an empty
 * message to the activity's refreshHandler, waits again and then marks the list refresh as
 * complete.
 */
package com.selsalor.signalguardpro;

import android.os.Message;

import com.selsalor.utils.refreshlist.RefreshCallback;

class CelltowerRefreshListener implements RefreshCallback
{

	CelltowerRefreshListener(Celltower_list_activity activity)
	{
		this.activity=activity;
	}
	
	final Celltower_list_activity activity;
	
	@Override
	public void onRefresh(){
        try {
            Thread.sleep(500);
            Message msg = new Message();
    		activity.refreshHandler.sendMessage(msg);
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached even when a sleep is interrupted, because the catch only prints the trace, so
        // the list still leaves its refreshing state.
        activity.listView.onRefreshComplete();	 

	}
}
