/*
 * Drives the main window's menu actions on projects built in the tests: project puts a sequence,
 * and optionally one selected feature, into a new FrmMain, click presses a menu item by its text,
 * window finds the dialog it opened and field reads that dialog's private fields, then the project
 * is checked after OK, undo and redo. Every window is disposed after each test, so dialogs do not
 * carry over. item, window, field, press and typeInto are static and are also used by other test
 * classes.
 */
package plot;

import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.SequenceEditorPanel;

import CustomDialogs.CustomDialog;

import Data.DefaultEnzymes;
import Data.DefaultFeatures;
import Data.DefaultLadders;
import Data.DefaultPrimers;

import GenbankFileReader.GenBankFile;

import Help.FrmHelp;

import JalbeNex.FileSeqJalbeNexHandler;

import ListModels.UniqueComboModel;

import ScrollPanels.StatusLabel;

import Sequences.SequenceExportFormat;

import StorageClasses.Feature;
import StorageClasses.Ladder;
import StorageClasses.LibraryFeature;
import StorageClasses.Primer;
import StorageClasses.PrimerCategory;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Each menu action of MainMenus started on a project built here, read back from the project. */
class MainMenusTest {

	/**
	 * The current test's main window, set by project on the event thread; click and download act
	 * on it.
	 */
	FrmMain w;

	/**
	 * The icon and all four default libraries are set once per class; the libraries are replaced
	 * with new instances rather than reused from earlier classes.
	 */
	@BeforeAll
	static void libraries() {
		Globals.icon = new ImageIcon(Globals.class.getResource("/images64/pLOT_Icon.png"));
		DefaultLibraries.defaultFeatures = new DefaultFeatures();
		DefaultLibraries.defaultPrimers = new DefaultPrimers();
		DefaultLibraries.defaultLadders = new DefaultLadders();
		DefaultLibraries.defaultEnzymes = new DefaultEnzymes();
	}

	@AfterEach
	void close() {
		// Disposes every window in the JVM, including any left by other classes.
		for (Window x : Window.getWindows())
			x.dispose();
	}

	/** A new window on seq; with start > 0 it holds feature "F" at start..stop, selected. */
	ProjectDocument project(String seq, int start, int stop) throws Exception {
		ProjectDocument p = new ProjectDocument();
		p.setSequence(seq);
		// The window is built and given the project on the event thread, since both are Swing
		// work.
		SwingUtilities.invokeAndWait(() -> {
			w = new FrmMain();
			w.setProject(p);
		});
		// The feature is appended only after the window has the project, and made the selected
		// item, so menu actions that act on the selection find it.
		if (start > 0) {
			Feature f = new Feature("F");
			f.locus.set(start, stop, false);
			p.features.append(f);
			p.setSelectedItem(f);
		}
		return p;
	}

