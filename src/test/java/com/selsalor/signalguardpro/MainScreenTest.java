/*
 * Robolectric tests of the splash and main screens. The splash hands over to MainActivity, and
 * each tab shows its page and launches its screens. The startup config request registers the
 * device only when it has a device id and the server answers.
 */
package com.selsalor.signalguardpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selsalor.utils.config.ConfigHelper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

	@Test
	public void splashOpensMainActivity() {
		WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		// Idling two seconds of main-looper time runs the splash's delayed hand-over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// With IsDiaplay false, the splash starts MainActivity and finishes during create alone,
		// with no idling.
		Intent direct = new Intent(app, WelComeActivity.class).putExtra("IsDiaplay", false);
		WelComeActivity skipped = Robolectric.buildActivity(WelComeActivity.class, direct).create().get();
		assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
		assertTrue(skipped.isFinishing());
	}

	@Test
	public void eachTabShowsItsPageAndItsLauncherButtonsOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.tab_cloud, R.id.tab_event, R.id.tab_tools, R.id.tab_more };
		// Each click must show page i, make its fragment visible and mark only the clicked tab as
		// selected.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			idle();
			assertEquals(i, main.viewPager.getCurrentItem());
			assertTrue(main.fragments.get(i).isVisible());
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
			}
		}
		Class<?>[] screens = { TraceSignal_activity.class, WifiDiag_activity.class, Celltower_list_activity.class,
				About_activity.class, Tks_list_activity.class };
		int[] titles = { R.string.title_trace, R.string.title_wifidiag, R.string.title_celltower, R.string.title_about,
				R.string.title_thanks };
		for (int i = 0; i < screens.length; i++) {
			// The first three screens are launched from the tools page at index 2, and the last
			// two from the more page at index 3. Each button is found by its title text.
			int page = i < 3 ? 2 : 3;
			main.findViewById(tabs[page]).performClick();
			idle();
			ArrayList<View> buttons = new ArrayList<View>();
			main.fragments.get(page).getView().findViewsWithText(buttons, main.getString(titles[i]), View.FIND_VIEWS_WITH_TEXT);
			buttons.get(0).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void configRequestRegistersTheDevice() throws Exception {
		// Without a device id no registration happens, and with the IMEI a new launch registers.
		// After the flag is reset and the server stopped, a launch leaves the device unregistered.
		shadowOf(telephony).setDeviceId(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertFalse(ConfigHelper.isRegistered(app));

		shadowOf(telephony).setDeviceId(IMEI);
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertTrue(ConfigHelper.isRegistered(app));

		server.stop();
		ConfigHelper.writeSectionInt(app, "SystemParm", "IsRegistered", 0);
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertFalse(ConfigHelper.isRegistered(app));
	}
}
