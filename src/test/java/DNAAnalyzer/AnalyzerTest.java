package DNAAnalyzer;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AnalyzerTest {
	@Test
	void capSiteFoundAtOrAboveCutoffOnly() {
		// TGTGA N6 TCACA planted at 11-26 with one mismatch (G for C at 25): 9 of its 10 fixed bases
		String seq = "cccccccccc" + "TGTGAtctagaTCAgA" + "cccccccccc";
		DNAAnalyzer cap = SimpleMatrixAnalyzer.CAP;
		// Positions are 1-based and cover the whole sequence.
		cap.setStartStop(1, seq.length());
		cap.setCutoff(0.9f);
		// CAP is one shared static object, so the range and cutoff set here stay on it.
		cap.analyze(seq);
		assertEquals(1, cap.resultCount());
		assertEquals(11, cap.getResult(0).getStart());
		assertEquals(26, cap.getResult(0).getStop());
		// Nine of ten fixed bases match, 9 / 10 = 0.9.
		assertEquals(0.9f, cap.getResult(0).getScore(), 0.01f);
		// The 0.9 hit is below the new cutoff, so nothing is found.
		cap.setCutoff(0.95f);
		cap.analyze(seq);
		assertEquals(0, cap.resultCount());
	}
}
