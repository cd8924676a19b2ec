/*
 * Runnable that shows a long, fixed at construction, in romNumView as decimal text; it sets view
 * text, so run it on the UI thread.
 */
package com.selsalor.signalguardpro;

class CloudSecondTextUpdater implements Runnable 
{
	
	CloudSecondTextUpdater(Cloud_activity activity,long value)
	{
		this.activity=activity;
		this.value=value;
	}
	private final long value;
	
final Cloud_activity activity;
	
	  @Override
	  public void run() {
		  activity.romNumView.setText(String
	  .valueOf(value)); 
	  }

}
