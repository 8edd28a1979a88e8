package EditorTable;

import javax.swing.JComboBox;

/**
 * Edits a cell with a combo box; the entered value is the selected item's text.
 */
public class CellEditorComboBox extends ComponentCellEditor {
	private final JComboBox<?> combo;

	public CellEditorComboBox(JComboBox<?> combo) {
		super(combo);
		this.combo = combo;
		combo.addActionListener(e -> {
			if (isVisible())
				applyEdit();
		});
	}

	@Override
	public Object getEnteredValue() {
		return String.valueOf(combo.getSelectedItem());
	}

	@Override
	public void setStartingValue(Object value) {
		super.setStartingValue(value);
		combo.setSelectedItem(value);
	}
}
