/*
 * Starts the whole application once on a GenBank file written to a temporary folder, then checks
 * map drawing, the error shown for an unreadable file, saving and reopening a project, undo and
 * redo from the menus, dropping a block on the map, copying from the features list and selecting
 * on the map with the mouse. The started window is shared static state: the first two tests read
 * it, while the others open the same file in a new window from Globals.newWindow so their edits
 * stay out of it. writeGenBank, features and shownMessage are also used by other test classes.
 */
package plot;

import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.ROI;

import GenbankFileReader.GenBankFile;

import JalbeNex.FileSeqJalbeNexHandler;

import Sequences.SequenceExportFormat;

import StorageClasses.Enzyme;
import StorageClasses.EnzymeFilter;
import StorageClasses.EnzymeMix;
import StorageClasses.Feature;
import StorageClasses.MobileBlock;

import TelviDor.TickMarkFeature;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The 60 s limit also ends shownMessage, which waits without a limit of its own.
 */
@Timeout(60)
class FrmMainTest {
	/**
	 * JUnit fills a static temporary folder before the BeforeAll method runs, so start can write
	 * the file into it.
	 */
	@TempDir
	static Path dir;
	static File gbFile;
	static FrmMain window;

	/** A circular 420 bp plasmid with a feature on each strand, a tick and one with no graphic style given. */
	static File writeGenBank(Path folder) throws Exception {
		// The base string is repeated until it reaches at least 420 characters and then cut to
		// exactly 420, the length the LOCUS line gives.
		String bases = "gaattcatgcaccgtaaagcttgcatcgatccgggtaccgagctcgaattcactggccgtcgttttacaacgtcgtgactgg";
		StringBuilder seq = new StringBuilder();
		while (seq.length() < 420)
			seq.append(bases);
		seq.setLength(420);
		// The four features are a CDS at 10..150, a promoter on the complement strand at 200..260
		// and two misc_feature entries at 300..330 and 335..340.
		StringBuilder gb = new StringBuilder("LOCUS       pTest        420 bp    DNA     circular     01-JAN-2024\n"
				+ "DEFINITION  test plasmid.\nACCESSION   .\nFEATURES             Location/Qualifiers\n"
				+ "     CDS             10..150\n                     /label=geneA\n                     /pLOT_fType=2\n"
				+ "     promoter        complement(200..260)\n                     /label=promB\n                     /pLOT_fType=1\n"
				+ "     misc_feature    300..330\n                     /label=siteC\n                     /pLOT_fType=3\n"
				+ "     misc_feature    335..340\n                     /label=siteD\n                     /pLOT_fType=1\nORIGIN");
		// Each sequence line gives its 1-based start right-aligned in 9 columns, then 60 bases, so
		// 420 bases make seven lines starting at 1, 61, ... 361.
		for (int x = 0; x < 420; x += 60)
			gb.append(String.format("%n%9d %s", x + 1, seq.substring(x, x + 60)));
		File f = folder.resolve("pTest.gb").toFile();
		// "//" closes the GenBank record.
		Files.writeString(f.toPath(), gb.append("\n//\n"));
		return f;
	}

	@BeforeAll
	static void start() throws Exception {
		// The preferences are written before Globals.main, so they are in place when the
		// application starts.
		Globals.history.setApp(FrmMain.class, "pLOT");
		Globals.history.getUserPref().putBoolean("showFilesPrompt", false);
		gbFile = writeGenBank(dir);
		Globals.main(new String[] {gbFile.getPath()});
		// An empty task on the event thread waits until the events queued while main opened the
		// file have run.
		SwingUtilities.invokeAndWait(() -> {});
		// The window opened last is taken as the one showing the file passed to main.
		window = Globals.windows.get(Globals.windows.size() - 1);
	}

	/**
	 * Each ROI is cast to Feature, so the list only works for projects whose features are all
	 * Feature objects.
	 */
	static ArrayList<Feature> features(ProjectDocument p) {
		ArrayList<Feature> list = new ArrayList<>();
		for (ROI roi : p.features)
			list.add((Feature) roi);
		return list;
	}

