/*
 * Shows a full-screen main menu whose five buttons highlight when pressed and, when released,
 * clear every highlight through onKeyUp and open the game, settings, help or about screen, or an
 * external free-apps link. onCreate sets up the ad helpers and looks up the buttons before calling
 * doEngineWork, because that method changes moreapps and creates the EngineIO object that the buy
 * button and the Back handler use later. onResume reacts to static flags set by other classes:
 * update and exit flags end the activity, and a purchase flag hides the buy button and removes
 * ads. The first Back press can show one random Airpush ad and always opens an EngineIO dialog
 * instead of leaving.
 */
package com.lannoren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.FacebookHandler;
import android.engine.NetHandler;
import android.engine.UpdateDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.flGHLGYZ.QORsmLAi38716.Airpush;

import java.util.List;
import java.util.Random;

public class MainMenu extends Activity {
	Button start, setting, help, about, moreapps;
	Button buy;
	/**
	 * Set to true on every resume; nothing in this class clears it.
	 */
	public static boolean mainMenuStarted;
	EngineIO engineIO;
	/**
	 * Optional image supplied by EngineIO for the more-apps button; when it is null, each place
	 * that repaints that button falls back to the moreappsbt drawable.
	 */
	private Drawable freeAppButtonImg;
	UrlHit uhit;
	FacebookHandler facebookHandler;
	ProgressDialog myProgressDialog;
	NetHandler netHandler;

