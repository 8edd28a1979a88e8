package Data;

import StorageClasses.Primer;

/**
 * The shipped sequencing primers. The list is static because the searches read it through the
 * class.
 */
public class DefaultPrimers {
	public static Primer[] items = new Primer[0];

	public DefaultPrimers() {
		// Each construction replaces the shared static array, which stays empty until the first
		// one.
		items = LibraryFile.shipped("Primers.dat", Primer::fromString, p -> p.isDefault = true).toArray(new Primer[0]);
	}
}
