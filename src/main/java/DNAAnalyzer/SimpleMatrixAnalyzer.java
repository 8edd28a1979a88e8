package DNAAnalyzer;

/**
 * Scores every window against one position weight matrix (rows of A, C, G, T weights).
 */
public class SimpleMatrixAnalyzer extends DNAAnalyzer {
	/** Splice donor exon|intron MAG|GTRAGT, per cent base frequencies at -3..+6. */
	public static final SimpleMatrixAnalyzer GT_INTRON_SD = new SimpleMatrixAnalyzer("Intron splice donor (GT-AG)", new float[][] {
			{ 33, 36, 18, 13 }, { 60, 13, 14, 13 }, { 8, 4, 81, 7 }, { 0, 0, 100, 0 }, { 0, 0, 0, 100 },
			{ 59, 3, 35, 3 }, { 71, 8, 12, 9 }, { 7, 6, 80, 7 }, { 16, 15, 19, 50 } });
	/** Splice acceptor intron|exon, pyrimidine tract then NCAG|G, at -14..+1. */
	public static final SimpleMatrixAnalyzer GT_INTRON_SA = new SimpleMatrixAnalyzer("Intron splice acceptor (GT-AG)", acceptor());
	/** GC-AG donor MAG|GCAAGT at -3..+6. */
	public static final SimpleMatrixAnalyzer GC_INTRON_SD = new SimpleMatrixAnalyzer("Intron splice donor (GC-AG)", new float[][] {
			{ 33, 36, 18, 13 }, { 60, 13, 14, 13 }, { 8, 4, 81, 7 }, { 0, 0, 100, 0 }, { 0, 100, 0, 0 },
			{ 88, 4, 6, 2 }, { 84, 4, 8, 4 }, { 2, 2, 94, 2 }, { 16, 15, 19, 50 } });
	/**
	 * acceptor() builds a new array on each call, so the two acceptors share no matrix.
	 */
	public static final SimpleMatrixAnalyzer GC_INTRON_SA = new SimpleMatrixAnalyzer("Intron splice acceptor (GC-AG)", acceptor());
	/** CRP (CAP) site TGTGA-N6-TCACA. */
	public static final SimpleMatrixAnalyzer CAP = new SimpleMatrixAnalyzer("CAP binding site", consensus("TGTGANNNNNNTCACA"));
	/** MEF2 site CTA(A/T)4TA(G/A). */
	public static final SimpleMatrixAnalyzer MEF = new SimpleMatrixAnalyzer("Mef-2 binding site", consensus("CTAWWWWTAR"));

	private final String description;
	private final float[][] matrix;

	/**
	 * matrix is kept by reference, not copied.
	 */
	public SimpleMatrixAnalyzer(String description, float[][] matrix) {
		this.description = description;
		this.matrix = matrix;
	}

	private static float[][] acceptor() {
		// 16 rows for -14..+1: 11 tract rows, then N, C, A, G and the first exon base.
		float[][] m = new float[16][];
		for (int i = 0; i < 11; i++) {
			m[i] = new float[] { 10, 35, 10, 45 };
		}
		m[11] = new float[] { 25, 30, 20, 25 };
		m[12] = new float[] { 4, 73, 1, 22 };
		m[13] = new float[] { 100, 0, 0, 0 };
		m[14] = new float[] { 0, 0, 100, 0 };
		m[15] = new float[] { 24, 14, 52, 10 };
		return m;
	}

	@Override
	protected void scan(String seq, int from, int to) {
		// Each window must lie wholly inside [from, to).
		for (int pos = from; pos + matrix.length <= to; pos++) {
			// score() rescales to 0..1, so per-cent rows and plain weights both work; only ratios
			// matter.
			add(seq, pos, matrix.length, score(matrix, seq, pos), description, "", 0, 0);
		}
	}
}
