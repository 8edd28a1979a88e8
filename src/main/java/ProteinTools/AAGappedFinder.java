package ProteinTools;

import DNATools.DNAGappedFinder;

/**
 * Finds a protein query in the three reading frames of both strands of a DNA sequence, with the
 * standard genetic code, and reports base-pair loci as DNAGappedFinder does.
 */
public class AAGappedFinder extends DNAGappedFinder {
	public AAGappedFinder(String dnaSequence, boolean circular) {
		super(dnaSequence, circular);
	}

	/**
	 * Every find, even through a DNAGappedFinder reference, takes the query as amino acids.
	 */
	@Override
	public boolean find(String aaQuery, boolean sense, boolean antisense) {
		return findAA(aaQuery, sense, antisense);
	}
}
