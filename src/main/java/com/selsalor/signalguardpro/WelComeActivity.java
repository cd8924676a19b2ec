/*
 * Splash screen that fades in the splash view, with SplashAnimationListener and SplashHandler
 * receiving this activity to carry on afterwards. When started with IsDiaplay set to false, it
 * opens MainActivity instead.
 */
package com.selsalor.signalguardpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 启动界面Activity类
 * 
 * 此Activity用于实现程序启动时即显示的SplashView动画
 */
public class WelComeActivity extends Activity {
	/** SplashView实例 */
	private View splashView;
	Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
		// The extra defaults to true, so a plain launch shows the splash. False brings
		// MainActivity forward with reorder-to-front and new-task flags and finishes this
		// activity.
		boolean isDisplay = getIntent().getBooleanExtra("IsDiaplay", true);
		if (!isDisplay) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(WelComeActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}	

		// 为SplashView添加显示动画
		splashView = findViewById(R.id.splash_view);
		Animation splashImageAnimation = AnimationUtils.loadAnimation(this,
				R.anim.splash_alpha);
		splashView.startAnimation(splashImageAnimation);
		splashImageAnimation.setAnimationListener(new SplashAnimationListener(
				this));
	}

	
}
