package JXTableEditorsAndRenderers;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits a cell with a combo box. A cell holding an Integer that is not one of the combo's items
 * is taken as an index into the items, and the selected index is handed back.
 */
public class ComboBoxCellEditor extends DefaultCellEditor {
	private final JComboBox<?> combo;
	private boolean byIndex;

	public ComboBoxCellEditor(JComboBox<?> combo) {
		super(combo);
		this.combo = combo;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Index mode only when the Integer matches no item; an Integer that is an item is selected
		// as itself.
		byIndex = value instanceof Integer;
		for (int x = 0; byIndex && x < combo.getItemCount(); x++)
			byIndex = !value.equals(combo.getItemAt(x));
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Runs after super, which has already tried to select value as an item, so the index wins.
		// An index outside -1 to count - 1 throws IllegalArgumentException.
		if (byIndex)
			combo.setSelectedIndex((Integer) value);
		return c;
	}

	@Override
	public Object getCellEditorValue() {
		// byIndex holds from the last edit start, so an Integer index goes back only to a cell
		// opened in index mode.
		return byIndex ? (Object) combo.getSelectedIndex() : super.getCellEditorValue();
	}
}
