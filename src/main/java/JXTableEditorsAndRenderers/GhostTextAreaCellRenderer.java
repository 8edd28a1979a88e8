/*
 * Paints text cells by loading each value into one shared wrapping GhostTextArea and colouring it
 * from the table, so every cell is drawn by the same reused component.
 */
package JXTableEditorsAndRenderers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import GhostTextControls.GhostTextArea;

/**
 * Draws a text cell through a wrapping GhostTextArea.
 */
public class GhostTextAreaCellRenderer implements TableCellRenderer {
	private final GhostTextArea textArea = new GhostTextArea();

	public GhostTextAreaCellRenderer() {
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
	}

	public GhostTextArea getTextArea() {
		return textArea;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		textArea.setText(value == null ? "" : value.toString());
		// Colours and font are set on every call because the shared area would otherwise keep the
		// previous cell's selection look.
		textArea.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		textArea.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		textArea.setFont(table.getFont());
		return textArea;
	}
}
