package ProteinTools;

/**
 * Genetic codes by organism. The static list is shared; an instance holds the chosen index.
 */
public class CodonTable {
	/**
	 * NAMES and CODES are parallel: entry x of each describes the same code.
	 */
	private static final String[] NAMES = { "Standard", "Vertebrate Mitochondrial", "Yeast Mitochondrial",
			"Mold Mitochondrial", "Invertebrate Mitochondrial", "Ciliate Nuclear", "Echinoderm Mitochondrial",
			"Euplotid Nuclear", "Bacterial and Plant Plastid" };
	/** Amino acids for the 64 codons in TCAG order (TTT, TTC, TTA, TTG, TCT, ...). */
	private static final String[] CODES = {
			"FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
			"FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSS**VVVVAAAADDEEGGGG",
			"FFLLSSSSYY**CCWWTTTTPPPPHHQQRRRRIIMMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
			"FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
			"FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSSSSVVVVAAAADDEEGGGG",
			"FFLLSSSSYYQQCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
			"FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNNKSSSSVVVVAAAADDEEGGGG",
			"FFLLSSSSYY**CCCWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
			"FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG" };
	/**
	 * The position of a base in this string is its digit in the codon index.
	 */
	private static final String ORDER = "TCAG";

	/**
	 * Starts at the Standard code.
	 */
	private int index = 0;

	/**
	 * An index outside NAMES throws ArrayIndexOutOfBoundsException.
	 */
	public static String getOrganismName(int index) { return NAMES[index]; }
	/** -1 for an unknown name. */
	public static int getOrganismIndex(String name) {
		for (int x = 0; x < NAMES.length; x++)
			if (NAMES[x].equalsIgnoreCase(name))
				return x;
		return -1;
	}
	public int getOrganismCount() { return NAMES.length; }
	public String getOrganismName() { return NAMES[index]; }
	public int getOrganismIndex() { return index; }
	public void setOrganism(int index) {
		// Out-of-range indexes, including -1 from an unknown name, are ignored.
		if (index >= 0 && index < NAMES.length)
			this.index = index;
	}
	/** An unknown name leaves the table unchanged. */
	public void setOrganism(String name) { setOrganism(getOrganismIndex(name)); }

	/** One letter per whole codon; codons with other than A, C, G, T or U give 'X', stops '*'. */
	public String translate(String dna) {
		StringBuilder sb = new StringBuilder(dna.length() / 3);
		// Upper-casing first lets 'u' become 'T' as well. dna must not be null.
		String s = dna.toUpperCase().replace('U', 'T');
		// One or two trailing bases are dropped: "ATGAA" gives "M".
		for (int x = 0; x + 3 <= s.length(); x += 3) {
			int a = ORDER.indexOf(s.charAt(x)), b = ORDER.indexOf(s.charAt(x + 1)), c = ORDER.indexOf(s.charAt(x + 2));
			// Example: ATG is 2 * 16 + 0 * 4 + 3 = 35, which is 'M' in the Standard code.
			// Ambiguity letters such as N give 'X'.
			sb.append(a < 0 || b < 0 || c < 0 ? 'X' : CODES[index].charAt(a * 16 + b * 4 + c));
		}
		return sb.toString();
	}
}