	@Test
	void startShowsTheFileAsCircularAndLinearMap() throws Exception {
		ProjectDocument p = window.getProject();
		assertEquals("pTest", p.getName());
		assertEquals(420, p.length());
		assertEquals(4, p.features.size());
		assertTrue(window.getTitle().contains("pTest"));
		SwingUtilities.invokeAndWait(() -> {
			// Both layouts are drawn into a 900 x 700 off-screen image; the label list starts
			// empty for each, so overlaps are only checked within one layout.
			for (boolean circular : new boolean[] {true, false}) {
				p.setCircular(circular);
				window.drawMap(new BufferedImage(900, 700, BufferedImage.TYPE_INT_RGB).createGraphics(), 900, 700);
				ArrayList<Rectangle> labels = new ArrayList<>();
				for (Feature f : features(p)) {
					// drawMap fills in each feature's shapes and label hit shape, so they are
					// checked right after drawing.
					assertNotNull(f.shapes[0], f.getName());
					assertNotNull(f.label.hitTestShape, f.getName());
					if (f.renderer instanceof TickMarkFeature) // its label's line ends a width beyond the tick's tip
						assertEquals(f.width, f.shapes[2].getCurrentPoint().distance(f.label.point1), 1, f.getName());
					// Each label is compared with every label already placed in the same layout.
					for (Rectangle r : labels)
						assertFalse(r.intersects(f.label.labelRect), f.getName() + " label overlaps another");
					labels.add(f.label.labelRect);
				}
			}
			// After the loop the linear layout is current; a point 2 pixels inside the first
			// label's rectangle must hit that feature.
			Feature first = features(p).get(0);
			assertSame(first, window.itemAt(first.label.labelRect.x + 2, first.label.labelRect.y + 2));
		});
	}

