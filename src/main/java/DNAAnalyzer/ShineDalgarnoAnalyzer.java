package DNAAnalyzer;

/**
 * Ribosome binding sites: the best match to AGGAGG ending 5 to 10 bases before a start codon.
 */
public class ShineDalgarnoAnalyzer extends StartSiteAnalyzer {
	private static final float[][] SD = consensus("AGGAGG");

	@Override
	protected void site(String seq, int atg, int from, int aa) {
		float best = -1;
		int bestPos = -1;
		// pos is where the 6-base window starts; a window ending 5 to 10 bases before atg starts
		// at atg-11 down to atg-16. The scan runs downward with a strict >, so a tie keeps the
		// window nearest the codon.
		for (int pos = atg - 5 - 6; pos >= atg - 10 - 6 && pos >= from; pos--) {
			float s = score(SD, seq, pos);
			if (s > best) {
				best = s;
				bestPos = pos;
			}
		}
		if (bestPos >= 0) {
			// The reported hit runs from the site through the start codon.
			add(seq, bestPos, atg + 3 - bestPos, best, "Shine-Dalgarno site", "Site: " + seq.substring(bestPos, bestPos + 6)
					+ "\nORF: " + (atg + 1) + " - " + (atg + aa * 3 + 3) + " (" + aa + " aa)", atg + 1, atg + aa * 3 + 3);
		}
	}
}
