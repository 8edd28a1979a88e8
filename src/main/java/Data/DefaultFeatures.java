/*
 * Loads the shipped feature library once into an array, with each parsed feature flagged as a
 * default.
 */
package Data;

import StorageClasses.LibraryFeature;

/**
 * The shipped plasmid features.
 */
public class DefaultFeatures {
	public final LibraryFeature[] items;

	public DefaultFeatures() {
		items = LibraryFile.shipped("Features.da2", LibraryFeature::fromString, f -> f.isDefault = true).toArray(new LibraryFeature[0]);
	}
}
