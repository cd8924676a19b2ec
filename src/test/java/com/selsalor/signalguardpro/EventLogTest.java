/*
 * Robolectric tests of Event_activity, the fragment behind the event tab at index 1. Rows go
 * straight into the logrecord table before the page opens. The test then reads the list adapter's
 * map rows, changes the spinner filter and reloads. It also answers the clear dialog both ways,
 * checking the toasts and the broadcast sent on clearing.
 */
package com.selsalor.signalguardpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.selsalor.utils.database.DatabaseHelper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest extends AppTestSupport {

	/**
	 * The insert goes through the DatabaseHelper singleton, whose instance AppTestSupport resets
	 * before each test.
	 */
	private void log(int mode, String time, String text) {
		DatabaseHelper.getInstance(app).getWritableDatabase().execSQL(
				"insert into logrecord (mode, time, text) values (?, ?, ?)", new Object[] { mode, time, text });
	}

	private Event_activity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_event).performClick();
		idle();
		return (Event_activity) main.fragments.get(1);
	}

	/**
	 * Each adapter item is a map keyed ItemTitle, ItemText and ItemImage.
	 */
	private static Map<?, ?> row(Event_activity page, int position) {
		return (Map<?, ?>) page.logList.getAdapter().getItem(position);
	}

	/**
	 * Clicks clear, presses the given button on the newest dialog, then idles so that work posted
	 * by the answer runs.
	 */
	private static void answerClear(Event_activity page, int button) {
		page.clearButton.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void logShowsNewestFirstFiltersReloadsAndClears() {
		log(1, "08:00", "Signal quality dropped");
		log(2, "08:10", "Roaming");
		log(5, "08:20", "Configuration changed");
		log(9, "08:30", "Other");
		Event_activity page = open();
		assertEquals(4, page.logList.getAdapter().getCount());
		// Rows come newest first. Mode 9 has no image, mode 5 maps to warning_conf and mode 1 to
		// warning_quality.
		assertEquals("08:30", row(page, 0).get("ItemTitle"));
		assertNull(row(page, 0).get("ItemImage"));
		assertEquals(R.drawable.warning_conf, row(page, 1).get("ItemImage"));
		assertEquals("Signal quality dropped", row(page, 3).get("ItemText"));
		assertEquals(R.drawable.warning_quality, row(page, 3).get("ItemImage"));

		Spinner filter = (Spinner) page.rootView.findViewById(R.id.spinner_filtertype);
		// Position 1 keeps 3 of the 4 rows, and position 2 keeps only the mode 1 row.
		filter.setSelection(1);
		idle();
		assertEquals(3, page.logList.getAdapter().getCount());
		filter.setSelection(2);
		idle();
		assertEquals(1, page.logList.getAdapter().getCount());
		assertEquals("08:00", row(page, 0).get("ItemTitle"));

		// Reload keeps the position 2 filter, so the new mode 1 row makes 2 and is listed first.
		// No idle is needed, as the list is updated before performClick returns.
		log(1, "08:40", "Quality dropped again");
		page.reloadButton.performClick();
		assertEquals(2, page.logList.getAdapter().getCount());
		assertEquals("08:40", row(page, 0).get("ItemTitle"));

		// Cancelling closes the dialog and leaves both rows.
		answerClear(page, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		assertEquals(2, page.logList.getAdapter().getCount());

		// Confirming leaves a null or empty adapter, shows the cleared toast and sends a broadcast
		// whose FromEventClear extra is 0.
		answerClear(page, DialogInterface.BUTTON_POSITIVE);
		ListAdapter cleared = page.logList.getAdapter();
		assertTrue(cleared == null || cleared.isEmpty());
		assertEquals(app.getString(R.string.text_logRecords_cleard), ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("FromEventClear", -1));

		// With nothing left, clearLogRecords returns false and shows the no-records toast.
		assertFalse(page.clearLogRecords());
		assertEquals(app.getString(R.string.text_noLogRecord), ShadowToast.getTextOfLatestToast());
	}
}
