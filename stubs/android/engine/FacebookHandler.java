/*
 * Stand-in for the sign-in handler of the maker's engine library (android.engine): the sign-in
 * service is not rebuilt.
 */
package android.engine;

import android.app.Activity;

public class FacebookHandler {
	public FacebookHandler(Activity activity) {
	}
}
