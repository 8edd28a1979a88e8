package GenbankFileReader;

/** One REFERENCE block of a GenBank header; its fields and writer are those of StorageClasses.Reference. */
public class Reference extends StorageClasses.Reference {
	private static final long serialVersionUID = 1L;

	@Override
	public Reference clone() {
		// Builds a GenbankFileReader.Reference so the clone keeps this type. The strings are
		// shared.
		Reference clone = new Reference();
		clone.title = title;
		clone.authors = authors;
		clone.pmid = pmid;
		clone.journal = journal;
		clone.start = start;
		clone.end = end;
		clone.index = index;
		return clone;
	}
}
