/*
 * Parses an inline GenBank record and checks features, the .plt text round trip, undoable edits
 * and the rejection of bad text. open and save are the two ends most tests use.
 * GenBankFile.loadString parses the text, fromGenbankFile fills a new document, and
 * FrmMain.toPltString writes text that open reads again. The enzyme library is set once before all
 * tests.
 */
package GenbankFileReader;

import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.ROI;
import Data.DefaultEnzymes;
import StorageClasses.EnzymeFilter;
import StorageClasses.Feature;
import Sequences.SequenceExportFormat;
import UndoRedo.ChangeEvent;
import UndoRedo.Undoable;
import plot.DefaultLibraries;
import plot.FrmMain;
import plot.ProjectDocument;
import plot.Undoables;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Opening GenBank text, the .plt round trip and undo through the project document. */
class GenBankFileTest {
	/**
	 * 120 bases, with gaattc at 1-6 and ggatcc at 55-60; ORIGIN below prints it as two 60-base
	 * lines.
	 */
	static final String SEQ = "gaattcaaaaccccggggttttaaaaccccggggttttaaaaccccggggttttggatccaaaaccccggggttttaaaaccccggggttttaaaaccccggggttttaaaaccccgggg";
	/**
	 * The locus name pTest 1 contains a space and is expected whole as the document name. The
	 * promoter note uses doubled quotes for a literal quote and wraps onto a second line. The join
	 * location is split across two lines.
	 */
	static final String GB = "LOCUS       pTest 1                  120 bp    DNA     circular SYN 01-JAN-2020\n"
			+ "DEFINITION  Test plasmid.\nACCESSION   AB000001\nSOURCE      synthetic DNA\n  ORGANISM  synthetic construct\n"
			+ "            other sequences.\n"
			+ "FEATURES             Location/Qualifiers\n"
			+ "     promoter        1..20\n                     /label=\"pLac\"\n                     /note=\"a \"\"quoted\"\"\n                     note\"\n"
			+ "     CDS             complement(30..80)\n                     /gene=\"ampR\"\n                     /product=\"beta-lactamase\"\n"
			+ "     misc_feature    join(85..90,\n                     95..110)\n                     /note=\"split\"\n"
			+ "ORIGIN\n        1 " + SEQ.substring(0, 60) + "\n       61 " + SEQ.substring(60) + "\n//\n";

	@BeforeAll
	static void libraries() {
		if (DefaultLibraries.defaultEnzymes == null)
			DefaultLibraries.defaultEnzymes = new DefaultEnzymes();
	}

	static ProjectDocument open(String text) {
		GenBankFile gb = GenBankFile.loadString(text);
		// The parser's error text becomes the failure message when loading returns null.
		assertNotNull(gb, GenBankFile.getErrorMessage());
		ProjectDocument doc = new ProjectDocument();
		ProjectDocument.fromGenbankFile(gb, doc);
		return doc;
	}

	static String save(ProjectDocument doc) {
		return FrmMain.toPltString(doc);
	}

	static void assertLocus(ROI roi, String name, int start, int stop, boolean antisense) {
		assertEquals(name, roi.getName());
		assertEquals(start, roi.locus.start);
		assertEquals(stop, roi.locus.stop);
		assertEquals(antisense, roi.locus.antisense);
	}

	@Test
	void opensGenBankText() {
		ProjectDocument doc = open(GB);
		assertEquals("pTest 1", doc.getName());
		assertEquals(120, doc.length());
		assertTrue(doc.isCircular());
		assertEquals(3, doc.features.size());
		assertLocus(doc.features.get(0), "pLac", 1, 20, false);
		// Doubled quotes become single ones, and the wrapped note line joins with one space.
		assertEquals("a \"quoted\" note", ((Feature) doc.features.get(0)).getNote());
		assertEquals(Color.green, ((Feature) doc.features.get(0)).getBackColor()); // the promoter type's colour
		assertLocus(doc.features.get(1), "ampR", 30, 80, true);
		assertEquals("CDS", doc.features.get(1).getGBType());
		// The join 85..90 and 95..110 becomes one feature spanning 85 to 110.
		assertLocus(doc.features.get(2), "misc_feature", 85, 110, false);
		assertEquals(110, ((Feature) doc.features.get(2)).getOffset()); // its tick would have no length at 100
	}

