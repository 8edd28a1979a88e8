/*
 * Keeps the user's feature library as an ordered list, which LibraryFile fills line by line on
 * open and writes back on save.
 */
package Data;

import StorageClasses.LibraryFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feature library (UserLibrary.da2), in list order.
 */
public class UserFeatures extends LibraryFile {
	public final ArrayList<LibraryFeature> items = new ArrayList<>();

	public UserFeatures() {
		super("userfeatureslibpath", "UserLibrary.da2");
	}

	@Override
	void clear() {
		items.clear();
	}

	@Override
	void read(String line) {
		// An unparsable line gives null and is dropped, so it is not written back on the next
		// save.
		LibraryFeature feature = LibraryFeature.fromString(line);
		if (feature != null) {
			items.add(feature);
		}
	}

	@Override
	List<String> lines() {
		List<String> lines = new ArrayList<>();
		for (LibraryFeature feature : items) {
			lines.add(feature.exportToString());
		}
		return lines;
	}
}
