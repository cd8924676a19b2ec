/*
 * Each run schedules activity.refreshTask on the activity's handler after 1000 ms. Log records for
 * selectedFilter are loaded only on the run that still sees tickCount at 0.
 */
package com.selsalor.signalguardpro;

class EventTickRunnable implements Runnable {
	
    EventTickRunnable(Event_activity activity)
	{
		this.activity=activity;
		tickCount=0;
	}
    
	final Event_activity activity;
	int tickCount;

    @Override
	public void run() {

		if(tickCount == 0)
			activity.loadLogRecords(activity.selectedFilter);
		
		tickCount +=1;
    	
        activity.handler.postDelayed(activity.refreshTask, 1000);
    }
}
