package plaf;

import java.util.prefs.Preferences;

/**
 * Reads the saved theme name.
 */
public class Themes {

	/** The theme stored under key in the user preferences, or "" if none is stored. */
	public static String getTheme(String key) {
		// Read from the user preference node of the plaf package.
		return Preferences.userNodeForPackage(Themes.class).get(key, "");
	}
}
