package DNAAnalyzer;

/**
 * Eukaryotic start sites scored against the Kozak consensus GCCRCC(start)G, where the purine at -3
 * and the G at +4 weigh most.
 */
public class KozakAnalyzer extends StartSiteAnalyzer {
	/**
	 * The start codon positions weigh 0, so only the flanks decide the score.
	 */
	private static final float[][] KOZAK = consensus("GCCRCCNNNG", 1, 1, 1, 3, 1, 1, 0, 0, 0, 3);

	@Override
	protected void site(String seq, int atg, int from, int aa) {
		// The window is the 6 bases before the start codon, the codon itself and the base after
		// it, and must begin at or after from.
		if (atg - 6 >= from && atg + 4 <= seq.length()) {
			add(seq, atg - 6, 10, score(KOZAK, seq, atg - 6), "Kozak site", "ORF: " + (atg + 1) + " - " + (atg + aa * 3 + 3) + " (" + aa + " aa)", atg + 1, atg + aa * 3 + 3);
		}
	}
}
