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
		// Picking an item commits at once; the selection set in setStartingValue also fires this,
		// but no edit is open yet then.
		combo.addActionListener(e -> {
			if (isVisible())
				applyEdit();
		});
	}

	@Override
	public Object getEnteredValue() {
		// A null selection would give "null", but applyEdit cancels in that case.
		return String.valueOf(combo.getSelectedItem());
	}

	@Override
	public void setStartingValue(Object value) {
		super.setStartingValue(value);
		// A value that is not in the list leaves nothing selected rather than the last item chosen.
		combo.setSelectedIndex(-1);
		combo.setSelectedItem(value);
	}

	/** With nothing selected, leaving the cell keeps its value. */
	@Override
	public void applyEdit() {
		if (combo.getSelectedItem() == null)
			cancelEdit();
		else
			super.applyEdit();
	}
}
