/*
 * Stand-in for EngineIO of the maker's engine library (android.engine), which can't be had. The
 * settings come from the shipped engine settings (see Config); billing, the upgraded-app list and
 * the more-apps image need the maker's server, so billing always answers unpaid and the rest offer
 * nothing.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.util.regex.Pattern;

public class EngineIO {
	private final Config config;

	public EngineIO(Context context) {
		config = new Config(context);
	}

	public String getAppRestrictions() {
		return config.get("RESTRICTIONS");
	}

	public boolean getBuyAppEnableStatus() {
		return Boolean.parseBoolean(config.get("BUY_APP"));
	}

	public boolean getFreeAppEnableStatus() {
		return Boolean.parseBoolean(config.get("FREE_APP"));
	}

	public String getFreeAppButtonText() {
		return config.get("FREE_APP_TEXT");
	}

	/** No image is downloaded, so callers fall back to their own more-apps background. */
	public Drawable getFreeAppButtonImage() {
		return null;
	}

	/** Splits on the literal separator, keeping empty pieces. */
	public String[] splitString(String text, String separator) {
		return text.split(Pattern.quote(separator), -1);
	}

	public void showUpgradedAppList(Activity activity) {
	}

	/** Billing stand-in: the purchase is never completed, and the user is told so. */
	public void handleBuyApp(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Buy")
				.setMessage("The purchase could not be completed.")
				.setPositiveButton("Ok", null).show();
	}

	/** Exit dialog: Yes finishes the activity, No keeps it. */
	public void showBackPressedDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("Do you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("No", null).show();
	}
}
