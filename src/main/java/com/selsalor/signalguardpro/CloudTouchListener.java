/*
 * Toggles the legend panel on each touch-down and uses the activity's loading flag as its state.
 * When the flag is true, the legend is shown with the down icon; otherwise it is hidden with the
 * pressed icon, and the flag is inverted afterwards. Returns false, so the event is not consumed.
 */
package com.selsalor.signalguardpro;

import android.view.MotionEvent;
import android.view.View;

class CloudTouchListener implements View.OnTouchListener 
{
	CloudTouchListener(Cloud_activity activity)
	{
		this.activity=activity;
	}
	final Cloud_activity activity;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN: 
			if(activity.loading){
			activity.legendLayout.setVisibility(View.VISIBLE);
			activity.refreshImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.legend_layout_down_normal_1));
			}else{
			activity.legendLayout.setVisibility(View.GONE);
			activity.refreshImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.legend_layout_pressed));
			}
			activity.loading = !activity.loading;
			break;
		}
		
		return false;
	}
}
