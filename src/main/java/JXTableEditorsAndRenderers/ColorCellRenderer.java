/*
 * Paints a table cell by filling one shared opaque label with the cell's colour and framing it in
 * the selection or table background.
 */
package JXTableEditorsAndRenderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a Color cell as a swatch.
 */
public class ColorCellRenderer extends JLabel implements TableCellRenderer {
	public ColorCellRenderer() {
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The value is cast without a check, so the column must hold Color values.
		setBackground((Color) value);
		// The 2-pixel top and bottom and 5-pixel side frame insets the swatch while still showing
		// whether the row is selected.
		setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, isSelected ? table.getSelectionBackground() : table.getBackground()));
		return this;
	}
}
