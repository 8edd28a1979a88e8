package Sequences;

/** Static helpers for nucleotide text. */
public class DNA {
	private static final String BASES = "ACGTURYKMSWBDHVN";
	/**
	 * Parallel to BASES: each letter complements the one at the same place. U pairs with A, and N
	 * with itself.
	 */
	private static final String COMPLEMENTS = "TGCAAYRMKSWVHDBN";

	/** Keeps IUPAC nucleotide letters in their case and drops everything else; never null. */
	public static String filterSequence(String s) {
		// s must not be null. Example: "acg-tn 12" gives "acgtn".
		StringBuilder sb = new StringBuilder(s.length());
		for (int x = 0; x < s.length(); x++)
			if (BASES.indexOf(Character.toUpperCase(s.charAt(x))) >= 0)
				sb.append(s.charAt(x));
		return sb.toString();
	}
	/** The complementary base, keeping case; other characters are returned unchanged. */
	public static char complement(char c) {
		int i = BASES.indexOf(Character.toUpperCase(c));
		// Gaps and other marks stay, so positions line up with the input.
		if (i < 0)
			return c;
		char out = COMPLEMENTS.charAt(i);
		return Character.isLowerCase(c) ? Character.toLowerCase(out) : out;
	}
	/** Reverse complement. */
	public static String getAntisense(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int x = s.length() - 1; x >= 0; x--)
			sb.append(complement(s.charAt(x)));
		return sb.toString();
	}
	/** Turns sef into its reverse complement in place. */
	public static void antisense(SequenceExportFormat sef) {
		sef.antisense();
	}
}
