package EditorTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A scrolling table over a DataTableModel. Cells are edited by the CellEditor set for their column,
 * which commits through its own applyEdit(). Column indexes are model indexes.
 */
public class BasicDataTable extends JPanel {
	/** The surface the cells are drawn on. */
	public final JTable displayPanel;
	private DataTableModel model;
	/**
	 * The row count at the last refresh; modelChanged compares against it to choose which event to
	 * fire.
	 */
	private int rowCount;
	private CellEditor activeEditor;
	/**
	 * These maps are keyed by model column index.
	 */
	private final Map<Integer, CellEditor> editors = new HashMap<>();
	private final Map<Integer, TableCellRenderer> renderers = new HashMap<>();
	private final Map<Integer, Integer> alignments = new HashMap<>();
	private final Consumer<DataTableModelEvent> listener = e -> modelChanged();

	private final AbstractTableModel adapter = new AbstractTableModel() {
		@Override
		public int getRowCount() {
			return model == null ? 0 : model.getRowCount();
		}

		@Override
		public int getColumnCount() {
			return model == null ? 0 : model.getColumnCount();
		}

		@Override
		public String getColumnName(int col) {
			return String.valueOf(model.getColumn(col));
		}

		@Override
		public Object getValueAt(int row, int col) {
			// The model takes (col,row), the reverse of JTable's order.
			return model.getValue(col, row);
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// Every cell looks editable to the JTable; editCellAt makes the real decision.
			return true;
		}
	};

	/** Hands the active CellEditor's component to the JTable; commit and cancel go to the CellEditor. */
	private class Bridge extends AbstractCellEditor implements TableCellEditor {
		@Override
		public Component getTableCellEditorComponent(JTable t, Object value, boolean sel, int row, int col) {
			// Only reached after editCellAt has set activeEditor.
			return activeEditor.getComponent();
		}

		@Override
		public Object getCellEditorValue() {
			return activeEditor.getEnteredValue();
		}

		@Override
		public boolean stopCellEditing() {
			// The bridge fires no editing events; the CellEditor closes the table's editor itself
			// through closeEditor, and returning true lets the JTable go on.
			activeEditor.applyEdit();
			return true;
		}

		@Override
		public void cancelCellEditing() {
			activeEditor.cancelEdit();
		}
	}

	private final Bridge bridge = new Bridge();