	@Test
	void savedProjectReopensWithNothingLost() {
		ProjectDocument doc = open(GB);
		doc.setSource("lab stock");
		doc.setOrganism("E. coli");
		doc.setAccession("X1");
		doc.notes = "first\n  second";
		doc.setCodonTable("Yeast Mitochondrial");
		doc.addEnzyme("EcoRI");
		doc.enzymeMixes.add(ProjectDocument.fromEnzymeNames(doc, "EcoRI+BamHI"));
		doc.enzymeFilters.append(EnzymeFilter.fromValues(doc, "1", "2", "10", "100"));
		Feature cds = (Feature) doc.features.get(1);
		cds.setHidden(true);
		cds.setOffset(115); // 1.15 * 100 is just below 115
		cds.setAlpha(100);
		cds.setNote("two\nlines");
		((Feature) doc.features.get(2)).setWidth(8);
		doc.features.get(0).setGBType("mult_cloning_site"); // 17 letters, still parted from its location
		String saved = save(doc);

		ProjectDocument back = open(saved);
		// Saving the reopened document must give identical text, so nothing set above is lost or
		// changed.
		assertEquals(saved, save(back));
		assertEquals("E. coli", back.getOrganism());
		assertEquals("Yeast Mitochondrial", back.getCodonTable().getOrganismName());
		assertEquals("first\n  second", back.notes);
		assertTrue(back.selectedEnzymes.containsKey("EcoRI"));
		// The mix entered as EcoRI+BamHI comes back named BamHI+EcoRI.
		assertEquals("BamHI+EcoRI", back.enzymeMixes.get(0).getName());
		assertTrue(((Feature) back.features.get(1)).isHidden());
		assertEquals(8, ((Feature) back.features.get(2)).getWidth());
		assertLocus(back.features.get(1), "ampR", 30, 80, true);
		assertEquals("mult_cloning_site", back.features.get(0).getGBType());
	}

	@Test
	void pastedOrClonedFeatureKeepsItsLook() {
		ProjectDocument doc = open(GB);
		Feature cds = (Feature) doc.features.get(1);
		cds.setGraphicStyle(TelviDor.FeatureTypes.drawFeatures[TelviDor.FeatureTypes.TYPE_BOX]);
		cds.setWidth(12);
		cds.setOrg(2);
		// clone keeps the org value.
		assertEquals(2, cds.clone().getOrg());
		// Inserts the CDS's own exported sequence at position 1; the copied feature arrives as a
		// fourth feature and must keep its width of 12.
		doc.insert(1, doc.getSEF(cds));
		assertEquals(12, ((Feature) doc.features.get(3)).getWidth());
		Annotation plain = new Annotation();
		plain.gbType = "CDS";
		// A plot_color of 255 is expected to give Color.blue, whose packed RGB value is 255, and
		// the gene qualifier gives the name.
		plain.qualifiers = new Qualifier[] { new Qualifier("gene", "lacZ"), new Qualifier("plot_color", "255") };
		Feature lacZ = Feature.fromAnnotation(plain);
		assertEquals("lacZ", lacZ.getName());
		assertEquals(Color.blue, lacZ.getBackColor());
	}

	@Test
	void editUndoesAndRedoes() {
		ProjectDocument doc = open(GB);
		// Base 21 becomes base 1, so every position after 20 drops by 20. The CDS at 30..80
		// becomes 10..60 and the join at 85..110 becomes 65..90.
		Undoable rotate = Undoables.createUndoable_setOrigin(doc, 21);
		doc.runEdit(rotate);
		assertEquals(SEQ.substring(20) + SEQ.substring(0, 20), doc.getSequence().toLowerCase());
		assertLocus(doc.features.get(1), "ampR", 10, 60, true);
		doc.undo();
		assertEquals(SEQ, doc.getSequence().toLowerCase());
		assertLocus(doc.features.get(0), "pLac", 1, 20, false);
		// Undo leaves one redo, labelled with the edit's name.
		assertEquals("Redo rotate", doc.getRedoText());
		doc.redo();
		assertLocus(doc.features.get(2), "misc_feature", 65, 90, false);
		assertTrue(doc.canUndo());
		// After redo the single step is back on the undo side and nothing is left to redo.
		assertFalse(doc.canRedo());
	}

	@Test
	void textWithoutLocusOrSequenceIsRejected() {
		// FASTA text fails with a message naming LOCUS, and a LOCUS record without bases fails
		// with one naming the sequence.
		assertNull(GenBankFile.loadString(">fasta\nACGT"));
		assertTrue(GenBankFile.getErrorMessage().contains("LOCUS"));
		assertNull(GenBankFile.loadString("LOCUS       empty 0 bp DNA linear\n//"));
		assertTrue(GenBankFile.getErrorMessage().contains("sequence"));
	}

	@Test
	void undoingTopologyChangeNotifies() {
		ProjectDocument doc = open(GB);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Collects the property id of every change event, so the test can check what the document
		// announced.
		doc.setListener(events -> { for (ChangeEvent e : events) ids.add(e.property); });
		// Replacing the sequence with 8 linear bases; undo must bring back circular topology and
		// all three features.
		doc.runEdit(Undoables.createUndoable_setSEF(doc, new SequenceExportFormat("ACGTACGT", "x")));
		assertEquals(8, doc.length());
		assertFalse(doc.isCircular());
		// Cleared so only the events raised by undo are checked.
		ids.clear();
		doc.undo();
		assertTrue(doc.isCircular());
		assertEquals(3, doc.features.size());
		assertTrue(ids.contains(ProjectDocument.PROPERTY_REDRAW_GEL));
	}
}
