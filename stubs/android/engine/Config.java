/*
 * Stand-in for Config of the maker's engine library (android.engine), which can't be had. It reads
 * the engine settings that ship with the app in assets/engine.properties.
 */
package android.engine;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Config {
	public static boolean isAppRunning;
	private final Properties settings = new Properties();

	public Config(Context context) {
		try (InputStream in = context.getAssets().open("engine.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("engine settings missing", e);
		}
	}

	public String getFTYPE() {
		return get("FTYPE");
	}

	String get(String key) {
		return settings.getProperty(key, "");
	}
}
