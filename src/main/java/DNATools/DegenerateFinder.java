package DNATools;

import GenbankFileReader.Locus;

import ProteinTools.CodonTable;

/**
 * Finds library sequences in one sequence: DNA with IUPAC codes, or protein translated with the
 * codon table set here. Results are null when nothing is found.
 */
public class DegenerateFinder extends DNAGappedFinder {
	private CodonTable codonTable;

	public DegenerateFinder(String sequence, boolean circular) {
		super(sequence, circular);
	}

	public void setCodonTable(CodonTable codonTable) {
		this.codonTable = codonTable;
	}

	public Locus[] findDNASequence(String query, boolean sense, boolean antisense) {
		// A search that finds nothing returns null, not an empty array, so callers must check for
		// null.
		return find(query, sense, antisense) ? getMatches() : null;
	}

	public Locus[] findAASequence(String aaQuery, boolean sense, boolean antisense) {
		// Like findDNASequence, this gives null rather than an empty array when nothing matches.
		return findAA(aaQuery, sense, antisense) ? getMatches() : null;
	}

	@Override
	protected String translate(String dna) {
		// With no codon table set, the inherited translation is used; the table's translation is
		// upper-cased before it is returned.
		return codonTable == null ? super.translate(dna) : codonTable.translate(dna).toUpperCase();
	}
}
