package com.selsalor.signalguardpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: mvn -q test -Dtest=StartApp): Robolectric hosts the app on a phone with
 * an IMEI and a location, beside the stand-in cloud server, launches it as the launcher does and
 * prints what the first page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		setLocation(31.2304, 121.4737);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WelComeActivity.class);
		WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		idle();
		StringBuilder tabs = new StringBuilder();
		for (int id : new int[] { R.id.tab_cloud, R.id.tab_event, R.id.tab_tools, R.id.tab_more }) {
			TextView tab = (TextView) main.findViewById(id);
			tabs.append(tab.isSelected() ? " [" + tab.getText() + "]" : "  " + tab.getText() + " ");
		}
		Cloud_activity cloud = (Cloud_activity) main.fragments.get(0);
		System.out.println(main.getString(R.string.app_name) + "\n" + tabs
				+ "\n" + main.getString(R.string.cloud_phones) + ": " + cloud.phoneModelView.getText()
				+ "  " + main.getString(R.string.cloud_roms) + ": " + cloud.romNumView.getText()
				+ "  " + main.getString(R.string.cloud_points) + ": " + cloud.laLonView.getText()
				+ "\n" + cloud.messageView.getText()
				+ "\n" + (cloud.statusView.getVisibility() == View.VISIBLE ? cloud.statusView.getText() : "")
				+ "\n" + cloud.pointCountView.getText() + "\n" + cloud.elapsedTimeView.getText());
	}
}
