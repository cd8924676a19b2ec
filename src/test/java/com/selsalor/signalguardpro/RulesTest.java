/*
 * Robolectric tests of ConfigHelper's trigger scheduling, time formatting, Wi-Fi channel mapping,
 * signal icon and settings helpers, each checked against worked values.
 */
package com.selsalor.signalguardpro;

import static org.junit.Assert.*;

import com.selsalor.utils.config.ConfigHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestSupport {

	private final ConfigHelper mapper = new ConfigHelper();

	/**
	 * Maps Calendar's Sunday-first days to Monday = 1 through Sunday = 7, so Sunday (1) gives 7
	 * and Monday (2) gives 1.
	 */
	private static int isoDay(Calendar day) {
		return day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : day.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Test
	public void nextTriggerTimeIsStrictlyAfterNowOnAListedDay() {
		long now = System.currentTimeMillis();
		String stored = String.valueOf(now);
		// With cycle 2 and no day list, the next trigger is tomorrow at the stored minute with
		// seconds dropped. So it lies more than 23 and at most 24 hours ahead, on a whole minute.
		long next = ConfigHelper.nextTriggerTime(2, "", stored);
		assertTrue(next - now > 23 * 3600000L && next - now <= 24 * 3600000L);
		assertEquals(mapper.toHourMinute(stored), new SimpleDateFormat("HH:mm:ss").format(next).substring(0, 5));
		assertEquals(0, next % 60000);

		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 3);
		Calendar listed = Calendar.getInstance();
		// A list holding only the day three days ahead puts the trigger on that day. Day 9 matches
		// no weekday and gives 0.
		listed.setTimeInMillis(ConfigHelper.nextTriggerTime(2, isoDay(later) + ",", stored));
		assertEquals(later.get(Calendar.DAY_OF_YEAR), listed.get(Calendar.DAY_OF_YEAR));

		assertEquals(0, ConfigHelper.nextTriggerTime(2, "9,", stored));
	}

	@Test
	public void toHourMinuteReadsTheStoredTime() {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, 7);
		time.set(Calendar.MINUTE, 5);
		assertEquals("07:05", mapper.toHourMinute(String.valueOf(time.getTimeInMillis())));
	}

	@Test
	public void channelMapsAndSlots() {
		// Channel 1 is 2412 MHz, 6 is 2437 and 13 is 2472, 5 MHz apart. 2484 is channel 14, and
		// 2477, between centres, gives 0. For 5 GHz, 5180 gives 36 and 5825 gives 165.
		assertEquals(1, mapper.frequencyTo24GChannel(2412));
		assertEquals(6, mapper.frequencyTo24GChannel(2437));
		assertEquals(13, mapper.frequencyTo24GChannel(2472));
		assertEquals(14, mapper.frequencyTo24GChannel(2484));
		assertEquals(0, mapper.frequencyTo24GChannel(2477));
		assertEquals(36, mapper.frequencyTo5GChannel(5180));
		assertEquals(165, mapper.frequencyTo5GChannel(5825));
		// The 5 GHz list has 25 channels, with 36 at index 0 and 165 at index 24. Channel 38 is
		// not in it, so it gives -1.
		assertEquals(25, mapper.channels5G.size());
		assertEquals(0, mapper.indexOf5GChannel(36));
		assertEquals(8, mapper.indexOf5GChannel(100));
		assertEquals(20, mapper.indexOf5GChannel(149));
		assertEquals(24, mapper.indexOf5GChannel(165));
		assertEquals(-1, mapper.indexOf5GChannel(38));
	}

	@Test
	public void signalIconsHaveFourLevelsForEachSet() {
		Set<Integer> icons = new HashSet<Integer>();
		for (int dbm : new int[] { 70, 80, 90, 100, 110 }) {
			icons.add(ConfigHelper.getSignalIconRes(app, true, dbm));
			icons.add(ConfigHelper.getSignalIconRes(app, false, dbm));
		}
		assertEquals(8, icons.size());
	}

	@Test
	public void settingsRoundTrip() {
		// An unset value reads null, an unset section int reads 0, and shake reads false.
		assertNull(ConfigHelper.readValue(app, "iSavePower"));
		ConfigHelper.writeIntValue(app, "iSavePower", 1);
		assertEquals("1", ConfigHelper.readValue(app, "iSavePower"));
		assertEquals(0, ConfigHelper.readSectionInt(app, "SystemParm", "IsBootRun"));
		ConfigHelper.writeSectionInt(app, "SystemParm", "IsBootRun", 2);
		assertEquals(2, ConfigHelper.readSectionInt(app, "SystemParm", "IsBootRun"));
		assertFalse(ConfigHelper.isShakeEnabled(app));
		ConfigHelper.setShakeEnabled(app, true);
		assertTrue(ConfigHelper.isShakeEnabled(app));
	}
}
