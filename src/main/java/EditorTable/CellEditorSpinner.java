package EditorTable;

import java.text.ParseException;

import javax.swing.JSpinner;

/**
 * Edits a cell with a spinner; the entered value is the spinner's value.
 */
public class CellEditorSpinner extends ComponentCellEditor {
	private final JSpinner spinner;

	public CellEditorSpinner(JSpinner spinner) {
		super(spinner);
		this.spinner = spinner;
	}

	@Override
	public Object getEnteredValue() {
		try {
			// Typed text not yet committed is committed first, so it is what gets returned.
			spinner.commitEdit();
		} catch (ParseException e) {
			// the last valid value stays
		}
		return spinner.getValue();
	}

	@Override
	public void setStartingValue(Object value) {
		super.setStartingValue(value);
		// JSpinner.setValue throws IllegalArgumentException when the spinner's model rejects the
		// value.
		spinner.setValue(value);
	}
}
