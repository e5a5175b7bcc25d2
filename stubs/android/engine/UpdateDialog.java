/*
 * Stand-in for UpdateDialog of the maker's engine library (android.engine), whose update service
 * can't be had: no update is ever offered or downloaded.
 */
package android.engine;

import android.app.Activity;
import android.util.Log;

public class UpdateDialog {
	public static boolean exitApp = false;
	public static boolean installUpdate = false;

	public static void installUpdatedFile(Activity activity) {
		Log.i("UpdateDialog", "no downloaded update to install");
	}
}
