package DNATools;

import GenbankFileReader.Locus;

import Sequences.DNA;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a DNA query on both strands of a sequence, across the origin when it is circular. IUPAC
 * codes in the query match their base sets (when degenerate codes are allowed), and any character
 * that is not a letter, such as '-', is a gap that matches any one base. Case is ignored. Hits are
 * 1-based loci with start before stop, except that a hit across the origin ends past it (stop
 * below start).
 */
public class DNAGappedFinder {
	static final String STANDARD_CODE = "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";
	/**
	 * U shares T's set, so RNA queries match DNA.
	 */
	static final String IUPAC = "ACGTURYSWKMBDHVN";
	/**
	 * Each entry is the regex for the IUPAC letter at the same index; N matches any base.
	 */
	static final String[] IUPAC_SETS = { "A", "C", "G", "T", "T", "[AG]", "[CT]", "[CG]", "[AT]", "[GT]", "[AC]", "[CGT]", "[AGT]", "[ACT]", "[ACG]", "." };

	protected final String sequence;
	protected final boolean circular;
	protected boolean allowDegenerate = true;
	protected final ArrayList<Locus> matches = new ArrayList<>();

	public DNAGappedFinder(String sequence, boolean circular) {
		this.sequence = sequence.toUpperCase();
		this.circular = circular;
	}

	public void setAllowDegenerate(boolean allowDegenerate) {
		this.allowDegenerate = allowDegenerate;
	}

	/**
	 * Replaces the matches with the hits of query; true when there is at least one.
	 */
	public boolean find(String query, boolean sense, boolean antisense) {
		matches.clear();
		String q = query.toUpperCase();
		if (sense) {
			// Both strands are searched in the given sequence, so antisense hits use the same
			// positions.
			scan(toRegex(q, allowDegenerate), q.length(), false);
		}
		if (antisense) {
			scan(toRegex(DNA.getAntisense(q), allowDegenerate), q.length(), true);
		}
		return !matches.isEmpty();
	}

	public Locus[] getMatches() {
		return matches.toArray(new Locus[0]);
	}

	/**
	 * A regular expression for a DNA site: IUPAC codes become base sets, other letters match
	 * themselves and anything else matches any base. For example "GTYRAC" gives "GT[CT][AG]AC".
	 */
	public static String toRegex(String site, boolean degenerate) {
		StringBuilder regex = new StringBuilder();
		for (char c : site.toUpperCase().toCharArray()) {
			int i = IUPAC.indexOf(c);
			// With degenerate codes off, every letter, N included, matches only itself.
			regex.append(!Character.isLetter(c) ? "." : degenerate && i >= 0 ? IUPAC_SETS[i] : Pattern.quote(String.valueOf(c)));
		}
		return regex.toString();
	}

	/**
	 * Adds every (overlapping) match of regex as a locus of len bases; a circular sequence is
	 * extended by its start so that hits across the origin are found.
	 */
	private void scan(String regex, int len, boolean antisense) {
		int seqLen = sequence.length();
		// len-1 bases of the start are appended, enough to complete a hit at the last base. Length
		// 100 and len 6 give a 105-character target; a hit at index 98 becomes locus 99-104.
		String target = circular ? sequence + sequence.substring(0, Math.min(len - 1, seqLen)) : sequence;
		// An empty lookahead match moves on one character per find, so overlapping hits are all
		// found.
		Matcher m = Pattern.compile("(?=" + regex + ")").matcher(target);
		// Hits starting in the appended bases repeat hits at the start, so the loop ends there.
		while (m.find() && m.start() < seqLen) {
			matches.add(new Locus(m.start() + 1, m.start() + len, antisense, seqLen));
		}
	}

	/**
	 * Finds a protein query (one letter a residue) in the three frames of the requested strands;
	 * with degenerate codes allowed, X matches any residue, B D or N, Z E or Q and J I or L.
	 */
	protected boolean findAA(String query, boolean sense, boolean antisense) {
		matches.clear();
		StringBuilder regex = new StringBuilder();
		for (char c : query.toUpperCase().toCharArray()) {
			int i = "XBZJ".indexOf(c);
			// '*' is matched as a residue, not treated as a gap.
			regex.append(!Character.isLetter(c) && c != '*' ? "." : allowDegenerate && i >= 0 ? new String[] { ".", "[DN]", "[EQ]", "[IL]" }[i] : Pattern.quote(String.valueOf(c)));
		}
		// Length in bases.
		int len = query.length() * 3;
		if (sense) {
			scanFrames(sequence, regex.toString(), len, false);
		}
		if (antisense) {
			scanFrames(DNA.getAntisense(sequence), regex.toString(), len, true);
		}
		return !matches.isEmpty();
	}

	private void scanFrames(String strand, String regex, int len, boolean antisense) {
		int seqLen = strand.length();
		// Frames 1 and 2 start up to 2 bases later, so len + 1 bases are appended rather than len
		// - 1.
		String target = circular ? strand + strand.substring(0, Math.min(len + 1, seqLen)) : strand;
		Pattern p = Pattern.compile("(?=" + regex + ")");
		for (int frame = 0; frame < 3; frame++) {
			String dna = target.substring(Math.min(frame, target.length()));
			// Trimmed to whole codons before translating.
			Matcher m = p.matcher(translate(dna.substring(0, dna.length() / 3 * 3)));
			// m.start() counts residues; frame + 3 * m.start() is the base offset in the strand.
			while (m.find() && frame + m.start() * 3 < seqLen) {
				int pos = frame + m.start() * 3;
				// Antisense offsets count from the other end: seqLen 100, pos 0 and len 9 give
				// start 92, stop 100.
				int start = antisense ? seqLen - pos - len + 1 : pos + 1;
				// An antisense hit across the origin starts below 1 and wraps: pos 95 and len 9
				// give -3, which becomes 97 with stop 105.
				if (start < 1) {
					start += seqLen;
				}
				matches.add(new Locus(start, start + len - 1, antisense, seqLen));
			}
		}
	}

	/**
	 * Standard genetic code; codons with other letters become X.
	 */
	protected String translate(String dna) {
		StringBuilder aa = new StringBuilder();
		// A trailing partial codon is dropped.
		for (int x = 0; x + 2 < dna.length(); x += 3) {
			int i = 0;
			// The index is base 4 over TCAG, so ATG gives 2*16 + 0*4 + 3 = 35.
			for (int y = x; y < x + 3 && i >= 0; y++) {
				int b = "TCAG".indexOf(dna.charAt(y));
				// Any letter outside TCAG sets -1 and ends the loop, and the codon becomes X.
				i = b < 0 ? -1 : i * 4 + b;
			}
			aa.append(i < 0 ? 'X' : STANDARD_CODE.charAt(i));
		}
		return aa.toString();
	}
}
