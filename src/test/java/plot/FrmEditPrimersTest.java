package plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import EditorTable.BasicDataTable;
import EditorTable.CellEditor;
import EditorTable.ComponentCellEditor;
import StorageClasses.Primer;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FrmEditPrimersTest {

	@Test
	void cellEditReachesModelAndCanBeUndone() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FrmEditPrimers dlg = new FrmEditPrimers(null);
			try {
				BasicDataTable table = (BasicDataTable) MainMenusTest.field(dlg, "tableEditor");
				Primer p = new Primer();
				p.name = "P1";
				table.getModel().addRow(p);

				assertTrue(table.displayPanel.editCellAt(0, 0));
				CellEditor ed = table.getActiveCellEditor();
				((JTextField) ((ComponentCellEditor) ed).getEditor()).setText("P2");
				table.displayPanel.getCellEditor().stopCellEditing();
				assertEquals("P2", table.getModel().getValue(0, 0));
				assertTrue(dlg.changed); // else Save & Close would drop the edit
				assertFalse(ed.isVisible());

				dlg.undoManager.undo();
				assertEquals("P1", table.getModel().getValue(0, 0));
			} catch (Exception e) {
				throw new AssertionError(e);
			} finally {
				dlg.dispose();
			}
		});
	}
}
