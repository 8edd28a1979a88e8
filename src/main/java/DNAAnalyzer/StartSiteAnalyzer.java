package DNAAnalyzer;

/**
 * Finds each start codon that opens an ORF (ended by TAA, TAG or TGA) within the ORF length limits
 * in amino acids (0 means no limit) and scores the site just before it.
 */
abstract class StartSiteAnalyzer extends DNAAnalyzer {
	/**
	 * maxAA 0 means no upper limit; minAA 0 accepts any length.
	 */
	private int minAA, maxAA;
	private String startCodon = "ATG";

	public void setORFMinMax(int minAA, int maxAA) {
		this.minAA = minAA;
		this.maxAA = maxAA;
	}

	public void setStartCodon(String codon) {
		startCodon = codon.toUpperCase();
	}

	@Override
	protected void scan(String seq, int from, int to) {
		// The search advances one base at a time, so overlapping and out-of-frame start codons are
		// all tried; the codon itself must end by to.
		for (int atg = seq.indexOf(startCodon, from); atg >= 0 && atg + 3 <= to; atg = seq.indexOf(startCodon, atg + 1)) {
			int end = atg + 3;
			// The ORF may run past to; only the end of the sequence stops the search for a stop
			// codon.
			while (end + 3 <= seq.length() && !"TAA TAG TGA".contains(seq.substring(end, end + 3))) {
				end += 3;
			}
			// Counts codons from the start codon up to, but not including, the stop: ATG AAA TAA
			// gives 2.
			int aa = (end - atg) / 3;
			// An ORF with no stop codon before the end of the sequence is dropped.
			if (end + 3 <= seq.length() && aa >= minAA && (maxAA == 0 || aa <= maxAA)) {
				site(seq, atg, from, aa);
			}
		}
	}

	/**
	 * Scores the site before the start codon at atg (0-based) of an ORF of aa residues; the site
	 * must begin at or after from.
	 */
	protected abstract void site(String seq, int atg, int from, int aa);
}
