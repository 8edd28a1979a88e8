/*
 * Drives the primer editor dialog: a cell edit reaching the table model and the undo manager, key
 * and category edits, Remove all, clipboard imports whose category is registered when saving, and
 * opening the editor on a chosen library primer. The last two tests point the shared user library
 * at a file in a temporary folder and clear its items afterwards, and the import test also removes
 * the category it registered, so later tests start from an empty library.
 */
package plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import EditorTable.BasicDataTable;
import EditorTable.CellEditor;
import EditorTable.ComponentCellEditor;
import StorageClasses.Primer;
import StorageClasses.PrimerCategory;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class FrmEditPrimersTest {

	@Test
	void cellEditReachesModelAndCanBeUndone() throws Exception {
		// The dialog and its table are Swing components, so the whole test runs on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> {
			FrmEditPrimers dlg = new FrmEditPrimers(null);
			try {
				// tableEditor is private and is read by reflection through MainMenusTest.field.
				BasicDataTable table = (BasicDataTable) MainMenusTest.field(dlg, "tableEditor");
				Primer p = new Primer();
				p.name = "P1";
				table.getModel().addRow(p);

				// Row 0 column 0 is the name cell; editCellAt returns true only when an editor
				// actually starts.
				assertTrue(table.displayPanel.editCellAt(0, 0));
				CellEditor ed = table.getActiveCellEditor();
				((JTextField) ((ComponentCellEditor) ed).getEditor()).setText("P2");
				// Stopping the edit commits the typed text to the model; until then the model
				// still holds P1.
				table.displayPanel.getCellEditor().stopCellEditing();
				assertEquals("P2", table.getModel().getValue(0, 0));
				assertTrue(dlg.changed); // else Save & Close would drop the edit
				assertFalse(ed.isVisible());

				// A single undo returns the committed cell to its old value.
				dlg.undoManager.undo();
				assertEquals("P1", table.getModel().getValue(0, 0));

				// Ctrl+Z starts no edit; a category missing from the combo (one just imported) stays.
				((JComboBox<PrimerCategory>) MainMenusTest.field(dlg, "cmbCat")).addItem(new PrimerCategory("Sequencing"));
				PrimerCategory cloning = new PrimerCategory("Cloning");
				p.category = cloning;
				// A Ctrl+Z key event must not start an edit on the category cell.
				assertFalse(table.displayPanel.editCellAt(0, 2, new KeyEvent(table.displayPanel, KeyEvent.KEY_PRESSED, 0,
						InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, 'z')));
				assertTrue(table.displayPanel.editCellAt(0, 2));
				table.displayPanel.getCellEditor().stopCellEditing();
				// The cell edited is row 0, column 2, and committing it must keep the very
				// category object set on the primer, though the combo does not list it.
				assertSame(cloning, table.getModel().getValue(2, 0));

				// Remove all empties the editor and marks it changed, so Save and Close writes it.
				dlg.changed = false;
				MainMenusTest.press(dlg, "cmdRemAll");
				assertEquals(0, table.getModel().getRowCount());
				assertTrue(dlg.changed);
			} catch (Exception e) {
				// field and press throw checked exceptions that the Runnable cannot pass on, so
				// they become an assertion failure.
				throw new AssertionError(e);
			} finally {
				dlg.dispose();
			}
		});
	}

	/** A category that two imports name is one object, registered on save; the import file chooser lists folders. */
	@Test
	@Timeout(30)
	void importedCategoryIsRegisteredOnSaveAndTheFileChooserShowsFolders(@TempDir Path dir) throws Exception {
		// The user library is opened on a file in the temporary folder, so Save and Close writes
		// there.
		DefaultLibraries.userLibrary.open(dir.resolve("User.dat").toString());
		FrmEditPrimers[] dlg = new FrmEditPrimers[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new FrmEditPrimers(null);
			// Each clipboard row is tab-separated name, sequence and category; both rows name the
			// same category, "Imported".
			for (String row : new String[] { "fwd\tACGTACGTACGTACGTACGT\tImported", "rev\tTTGGCCAATTGGCCAATTGG\tImported" }) {
				myClipboard.set(row);
				MainMenusTest.press(dlg[0], "cmdImportCB");
				MainMenusTest.press(dlg[0], "cmdAddImports");
			}
		});
		// invokeLater, not invokeAndWait, because the import button opens a modal chooser;
		// shownChooser then polls for it from the test thread.
		SwingUtilities.invokeLater(() -> MainMenusTest.press(dlg[0], "cmdImportFile"));
		JFileChooser chooser = BlocksWindowTest.shownChooser();
		try {
			// The chooser's filter must accept a folder, so the user can move through directories.
			assertTrue(chooser.getFileFilter().accept(dir.toFile()));
			SwingUtilities.invokeAndWait(chooser::cancelSelection);
			SwingUtilities.invokeAndWait(() -> MainMenusTest.press(dlg[0], "cmdSaveAndClose"));
			// Both imported primers must hold the one category object registered under "Imported".
			PrimerCategory imported = DefaultLibraries.primerCategories.get("Imported");
			assertSame(imported, DefaultLibraries.userLibrary.items.get(0).category);
			assertSame(imported, DefaultLibraries.userLibrary.items.get(1).category);
		} finally {
			SwingUtilities.invokeAndWait(dlg[0]::dispose);
			// The registered category and the library items are removed so later tests see
			// neither.
			DefaultLibraries.primerCategories.remove("Imported");
			DefaultLibraries.userLibrary.items.clear();
		}
	}

	@Test
	void libraryPrimerGivenToShowEditorIsSelected(@TempDir Path dir) throws Exception {
		DefaultLibraries.userLibrary.open(dir.resolve("User.dat").toString());
		for (String name : new String[] { "a", "b" }) {
			Primer p = new Primer();
			p.name = name;
			DefaultLibraries.userLibrary.items.add(p);
		}
		// The second library primer is passed, so its row, row 1, is the one expected to be
		// selected.
		SwingUtilities.invokeAndWait(() -> FrmEditPrimers.showEditor(null, DefaultLibraries.userLibrary.items.get(1)));
		// window finds the newest displayable FrmEditPrimers, the one showEditor just opened.
		FrmEditPrimers dlg = MainMenusTest.window(FrmEditPrimers.class);
		try {
			assertEquals(1, ((BasicDataTable) MainMenusTest.field(dlg, "tableEditor")).getSelectionRowStart());
		} finally {
			SwingUtilities.invokeAndWait(dlg::dispose);
			DefaultLibraries.userLibrary.items.clear();
		}
	}
}
