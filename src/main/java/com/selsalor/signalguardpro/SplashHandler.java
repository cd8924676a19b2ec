/*
 * Any message starts MainActivity and finishes the welcome activity, so going back from the main
 * screen does not return here.
 */
package com.selsalor.signalguardpro;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler
{
	SplashHandler(WelComeActivity activity)
	{
		this.activity=activity;
	}
	
	final WelComeActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
