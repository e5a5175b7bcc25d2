/*
 * Stand-in for the about screen of the maker's engine library (android.engine), which can't be
 * had: it shows the app's name and version.
 */
package android.engine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutUsMenu extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\nVersion " + version);
		setContentView(text);
	}
}
