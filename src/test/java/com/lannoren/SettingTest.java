/*
 * Robolectric tests for the Setting screen opened from the menu. They cover the sound switch, kept
 * in sound.txt and Setting.mode, and the starting battery level, kept in Setting.battery_count2,
 * and check that a Charger opened afterwards follows both. The statics are reset before each test
 * because they carry over between tests.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void firstRun() {
		Setting.battery_count2 = 1;
		Setting.mode = 1;
	}

	static Setting open() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		MainMenuTest.touch(menu.findViewById(R.id.setting));
		return Robolectric.buildActivity(Setting.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static boolean checked(Setting setting, int id) {
		return ((RadioButton) setting.findViewById(id)).isChecked();
	}

	int background(Setting setting, int id) {
		return shadowOf(setting.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theSoundSwitchIsKeptInSoundTxt() {
		Setting setting = open();
		// The file exists from the first open and holds enable.
		assertTrue(setting.getFileStreamPath("sound.txt").exists());
		assertEquals("enable", setting.readFile("sound.txt"));
		assertTrue(checked(setting, R.id.enable));

		setting.findViewById(R.id.disable).performClick();
		assertEquals("desable", setting.readFile("sound.txt"));
		assertEquals(0, Setting.mode);
		// A fresh screen shows the stored choice, with only one button checked.
		setting = open();
		assertTrue(checked(setting, R.id.disable));
		assertFalse(checked(setting, R.id.enable));

		Charger charger = ChargerTest.open();
		// With sound off, a full 500-tick battery step must not start the sound.
		for (int tick = 0; tick < 500; tick++) {
			charger.touch.run();
		}
		assertEquals("20%", ChargerTest.percent(charger));
		assertFalse(charger.mp.isPlaying());

		setting.findViewById(R.id.enable).performClick();
		assertEquals("enable", setting.readFile("sound.txt"));
		assertEquals(1, Setting.mode);
	}

	@Test
	public void theChosenBatteryLevelIsHighlightedAndCharged() {
		Setting setting = open();
		assertEquals(R.drawable.setting_select, background(setting, R.id.setting_10));
		assertEquals(R.drawable.setting_unselect, background(setting, R.id.setting_30));

		// Choosing 30 sets battery_count2 to 3, moves the highlight, and keeps it on a fresh
		// screen; a Charger then opens at 30% with 9 segments.
		setting.findViewById(R.id.setting_30).performClick();
		assertEquals(3, Setting.battery_count2);
		assertEquals(R.drawable.setting_unselect, background(setting, R.id.setting_10));
		assertEquals(R.drawable.setting_select, background(setting, R.id.setting_30));
		assertEquals(R.drawable.setting_select, background(open(), R.id.setting_30));

		Charger charger = ChargerTest.open();
		assertEquals("30%", ChargerTest.percent(charger));
		assertEquals(9, ChargerTest.segments(charger));
	}
}
