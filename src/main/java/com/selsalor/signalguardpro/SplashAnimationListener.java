/*
 * When the splash animation ends it sends message 0 to the activity's handler; start and repeat
 * events do nothing.
 */
package com.selsalor.signalguardpro;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener
{
	SplashAnimationListener(WelComeActivity activity)
	{
		this.activity=activity;
	}
	
	final WelComeActivity activity;
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.handler.sendEmptyMessage(0);
	}
}
