package com.selsalor.signalguardpro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sleep-time power saving: started, it applies the power-saving plans; stopped, it restores them.
 * Both run off the main thread, since applying a plan may wait.
 */
public class SleepServer extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		applyPlans(true);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		applyPlans(false);
		super.onDestroy();
	}

	private void applyPlans(final boolean enable) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new SSBootBroadcast().applySavePlans(SleepServer.this, enable);
			}
		}).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
