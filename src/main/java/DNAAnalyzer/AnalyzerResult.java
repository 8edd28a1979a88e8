package DNAAnalyzer;

/**
 * One hit of an analyzer: 1-based project positions, the matched bases, a score from 0 to 1, a
 * short description and a detail text. A start site hit also carries the 1-based bounds of the ORF
 * it stands before, start codon through stop codon; other hits carry 0 for both.
 */
public class AnalyzerResult {
	private final String description, results, sequence;
	private final float score;
	private final int start, stop, orfStart, orfStop;

	/**
	 * start and stop are inclusive: a 6-base hit at 0-based position 9 has start 10 and stop 15.
	 */
	public AnalyzerResult(String description, float score, int start, int stop, String sequence, String results, int orfStart,
			int orfStop) {
		this.description = description;
		this.score = score;
		this.start = start;
		this.stop = stop;
		this.sequence = sequence;
		this.results = results;
		this.orfStart = orfStart;
		this.orfStop = orfStop;
	}

	public String getDescription() {
		return description;
	}

	public String getResults() {
		return results;
	}

	public float getScore() {
		return score;
	}

	public int getStart() {
		return start;
	}

	public int getStop() {
		return stop;
	}

	public String getSequence() {
		return sequence;
	}

	public int getORFStart() {
		return orfStart;
	}

	public int getORFStop() {
		return orfStop;
	}
}
