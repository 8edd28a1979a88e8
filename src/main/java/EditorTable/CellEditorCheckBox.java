/*
 * Edits a Boolean cell with a check box that starts editing on a single click and commits each
 * toggle at once.
 */
package EditorTable;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean cell; a click toggles and commits at once.
 */
public class CellEditorCheckBox extends ComponentCellEditor {
	private final JCheckBox box;

	public CellEditorCheckBox() {
		super(new JCheckBox());
		box = (JCheckBox) editor;
		box.setHorizontalAlignment(SwingConstants.CENTER);
		box.addActionListener(e -> {
			if (isVisible())
				applyEdit();
		});
		clickCountToStart = 1;
	}

	@Override
	public Object getEnteredValue() {
		return box.isSelected();
	}

	@Override
	public void setStartingValue(Object value) {
		super.setStartingValue(value);
		// Anything other than Boolean.TRUE, null included, starts unchecked.
		box.setSelected(Boolean.TRUE.equals(value));
	}
}
