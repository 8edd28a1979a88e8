/*
 * Checks that ComboBoxCellEditor takes an Integer cell value that is not among its items as an
 * index and gives back the Integer 2, while the item box comes back as itself.
 */
package JXTableEditorsAndRenderers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ComboBoxCellEditorTest {

	@Test
	void integerNotAmongItemsIsEditedAsIndex() {
		ComboBoxCellEditor editor = new ComboBoxCellEditor(new JComboBox<>(new String[] {"line", "box", "arrow"}));
		editor.getTableCellEditorComponent(new JTable(), 2, false, 0, 0);
		assertEquals(2, editor.getCellEditorValue());
		editor.getTableCellEditorComponent(new JTable(), "box", false, 0, 0);
		assertEquals("box", editor.getCellEditorValue());
	}
}
