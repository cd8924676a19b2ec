package com.selsalor.utils.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that, pulled down from its top and let go, calls its callback off the UI thread.
 */
public class RefreshListView extends ListView {

	private static final int PULL_DISTANCE = 80;
	private RefreshCallback callback;
	private float startY = -1;
	boolean refreshing = false;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshCallback(RefreshCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && event.getY() - startY > PULL_DISTANCE && !refreshing && callback != null) {
				refreshing = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						callback.onRefresh();
					}
				}).start();
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}

	/** Called from the refresh thread: ends the refresh on the UI thread. */
	public void onRefreshComplete() {
		post(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
			}
		});
	}
}
