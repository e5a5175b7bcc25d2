package com.lannoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.engine.AppConstants;
import android.engine.UpdateDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	ActivityController<MainMenu> controller;
	MainMenu menu;

	@Before
	public void launch() {
		// The start: the manifest's launcher intent names the activity that opens.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lannoren");
		// Fails here, before any button test, if the manifest's launcher is not MainMenu.
		assertEquals(MainMenu.class.getName(), launcher.getComponent().getClassName());
		controller = Robolectric.buildActivity(MainMenu.class, launcher).setup();
		menu = controller.get();
	}

	/** What only a test sets goes back as the app ships it. */
	@After
	public void reset() {
		UpdateDialog.exitApp = false;
		UpdateDialog.installUpdate = false;
		AppConstants.appPurchased = false;
	}

	/**
	 * Menu buttons are pressed with a down and an up event rather than performClick, so a touch
	 * listener sees a whole press whichever action it acts on.
	 */
	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * A key down then a key up, as the hardware Back key sends them.
	 */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Clicks a dialog button; the dialog hands the click on through the main looper. */
	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static long logged(String tag) {
		return ShadowLog.getLogsForTag(tag).size();
	}

	/** Every text the activity shows. */
	static String texts(View view) {
		// Buttons are TextViews, so their labels count too. Each text ends in a newline; for
		// example, the single view of the about screen gives Charger, Version 1.0 and a trailing
		// newline.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		String all = "";
		if (view instanceof ViewGroup) {
			// Children are visited depth first in layout order, so the texts come out in the order
			// the views are declared.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return all;
	}

	/**
	 * Touches a menu button and returns the intent it started, or null if it started none.
	 */
	Intent open(int button) {
		touch(menu.findViewById(button));
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void launchShowsTheMenuAndAsksForAds() {
		for (int id : new int[] { R.id.start, R.id.setting, R.id.help, R.id.about, R.id.moreapps, R.id.buyapp }) {
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		}
		assertEquals("More Apps", ((Button) menu.findViewById(R.id.moreapps)).getText().toString());
		// Exactly one display line: the launch shows ads once.
		assertEquals(1, ShadowLog.getLogsForTag("AddManager").stream().filter(l -> l.msg.equals("display")).count());
	}

	@Test
	public void startOpensTheCharger() {
		assertEquals(Charger.class.getName(), open(R.id.start).getComponent().getClassName());
	}

	@Test
	public void settingOpensTheSettings() {
		assertEquals(Setting.class.getName(), open(R.id.setting).getComponent().getClassName());
	}

	@Test
	public void helpShowsHowToUseTheModes() {
		Activity help = Robolectric.buildActivity(Help.class, open(R.id.help)).setup().get();
		// Checks only that the help layout mentions the Shake mode somewhere under the content
		// view.
		assertTrue(texts(help.findViewById(android.R.id.content)).contains("Shake"));
	}

	@Test
	public void aboutShowsTheNameAndVersion() {
		Intent about = open(R.id.about);
		assertEquals("android.engine.AboutUsMenu", about.getComponent().getClassName());
		Activity aboutScreen = Robolectric.buildActivity(android.engine.AboutUsMenu.class, about).setup().get();
		assertEquals("Charger\nVersion 1.0\n", texts(aboutScreen.findViewById(android.R.id.content)));
	}

	@Test
	public void moreAppsOpensTheMakersPage() {
		Intent market = open(R.id.moreapps);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(AppConstants.free_apps_url, market.getDataString());
	}

	@Test
	public void removeAdsStaysUntilAPurchaseIsRecorded() {
		Button buy = (Button) menu.findViewById(R.id.buyapp);
		buy.performClick();
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The purchase could not be completed.", shadowOf(answer).getMessage().toString());
		controller.pause().resume();
		assertEquals(View.VISIBLE, buy.getVisibility());

		// Once a purchase is recorded, the next resume hides the button and removes the ads
		// exactly once.
		AppConstants.appPurchased = true;
		controller.pause().resume();
		assertEquals(View.GONE, buy.getVisibility());
		assertEquals(1, ShadowLog.getLogsForTag("AddManager").stream().filter(l -> l.msg.equals("remove")).count());
	}

	@Test
	public void backShowsOnePushAdThenTheExitDialog() {
		// A key other than Back must not close the menu.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(menu.isFinishing());
		back(menu);
		// Answering No on the exit dialog keeps the menu open.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());

		back(menu);
		// Across both Back presses, exactly one push ad is shown.
		assertEquals(1, logged("Airpush"));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void anUpdateClosesTheMenuOnResume() {
		// With exitApp set, every screen finishes on resume, including a Charger and a Setting
		// opened afterwards, and no update install is attempted.
		UpdateDialog.exitApp = true;
		controller.pause().resume();
		assertTrue(menu.isFinishing());
		assertTrue(ChargerTest.open().isFinishing());
		assertTrue(SettingTest.open().isFinishing());
		assertEquals(0, logged("UpdateDialog"));

		UpdateDialog.exitApp = false;
		UpdateDialog.installUpdate = true;
		MainMenu updating = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertTrue(updating.isFinishing());
		assertEquals(1, logged("UpdateDialog"));
	}

	@Test
	public void theInstalledLiteVersionIsToBeRemoved() {
		// Called with false, it is expected to show the prompt to uninstall the Lite version.
		menu.checkLiteAppExists(false);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Please Un-Install the Lite Version"));
	}
}
