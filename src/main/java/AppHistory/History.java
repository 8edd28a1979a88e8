package AppHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Persistent user preferences of the application, kept with java.util.prefs under a node named
 * after the application.
 */
public class History {
	/**
	 * Used until setApp picks the node of the application.
	 */
	private Preferences userPref = Preferences.userRoot().node("pLOT");

	public History() {
	}

	/**
	 * Selects the preferences node of the application: the node of its package plus its name.
	 */
	public void setApp(Class<?> appClass, String appName) {
		userPref = Preferences.userNodeForPackage(appClass).node(appName);
	}

	public Preferences getUserPref() {
		return userPref;
	}

	/**
	 * Puts value at the 1-based position of the list stored under key, dropping an equal entry and
	 * keeping at most maxCount entries; for example (key, v, 1, 1) keeps v alone.
	 */
	public void insert(String key, String value, int position, int maxCount) {
		ArrayList<String> values = getList(key);
		values.remove(value);
		// Removal comes first, so the clamp sees the shortened list: [a, b, c] with b at position
		// 3 gives [a, c, b]. A position of 0 or less puts the value first.
		values.add(Math.max(0, Math.min(position - 1, values.size())), value);
		putList(key, values, maxCount);
	}

	/** The list stored under key, in its order. */
	public ArrayList<String> getList(String key) {
		Preferences list = userPref.node(key);
		ArrayList<String> values = new ArrayList<>();
		// Entries are keyed "0", "1", ... and the first missing number ends the list.
		for (String value; (value = list.get(String.valueOf(values.size()), null)) != null;)
			values.add(value);
		return values;
	}

	/** Stores the first maxCount values as the list under key, in place of the one there. */
	public void putList(String key, List<String> values, int maxCount) {
		Preferences list = userPref.node(key);
		// Old entries go first, so a shorter list leaves no tail that getList would still read.
		for (int x = 0; list.get(String.valueOf(x), null) != null; x++)
			list.remove(String.valueOf(x));
		for (int x = 0; x < values.size() && x < maxCount; x++)
			list.put(String.valueOf(x), values.get(x));
	}
}
