/*
 * Edits table text in one reused wrapping GhostTextArea: each edit loads the cell's text into it,
 * and the table reads back whatever the area holds when editing stops.
 */
package JXTableEditorsAndRenderers;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import GhostTextControls.GhostTextArea;

/**
 * Edits a text cell in a multi-line GhostTextArea; a double click starts the edit.
 */
public class GhostTextAreaCellEditor extends AbstractCellEditor implements TableCellEditor {
	private final GhostTextArea textArea = new GhostTextArea();

	public GhostTextAreaCellEditor() {
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
	}

	public GhostTextArea getTextArea() {
		return textArea;
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		// Keyboard and other non-mouse events start editing at once, while a single click only
		// selects.
		return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
	}

	@Override
	public Object getCellEditorValue() {
		return textArea.getText();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A null cell starts an empty edit, so no text carries over from the previous cell.
		textArea.setText(value == null ? "" : value.toString());
		return textArea;
	}
}
