/*
 * Robolectric tests for the Charger screen, opened as MainMenu's Start opens it: the tick counter,
 * the battery percentage and segments, the mode buttons, and the microphone and accelerometer that
 * drive blow and shake. Some tests call the counter runnables directly, which gives exact counts.
 * Others let Charger's own timers run for real time and then idle the main looper, so they can
 * only assert lower bounds or that a value stopped changing. Static state in Setting and Charger
 * outlives a test, so @Before resets it and @After stops the timers before the next test opens a
 * fresh Charger.
 */
package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.engine.AppConstants;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChargerTest {
	/**
	 * Static so that the static open(), also called from MainMenuTest and SettingTest, can keep
	 * it. It always holds the controller of the latest Charger opened, which
	 * shakeRunsTheCounterForItsBand drives through pause, stop and destroy.
	 */
	static ActivityController<Charger> controller;
	Charger charger;

	@Before
	public void openFromTheMenu() {
		// battery_count2 is the starting level chosen in Setting (in SettingTest, 3 opens the
		// Charger at 30%), so 1 makes every test start at 10%. Mode 1 is sound on, as Setting's
		// enable button sets it.
		Setting.battery_count2 = 1;
		Setting.mode = 1;
		// Reset because it is static and would otherwise carry over from an earlier test.
		Charger.max_Rubb_Use = 0;
		charger = open();
	}

	/** Stops what a test left running, as Back does. */
	@After
	public void stopTimers() throws InterruptedException {
		// Runs whatever the timers already posted before dismissTimer cancels them, so no queued
		// tick lands in the next test.
		run(0);
		charger.dismissTimer();
	}

	/** Charger as MainMenu's Start opens it, with the host's media info for its sound. */
	static Charger open() {
		// ShadowMediaPlayer will not prepare a data source it has no MediaInfo for, so the raw
		// sound is registered first, as 200 ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lannoren/" + R.raw.sound),
				new ShadowMediaPlayer.MediaInfo(200, 0));
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Goes through the menu so Charger receives exactly the intent the Start button builds;
		// setup() then takes it through create, start and resume.
		MainMenuTest.touch(menu.findViewById(R.id.start));
		Intent start = shadowOf(menu).getNextStartedActivity();
		controller = Robolectric.buildActivity(Charger.class, start).setup();
		return controller.get();
	}

	/**
	 * Sends one event of the given action at (0, 0), unlike MainMenuTest.touch, so a test can hold
	 * a finger down, move it and lift it as separate steps.
	 */
	static void press(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** Lets the timers post for a while, then runs what they posted. */
	static void run(long millis) throws InterruptedException {
		// The sleep lets Charger's timers post for real time. The posted runnables run on the
		// test's main looper only at idle(), so state read after this call includes them.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A mode button pressed and released. */
	void choose(int mode) {
		MainMenuTest.touch(charger.findViewById(mode));
	}

	int background(int id) {
		// The drawable resource a view's background was inflated from; this is how the tests read
		// which digit or picture a view shows.
		return shadowOf(charger.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static String percent(Charger charger) {
		return ((TextView) charger.findViewById(R.id.battary_percent)).getText().toString();
	}

	static int segments(Charger charger) {
		// Counts the visible views among sig1 to sig32, looked up by name because each has its own
		// id. The tests expect 3 after the first step from 10%, 6 after the discharge that
		// follows, and 9 on opening at 30%.
		int shown = 0;
		for (int i = 1; i <= 32; i++) {
			int id = charger.getResources().getIdentifier("sig" + i, "id", "com.lannoren");
			shown += charger.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	/** Counter ticks as the counter timer runs them. */
	void ticks(int count) {
		// Each call is one counter tick run on the test thread, so the counts are exact and no
		// timer or sleep is involved.
		for (int i = 0; i < count; i++) {
			charger.touch.run();
		}
	}

	String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void modeButtonTogglesThePanelAndStopsTheCounter() throws Exception {
		View place = charger.findViewById(R.id.charge_place);
		// Holding the place for 250 ms lets the counter timer tick at least once.
		press(place, MotionEvent.ACTION_DOWN);
		run(250);
		assertTrue(charger.touch_time > 0);

		// Opening the mode panel is expected to stop the counter and zero it, which the count4
		// digit shows as num0.
		charger.findViewById(R.id.user_choice).performClick();
		assertEquals(View.VISIBLE, charger.findViewById(R.id.button_layout).getVisibility());
		assertEquals(View.GONE, charger.findViewById(R.id.current_frame).getVisibility());
		assertFalse(charger.numbertimer_Active);
		assertEquals(0, charger.touch_time);
		assertEquals(R.drawable.num0, background(R.id.count4));

		charger.findViewById(R.id.user_choice).performClick();
		assertEquals(View.GONE, charger.findViewById(R.id.button_layout).getVisibility());
		assertEquals(View.VISIBLE, charger.findViewById(R.id.current_frame).getVisibility());
	}

	@Test
	public void touchRunsTheCounterUntilTheFingerLifts() throws Exception {
		View place = charger.findViewById(R.id.charge_place);
		press(place, MotionEvent.ACTION_DOWN);
		// The finger stays down through a move; after 350 ms at least two ticks are expected.
		press(place, MotionEvent.ACTION_MOVE);
		run(350);
		assertTrue(charger.touch_time >= 2);

		press(place, MotionEvent.ACTION_UP);
		// run(0) first lets the ticks posted before the lift run, so the count read next is final;
		// 250 ms more must not change it.
		run(0);
		int stopped = charger.touch_time;
		run(250);
		assertEquals(stopped, charger.touch_time);
		assertEquals(R.drawable.static_current, background(R.id.current_flow));
	}

	@Test
	public void fiveHundredTicksGiveABatteryStepAndThirtySixStepsOfDischarge() {
		assertEquals("10%", percent(charger));
		// 500 ticks make one battery step: 499 leave 10%, and the 500th gives 20%.
		ticks(499);
		assertEquals("10%", percent(charger));
		ticks(1);
		assertEquals("20%", percent(charger));
		assertEquals(3, segments(charger));
		// The step vibrates for 450 ms and, with Setting.mode at 1, plays the sound, then starts
		// the discharge.
		assertEquals(450, shadowOf((Vibrator) charger.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		assertTrue(charger.mp.isPlaying());
		assertTrue(charger.discharge_Active);

		List<Integer> digits = new ArrayList<>();
		// The discharge lasts 36 ticks. Over the first nine, count3 is expected to show rnum9 down
		// to rnum1, and on the tenth count2 shows rnum3.
		for (int step = 0; step < 36; step++) {
			assertTrue(charger.discharge_Active);
			ticks(1);
			if (step < 9) {
				digits.add(background(R.id.count3));
			}
			if (step == 9) {
				assertEquals(R.drawable.rnum3, background(R.id.count2));
			}
		}
		assertEquals(List.of(R.drawable.rnum9, R.drawable.rnum8, R.drawable.rnum7, R.drawable.rnum6,
				R.drawable.rnum5, R.drawable.rnum4, R.drawable.rnum3, R.drawable.rnum2, R.drawable.rnum1), digits);
		assertFalse(charger.discharge_Active);
		assertEquals(6, segments(charger));
		// Once the discharge ends, counting starts again from zero: the next tick makes touch_time
		// 1. So the step reset touch_time, and the discharge ticks did not add to it.
		ticks(1);
		assertEquals(1, charger.touch_time);
	}

	@Test
	public void aFullBatteryClosesTheScreen() {
		// With battery_count set directly to 9, a single 500-tick step reaches 100%; the positive
		// button of the Battery Full dialog then finishes the screen.
		Setting.battery_count = 9;
		ticks(500);
		assertEquals("100%", percent(charger));
		assertEquals("Battery Full", dialogMessage());
		MainMenuTest.click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(charger.isFinishing());
	}

	@Test
	public void tapIsLimitedToThreeSelections() throws Exception {
		// Each tap selection is expected to store the running count in MAX_USE.txt, 1 then 2 then
		// 3. The fourth selection shows featurePrompt instead of enabling tap, and the file stays
		// at 3.
		for (int selection = 1; selection <= 3; selection++) {
			choose(R.id.tap);
			assertTrue(charger.tap_enable);
			assertEquals("" + selection, charger.readFile("MAX_USE.txt"));
		}
		// No dialog has been shown yet, so the one read next comes from the fourth selection.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		choose(R.id.tap);
		assertEquals(charger.featurePrompt, dialogMessage());
		assertEquals("3", charger.readFile("MAX_USE.txt"));
	}

	@Test
	public void tapRunsTheCounterWhileDownAndGivesTapBackAfterTheRedTimer() throws Exception {
		choose(R.id.tap);
		View place = charger.findViewById(R.id.charge_place);
		press(place, MotionEvent.ACTION_DOWN);
		run(200);
		assertTrue(charger.touch_time > 0);
		// In tap mode, lifting the finger stops the counter at once, before any looper idle.
		press(place, MotionEvent.ACTION_UP);
		assertFalse(charger.numbertimer_Active);

		// Tops the count up to exactly one step: if the 200 ms gave 3 ticks, 497 more make 500.
		ticks(500 - charger.touch_time);
		assertEquals("20%", percent(charger));
		// After the step, tap stays off until the red timer finishes.
		assertFalse(charger.tap_enable);
		run(100);
		assertTrue(charger.pos3 < 9);
		// touch2 is then run by hand up to 36 times, stopping as soon as tap comes back;
		// red_enable must be off by then.
		for (int step = 0; step < 36 && !charger.tap_enable; step++) {
			charger.touch2.run();
		}
		assertTrue(charger.tap_enable);
		assertFalse(charger.red_enable);
	}

	@Test
	public void rubPicksItsSpeedFromTheMovesOfEachHalfSecond() throws Exception {
		// A restriction of "0" unlocks rub; the shipped restrictions block it, as
		// aBlockedModeOffersTheFullVersion shows.
		charger.restrictions[2] = "0";
		choose(R.id.rubb);
		assertTrue(charger.rubb_enable);
		View place = charger.findViewById(R.id.charge_place);
		press(place, MotionEvent.ACTION_DOWN);
		press(place, MotionEvent.ACTION_UP);
		press(place, MotionEvent.ACTION_DOWN);
		for (int move = 0; move < 20; move++) {
			press(place, MotionEvent.ACTION_MOVE);
		}
		run(100);
		// The 20 moves give diff 40, matching the two counts per move that rubSpeedBands adds. The
		// band for 20 moves sets the period to 40.
		assertEquals(40, charger.diff);
		assertEquals(40, charger.touch_action_duration);
		assertTrue(charger.touch_time > 0);

		// Lifting the finger stops the counter at once in rub mode too.
		press(place, MotionEvent.ACTION_UP);
		assertFalse(charger.numbertimer_Active);
	}

	@Test
	public void rubSpeedBands() {
		// The rows are checked in order against one rubb_count, which only grows, so
		// get_last_count must use the change since its previous call; the second row adds 40, that
		// is 20 moves. The period is reset to 100 before each row, so a result of 100 for 12 or 27
		// moves means that band set 100 or left the period alone.
		int[][] bands = { // moves in half a second, period
				{ 12, 100 }, { 20, 40 }, { 27, 100 }, { 30, 30 }, { 33, 20 } };
		for (int[] band : bands) {
			charger.touch_action_duration = 100;
			charger.rubb_count += 2 * band[0];
			charger.get_last_count();
			assertEquals("moves " + band[0], band[1], charger.touch_action_duration);
		}
	}

	/** The threads that read the microphone. */
	static Set<Thread> readers = ConcurrentHashMap.newKeySet();

	/** Microphone samples: every read fills the buffer with the next level, the last one repeating. */
	static void microphone(short... levels) {
		// A one-element array, because the anonymous source can only capture effectively final
		// locals but must advance the index. With levels 100 and 16000, the first read gets 100
		// and every later read gets 16000.
		int[] next = { 0 };
		readers.clear();
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				readers.add(Thread.currentThread());
				// Fills exactly the requested range and reports all of it as read, so the recorder
				// never sees a short read.
				Arrays.fill(data, offset, offset + size, levels[Math.min(next[0]++, levels.length - 1)]);
				return size;
			}
		});
	}

	/**
	 * Polls every 10 ms, for about two seconds at most, for state that a background thread sets;
	 * the final assert turns a timeout into a test failure.
	 */
	void waitFor(BooleanSupplier started) throws InterruptedException {
		for (int i = 0; i < 200 && !started.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(started.getAsBoolean());
	}

	@Test
	public void blowRunsTheCounterForItsBand() throws Exception {
		// The first read is quiet, so a blow_value of 16000 shows that a later, loud read started
		// the counter.
		microphone((short) 100, (short) 16000);
		charger.restrictions[3] = "0";
		choose(R.id.blow);
		waitFor(() -> charger.numbertimer_Active);
		assertEquals(16000, charger.blow_value);
		// 16000 falls in the band that gives 15 ticks, as in loudnessBands; blowcount then counts
		// down as the 300 ms of ticks run.
		assertEquals(15, charger.blowcount);
		run(300);
		assertTrue(charger.blowcount < 15);
		assertTrue(charger.touch_time > 0);

		// A blow cut short by the panel toggle leaves blow mode working.
		charger.findViewById(R.id.user_choice).performClick();
		choose(R.id.blow);
		waitFor(() -> charger.numbertimer_Active);
	}

	/** The threads that read the microphone within 100 ms, once any read under way has ended. */
	static int readersNow() throws InterruptedException {
		// A result of 1 means a single polling thread; 0 means polling has stopped.
		Thread.sleep(50);
		readers.clear();
		Thread.sleep(100);
		return readers.size();
	}

	@Test
	public void blowPollsTheMicrophoneOnceUntilItIsLeft() throws Exception {
		microphone((short) 100);
		charger.restrictions[3] = "0";
		choose(R.id.blow);
		// Choosing blow a second time must not start a second reading thread.
		choose(R.id.blow);
		waitFor(() -> !readers.isEmpty());
		assertEquals(1, readersNow());

		// Switching to finger mode must stop the reads.
		choose(R.id.fingure);
		assertEquals(0, readersNow());
	}

	@Test
	public void loudnessBands() throws Exception {
		// Each row holds the first microphone level, then the level every later read gets (which
		// blow_value must equal), then the expected blowcount and tick period. For example, 18000
		// gives 18 ticks every 200 ms.
		short[][] bands = { // sample, ticks, period
				{ 15000, 16000, 15, 150 }, { 18000, 18000, 18, 200 }, { 21000, 21000, 20, 300 } };
		for (short[] band : bands) {
			microphone(band[0], band[1]);
			// One run of MyTimer2 stands in for a firing of the blow timer, which is why blowTimer
			// is set to enable by hand. stopTimers then clears what that run started before the
			// next row.
			charger.blowTimer = "enable";
			charger.new MyTimer2().run();
			assertEquals(band[1], charger.blow_value);
			assertEquals(band[2], charger.blowcount);
			assertEquals(band[3], charger.touch_action_duration);
			stopTimers();
		}
	}

	/** Five readings 110 ms apart, swinging x by 60: the fifth is a strong shake. */
	static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
		// x goes 0, 60, 0, 60, 0, so every reading after the first changes x+y+z by 60; the
		// readings are spaced in real time by the sleep, not by the event timestamps.
		for (int reading = 0; reading < 5; reading++) {
			Thread.sleep(110);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { reading % 2 * 60, 0, 0 }).setTimestamp(reading).build());
		}
	}

	@Test
	public void shakeRunsTheCounterForItsBand() throws Exception {
		SensorManager sensors = (SensorManager) charger.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The shadow SensorManager has no accelerometer until one is added, so it is added before
		// shake mode is chosen.
		shadowOf(sensors).addSensor(accelerometer);
		charger.restrictions[4] = "0";
		choose(R.id.shake);
		shake(sensors, accelerometer);
		// A change of 60 per reading lands in the 20-tick band, between the 39 and 100 rows of
		// shakeSpeedBands.
		assertEquals(20, charger.sake_count);
		assertTrue(charger.numbertimer_Active);
		run(300);
		assertTrue(charger.sake_count < 20);
		assertTrue(charger.touch_time > 0);

		// A shake cut short by the panel toggle leaves shake mode working.
		charger.findViewById(R.id.user_choice).performClick();
		charger.findViewById(R.id.user_choice).performClick();
		shake(sensors, accelerometer);
		assertTrue(charger.numbertimer_Active);

		// Closing the screen lets go of the accelerometer, the microphone and the timers.
		controller.pause().stop().destroy();
		// Destroying the screen is expected to unregister the sensor listener, release the
		// recorder, stop the counter and release the media player.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertEquals(AudioRecord.STATE_UNINITIALIZED, charger.ar.getState());
		assertFalse(charger.numbertimer_Active);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(charger.mp).getState());
	}

	@Test
	public void shakeSpeedBands() throws Exception {
		float[] reading = { 0, 0, 0 };
		// Calls the older onSensorChanged(int, float[]) directly, so no sensor needs registering;
		// this zero reading is the baseline for the first row.
		charger.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, reading.clone());
		int[][] bands = { // change of x+y+z over 200 ms, ticks
				{ 23, 10 }, { 39, 15 }, { 100, 20 }, { 10, 20 } };
		for (int[] band : bands) {
			Thread.sleep(200);
			charger.tempTime = 5;
			// x moves by each row's change, alternating direction: 0 to 23, to -16, to 84, to 74.
			// The last change of 10 is expected to leave the 20 from the row before.
			reading[0] += reading[0] > 0 ? -band[0] : band[0];
			charger.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, reading.clone());
			assertEquals("change " + band[0], band[1], charger.sake_count);
		}
	}

	@Test
	public void aBlockedModeOffersTheFullVersion() throws Exception {
		// Under the shipped restrictions, choosing rub leaves rub off and shows featurePrompt.
		choose(R.id.rubb);
		assertFalse(charger.rubb_enable);
		assertTrue(charger.tap_enable);
		assertEquals(charger.featurePrompt, dialogMessage());
		MainMenuTest.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("The purchase could not be completed.", dialogMessage());

		choose(R.id.blow);
		assertTrue(charger.O_touch_enable);
		// The neutral button opens the maker's market page.
		MainMenuTest.click(AlertDialog.BUTTON_NEUTRAL);
		Intent market = shadowOf(charger).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(AppConstants.free_apps_url, market.getDataString());

		choose(R.id.shake);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the prompt.
		MainMenuTest.click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
	}

	@Test
	public void backStopsEveryTimerAndTheRecorder() throws Exception {
		microphone((short) 20000);
		charger.restrictions[3] = "0";
		choose(R.id.blow);
		waitFor(() -> charger.numbertimer_Active);
		run(100);

		// Back is pressed while a loud blow is running the counter.
		MainMenuTest.back(charger);
		assertTrue(charger.isFinishing());
		// Lets anything already posted run; after that, 300 ms must change neither the count nor
		// blowcount, and the recorder must be stopped.
		run(100);
		int touchTime = charger.touch_time;
		int blowcount = charger.blowcount;
		run(300);
		assertEquals(touchTime, charger.touch_time);
		assertEquals(blowcount, charger.blowcount);
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, charger.ar.getRecordingState());
	}
}
