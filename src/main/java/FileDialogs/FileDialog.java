package FileDialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser helpers.
 */
public class FileDialog {
	/** A filter that shows folders and files ending in ext (with or without its dot), ignoring case. */
	public static FileFilter GenerateFilter(String description, String ext) {
		String end = (ext.startsWith(".") ? ext : "." + ext).toLowerCase();
		return new FileFilter() {
			@Override
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().toLowerCase().endsWith(end);
			}

			@Override
			public String getDescription() {
				return description + " (*" + end + ")";
			}
		};
	}
}
