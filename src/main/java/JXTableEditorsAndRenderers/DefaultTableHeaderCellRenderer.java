/*
 * Renders header cells by letting the default cell renderer set the text and alignment, then
 * replacing its font, colours and border with those of the table's header and the look and feel's
 * header cell border.
 */
package JXTableEditorsAndRenderers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A header renderer that looks like the table's header, with a settable alignment.
 */
public class DefaultTableHeaderCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// False is passed for selection and focus so header cells never take the table's selection
		// look.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		JTableHeader header = table != null ? table.getTableHeader() : null;
		// A null table, or one without a header, keeps the default styling.
		if (header != null) {
			setFont(header.getFont());
			setForeground(header.getForeground());
			setBackground(header.getBackground());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
