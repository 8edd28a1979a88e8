package DNAAnalyzer;

/**
 * Bacterial sigma-70 promoters: a -35 box TTGACA and a -10 box TATAAT 15 to 19 bases apart; the
 * score is the share of the twelve box bases that match, with the best spacer kept.
 */
public class Sigma70Analyzer extends DNAAnalyzer {
	private static final float[][] BOX35 = consensus("TTGACA"), BOX10 = consensus("TATAAT");

	@Override
	protected void scan(String seq, int from, int to) {
		// There must be room for both boxes with the shortest spacer: 6 + 15 + 6 bases.
		for (int pos = from; pos + 6 + 15 + 6 <= to; pos++) {
			float best = -1;
			int bestSpacer = 17;
			// The outer bound guarantees that spacer 15 fits, so best is always set.
			for (int spacer = 15; spacer <= 19 && pos + 12 + spacer <= to; spacer++) {
				float s = (score(BOX35, seq, pos) + score(BOX10, seq, pos + 6 + spacer)) / 2;
				// On equal scores, the spacer closest to 17 wins.
				if (s > best || (s == best && Math.abs(spacer - 17) < Math.abs(bestSpacer - 17))) {
					best = s;
					bestSpacer = spacer;
				}
			}
			// Every position goes to add; only the cutoff filters them.
			add(seq, pos, 12 + bestSpacer, best, "Sigma-70 promoter", "-35 box: " + seq.substring(pos, pos + 6)
					+ "\n-10 box: " + seq.substring(pos + 6 + bestSpacer, pos + 12 + bestSpacer) + "\nSpacer: " + bestSpacer, 0, 0);
		}
	}
}
