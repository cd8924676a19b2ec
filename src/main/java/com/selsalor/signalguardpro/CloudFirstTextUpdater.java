/*
 * Runnable that shows a long, fixed at construction, in phoneModelView as decimal text; it sets
 * view text, so run it on the UI thread.
 */
package com.selsalor.signalguardpro;

class CloudFirstTextUpdater implements Runnable 
{
	private final long value;
	
	CloudFirstTextUpdater(Cloud_activity activity,long value)
	{
		this.activity=activity;
		this.value=value;
	}
	final Cloud_activity activity;
	
	  @Override
	  public void run() {
	  activity.phoneModelView.setText(String
	  .valueOf(value)); 
	  }

}
