/*
 * Holds a table's cells behind an abstract API and sends change events to registered listeners
 * such as BasicDataTable; subclasses store the data and call fireEvents after changing it, since a
 * view re-reads only on an event.
 */
package EditorTable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The data behind a BasicDataTable. Every cell method takes (col,row).
 */
public abstract class DataTableModel {
	/**
	 * Delivery follows registration order; a listener added twice receives each event twice.
	 */
	private final List<Consumer<DataTableModelEvent>> listeners = new ArrayList<>();

	public void addListener(Consumer<DataTableModelEvent> l) {
		listeners.add(l);
	}

	public void removeListener(Consumer<DataTableModelEvent> l) {
		// Removes only the first occurrence of l.
		listeners.remove(l);
	}

	/** Delivers the event to every listening table. */
	public void fireEvents(DataTableModelEvent e) {
		// Iterates a copy, so a listener may add or remove listeners during delivery (a table
		// switching models) without a ConcurrentModificationException.
		for (Consumer<DataTableModelEvent> l : new ArrayList<>(listeners))
			l.accept(e);
	}

	public abstract void clear();
	public abstract int getColumnCount();
	public abstract int getRowCount();
	public abstract boolean isCellEditable(int col, int row);
	public abstract void setValue(int col, int row, Object value);
	public abstract Object getValue(int col, int row);
	public abstract int addRow(Object... values);
	public abstract void setRow(int row, Object... values);
	public abstract void removeRow(int row);
	public abstract boolean swap(int row1, int row2);
	public abstract void insertColumn(Object value, int index);
	public abstract Object getColumn(int index);
	public abstract void setColumn(int index, Object value);
	public abstract void setColumns(Object... values);
	public abstract void setColumnCount(int count);
	public abstract void resizeColumn(int count);
}
