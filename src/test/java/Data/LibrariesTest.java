/*
 * Checks that the shipped library resources load completely and that user libraries saved to a
 * temporary folder read back unchanged. Each default library must hold as many items as its
 * resource has data lines, as counted by dataLines. The round-trip test ties the primer library to
 * a History, so the user library path lands in preferences, and it removes that preference node at
 * the end.
 */
package Data;

import static org.junit.jupiter.api.Assertions.*;

import AppHistory.History;
import StorageClasses.Enzyme;
import StorageClasses.Ladder;
import StorageClasses.LibraryFeature;
import StorageClasses.Primer;
import java.awt.Color;
import java.nio.file.Path;
import java.util.HashSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import plot.DefaultLibraries;

class LibrariesTest {
	static long dataLines(String name) {
		// A data line is a non-empty line not starting with a semicolon; blank lines and lines
		// opening with ; are not counted.
		return LibraryFile.resource(name).stream().filter(l -> l.length() > 0 && !l.startsWith(";")).count();
	}

	@Test
	void everyShippedLineIsRead() {
		HashSet<String> seen = new HashSet<>();
		int enzymes = 0;
		for (Enzyme e : new DefaultEnzymes().items) {
			// An enzyme naming a shared entry must come after an enzyme of that name, because seen
			// holds only names already read.
			assertTrue(e.isDefault && (e.sShared == null || seen.contains(e.sShared)), e.name);
			// filteredSeq is the sequence with every cut mark removed, for example G^AATTC gives
			// GAATTC.
			assertEquals(e.filteredSeq, e.sequence.replace("^", ""));
			seen.add(e.name);
			enzymes++;
		}
		assertEquals(dataLines("Enzymes.dat"), enzymes);
		assertEquals("G^AATTC", new DefaultEnzymes().items.get("EcoRI").sequence);
		assertEquals(dataLines("Features.da2"), new DefaultFeatures().items.length);
		// The constructor is called only for its effect; the items are read from the static field
		// on the next line.
		new DefaultPrimers();
		assertEquals(dataLines("Primers.dat"), DefaultPrimers.items.length);
		Ladder[] ladders = new DefaultLadders().items;
		assertEquals(dataLines("Ladders.dat"), ladders.length);
		// Bands in each ladder must fall strictly, largest first, such as 3000, 1000, 500.
		for (Ladder l : ladders)
			for (int x = 1; x < l.bands.length; x++)
				assertTrue(l.bands[x - 1] > l.bands[x], l.name);
	}

	@Test
	void userLibrariesComeBackUnchanged(@TempDir Path dir) throws Exception {
		History history = new History();
		history.setApp(LibrariesTest.class, "pLOT-test");
		UserLibrary primers = new UserLibrary();
		UserFeatures features = new UserFeatures();
		UserLadders ladders = new UserLadders();
		primers.setHistory(history);
		String path = dir.resolve("User.dat").toString();
		// Opening a path that does not exist yet still returns true, and the path is stored in the
		// preferences checked below.
		assertTrue(primers.open(path));
		// Tab-separated primer text with empty fields; the second primer then gets a two-line
		// comment and a location that must survive the save.
		Primer plain = Primer.fromString("Primer\tplain\tACGTACGTAC\t\t12\t\t");
		Primer full = Primer.fromString("Primer\tfull\tGGGCCCAAATTT\t\t15\tMine\t");
		full.comment = "two\nlines";
		full.location = "box 3";
		primers.items.add(plain);
		primers.items.add(full);
		primers.save();
		features.open(dir.resolve("UserLibrary.da2").toString());
		features.items.add(LibraryFeature.fromString("lacO\tAATTGTGAGC\t0\t255\t1\tcat\tprotein_bind"));
		features.items.get(0).comment = "note";
		features.items.get(0).color = Color.BLUE;
		features.save();
		ladders.open(dir.resolve("Ladders.dat").toString());
		ladders.items.add(new Ladder("L", 3000, 1000, 500), "L");
		ladders.save();
		assertEquals(path, history.getUserPref().get("userlibpath", ""));

		UserLibrary primers2 = new UserLibrary();
		primers2.open(path);
		assertEquals(2, primers2.items.size());
		// A primer without a category comes back holding the shared no-category object itself,
		// compared by identity.
		assertSame(DefaultLibraries.catNoCategory, primers2.items.get(0).category);
		for (int x = 0; x < 2; x++)
			assertEquals(primers.items.get(x).toExportString(), primers2.items.get(x).toExportString());
		UserFeatures features2 = new UserFeatures();
		features2.open(features.getLoadedFilePath());
		assertEquals(features.items.get(0).exportToString(), features2.items.get(0).exportToString());
		UserLadders ladders2 = new UserLadders();
		ladders2.open(ladders.getLoadedFilePath());
		assertArrayEquals(new int[] { 3000, 1000, 500 }, ladders2.items.get("L").bands);
		// Removes the test preferences node so the run leaves nothing behind.
		history.getUserPref().removeNode();
	}

	@Test
	void mapFeatureKeepsNoteAndGraphicInLibrary() {
		// Set only when null, so an enzyme library already set by another test is kept.
		if (DefaultLibraries.defaultEnzymes == null) DefaultLibraries.defaultEnzymes = new DefaultEnzymes();
		plot.ProjectDocument p = new plot.ProjectDocument();
		p.setSequence("AAAACCCCGGGG");
		StorageClasses.Feature f = new StorageClasses.Feature();
		f.locus.set(5, 8, false);
		f.note = "split site";
		f.setGraphicStyle(TelviDor.FeatureTypes.drawFeatures[TelviDor.FeatureTypes.TYPE_HARROW]);
		// Feature to library feature, out to text and back again, so the note and graphic type
		// must survive the export format.
		LibraryFeature l = LibraryFeature.fromString(LibraryFeature.fromFeature(f, LibraryFeature.DNA_SEQ, p).exportToString());
		assertEquals("split site", l.comment);
		assertEquals(TelviDor.FeatureTypes.TYPE_HARROW, l.graphicType);
		// Identity check: a feature rebuilt from the library entry must get the same renderer
		// object as the original.
		assertSame(f.renderer, StorageClasses.Feature.fromLibraryFeature(l).renderer, "auto-annotate draws it the same way");
	}
}
