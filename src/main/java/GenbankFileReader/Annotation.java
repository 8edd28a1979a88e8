/*
 * Holds one GenBank feature and writes it back as a feature-table block: a type line with its
 * location, an optional label line, then each qualifier line.
 */
package GenbankFileReader;

import MiscTools.StringTools;

import java.io.Serializable;

/** One GenBank feature: type, location, name and qualifiers. */
public class Annotation implements Serializable {
	private static final long serialVersionUID = 1L;

	/** GenBank feature keys offered in the type lists. */
	public static String[] GBTYPES = { "-10_signal", "-35_signal", "3'UTR", "5'UTR", "attenuator", "C_region",
			"CAAT_signal", "CDS", "conflict", "D-loop", "D_segment", "enhancer", "exon", "gap", "GC_signal", "gene",
			"iDNA", "intron", "J_segment", "LTR", "mat_peptide", "misc_binding", "misc_difference", "misc_feature",
			"misc_recomb", "misc_RNA", "misc_signal", "misc_structure", "mobile_element", "modified_base", "mRNA",
			"mult_cloning_site", "ncRNA", "N_region", "old_sequence", "operon", "oriT", "polyA_signal", "polyA_site",
			"precursor_RNA", "prim_transcript", "primer_bind", "promoter", "protein_bind", "RBS", "regulatory",
			"rep_origin", "repeat_region", "rRNA", "S_region", "sig_peptide", "source", "stem_loop", "STS",
			"TATA_signal", "terminator", "tmRNA", "transit_peptide", "tRNA", "unsure", "V_region", "V_segment",
			"variation" };

	public String name = "";
	public Locus locus = new Locus();
	public Qualifier[] qualifiers;
	public String gbType = "";

	public String getGBType() { return gbType; }
	public void setGBType(String type) { gbType = type == null ? "" : type; }

	/** One feature-table block: type padded to column 22, location, then qualifier lines. */
	public String toGBString() {
		// An empty type is written as misc_feature so the line always has a feature key.
		String type = gbType.length() == 0 ? "misc_feature" : gbType;
		// Five spaces plus a type padded to 16 characters puts the location at column 22, e.g.
		// "CDS" gets 13 spaces; a type of 16 or more characters still gets one space.
		StringBuilder sb = new StringBuilder("     " + type + StringTools.repeat(' ', Math.max(1, 16 - type.length())) + locus);
		if (name.length() > 0)
			sb.append("\n                     /label=").append(name);
		if (qualifiers != null)
			for (Qualifier q : qualifiers)
				sb.append("\n").append(q.toGBString());
		return sb.toString();
	}
}
