/*
 * Runnable that shows a long, fixed at construction, in laLonView as decimal text; it sets view
 * text, so run it on the UI thread.
 */
package com.selsalor.signalguardpro;

class CloudThirdTextUpdater implements Runnable 
{
	
	CloudThirdTextUpdater(Cloud_activity activity,long value)
	{
		this.activity=activity;
		this.value=value;
	}
	
final Cloud_activity activity;
	private final long value;
	
	  @Override
	  public void run() {
	  activity.laLonView.setText(String
	  .valueOf(value)); 
	  }

}
