package MiscTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Lenient text-to-number helpers. */
public class StringTools {
	private static final Pattern INT = Pattern.compile("-?\\d+");
	/**
	 * A fraction needs a digit on one side: "5." gives 5.0, ".5" gives 0.5. Exponents are not
	 * read, so "1e3" gives 1.
	 */
	private static final Pattern DOUBLE = Pattern.compile("-?(\\d+\\.?\\d*|\\.\\d+)");

	/** The first whole number in s, or 0. */
	public static int filterStringToInt(String s) {
		return filterStringToInt(s, 0);
	}
	/** The first whole number in s, for example 12 from "12 bp"; defaultValue if there is none. */
	public static int filterStringToInt(String s, int defaultValue) {
		if (s == null)
			return defaultValue;
		Matcher m = INT.matcher(s);
		try {
			// Digits beyond int range, such as "99999999999", match but fail to parse, so
			// defaultValue is returned.
			return m.find() ? Integer.parseInt(m.group()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
	/** Parses like filterStringToInt(s, defaultValue), then clamps to min..max with the given substitutes. */
	public static int filterStringToInt(String s, int min, int max, int defaultValue, int belowMinValue, int aboveMaxValue) {
		int value = filterStringToInt(s, defaultValue);
		// Example: "150" with min 0 and max 100 gives aboveMaxValue. A missing number gives
		// defaultValue, which is then clamped too.
		return value < min ? belowMinValue : value > max ? aboveMaxValue : value;
	}
	public static double filterStringToDouble(String s, double defaultValue) {
		if (s == null)
			return defaultValue;
		Matcher m = DOUBLE.matcher(s);
		// The match always holds a digit, so parseDouble does not throw.
		return m.find() ? Double.parseDouble(m.group()) : defaultValue;
	}
	/** true for "true", "yes", "1" and "-1", in any case. */
	public static boolean stringToBoolean(String s) {
		s = s == null ? "" : s.trim();
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equals("1") || s.equals("-1");
	}
	/** count copies of c; "" for count <= 0. */
	public static String repeat(char c, int count) {
		return count <= 0 ? "" : String.valueOf(c).repeat(count);
	}
	public static String getFormattedDateTimeTag() {
		// A new formatter on each call, since one SimpleDateFormat cannot be shared across
		// threads. Uses local time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
