/*
 * Maps the cloud screen's four radio buttons to a status and dbmRange pair and then redraws
 * through refresh. The first, second and third buttons set status 0 with ranges 7, 2 and 1; the
 * fourth sets status 1 with range 0.
 */
package com.selsalor.signalguardpro;

import android.widget.RadioGroup;

class CloudCheckedChangeListener implements RadioGroup.OnCheckedChangeListener 
{
	
	CloudCheckedChangeListener(Cloud_activity activity)
	{
		this.activity=activity;
	}
	final Cloud_activity activity;
	
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
			if (id == activity.radioFirst.getId()) {
				activity.status = 0;
				activity.dbmRange = 7;
			} else if(id == activity.radioSecond.getId()){
				activity.status = 0;
				activity.dbmRange = 2;
			}else if(id == activity.radioThird.getId()){
				activity.status = 0;
				activity.dbmRange = 1;
			}else if(id == activity.radioFourth.getId()){
				activity.status = 1;
				activity.dbmRange = 0;
			}
			// Runs for every checked id, so an id matching none of the four redraws with the
			// previous status and range.
			activity.refresh(activity.rootView.getContext()); 
      }	
}
