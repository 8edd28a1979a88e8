package Data;

import StorageClasses.Ladder;

/**
 * The shipped DNA ladders, bands largest first.
 */
public class DefaultLadders {
	public final Ladder[] items;

	public DefaultLadders() {
		// Kept in file order; lines that parse to null are left out.
		items = LibraryFile.shipped("Ladders.dat", Ladder::fromString, l -> l.isDefault = true).toArray(new Ladder[0]);
	}
}