	/** Waits for a message box, closes it and returns its message. */
	static Object shownMessage() throws InterruptedException {
		// The wait has no limit of its own; the class timeout ends it if no dialog appears.
		JDialog dialog = null;
		while (dialog == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		// The message is read from the JOptionPane expected as the first child of the dialog's
		// content pane.
		Object shown = ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
		dialog.dispose();
		return shown;
	}

	@Test
	void unreadableFileShowsTheReadersErrorAndKeepsTheProject() throws Exception {
		File bad = dir.resolve("bad.gb").toFile();
		Files.writeString(bad.toPath(), "not a GenBank file");
		ProjectDocument before = window.getProject();
		// openFile is queued with invokeLater because the error box it shows is modal and would
		// block a waiting call.
		SwingUtilities.invokeLater(() -> window.openFile(bad));
		Object shown = shownMessage();
		assertNotEquals("", shown);
		// The message shown must be exactly the reader's last error, and the window must keep the
		// project it had.
		assertEquals(GenBankFile.getErrorMessage(), shown);
		assertSame(before, window.getProject());
	}

	/**
	 * Every property a save should keep is joined into one string, so a save and reopen can be
	 * compared with a single equals.
	 */
	static String describe(ProjectDocument p) {
		StringBuilder sb = new StringBuilder(p.getName() + p.isCircular() + p.getSequence());
		for (Feature f : features(p))
			sb.append(f.getName()).append(f.locus.start).append(f.locus.stop).append(f.locus.antisense)
					.append(f.getGBType()).append(f.renderer.getName()).append(f.color).append(f.width).append(f.getOffset());
		for (Enzyme e : p.selectedEnzymes)
			sb.append(e.name);
		for (EnzymeMix m : p.enzymeMixes)
			sb.append(m.getName());
		for (EnzymeFilter f : p.enzymeFilters)
			sb.append(f);
		return sb.toString();
	}

	@Test
	void saveAsPltAndReopenLosesNothing() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FrmMain w = Globals.newWindow();
			assertTrue(w.openFile(gbFile));
			ProjectDocument p = w.getProject();
			// The first two enzymes of the library are used, whichever they are.
			Iterator<Enzyme> it = p.defaultEnzymes.iterator();
			String e1 = it.next().name, e2 = it.next().name;
			p.addEnzyme(e1);
			p.addEnzymeMix(e1 + "+" + e2);
			// A filter for 1 to 1 cuts over bases 1 to 420, the whole sequence.
			p.enzymeFilters.append(EnzymeFilter.fromValues(p, "1", "1", "1", "420"));
			p.setChanged(true);
			// The title ends in " *" while the project has unsaved changes.
			assertTrue(w.getTitle().endsWith(" *"));
			String before = describe(p);
			File plt = dir.resolve("saved.plt").toFile();
			assertTrue(w.saveFile(plt));
			// After saving, the title shows the file name and loses the mark, and the file heads
			// the recent files list.
			assertEquals(Globals.APPNAME + " - saved.plt", w.getTitle());
			assertEquals(plt.getAbsolutePath(), Globals.getRecentFiles().get(0));
			assertTrue(w.openFile(plt));
			// Reopening must give a new project object, so matching descriptions show the file
			// carried every property.
			assertNotSame(p, w.getProject());
			assertEquals(before, describe(w.getProject()));
		});
	}

	@Test
	void undoAndRedoAnEditFromTheWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FrmMain w = Globals.newWindow();
			assertTrue(w.openFile(gbFile));
			ProjectDocument p = w.getProject();
			assertFalse(w.miUndo.isEnabled());
			// The step stays on the undo list because the lambda returns true, and the menu text
			// takes the description passed with it.
			p.runRestorePointUndoable(() -> {
				p.features.clear();
				return true;
			}, "Clear features");
			assertEquals(0, p.features.size());
			assertTrue(w.miUndo.isEnabled());
			assertEquals("Undo Clear features", w.miUndo.getText());
			w.miUndo.doClick();
			// One undo brings back all four features cleared by the step.
			assertEquals(4, p.features.size());
			assertEquals("Redo Clear features", w.miRedo.getText());
			assertFalse(w.miUndo.isEnabled());
			w.miRedo.doClick();
			assertEquals(0, p.features.size());
		});
	}

	@Test
	void blockDroppedOnTheMapIsInsertedAtTheBaseUnderThePointAsOneUndoStep() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FrmMain w = Globals.newWindow();
			assertTrue(w.openFile(gbFile));
			ProjectDocument p = w.getProject();
			// The map is drawn first so it has the geometry that turns the drop point into a base.
			w.drawMap(new BufferedImage(900, 700, BufferedImage.TYPE_INT_RGB).createGraphics(), 900, 700);
			// The fourth feature is siteD at 335..340, so the block carries 6 bases.
			SequenceExportFormat block = p.getSEF(features(p).get(3));
			assertEquals("siteD", new MobileBlock(block).getText());
			// 3 o'clock on the circle: a quarter of the way round, before base 106
			((FileSeqJalbeNexHandler) w.mapPanel.getTransferHandler()).droppedSequence(block, 800, 350);
			// 420 bases plus the block's 6.
			assertEquals(426, p.length());
			// The inserted bases take positions 106 to 111.
			assertEquals(block.sequence, p.getSequence(106, 111));
			Feature added = features(p).get(4);
			assertEquals("siteD 106 111", added.getName() + " " + added.locus.start + " " + added.locus.stop);
			// The block's own annotation still starts at 1, so the insert used copies of it rather
			// than shifting it.
			assertEquals(1, block.annotations[0].locus.start);
			// One undo removes both the bases and the feature added with them.
			w.miUndo.doClick();
			assertEquals(420, p.length());
		});
	}

	@Test
	void ctrlCAfterAClickInTheFeaturesDockCopiesTheFeaturesBases() throws Exception {
		// A one-element array carries the window out of the lambda to the test thread.
		FrmMain[] w = new FrmMain[1];
		SwingUtilities.invokeAndWait(() -> {
			w[0] = Globals.newWindow();
			assertTrue(w[0].openFile(gbFile));
			w[0].lstItems.setSelectedIndex(0);
			w[0].lstItems.dispatchEvent(new KeyEvent(w[0].lstItems, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED));
		});
		// The clipboard is read after invokeAndWait returns, once the key event has been handled.
		Feature f = w[0].lstItems.getSelectedValue();
		assertEquals(w[0].getProject().getSequence(f.locus.start, f.locus.stop),
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	/** Presses the mouse at a point inside the feature's drawn shape. */
	static void press(FrmMain w, Feature f, int modifiers) {
		// The feature's bounding box is scanned row by row, and the first integer point inside the
		// shape is pressed.
		Rectangle b = f.shapes[0].getBounds();
		for (int y = b.y; y < b.y + b.height; y++)
			for (int x = b.x; x < b.x + b.width; x++)
				if (f.shapes[0].contains(x, y)) {
					// The modifiers are passed through, so the same helper makes plain and Ctrl
					// presses; click count 1, left button.
					w.mapPanel.dispatchEvent(new MouseEvent(w.mapPanel, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
					return;
				}
		// Reached only when no integer point of the bounding box lies inside the shape.
		fail(f.getName() + " has no inside");
	}

	@Test
	void clickAndCtrlClickSelectOnTheMapAndAPopupActionChangesBothAsOneUndoStep() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FrmMain w = Globals.newWindow();
			assertTrue(w.openFile(gbFile));
			ProjectDocument p = w.getProject();
			w.drawMap(new BufferedImage(900, 700, BufferedImage.TYPE_INT_RGB).createGraphics(), 900, 700);
			Feature a = features(p).get(0), b = features(p).get(1);
			press(w, a, 0);
			press(w, b, InputEvent.CTRL_DOWN_MASK);
			// The plain press selects a and the Ctrl press adds b; both the project and the
			// features list must hold the two, in that order.
			assertEquals(List.of(a, b), Arrays.asList(p.getSelectedItems()));
			assertEquals(List.of(a, b), w.lstItems.getSelectedValuesList());
			MainMenusTest.item(w.mapPopup(b), "Reverse").doClick();
			// The popup's Reverse flips both selected features: geneA goes to antisense and promB,
			// on the complement, back to sense; one undo flips both back.
			assertTrue(features(p).get(0).locus.antisense);
			assertFalse(features(p).get(1).locus.antisense);
			w.miUndo.doClick();
			assertFalse(features(p).get(0).locus.antisense);
			assertTrue(features(p).get(1).locus.antisense);
		});
	}
}
