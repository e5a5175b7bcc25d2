/*
 * Stand-in for AppConstants of the maker's engine library (android.engine), which can't be had.
 */
package android.engine;

public class AppConstants {
	/** The maker's more-apps page in the market app. */
	public static String free_apps_url = "market://search?q=pub:lannoren";
	/** Set only by a completed purchase, which the billing stand-in in EngineIO never reports. */
	public static boolean appPurchased = false;
}
