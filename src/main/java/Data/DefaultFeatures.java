package Data;

import StorageClasses.LibraryFeature;

import java.util.ArrayList;

/**
 * The shipped plasmid features.
 */
public class DefaultFeatures {
	public final LibraryFeature[] items;

	public DefaultFeatures() {
		ArrayList<LibraryFeature> list = new ArrayList<>();
		for (String line : LibraryFile.resource("Features.da2")) {
			LibraryFeature feature = LibraryFeature.fromString(line);
			if (feature != null) {
				feature.isDefault = true;
				list.add(feature);
			}
		}
		items = list.toArray(new LibraryFeature[0]);
	}
}
