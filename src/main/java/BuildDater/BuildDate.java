package BuildDater;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The build date of the program, taken from the time its classes were written.
 */
public class BuildDate {
	public static String getBuild() {
		try {
			// Last-modified time of this class's resource; URLConnection gives 0 when it is not
			// known.
			long time = BuildDate.class.getResource("BuildDate.class").openConnection().getLastModified();
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
		} catch (Exception e) {
			// Any failure to reach the resource gives an empty string.
			return "";
		}
	}
}