	void click(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> item(w.menuBar, text).doClick());
	}

	/**
	 * Searches the menu tree depth first and returns the first item with that exact text, in menu
	 * order, or null when none matches.
	 */
	static JMenuItem item(MenuElement m, String text) {
		for (MenuElement e : m.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			JMenuItem i = item(e, text);
			if (i != null)
				return i;
		}
		return null;
	}

	/**
	 * Looks from the end of Window.getWindows(), so the most recently made window of that class
	 * wins; disposed ones are skipped.
	 */
	static <T> T window(Class<T> c) {
		Window[] all = Window.getWindows();
		for (int x = all.length - 1; x >= 0; x--)
			if (c.isInstance(all[x]) && all[x].isDisplayable())
				return c.cast(all[x]);
		return null;
	}

	/**
	 * getDeclaredField finds only fields declared by the object's own class, not inherited ones;
	 * setAccessible lets private fields be read.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	void newSequenceMakesCircularProjectOfTypedSequence() throws Exception {
		project("A", 0, 0);
		click("New Sequence...");
		FrmNewSeq d = window(FrmNewSeq.class);
		((SequenceEditorPanel) field(d, "editor")).getDocument().setSequence("GAATTCAAAGCTAGC");
		((JCheckBox) field(d, "chkCircular")).setSelected(true);
		// Annotation is turned off so the new project gets no features.
		d.chkAnnotate.setSelected(false);
		SwingUtilities.invokeAndWait(d::doOK);
		assertEquals("GAATTCAAAGCTAGC", w.getProject().getSequence().toUpperCase());
		assertTrue(w.getProject().isCircular());
	}

	/** Ctrl+V in the editor runs the window's Paste once, which also takes the pasted name and topology. */
	@Test
	void newSequenceCtrlVPastesOnceThroughTheEditMenu() throws Exception {
		project("A", 0, 0);
		click("New Sequence...");
		FrmNewSeq d = window(FrmNewSeq.class);
		SequenceExportFormat sef = new SequenceExportFormat("GAATTCAAA", "pClip");
		sef.circular = true;
		// The clipboard holds the sequence together with its name and the circular flag.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(SequenceExportFormat.createTransferable(sef), null);
		SequenceEditorPanel editor = (SequenceEditorPanel) field(d, "editor");
		Component view = editor.getViewport().getView();
		// The key is sent to the editor's viewport view, the component that takes keystrokes.
		SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0,
				KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED)));
		// The sequence appears once; a second paste would have doubled it.
		assertEquals("GAATTCAAA", editor.getDocument().getSequence());
		assertEquals("pClip", ((JTextComponent) field(d, "txtName")).getText());
		assertTrue(((JCheckBox) field(d, "chkCircular")).isSelected());
	}

	@Test
	void newSequenceTakesTheTopologyOfADroppedGenBankFile(@TempDir Path dir) throws Exception {
		project("A", 0, 0);
		click("New Sequence...");
		FrmNewSeq d = window(FrmNewSeq.class);
		SequenceEditorPanel editor = (SequenceEditorPanel) field(d, "editor");
		// The circular 420 bp plasmid written by FrmMainTest is loaded from a file.
		GenBankFile circular = GenBankFile.loadFile(FrmMainTest.writeGenBank(dir));
		d.chkAnnotate.setSelected(false);
		SwingUtilities.invokeAndWait(() -> {
			((FileSeqJalbeNexHandler) editor.getTransferHandler()).droppedSequence(circular, 0, 0);
			d.doOK();
		});
		assertEquals(420, w.getProject().length());
		assertTrue(w.getProject().isCircular());
	}

	@Test
	@Timeout(30)
	void newSequenceAndDownloadAskBeforeReplacingUnsavedWorkAndCancelKeepsIt() throws Exception {
		ProjectDocument p = project("A", 0, 0);
		p.setChanged(true);
		click("New Sequence...");
		FrmNewSeq d = window(FrmNewSeq.class);
		((SequenceEditorPanel) field(d, "editor")).getDocument().setSequence("GAATTC");
		// doOK is queued because the save question is modal; shownMessage closes it, which answers
		// it as cancelled.
		SwingUtilities.invokeLater(d::doOK);
		assertEquals("Save the changes to " + p.getName() + "?", FrmMainTest.shownMessage());
		SwingUtilities.invokeAndWait(d::doCancel);
		click("Download from GenBank...");
		FrmGBDownload g = window(FrmGBDownload.class);
		SwingUtilities.invokeLater(g::doOK);
		assertEquals("Save the changes to " + p.getName() + "?", FrmMainTest.shownMessage());
		// A null task means no download was started after the question was cancelled.
		SwingUtilities.invokeAndWait(() -> assertNull(g.task));
		assertSame(p, w.getProject());
	}

	/** Add and Edit Feature stay undoable after Clear Features and a restore-point edit (case) are undone, and redo all. */
	@Test
	void addAndEditFeatureUndoAndRedoAcrossOtherEdits() throws Exception {
		// Feature F at 1..3 starts selected, so Edit Feature renames it to G.
		ProjectDocument p = project("aaaaccccgggg", 1, 3);
		click("Edit Feature...");
		window(FrmNewFeature.class).txtFName.setText("G");
		window(FrmNewFeature.class).doOK();
		click("Add Feature...");
		FrmNewFeature d = window(FrmNewFeature.class);
		d.txtFName.setText("site");
		d.txtStart.setText("5");
		d.txtEnd.setText("8");
		d.doOK();
		// A feature's text is its name and range, so the array shows both features and their
		// places.
		assertEquals("[G 1..3, site 5..8]", Arrays.toString(p.features.toArray()));
		click("Clear Features");
		click("Uppercase");
		// The first two undos reverse Uppercase and Clear Features, in that order.
		p.undo();
		p.undo();
		assertEquals("[G 1..3, site 5..8]", Arrays.toString(p.features.toArray()));
		// Two more undos reverse Add and Edit Feature, leaving the original F.
		p.undo();
		p.undo();
		assertEquals("[F 1..3]", Arrays.toString(p.features.toArray()));
		p.redo();
		p.redo();
		assertEquals("[G 1..3, site 5..8]", Arrays.toString(p.features.toArray()));
		// Four redos bring back every step, ending with no features and an uppercase sequence.
		p.redo();
		p.redo();
		assertEquals("[]", Arrays.toString(p.features.toArray()));
		assertEquals("AAAACCCCGGGG", p.getSequence());
	}

	@Test
	void editFeatureAppliesToSelectedAndUndoes() throws Exception {
		ProjectDocument p = project("AAAACCCCGGGG", 5, 8);
		Feature f = (Feature) p.features.get(0);
		// These properties are set before editing, and the dialog's OK must leave them as they
		// are.
		f.setGBType("CDS");
		f.setShowLabel(false);
		f.setHidden(true);
		f.setOffset(120);
		click("Edit Feature...");
		FrmNewFeature d = window(FrmNewFeature.class);
		d.txtFName.setText("renamed");
		d.spinWidth.setValue(7);
		d.spinAlpha.setValue(100);
		d.doOK();
		assertEquals("renamed", f.getName());
		assertEquals(7, f.getWidth());
		assertEquals(100, f.getAlpha());
		assertTrue("CDS".equals(f.getGBType()) && !f.showLabel() && f.isHidden() && f.getOffset() == 120, "what was not touched stays");
		// One undo returns the whole edit, checked here through the name.
		p.undo();
		assertEquals("F", f.getName());
	}

	@Test
	void selectedFeaturesChangeTogetherEachAsOneUndoStep() throws Exception {
		// F at 5..8 is selected by project, then G at 1..3 is appended and selected; the
		// assertions expect Reverse to act on both.
		ProjectDocument p = project("AAAACCCCGGGG", 5, 8);
		Feature g = new Feature("G");
		g.locus.set(1, 3, false);
		p.features.append(g);
		p.setSelectedItem(g);
		click("Reverse");
		click("Box");
		click("Decrease Offset");
		assertTrue(g.locus.antisense && p.features.get(0).locus.antisense);
		// Box sets the graphic style to entry 1 of drawFeatures.
		assertSame(TelviDor.FeatureTypes.drawFeatures[1], g.getGraphicStyle());
		// Decrease Offset lowers the offset by one, from the 100 restored below to 99.
		assertEquals(99, g.getOffset());
		click("Delete");
		assertEquals(0, p.features.size());
		// The two undos reverse Delete and Decrease Offset; G was appended after F, so it is back
		// at index 1 with offset 100.
		p.undo();
		p.undo();
		assertEquals(100, ((Feature) p.features.get(1)).getOffset());
	}

	@Test
	void findConvertsTwoHitsAndUndoRemovesThem() throws Exception {
		// CATCAT is found at 1..6 and 12..17, so two features are expected.
		ProjectDocument p = project("CATCATAAAAACATCATTTTT", 0, 0);
		click("Find...");
		FrmFind d = window(FrmFind.class);
		((JTextComponent) field(d, "txtSearchString")).setText("CATCAT");
		d.doOK();
		Feature preset = new Feature("P");
		preset.setGBType("promoter");
		// Find opens a feature dialog to turn its hits into features; loading the preset gives
		// them the promoter type.
		FrmNewFeature convert = window(FrmNewFeature.class);
		convert.loadFeature(preset);
		convert.doOK();
		assertEquals(2, p.features.size());
		assertEquals("promoter", p.features.get(1).getGBType());
		// One undo removes both converted hits.
		p.undo();
		assertEquals(0, p.features.size());
	}

	@Test
	void reverseComplementTwiceGivesProjectBack() throws Exception {
		ProjectDocument p = project("AAGGCCTTTA", 2, 4);
		click("Reverse Complement");
		// The 10 bp sequence is reverse-complemented, and the feature at 2..4 moves to 10 - 4 + 1
		// = 7.
		assertEquals("TAAAGGCCTT", p.getSequence());
		assertEquals(7, p.features.get(0).locus.start);
		// A second pass returns both the sequence and the feature range to where they started.
		click("Reverse Complement");
		assertEquals("AAGGCCTTTA", p.getSequence());
		assertEquals(2, p.features.get(0).locus.start);
		assertEquals(4, p.features.get(0).locus.stop);
	}

	@Test
	void pasteInsertsCopiedFeatureWithItsAnnotation() throws Exception {
		ProjectDocument p = project("AAAACCCCGGGG", 5, 8);
		click("Copy");
		click("Paste");
		// The copied CCCC is inserted once, making 12 + 4 = 16 bases, and the pasted copy brings a
		// second feature F.
		assertEquals("AAAACCCCCCCCGGGG", p.getSequence());
		assertEquals(2, p.features.size());
		assertTrue(p.features.get(0).getName().equals("F") && p.features.get(1).getName().equals("F"));
		p.undo();
		assertEquals("AAAACCCCGGGG", p.getSequence());
		assertEquals(1, p.features.size());
	}

	@Test
	void cutRemovesFeatureAndItsBasesUndoably() throws Exception {
		ProjectDocument p = project("AAAACCCCGGGG", 5, 8);
		// Cut removes the selected feature's bases 5..8 along with the feature.
		click("Cut");
		assertEquals("AAAAGGGG", p.getSequence());
		assertEquals(0, p.features.size());
		p.undo();
		assertEquals("AAAACCCCGGGG", p.getSequence());
		assertEquals(1, p.features.size());
		// Undoing back to the opened state must also clear the changed flag.
		assertFalse(p.isChanged(), "undo back to the opened state leaves the project unchanged");
	}

	@Test
	void topologyCaseAndClearFeaturesAreUndoable() throws Exception {
		ProjectDocument p = project("aaccgg", 2, 3);
		click("Circular");
		assertTrue(p.isCircular());
		click("Uppercase");
		assertEquals("AACCGG", p.getSequence());
		click("Clear Features");
		assertEquals(0, p.features.size());
		// Three undos reverse Clear Features, Uppercase and Circular, in that order.
		p.undo();
		p.undo();
		p.undo();
		assertEquals("aaccgg", p.getSequence());
		assertEquals(1, p.features.size());
		assertFalse(p.isCircular());
	}

	@Test
	void projectPropertiesRenameUndoably() throws Exception {
		ProjectDocument p = project("AAAACCCC", 0, 0);
		String name = p.getName();
		click("Project Properties...");
		FrmAnnotations d = window(FrmAnnotations.class);
		((JTextComponent) field(d, "txtName")).setText("pDemo");
		SwingUtilities.invokeAndWait(d::doOK);
		assertEquals("pDemo", p.getName());
		p.undo();
		assertEquals(name, p.getName());
	}

	@Test
	void codonTableChoiceIsUndoable() throws Exception {
		ProjectDocument p = project("AAAACCCC", 0, 0);
		int org = p.getCodonTable().getOrganismIndex();
		JMenu codon = (JMenu) item(w.menuBar, "Codon Table");
		SwingUtilities.invokeAndWait(() -> {
			// The codon menu's items are filled by its menu listener, so it is called by hand
			// before an item is clicked; the item chosen is always one other than the current one.
			codon.getMenuListeners()[0].menuSelected(null);
			codon.getItem(org == 0 ? 1 : 0).doClick();
		});
		assertEquals(org == 0 ? 1 : 0, p.getCodonTable().getOrganismIndex());
		p.undo();
		assertEquals(org, p.getCodonTable().getOrganismIndex());
	}

	@Test
	void editSequenceSavesAsOneUndoStep() throws Exception {
		ProjectDocument p = project("AAAACCCC", 2, 3);
		p.setSource("lab stock");
		p.setCodonTable("Vertebrate Mitochondrial");
		click("Edit Sequence...");
		FrmEditSeq d = window(FrmEditSeq.class);
		// The editor must open with the project's codon table, set just above.
		assertEquals(p.getCodonTableIndex(), ((SequenceEditorPanel) field(d, "editor")).getOrganism());
		((SequenceEditorPanel) field(d, "editor")).getDocument().insert(9, "TTTT");
		SwingUtilities.invokeAndWait(d::doOK);
		assertEquals("AAAACCCCTTTT", p.getSequence());
		assertEquals(1, p.features.size());
		// After the edit the old feature is no longer the selected item, though the project still
		// holds one feature.
		assertNull(p.getSelectedItem(), "the old feature is no longer selected");
		// The source set before editing must survive saving the sequence.
		assertEquals("lab stock", p.getSource());
		p.undo();
		assertEquals("AAAACCCC", p.getSequence());
	}

	/** Find Sequence selects the next match after the caret, case ignored; Find Next the one after; with none left the status line says so. */
	@Test
	@Timeout(30)
	void editSequenceFindsASequenceAndTheNextOne() throws Exception {
		// GAATTC occurs at 3..8 and 11..16, between lowercase bases.
		project("ttGAATTCaaGAATTCtt", 0, 0);
		click("Edit Sequence...");
		FrmEditSeq d = window(FrmEditSeq.class);
		SequenceEditorPanel editor = (SequenceEditorPanel) field(d, "editor");
		// Find Sequence opens a modal input dialog, so it is queued and the dialog is polled for
		// from the test thread.
		SwingUtilities.invokeLater(() -> item(d.getJMenuBar(), "Find Sequence").doClick());
		Window input = null;
		while (input == null) {
			Thread.sleep(50);
			input = window(CustomDialog.class);
		}
		Window answer = input;
		JTextComponent text = (JTextComponent) field(answer, "inputComponent");
		SwingUtilities.invokeAndWait(() -> {
			// The search text is typed in lowercase against uppercase bases, so a match shows that
			// case is ignored.
			text.setText("gaattc");
			press(answer, "cmdOK");
		});
		SwingUtilities.invokeAndWait(() -> assertEquals("Selected 3 - 8 (6 bp)", editor.getSelectionToolTip()));
		// The first Find Next moves to 11..16; the second finds nothing after 16 and keeps that
		// selection.
		for (int x = 0; x < 2; x++)
			SwingUtilities.invokeAndWait(() -> item(d.getJMenuBar(), "Find Next").doClick());
		assertEquals("Selected 11 - 16 (6 bp)", editor.getSelectionToolTip());
		assertEquals("gaattc not found after position 16", ((StatusLabel) field(d, "statusLabel")).getText());
	}

	@Test
	void autoAnnotateKeepsLibraryHitAsOneUndoStep() throws Exception {
		// The first DNA feature in the default library whose sequence is at least 12 plain bases
		// is chosen, so the project holds an exact copy of it.
		String site = null;
		for (LibraryFeature f : DefaultLibraries.defaultFeatures.items)
			if (site == null && f.type == LibraryFeature.DNA_SEQ && f.seq.matches("[ACGTacgt]{12,}"))
				site = f.seq;
		// The site is set between two runs of 10 T.
		ProjectDocument p = project("TTTTTTTTTT" + site + "TTTTTTTTTT", 0, 0);
		click("Auto-Annotate...");
		window(FrmAutoAnnotate.class).doOK();
		assertTrue(p.features.size() > 0);
		p.undo();
		// One undo removes every feature the annotation added.
		assertEquals(0, p.features.size());
	}

	/** Unticking and ticking a hit's Add box leaves its Label box as the user set it; a name still being typed is added. */
	@Test
	void autoAnnotateAddBoxLeavesTheLabelSettingAndTypedNameIsKept() throws Exception {
		ProjectDocument p = project("TTTTTTTTTTTAATACGACTCACTATAGTTTTTTTTTT", 0, 0);
		click("Auto-Annotate...");
		FrmAutoAnnotate d = window(FrmAutoAnnotate.class);
		JTable table = (JTable) field(d, "tblFeatures");
		SwingUtilities.invokeAndWait(() -> {
			// Each hit has its Label box turned off, then its Add box turned off and on again.
			for (int row = 0; row < table.getRowCount(); row++) {
				table.getModel().setValueAt(false, row, 11); // Label
				table.getModel().setValueAt(false, row, 0); // Add
				table.getModel().setValueAt(true, row, 0);
			}
			// The name is typed into row 0 column 1 and left uncommitted, so OK must commit it.
			typeInto(table, 0, 1, "mine");
			d.doOK();
		});
		assertTrue(p.features.size() > 0);
		// No added feature may show its label, since every Label box was turned off.
		assertTrue(FrmMainTest.features(p).stream().noneMatch(Feature::showLabel));
		assertEquals("mine", p.features.get(0).getName());
	}

	/** Starts editing a cell and types text into its editor, leaving the edit open. */
	static void typeInto(JTable table, int row, int column, String text) {
		// The edit is left open; the caller checks that the dialog commits it.
		table.editCellAt(row, column);
		((JTextComponent) table.getEditorComponent()).setText(text);
	}

	/** A name still being typed when Move to Top or OK is pressed goes to the feature it was typed for. */
	@Test
	void projectPropertiesKeepEachTypedNameOnItsFeature() throws Exception {
		project("AAAACCCCGGGG", 1, 3);
		click("Project Properties...");
		FrmAnnotations d = window(FrmAnnotations.class);
		JTable table = (JTable) field(d, "tblFeatures");
		SwingUtilities.invokeAndWait(() -> {
			// Add New makes row 1; H is typed there and left uncommitted before Move to Top.
			press(d, "cmdAddNew");
			typeInto(table, 1, 0, "H");
			press(d, "cmdTop");
			// After Move to Top the new feature is row 0, so row 1 is now the original feature,
			// which is renamed E.
			typeInto(table, 1, 0, "E");
			d.doOK();
		});
		// The new feature takes range 1..1; H stays on it and E goes to the first feature.
		assertEquals("[H 1..1, E 1..3]", Arrays.toString(w.getProject().features.toArray()));
	}

	@Test
	void selectedFeatureGoesToLibraryEditor() throws Exception {
		project("AAAACCCCGGGG", 5, 8);
		click("Add Selected Features to Library...");
		FrmFLibEditor d = window(FrmFLibEditor.class);
		List<?> rows = (List<?>) field(d, "workingFeatures");
		// The selected feature's bases, 5..8, end up in the last row of the library editor.
		assertEquals("CCCC", ((LibraryFeature) rows.get(rows.size() - 1)).seq.toUpperCase());

		// Duplicate adds a selected copy; the arrows move the selected row, and not past an end.
		JTable table = (JTable) field(d, "tblFeatures");
		Object original = rows.get(rows.size() - 1);
		SwingUtilities.invokeAndWait(() -> {
			table.changeSelection(rows.size() - 1, 0, false, false);
			// Duplicate adds a copy; Top moves it to row 0; Up at row 0 must leave it there.
			for (String button : new String[] { "cmdDuplicate", "cmdTop", "cmdUp" })
				press(d, button);
		});
		Object copy = rows.get(0);
		assertNotSame(original, copy);
		assertEquals("CCCC", ((LibraryFeature) copy).seq.toUpperCase());
		assertEquals(0, table.getSelectedRow());
		// Bottom moves the copy to the last row, and the selection follows it.
		SwingUtilities.invokeAndWait(() -> press(d, "cmdBot"));
		assertSame(copy, rows.get(rows.size() - 1));
		assertEquals(rows.size() - 1, table.getSelectedRow());
		// Down at the last row must leave the copy there.
		SwingUtilities.invokeAndWait(() -> press(d, "cmdDown"));
		assertSame(copy, rows.get(rows.size() - 1));

		// A category cell left at its " [None]" placeholder stays empty.
		SwingUtilities.invokeAndWait(() -> {
			// Column 5 is the category cell; committing it while it still shows the placeholder
			// must store an empty string.
			assertTrue(table.editCellAt(rows.size() - 1, 5));
			table.getCellEditor().stopCellEditing();
		});
		assertEquals("", ((LibraryFeature) copy).category);
	}

	/**
	 * The button is read by reflection and clicked; checked exceptions become assertion failures,
	 * so it can be called inside a Runnable.
	 */
	static void press(Object window, String button) {
		try {
			((AbstractButton) field(window, button)).doClick();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Add RBS & ORFs adds the ticked Shine-Dalgarno hit and its ORF as a CDS, kept as one undo step; the copy items. */
	@Test
	void elementFinderAddsTheTickedSiteWithItsOrfAndCopiesRows() throws Exception {
		// Each 48 bp unit holds AGGAGG at 11..16, ATG at 24..26 and TAA at 36..38, so the second
		// copy's matching bases start at 48 + 11 = 59.
		String unit = "TTTTTTTTTT" + "AGGAGG" + "TTTTTTT" + "ATG" + "GCTGCTGCT" + "TAA" + "TTTTTTTTTT";
		ProjectDocument p = project(unit + unit, 0, 0);
		click("Find Elements...");
		FrmElementFinder d = window(FrmElementFinder.class);
		JComboBox<?> element = (JComboBox<?>) field(d, "cmbElement");
		JTable table = (JTable) field(d, "tblResults");
		SwingUtilities.invokeAndWait(() -> {
			// Element index 1 is the kind of element searched for; the hits are 11..26 and 59..74,
			// each from AGGAGG through ATG.
			element.setSelectedIndex(1);
			press(d, "cmdSearch");
			// Only row 0 has its Add box ticked; row 1 is only selected, for copying.
			table.setValueAt(true, 0, 0);
			table.changeSelection(1, 1, false, false);
			press(d, "mnuCopySel");
		});
		// The selected row is copied as start, stop, bases and score, separated by tabs.
		assertEquals("59\t74\tAGGAGGTTTTTTTATG\t1.00\n", myClipboard.getString());
		SwingUtilities.invokeAndWait(() -> press(d, "mnuCopySelAll"));
		// The all-rows copy gives both hits, in table order.
		assertEquals("11\t26\tAGGAGGTTTTTTTATG\t1.00\n59\t74\tAGGAGGTTTTTTTATG\t1.00\n", myClipboard.getString());

		SwingUtilities.invokeAndWait(() -> {
			press(d, "cmdAddORFs");
			d.doOK();
		});
		List<Feature> added = FrmMainTest.features(p);
		// Only the ticked hit at 11 is added, with its ORF from ATG at 24 through TAA ending at 38
		// as a CDS.
		assertEquals(2, added.size());
		assertEquals(11, added.get(0).locus.start);
		assertEquals("CDS", added.get(1).getGBType());
		assertEquals(24, added.get(1).locus.start);
		assertEquals(38, added.get(1).locus.stop);
		// One undo removes the hit and its CDS together.
		p.undo();
		assertEquals(0, p.features.size());
	}

	@Test
	void digestGelIsOnePerWindow() throws Exception {
		project("AAAACCCCGGGG", 0, 0);
		click("Digest Gel...");
		FrmGel gel = w.gelForm;
		// A second Digest Gel must show the same gel window again rather than make a new one.
		click("Digest Gel...");
		assertTrue(gel.isVisible());
		assertSame(gel, w.gelForm);
	}

	@Test
	void ladderNameCancelledAddsNothingAndSavedLaddersReachTheGel(@TempDir Path dir) throws Exception {
		project("AAAACCCCGGGG", 0, 0);
		// The gel is opened first so the window has a gel form to receive the ladders.
		click("Digest Gel...");
		// The user ladders are opened on a file in the temporary folder and given one ladder.
		DefaultLibraries.userLadders.open(dir.resolve("Ladders.dat").toString());
		DefaultLibraries.userLadders.items.add(new Ladder("MyLadder A", 500, 100), "MyLadder A");
		// The window is registered in Globals.windows for the duration of the test, and removed in
		// finally.
		Globals.windows.add(w);
		try {
			click("Ladder Editor...");
			FrmLadders editor = window(FrmLadders.class);
			// Add New opens a modal box, so it is queued; shownMessage closes that box without a
			// name, which is expected to add nothing.
			SwingUtilities.invokeLater(((JButton) field(editor, "cmdAddNew"))::doClick);
			FrmMainTest.shownMessage();
			SwingUtilities.invokeAndWait(editor::doOK);
			assertEquals(1, DefaultLibraries.userLadders.items.size());
			// The gel's left ladder combo must offer the saved ladder after the editor's OK.
			List<Ladder> offered = ((UniqueComboModel<Ladder>) field(w.gelForm, "comboModelLeft")).items;
			assertTrue(offered.stream().anyMatch(l -> "MyLadder A".equals(l.name)));
		} finally {
			Globals.windows.remove(w);
			DefaultLibraries.userLadders.items.clear();
		}
	}

	@Test
	void primerCategoryHiddenFromTheViewMenuLeavesTheMap() throws Exception {
		Primer primer = new Primer();
		primer.name = "seqF";
		primer.sequence = "ACGTTCAGGCTAGCATCG";
		primer.category = new PrimerCategory("My primers");
		// The primer is in the user library only while project builds the window, so the primer
		// search made then finds it; finally removes it again.
		DefaultLibraries.userLibrary.items.add(primer);
		ProjectDocument p;
		try {
			p = project("TTTTTTTTTT" + primer.sequence + "TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT", 0, 0);
		} finally {
			DefaultLibraries.userLibrary.items.remove(primer);
		}
		click("Show Primers");
		assertTrue(p.showPrimers);
		Feature site = p.foundPrimers.get(0);
		BufferedImage img = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		// The map is drawn so each site has a label shape to hit-test.
		w.drawMap(img.createGraphics(), 600, 600);
		java.awt.Rectangle label = site.label.hitTestShape.getBounds();
		assertSame(site, w.itemAt(label.x + 2, label.y + 2));
		JMenu cats = (JMenu) item(w.menuBar, "Primer Categories");
		SwingUtilities.invokeAndWait(() -> {
			// The category menu is filled by its listener, called by hand before the category item
			// is clicked.
			cats.getMenuListeners()[0].menuSelected(null);
			item(cats, "My primers").doClick();
		});
		w.drawMap(img.createGraphics(), 600, 600);
		// After the category is turned off and the map redrawn, the point on the old label no
		// longer returns that site.
		assertNotSame(site, w.itemAt(label.x + 2, label.y + 2));
	}

	@Test
	void defaultAndUserPrimerSwitchesEachHideTheirOwnSites() throws Exception {
		Primer primer = new Primer();
		primer.name = "seqF";
		primer.sequence = "ACGTTCAGGCTAGCATCG";
		DefaultLibraries.userLibrary.items.add(primer);
		try {
			// The sequence holds the user primer and a second insert, which is expected to match
			// the default primer listed at 1343.
			project("TTTTTTTTTT" + primer.sequence + "TTTTTTTTTTGTAAAACGACGGCCAGTTTTTTTTTTTTTTTTTTTTT", 0, 0);
		} finally {
			DefaultLibraries.userLibrary.items.remove(primer);
		}
		// Lists the names shown in the features list, in order.
		Supplier<List<String>> shown = () -> Collections.list(((DefaultListModel<Feature>) w.lstItems.getModel()).elements())
				.stream().map(Feature::getName).toList();
		click("Show Primers");
		click("Show Default Primers");
		// With default primers turned off, only the user primer is listed.
		assertEquals(List.of("seqF"), shown.get());
		click("Show Default Primers");
		// Turning default primers back on and user primers off leaves only the default primer.
		click("Show User Primers");
		assertEquals(List.of("M13 forward (-20)"), shown.get());
	}

	@Test
	void mapOptionsZoomWithinLimitsAndToggleLabels() throws Exception {
		ProjectDocument p = project("AAAACCCCGGGG", 0, 0);
		// Twelve Zoom In clicks are expected to stop at ZOOM_MAX rather than pass it.
		for (int x = 0; x < 12; x++)
			click("Zoom In");
		assertEquals(Globals.ZOOM_MAX, p.zoomFactor);
		boolean labels = p.showLabels;
		click("Show Labels");
		assertEquals(!labels, p.showLabels);
	}

	@Test
	void helpShowsChangesAndAbout() throws Exception {
		project("A", 0, 0);
		click("Changes...");
		assertTrue(window(FrmHelp.class).page.getText().contains("Open Recent Menu"));
		click("About...");
		assertTrue(window(FrmHelp.class).page.getText().contains(Globals.PLOTVERSION));
	}

	/** GenBank download through the stand-in server of stubs/, on a free port, serving an entry written here. */
	@Test
	void downloadFromGenBankLoadsEntryAndUnknownIdKeepsTheProject(@TempDir Path dir) throws Exception {
		FrmMainTest.writeGenBank(dir);
		// Runs a separate JVM with the same java command on the single-file source
		// GenBankStub.java, passing port 0 and the folder holding pTest.gb.
		Process stub = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
				"stubs/GenBankStub.java", "0", dir.toString()).start();
		try {
			String started = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
			System.setProperty("plot.genbank.url", started.substring(started.indexOf("http://")));
			ProjectDocument before = project("A", 0, 0);
			List<Object> offEventThread = new CopyOnWriteArrayList<>();
			// Records any component marked for repaint from a thread whose name starts with
			// SwingWorker, so painting done off the event thread shows up.
			RepaintManager.setCurrentManager(new RepaintManager() {
				@Override
				public void addDirtyRegion(JComponent c, int x, int y, int width, int height) {
					if (Thread.currentThread().getName().startsWith("SwingWorker"))
						offEventThread.add(c);
					super.addDirtyRegion(c, x, y, width, height);
				}
			});
			download("NoSuchId");
			// An unknown id must report the server's error, keep the project and leave the dialog
			// open.
			assertEquals("Failed to retreive genbank entry: NoSuchId\nServer could not find the file", FrmMainTest.shownMessage());
			assertSame(before, w.getProject());
			assertTrue(window(FrmGBDownload.class).isVisible(), "the dialog stays open for another try");
			assertEquals(List.of(), offEventThread);
			download("pTest");
			// The download runs in the background, so the project is polled for up to 150 x 100
			// ms, 15 s.
			for (int t = 0; t < 150 && w.getProject() == before; t++)
				Thread.sleep(100);
			assertEquals("pTest", w.getProject().getName());
			assertEquals(420, w.getProject().length());
			assertEquals("geneA", ((Feature) w.getProject().features.get(0)).getName());
			assertEquals(4, w.getProject().features.size());
		} finally {
			// Passing null restores the default repaint manager, and the server process is ended.
			RepaintManager.setCurrentManager(null);
			stub.destroy();
		}
	}

	/**
	 * Opens the download dialog, enters the id and presses OK on the event thread, without waiting
	 * for the download to finish.
	 */
	void download(String id) throws Exception {
		click("Download from GenBank...");
		FrmGBDownload d = window(FrmGBDownload.class);
		((JTextComponent) field(d, "txtGBID")).setText(id);
		SwingUtilities.invokeAndWait(d::doOK);
	}
}
