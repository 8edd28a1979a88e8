package Data;

import BinaryTrees.BinaryChain;

import StorageClasses.Enzyme;

/**
 * The shipped restriction enzymes, keyed by name, prototypes before their isoschizomers.
 */
public class DefaultEnzymes {
	public final BinaryChain<Enzyme> items = new BinaryChain<>();

	public DefaultEnzymes() {
		for (String line : LibraryFile.resource("Enzymes.dat")) {
			Enzyme enzyme = Enzyme.fromString(line);
			if (enzyme != null) {
				enzyme.isDefault = true;
				items.add(enzyme);
			}
		}
	}
}
