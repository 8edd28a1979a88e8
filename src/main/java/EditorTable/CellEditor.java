package EditorTable;

import java.awt.Component;

/**
 * Edits one cell of a BasicDataTable. The table loads the starting value, shows getComponent() over
 * the cell and commits through applyEdit().
 */
public abstract class CellEditor {
	protected BasicDataTable table;
	/**
	 * -1 until the table starts an edit.
	 */
	protected int colIndex = -1;
	protected int rowIndex = -1;
	/** Mouse clicks needed to start an edit. */
	protected int clickCountToStart = 2;
	private Object startingValue;
	private boolean visible;

	/** What is currently entered in the editing component. */
	public abstract Object getEnteredValue();

	/** The component shown over the cell while editing. */
	protected abstract Component getComponent();

	public void setStartingValue(Object value) {
		startingValue = value;
	}

	public Object getStartingValue() {
		return startingValue;
	}

	public int getColumn() {
		return colIndex;
	}

	public int getRow() {
		return rowIndex;
	}

	/** Called once when the editor is attached to a table. */
	public void init() {
	}

	/** Called before editing starts; false stops the edit. */
	public boolean beforeEdit() {
		return true;
	}

	/** Writes the entered value to the model, then closes the editor. */
	public void applyEdit() {
		// The model is written before the editor closes, so the table's afterEdit sees the new
		// value.
		table.getModel().setValue(colIndex, rowIndex, getEnteredValue());
		afterEdit();
	}

	/** Closes the editor after a commit. */
	public void afterEdit() {
		// The flag makes closing happen once, whether by commit or cancel; later calls do nothing.
		if (!visible)
			return;
		visible = false;
		// closeEditor removes the component without calling back into this editor.
		table.closeEditor();
		table.afterEdit(colIndex, rowIndex);
	}

	/** Closes the editor without writing. */
	public void cancelEdit() {
		if (!visible)
			return;
		visible = false;
		table.closeEditor();
		table.editCancelled(colIndex, rowIndex);
	}

	/** True while an edit is open. */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Hiding an open editor cancels it; showing only sets the flag and starts no edit.
	 */
	public void setVisible(boolean b) {
		if (b)
			visible = true;
		else
			cancelEdit();
	}
}
