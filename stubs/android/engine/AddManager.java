/*
 * Stand-in for the ad manager of the maker's engine library (android.engine): the ad service is
 * not rebuilt, so this only logs what it is asked to do.
 */
package android.engine;

import android.app.Activity;
import android.util.Log;

public class AddManager {
	public static String activityState;

	public AddManager(Activity activity) {
	}

	public void init(int screen) {
		Log.i("AddManager", "init " + screen);
	}

	public void displayAdds() {
		Log.i("AddManager", "display");
	}

	public void removeAdds() {
		Log.i("AddManager", "remove");
	}
}
