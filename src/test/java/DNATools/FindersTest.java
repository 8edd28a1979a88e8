/*
 * Checks library auto-annotation and the DNA, degenerate and amino-acid finders against short
 * planted sequences. hits turns a locus array into space-separated start-stop pairs, with a
 * trailing c for each antisense hit, so a whole result compares as one string such as 5-10 21-2c.
 */
package DNATools;

import static org.junit.jupiter.api.Assertions.*;

import Data.DefaultEnzymes;
import Data.DefaultFeatures;
import GenbankFileReader.Locus;
import ProteinTools.AAGappedFinder;
import StorageClasses.Feature;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;
import plot.DefaultLibraries;
import plot.ProjectDocument;

class FindersTest {
	static String hits(Locus[] loci) {
		StringBuilder s = new StringBuilder();
		for (Locus l : loci)
			s.append(l.start).append('-').append(l.stop).append(l.antisense ? "c " : " ");
		return s.toString().trim();
	}

	@Test
	void autoAnnotateFindsLibraryFeaturesOnBothStrands() {
		// Fresh enzyme and feature libraries go into the static fields of DefaultLibraries before
		// the project is built.
		DefaultLibraries.defaultEnzymes = new DefaultEnzymes();
		DefaultLibraries.defaultFeatures = new DefaultFeatures();
		ProjectDocument project = new ProjectDocument();
		// lac operator forward at 6-26; six histidine codons reverse-complemented at 32-49
		project.setSequence("ccccc" + "aattgtgagcggataacaatt" + "ggggg" + "GTGATGGTGATGGTGATG" + "ccccc");
		ArrayList<String> found = new ArrayList<>();
		for (Feature f : DefaultLibraries.findFeaturesAsArrayList(project, null))
			found.add(f.name + " " + f.locus.start + "-" + f.locus.stop + (f.locus.antisense ? "c" : ""));
		assertTrue(found.contains("lac operator 6-26"), found.toString());
		assertTrue(found.contains("6xHis tag 32-49c"), found.toString());
	}

	@Test
	void degenerateSearchBothStrandsAndAcrossOrigin() {
		// HincII GTYRAC (its own reverse complement) as GTTAAC at 5-10 and GTCGAC across the origin
		DegenerateFinder finder = new DegenerateFinder("ACttGTTAACttggggaaaaGTCG", true);
		// Forward hits come first, then antisense ones. 21-2 starts above its stop because GTCG at
		// 21-24 and AC at 1-2 wrap past the end of the 24-base sequence. GTYRAC is its own reverse
		// complement, so both sites appear on both strands.
		assertEquals("5-10 21-2 5-10c 21-2c", hits(finder.findDNASequence("gtyrac", true, true)));
		// With both flags false the call returns null rather than an empty array.
		assertNull(finder.findDNASequence("GTYRAC", false, false));
	}

	@Test
	void gappedSearchBothStrands() {
		DNAGappedFinder finder = new DNAGappedFinder("TTGGATCCAAGGTTCCTT", false);
		// The dash stands for one base. GGATCC at 3-8 and GGTTCC at 11-16 match forward, and only
		// GGATCC, its own reverse complement, also matches antisense.
		assertTrue(finder.find("gg-tcc", true, true));
		assertEquals("3-8 11-16 3-8c", hits(finder.getMatches()));
		finder.setAllowDegenerate(false);
		// With degenerate letters turned off, N no longer matches, so GGNTCC finds nothing.
		assertFalse(finder.find("GGNTCC", true, false));
	}

	@Test
	void aminoAcidSearchBothStrands() {
		// ATG AAA TGG (M K W) forward at 3-11, and its reverse complement at 16-24
		AAGappedFinder finder = new AAGappedFinder("ccATGAAATGGccccCCATTTCATcc", false);
		// The dash takes the K between M and W, matching ATG AAA TGG.
		assertTrue(finder.find("m-w", true, true));
		assertEquals("3-11 16-24c", hits(finder.getMatches()));
	}
}
