/*
 * Builds a four-page pager whose page order matches the four tab buttons, gives each tab a
 * TabClickListener and highlights the first. Which tab is current lives only in the views'
 * selected flags, which selectTab moves. After setup it sends the device identifiers and version
 * code as JSON through a ConfigLoadTask; handler holds a MainMessageHandler for the reply.
 */
package com.selsalor.signalguardpro;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selsalor.utils.config.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: a pager of the cloud page, the event log and the two launcher pages, with a
 * tab button for each.
 */
public class MainActivity extends FragmentActivity {

	ViewPager viewPager;
	List<Fragment> fragments = new ArrayList<Fragment>();
	View[] tabs = new View[4];
	ConfigHelper configHelper = new ConfigHelper();
	Handler handler = new MainMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Order matters: page i here belongs to tab i in the ids array below.
		fragments.add(new Cloud_activity());
		fragments.add(new Event_activity());
		fragments.add(More_activity.newInstance(0));
		fragments.add(More_activity.newInstance(1));
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		int[] ids = { R.id.tab_cloud, R.id.tab_event, R.id.tab_tools, R.id.tab_more };
		// tabs has four slots and ids four entries; adding a page means growing both.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = findViewById(ids[i]);
			tabs[i].setOnClickListener(new TabClickListener(this));
		}
		// Only the highlight is set here; the pager already starts at page 0.
		showFirstTab();
		requestConfig();
	}

	private void requestConfig() {
		JSONObject jObject = new JSONObject();
		JSONObject phoneInfo = new JSONObject();
		try {
			phoneInfo.put("Operator", 1);
			// getImei and getImsi return null without permission; JSONObject.put with a null value
			// drops the key, so the request then simply lacks it.
			phoneInfo.put("IMEI", configHelper.getImei(this));
			phoneInfo.put("IMSI", configHelper.getImsi(this));
			phoneInfo.put("HashCode", String.valueOf(ConfigHelper.getHashCode(this)));
			phoneInfo.put("VerCode", ConfigHelper.getVersionCode(this));
			phoneInfo.put("UserName", "UserTest");
			phoneInfo.put("SoftName", "SignalGuard");
			jObject.put("Phone_Info", phoneInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Any JSONException above returns early, so no request is sent; otherwise the JSON text is
		// the task's single argument.
		new ConfigLoadTask(this).execute(new String[] { jObject.toString() });
	}

	/**
	 * Selects exactly tab index and clears the rest; an index outside 0 to 3 clears all four.
	 */
	private void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	void showFirstTab() {
		selectTab(0);
	}

	void showSecondTab() {
		selectTab(1);
	}

	void showThirdTab() {
		selectTab(2);
	}

	void showFourthTab() {
		selectTab(3);
	}
}
