package FileDialogs;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser helpers.
 */
public class FileDialog {
	/** A filter that shows folders and files with the extension ext (with or without its dot), ignoring case. */
	public static FileFilter GenerateFilter(String description, String ext) {
		String e = ext.startsWith(".") ? ext.substring(1) : ext;
		// The extension is passed without its dot. Only the description shows it in lower case.
		return new FileNameExtensionFilter(description + " (*." + e.toLowerCase() + ")", e);
	}
}
