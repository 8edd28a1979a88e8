package EditorTable;

import java.util.EventObject;

/**
 * A change in a DataTableModel. Rows and columns of -1 mean all; type 1 = inserted, 0 = changed, -1 = deleted.
 */
public class DataTableModelEvent extends EventObject {
	/**
	 * BasicDataTable ignores these fields and re-reads the whole model on any event.
	 */
	public final int firstRow, lastRow, firstCol, lastCol, type;

	/** Everything changed. */
	public DataTableModelEvent(DataTableModel source) {
		// -1 for every bound with type 0 means all rows and columns changed.
		this(source, -1, -1, -1, -1, 0);
	}

	public DataTableModelEvent(DataTableModel source, int firstRow, int lastRow, int firstCol, int lastCol, int type) {
		super(source);
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		this.type = type;
	}
}
