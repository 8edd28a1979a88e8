package BioDocumentFilters;

import DocumentFilters.DocumentKeyFilter;

/**
 * Keeps only the characters of a regex character class body, e.g. "\\w\\-'".
 */
public class BioAllowedKeyFilter extends DocumentKeyFilter {
	/** DNA bases, IUPAC degenerate codes and the gap '-', upper-cased. */
	public static final BioAllowedKeyFilter DNA_DEGEN_GAP_Filter = new BioAllowedKeyFilter("ACGTURYSWKMBDHVN\\-", true);
	/** Amino-acid letters, ambiguity codes, stop '*' and the gap '-', upper-cased. */
	public static final BioAllowedKeyFilter ProteinGapFilter = new BioAllowedKeyFilter("ACDEFGHIKLMNPQRSTVWYBZX*\\-", true);

	/**
	 * Never upper-cases; only the two constants do. The text sits inside a regex character class,
	 * so a literal '-' needs escaping as in the constants.
	 */
	public BioAllowedKeyFilter(String allowed) {
		super(allowed, false);
	}

	private BioAllowedKeyFilter(String allowed, boolean upperCase) {
		super(allowed, upperCase);
	}
}