	/* add */
	AddManager addManager;
	Airpush airpush;
	/**
	 * Caps push ads at one per activity instance: getPUshAds runs only while this is below 1.
	 */
	int Push_count = 0;
	/**
	 * onKeyDown turns Back into a dialog only while this is 0; any other value lets Back finish
	 * the activity.
	 */
	int count = 0;
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainmenu);
		facebookHandler = new FacebookHandler(this);
		System.out.println("IN TO MAIN MENU......................**************");
		addManager = new AddManager(this);
		airpush = new Airpush(getApplicationContext());
		addManager.displayAdds();

		start = (Button) findViewById(R.id.start);
		setting = (Button) findViewById(R.id.setting);
		help = (Button) findViewById(R.id.help);
		about = (Button) findViewById(R.id.about);
		moreapps = (Button) findViewById(R.id.moreapps);

		// Must follow the findViewById calls, since it reads moreapps, and it must run before any
		// click or Back press because it creates engineIO.
		doEngineWork();// do engine work

		// Each menu listener works the same way: ACTION_DOWN marks its own button selected and the
		// rest unselected, and ACTION_UP clears all highlights and opens its target. Returning
		// false leaves the event unconsumed, so the button's normal handling still runs.
		start.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					start.setBackgroundResource(R.drawable.select);
					setting.setBackgroundResource(R.drawable.unselect);
					help.setBackgroundResource(R.drawable.unselect);
					about.setBackgroundResource(R.drawable.unselect);
					if (freeAppButtonImg != null) {
						moreapps.setBackgroundDrawable(freeAppButtonImg);
					} else {
						moreapps.setBackgroundResource(R.drawable.moreappsbt);
					}
					break;
				case android.view.MotionEvent.ACTION_UP:
					// onKeyUp puts the plain moreappsbt drawable on moreapps even when a custom
					// freeAppButtonImg is loaded.
					onKeyUp();
					Intent it = new Intent(getApplicationContext(), Charger.class);
					startActivity(it);
				}

				return false;
			}

		});
		setting.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					setting.setBackgroundResource(R.drawable.select);
					start.setBackgroundResource(R.drawable.unselect);
					help.setBackgroundResource(R.drawable.unselect);
					about.setBackgroundResource(R.drawable.unselect);
					if (freeAppButtonImg != null) {
						moreapps.setBackgroundDrawable(freeAppButtonImg);
					} else {
						moreapps.setBackgroundResource(R.drawable.moreappsbt);
					}
					break;
				case android.view.MotionEvent.ACTION_UP:
					onKeyUp();
					Intent it = new Intent(getApplicationContext(), Setting.class);
					startActivity(it);
				}

				return false;
			}

		});
		help.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					help.setBackgroundResource(R.drawable.select);
					setting.setBackgroundResource(R.drawable.unselect);
					start.setBackgroundResource(R.drawable.unselect);
					about.setBackgroundResource(R.drawable.unselect);
					if (freeAppButtonImg != null) {
						moreapps.setBackgroundDrawable(freeAppButtonImg);
					} else {
						moreapps.setBackgroundResource(R.drawable.moreappsbt);
					}
					break;
				case android.view.MotionEvent.ACTION_UP:
					onKeyUp();
					Intent it = new Intent(getApplicationContext(), Help.class);
					startActivity(it);
				}

				return false;
			}

		});
		about.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					about.setBackgroundResource(R.drawable.select);
					setting.setBackgroundResource(R.drawable.unselect);
					help.setBackgroundResource(R.drawable.unselect);
					start.setBackgroundResource(R.drawable.unselect);
					if (freeAppButtonImg != null) {
						moreapps.setBackgroundDrawable(freeAppButtonImg);
					} else {
						moreapps.setBackgroundResource(R.drawable.moreappsbt);
					}
					break;
				case android.view.MotionEvent.ACTION_UP:
					onKeyUp();
					Intent it = new Intent(getApplicationContext(), AboutUsMenu.class);
					startActivity(it);
				}

				return false;
			}

		});

		// This handler marks only itself selected and leaves the custom image off while it is
		// pressed.
		moreapps.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					moreapps.setBackgroundResource(R.drawable.select);
					setting.setBackgroundResource(R.drawable.unselect);
					help.setBackgroundResource(R.drawable.unselect);
					about.setBackgroundResource(R.drawable.unselect);
					start.setBackgroundResource(R.drawable.unselect);
					break;
				case android.view.MotionEvent.ACTION_UP:
					onKeyUp();
					// The link comes from AppConstants and opens in whatever app handles
					// ACTION_VIEW for it, usually a browser.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url));
					startActivity(intent);
				}

				return false;
			}

		});
	}

	protected void onResume() {
		super.onResume();
		System.out.println("IN TO On Resume......................**************");
		mainMenuStarted = true;
		AddManager.activityState = "Resumed";
		// The exit flag is checked first, so when both flags are set the activity finishes without
		// running the installer.
		if (UpdateDialog.exitApp) {
			finish();
		} else if (UpdateDialog.installUpdate) {// installUpdate
			UpdateDialog.installUpdatedFile(this);
			finish();
		}

		// The flag is cleared once it has been handled, so a later resume does not repeat the ad
		// removal.
		if (AppConstants.appPurchased) {
			AppConstants.appPurchased = false;
			buy.setVisibility(View.GONE);
			addManager.removeAdds();
		}

		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
		// Runs after the purchase check, so a purchase made before this resume has its ads removed
		// before this call.
		addManager.init(1);
	}

	protected void onPause() {
		super.onPause();
		// Together with onResume, this keeps a shared string that AddManager can read to know
		// whether the menu is in the foreground.
		AddManager.activityState = "Paused";
	}

	public void doEngineWork() {
		engineIO = new EngineIO(this);

		buy = (Button) findViewById(R.id.buyapp);
		buy.setText("Remove Ads");
		// Loaded before the touch handlers ever run, because they check it on every press.
		freeAppButtonImg = engineIO.getFreeAppButtonImage();

		if (engineIO.getBuyAppEnableStatus()) {
			buy.setVisibility(View.VISIBLE);
		} else {
			buy.setVisibility(View.GONE);
		}

		buy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				engineIO.handleBuyApp(MainMenu.this);
			}
		});

		if (engineIO.getFreeAppEnableStatus()) {
			moreapps.setVisibility(View.VISIBLE);
			moreapps.setText(engineIO.getFreeAppButtonText());
			if (freeAppButtonImg != null) {
				moreapps.setBackgroundDrawable(freeAppButtonImg);
			} else {
				moreapps.setBackgroundResource(R.drawable.moreappsbt);
			}
		} else {
			moreapps.setVisibility(View.GONE);
		}

		engineIO.showUpgradedAppList(this);
	}

	/**
	 * Takes no arguments, so it does not override Activity.onKeyUp(int, KeyEvent); only the touch
	 * handlers call it.
	 */
	public void onKeyUp() {

		start.setBackgroundResource(R.drawable.unselect);
		setting.setBackgroundResource(R.drawable.unselect);
		help.setBackgroundResource(R.drawable.unselect);
		about.setBackgroundResource(R.drawable.unselect);
		moreapps.setBackgroundResource(R.drawable.moreappsbt);
		buy.setBackgroundResource(R.drawable.unselect);

	}

	/**
	 * Example: with count at 0, the first Back press shows an ad and raises Push_count to 1, then
	 * opens the dialog; later presses open only the dialog. Returning false skips super.onKeyDown,
	 * so the default Back action does not run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && count == 0) {
			if (Push_count < 1) {
				getPUshAds();
				Push_count++;
			}
			engineIO.showBackPressedDialog(MainMenu.this);
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, evt);

	}

	public void getPUshAds() {
		Random rand = new Random();
		// nextInt(3) returns 0, 1 or 2 with equal odds, and each value picks one Airpush ad
		// format.
		int tmp = rand.nextInt(3);
		if (tmp == 0) {
			airpush.startAppWall();
		} else if (tmp == 1) {
			airpush.startDialogAd();
		} else {
			airpush.startLandingPageAd();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Cleared when the activity is destroyed so other code can see that the app is no longer
		// running.
		Config.isAppRunning = false;
	}
	/**
	 * Goes through every installed package and shows a prompt if one has the name in litePkgName;
	 * duplicates only set the same flag, so at most one prompt appears.
	 */
	public void checkLiteAppExists(boolean getSysPackages) {
		final String litePkgName = "com.lannoren";
		boolean liteAppExists = false;

		List<PackageInfo> packs = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// When getSysPackages is false, packages with a null versionName are skipped before
			// their names are compared.
			if ((!getSysPackages) && (p.versionName == null)) {
				continue;
			}
			String pkgname = p.packageName;
			if (pkgname.equals(litePkgName)) {
				liteAppExists = true;
			}
		}
		if (liteAppExists) {
			showPrompt("Please Un-Install the Lite Version of this Application, in case you have Installed it.");
		}
	}

	public void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("*Note:");
		prompt.setMessage(msg);
		// The single OK button only closes the dialog and has no other effect.
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}
}
