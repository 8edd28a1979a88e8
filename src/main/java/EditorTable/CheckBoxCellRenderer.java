/*
 * Renders every Boolean cell with this one centred check box, reset for each cell drawn.
 */
package EditorTable;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a Boolean cell as a check box.
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
	public CheckBoxCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Null or non-Boolean values draw unchecked.
		setSelected(Boolean.TRUE.equals(value));
		// The background follows the table's selection colour, so a selected row stays highlighted
		// across this cell.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
