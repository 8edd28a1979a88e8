/*
 * Lets a table cell's Color be edited: the editor button shows the current colour, and clicking it
 * opens a chooser whose result becomes the cell value.
 */
package JXTableEditorsAndRenderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Color cell through a colour chooser; cancelling the chooser keeps the old colour.
 */
public class ColorCellEditor extends AbstractCellEditor implements TableCellEditor {
	private final JButton button = new JButton();
	private Color color;
	private String title = "Select color";

	public ColorCellEditor() {
		button.setBorderPainted(false);
		button.addActionListener(e -> {
			Color c = JColorChooser.showDialog(button, title, color);
			if (c != null)
				color = c;
			// Editing stops even after a cancel, so the table takes back the unchanged colour.
			fireEditingStopped();
		});
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Object getCellEditorValue() {
		return color;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The cell value must be a Color or null; any other type throws ClassCastException.
		color = (Color) value;
		button.setBackground(color);
		return button;
	}
}
