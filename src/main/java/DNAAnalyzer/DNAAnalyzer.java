package DNAAnalyzer;

import java.util.ArrayList;

/**
 * Scores windows of the sense strand against a site model and keeps the hits whose score, from 0
 * to 1, reaches the cutoff and that lie within the 1-based start/stop window. Each analyze call
 * replaces the earlier results.
 */
public abstract class DNAAnalyzer {
	protected float cutoff = 0.8f;
	/**
	 * The defaults cover the whole sequence; analyze clamps stop to the sequence length.
	 */
	protected int start = 1, stop = Integer.MAX_VALUE;
	private final ArrayList<AnalyzerResult> results = new ArrayList<>();

	public void setCutoff(float cutoff) {
		this.cutoff = cutoff;
	}

	public void setStartStop(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}

	public void analyze(String sequence) {
		results.clear();
		// Upper case so that lookups against "ACGT" also match lower-case input.
		String seq = sequence.toUpperCase();
		// 1-based inclusive bounds become 0-based half-open ones: start 5, stop 20 gives [4, 20).
		scan(seq, Math.max(start, 1) - 1, Math.min(stop, seq.length()));
	}

	/**
	 * Looks for hits lying within seq[from, to) (0-based) and reports them with add.
	 */
	protected abstract void scan(String seq, int from, int to);

	/**
	 * Keeps the hit at 0-based position pos, len bases long, when its score reaches the cutoff. A hit
	 * before an ORF gives the ORF's 1-based bounds, others 0 and 0.
	 */
	protected void add(String seq, int pos, int len, float score, String description, String details, int orfStart, int orfStop) {
		if (score >= cutoff) {
			// pos + len must not pass the end of seq.
			String site = seq.substring(pos, pos + len);
			results.add(new AnalyzerResult(description, score, pos + 1, pos + len, site,
					description + "\nPosition: " + (pos + 1) + " - " + (pos + len) + "\nSequence: " + site
							+ String.format("\nScore: %.2f", score) + (details.length() > 0 ? "\n" + details : ""), orfStart, orfStop));
		}
	}

	public int resultCount() {
		return results.size();
	}

	public AnalyzerResult getResult(int i) {
		return results.get(i);
	}

	/**
	 * A weight matrix (one row of A, C, G, T weights per position) that accepts only the bases of
	 * an IUPAC consensus, each position weighing weights[i] (1 when not given).
	 */
	protected static float[][] consensus(String iupac, int... weights) {
		float[][] m = new float[iupac.length()][4];
		String[] sets = { "A", "C", "G", "T", "AG", "CT", "CG", "AT", "GT", "AC", "CGT", "AGT", "ACT", "ACG", "ACGT" };
		for (int i = 0; i < m.length; i++) {
			// iupac may hold only these fifteen codes; any other character gives index -1 and
			// throws.
			String set = sets["ACGTRYSWKMBDHVN".indexOf(iupac.charAt(i))];
			for (int b = 0; b < 4; b++) {
				// A weight of 0 makes the row all zeros, so that position cannot change the score.
				// Example: consensus("RC", 3) gives rows {3,0,3,0} and {0,1,0,0}.
				m[i][b] = set.indexOf("ACGT".charAt(b)) >= 0 ? (weights.length > i ? weights[i] : 1) : 0;
			}
		}
		return m;
	}

	/**
	 * Score of seq at pos against matrix m, scaled so that the worst possible sequence scores 0 and
	 * the best 1; a base other than A, C, G or T counts as the worst.
	 */
	protected static float score(float[][] m, String seq, int pos) {
		float sum = 0, min = 0, max = 0;
		for (int i = 0; i < m.length; i++) {
			float lo = Math.min(Math.min(m[i][0], m[i][1]), Math.min(m[i][2], m[i][3]));
			float hi = Math.max(Math.max(m[i][0], m[i][1]), Math.max(m[i][2], m[i][3]));
			// Requires pos + m.length <= seq.length().
			int b = "ACGT".indexOf(seq.charAt(pos + i));
			sum += b < 0 ? lo : m[i][b];
			min += lo;
			max += hi;
		}
		// Rows {3,0,3,0},{0,1,0,0} against "AT" give sum 3, min 0, max 4, score 0.75. When every
		// row is flat, max equals min and any sequence scores 1.
		return max > min ? (sum - min) / (max - min) : 1;
	}
}
