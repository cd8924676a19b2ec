package com.selsalor.signalguardpro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that the boot broadcast starts; it keeps running (sticky).
 */
public class SSService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