	private final DefaultTableCellRenderer alignedRenderer = new DefaultTableCellRenderer() {
		@Override
		public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col) {
			super.getTableCellRendererComponent(t, v, sel, focus, row, col);
			setHorizontalAlignment(getColumnCellAlignment(t.convertColumnIndexToModel(col)));
			return this;
		}
	};

	public BasicDataTable() {
		super(new BorderLayout());
		displayPanel = new JTable(adapter) {
			@Override
			public boolean editCellAt(int row, int col, EventObject e) {
				// Editors, renderers, alignments and the model are all keyed by model columns.
				int mc = convertColumnIndexToModel(col);
				CellEditor ed = editors.get(mc);
				if (ed == null || !model.isCellEditable(mc, row) || !beforeEdit(mc, row))
					return false;
				// With the default of 2, a single click on the cell does not start an edit.
				if (e instanceof MouseEvent && ((MouseEvent) e).getClickCount() < ed.clickCountToStart)
					return false;
				// A key held with Ctrl, Alt or Meta is a shortcut (Ctrl+Z undoes), not typing into the cell.
				if (e instanceof KeyEvent && (((KeyEvent) e).isControlDown() || ((KeyEvent) e).isAltDown() || ((KeyEvent) e).isMetaDown()))
					return false;
				// An open edit is committed before another starts; the bridge always reports
				// success.
				if (isEditing() && !getCellEditor().stopCellEditing())
					return false;
				// Position and starting value are set before the editor's own beforeEdit, so it
				// can look at them.
				ed.colIndex = mc;
				ed.rowIndex = row;
				ed.setStartingValue(model.getValue(mc, row));
				if (!ed.beforeEdit())
					return false;
				// Marked active and open before super.editCellAt, which asks the bridge for this
				// editor's component.
				activeEditor = ed;
				ed.setVisible(true);
				return super.editCellAt(row, col, e);
			}

			@Override
			public TableCellEditor getCellEditor(int row, int col) {
				// Every cell goes through the one bridge; editCellAt has already chosen the
				// editor.
				return bridge;
			}

			@Override
			public TableCellRenderer getCellRenderer(int row, int col) {
				TableCellRenderer r = renderers.get(convertColumnIndexToModel(col));
				// Columns with no renderer of their own get the alignment set for them.
				return r != null ? r : alignedRenderer;
			}
		};
		displayPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		displayPanel.setFillsViewportHeight(true);
		// With reordering off, view columns stay in model order.
		displayPanel.getTableHeader().setReorderingAllowed(false);
		// Header clicks reach the display panel's mouse listeners too (the column popup).
		displayPanel.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				forward(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				forward(e);
			}
		});
		add(new JScrollPane(displayPanel), BorderLayout.CENTER);
	}

	private void forward(MouseEvent e) {
		// Converted so x is in displayPanel coordinates, as getColumnIndexAt expects.
		MouseEvent c = SwingUtilities.convertMouseEvent(e.getComponent(), e, displayPanel);
		for (MouseListener l : displayPanel.getMouseListeners()) {
			// Every MouseInputListener, including the table UI's own handler, is skipped, so
			// header clicks do not select or edit cells.
			if (l instanceof MouseInputListener)
				continue; // the table's own handler
			if (e.getID() == MouseEvent.MOUSE_PRESSED)
				l.mousePressed(c);
			else
				l.mouseReleased(c);
		}
	}

	public void setModel(DataTableModel m) {
		// An open edit is dropped, not committed, when the model is replaced.
		if (displayPanel.isEditing())
			activeEditor.cancelEdit();
		// Unhooked so the old model's changes no longer reach this table.
		if (model != null)
			model.removeListener(listener);
		model = m;
		model.addListener(listener);
		rowCount = model.getRowCount();
		adapter.fireTableStructureChanged();
	}

	public DataTableModel getModel() {
		return model;
	}

	/** Re-reads the model; the selection is kept while the row count stays the same. */
	private void modelChanged() {
		// A column count change rebuilds the columns and a row count change reloads all rows;
		// otherwise rows are repainted in place and the selection stays.
		if (model.getColumnCount() != displayPanel.getColumnCount())
			adapter.fireTableStructureChanged();
		else if (model.getRowCount() != rowCount)
			adapter.fireTableDataChanged();
		else if (rowCount > 0)
			adapter.fireTableRowsUpdated(0, rowCount - 1);
		rowCount = model.getRowCount();
		// Headers are reset on every change, since renaming a column alters no count and so fires
		// no structure change.
		for (int x = 0; x < displayPanel.getColumnCount(); x++) {
			TableColumn c = displayPanel.getColumnModel().getColumn(x);
			c.setHeaderValue(adapter.getColumnName(c.getModelIndex()));
		}
		displayPanel.getTableHeader().repaint();
	}

	/** Attaches the editor to a column and initialises it. */
	public void setColumnCellEditor(int col, CellEditor ed) {
		// table is set before init, so init may use it.
		ed.table = this;
		ed.init();
		editors.put(col, ed);
	}

	public void setColumnCellRenderer(int col, TableCellRenderer r) {
		renderers.put(col, r);
	}

	public void setColumnCellAlignment(int col, int alignment) {
		alignments.put(col, alignment);
	}

	public int getColumnCellAlignment(int col) {
		// Columns with no alignment set align left.
		return alignments.getOrDefault(col, SwingConstants.LEFT);
	}

	/** The editor of the last edit started, or null; isVisible() tells whether it is still open. */
	public CellEditor getActiveCellEditor() {
		return activeEditor;
	}

	/** The model column under x, in displayPanel coordinates. */
	public int getColumnIndexAt(int x) {
		// Only x picks the column, so y is fixed at 0; a point past the last column gives -1.
		return displayPanel.convertColumnIndexToModel(displayPanel.columnAtPoint(new Point(x, 0)));
	}

	/** The first selected row, or -1. */
	public int getSelectionRowStart() {
		return displayPanel.getSelectionModel().getMinSelectionIndex();
	}

	/** Selects the row and column and scrolls to it. */
	public void select(int col, int row) {
		// Takes (col,row) like the model, while changeSelection takes the row first.
		displayPanel.changeSelection(row, col, false, false);
	}

	/** Removes the editing component from the table. */
	void closeEditor() {
		// removeEditor ends the JTable's edit without calling back into the bridge, so closing
		// does not recurse.
		if (displayPanel.isEditing())
			displayPanel.removeEditor();
	}

	@Override
	public void requestFocus() {
		displayPanel.requestFocus();
	}

	/**
	 * Return false to refuse the edit before any editor is loaded.
	 */
	public boolean beforeEdit(int col, int row) {
		return true;
	}

	public void afterEdit(int col, int row) {
	}

	public void editCancelled(int col, int row) {
	}
}
