package Data;

import BinaryTrees.BinaryChain;

import StorageClasses.Enzyme;

/**
 * The shipped restriction enzymes, keyed by name, prototypes before their isoschizomers.
 */
public class DefaultEnzymes {
	public final BinaryChain<Enzyme> items = new BinaryChain<>();

	public DefaultEnzymes() {
		// Lines that parse to null are skipped; every kept enzyme is flagged as a default.
		LibraryFile.shipped("Enzymes.dat", Enzyme::fromString, e -> e.isDefault = true).forEach(items::add);
	}
}
