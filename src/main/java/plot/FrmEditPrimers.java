/*
 * Edits the user primer library in a table and, on a second tab, turns tab-separated text from the
 * clipboard or a file into new primers. The constructor fills PrimerTableModel with clones of the
 * library primers, so edits only touch copies until save() clears the library, refills it with the
 * table rows and saves it. On the import tab, rows load into a CSVImportTableModel, and the user
 * assigns each column to a primer field through a header popup. cmdAddImportsActionPerformed then
 * builds primers from the ticked rows and adds them as one undoable step. The changed flag, set by
 * the models, buttons and undo actions, decides whether save writes anything and whether closing
 * asks first.
 */
package plot;

import BinaryTrees.BinaryChain;

import Buttons.ButtonRenderer;
import Buttons.GlossyButton;

import EditorTable.BasicDataTable;
import EditorTable.CellEditor;
import EditorTable.CellEditorCheckBox;
import EditorTable.CellEditorComboBox;
import EditorTable.CellEditorSpinner;
import EditorTable.CheckBoxCellRenderer;
import EditorTable.DataTableModel;
import EditorTable.DataTableModelEvent;

import GhostTextControls.GhostTextArea;
import GhostTextControls.GhostTextBox;

import MouseMenuListeners.Listeners;

import RalvaTro.GhostAreaCellEditor;
import RalvaTro.GhostCellEditor;

import ScrollPanels.StatusLabel;

import BrivaTec.ExtensibleArray;

import Sequences.DNA;

import StorageClasses.Primer;
import StorageClasses.PrimerCategory;

import UIRenderers.RenderedMenuSeparatorUI;

import UndoRedo.UndoRedoManager;
import UndoRedo.Undoable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.filechooser.FileFilter;

import plaf.Defaults;

/**
 * Holds two table models: editorModel, built once in the constructor and bound to tableEditor, and
 * importModel, which setImportTableModel swaps each time a new import is loaded or the import
 * table is cleared. Dispose is called only from save() and close().
 */
public class FrmEditPrimers extends MainExclusiveDlg {

  // <editor-fold defaultstate="collapsed" desc="STATICS">
  private final static int COL_SELECTED  = -1;
  /**
   * The COL_ values have two roles: they are the column indices of the editor table, and they are
   * the type tags stored in CSVImportHeader.style for import columns. COL_SELECTED, at -1, tags
   * the import table's checkbox column, which is never a primer field.
   */
  private final static int COL_NAME      =  0;
  private final static int COL_SEQUENCE  =  1;
  private final static int COL_CATEGORY  =  2;
  private final static int COL_COMMENT   =  3;
  private final static int COL_LOCATION  =  4;
  private final static int COL_ANNEAL    =  5;
  /**
   * COL_UNDEFINED tags an import column not mapped to any field. Its value 6 is also the last
   * index of importHeaderTitles, so the header popup can use each title index directly as a type.
   */
  private final static int COL_UNDEFINED =  6;

  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="INSTANCE FIELDS">
  boolean changed = false;

  // </editor-fold>
  
  // <editor-fold defaultstate="collapsed" desc="UI">

  // <editor-fold defaultstate="collapsed" desc="LISTENERS">
  private final MouseListener menuMouseListener = new MouseListener(){
    @Override
    public void mouseClicked(MouseEvent e){}
    @Override
    public void mousePressed(MouseEvent e){}
    @Override
    public void mouseReleased(MouseEvent e){}

    // Shared by the menu items, toolbar buttons and import buttons registered in the constructor.
    // Entering one turns off ToolTipManager's shared instance, which governs tooltips for every
    // Swing component, and shows the component's tooltip text in the status label instead, with
    // 3000 as the second argument to StatusLabel.setText. Separators are skipped, so their tooltip
    // text never reaches the status label.
    @Override
    public void mouseEntered(MouseEvent e){
      JComponent c = (JComponent)e.getComponent();
      ToolTipManager.sharedInstance().setEnabled(false);
      if(!(c instanceof JSeparator)) statusLabel.setText(c.getToolTipText(), 3000);
    }

    @Override
    public void mouseExited(MouseEvent e){
      // Clears the status text when the pointer leaves, so the message does not stay up after the
      // pointer has left the item it describes.
      statusLabel.setText("");
    }
  };
  // </editor-fold>

  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="MODELS">
  private final PrimerTableModel editorModel;
  /**
   * Always the model that tableImport currently shows. setImportTableModel assigns the table's
   * model and this field together, so handlers that read importModel.dataRows or columns see the
   * rows on screen.
   */
  private CSVImportTableModel importModel;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="UNDOREDO">
  protected UndoRedoManager undoManager = new UndoRedoManager() {
    // Overridden hook of UndoRedoManager that refreshes the undo and redo controls whenever the
    // manager reports an undo or redo.
    @Override public void undoRedoOccurred() {
      updateUndoRedo();
    }
  };

  /**
   * Copies the manager's state to two sets of controls, the Edit menu items and the toolbar
   * buttons, which both start disabled in initComponents. The tooltips carry the manager's names
   * for the next undo and redo, such as the column and row text that undoRedoCellEdit builds.
   */
  private void updateUndoRedo() {
    mnuUndo.setToolTipText(undoManager.getUndoName());
    mnuRedo.setToolTipText(undoManager.getRedoName());
    mnuRedo.setEnabled(undoManager.canRedo());
    mnuUndo.setEnabled(undoManager.canUndo());
    cmdUndo.setToolTipText(undoManager.getUndoName());
    cmdRedo.setToolTipText(undoManager.getRedoName());
    cmdRedo.setEnabled(undoManager.canRedo());
    cmdUndo.setEnabled(undoManager.canUndo());
  }
  
  // </editor-fold>
  
  // <editor-fold defaultstate="collapsed" desc="CONSTRUCTOR">
  public FrmEditPrimers(FrmMain parent){
    // initComponents creates every component, so all wiring below, including initEditorTable and
    // the listeners, must come after it. editorModel is created first so it exists when the table
    // is bound.
    super(parent);
    editorModel = new PrimerTableModel();
    initComponents();

    // Sends hover events from each menu and toolbar entry to menuMouseListener so their tooltips
    // appear in the status label. The four import-tab buttons sit in neither bar, so each is added
    // separately.
    Listeners.setMenuBarListeners(mainMenuBar, menuMouseListener);
    Listeners.setToolbarListeners(mainToolBar, menuMouseListener);
    cmdImportCB.addMouseListener(menuMouseListener);
    cmdImportFile.addMouseListener(menuMouseListener);
    cmdClearImports.addMouseListener(menuMouseListener);
    cmdAddImports.addMouseListener(menuMouseListener);

    mainToolBar.setFloatable(false);
    Defaults.setMenuBarHeaderFooterUIs(mainMenuBar, new RenderedMenuSeparatorUI(SwingConstants.TOP), new RenderedMenuSeparatorUI(SwingConstants.BOTTOM));
    
    // Custom cell editors and alignment for the primer table. The import table gets its own setup
    // through setImportTableModel, which runs again whenever a new import model replaces the old
    // one.
    initEditorTable();
    setImportTableModel(new CSVImportTableModel());
    setLocationRelativeTo(parent);
    // The shared category list is sorted in place before it fills cmbCat, so the combo box behind
    // the category cell editor lists categories in PrimerCategory.sortComparator order. Other code
    // that reads DefaultLibraries.primerCategories sees the same new order.
    DefaultLibraries.primerCategories.sort(PrimerCategory.sortComparator);
    
    // cmbCat is filled only here. A category that an import creates is not offered in the combo
    // box during this session, but after save() registers it in the shared list, the next editor
    // opened lists it.
    for(PrimerCategory cat : DefaultLibraries.primerCategories) cmbCat.addItem(cat);
    if(!DefaultLibraries.userLibrary.items.isEmpty()){
      // The library is sorted in place and then cloned one primer at a time. showEditor relies on
      // this row order when it maps a library primer to a table row. Edits act on the clones, so
      // the library keeps its own primers until save() replaces them, and cancelling leaves the
      // library unchanged apart from the sort.
      DefaultLibraries.userLibrary.items.sort(Primer.sortComparator);
      for(Primer primer : DefaultLibraries.userLibrary.items){
        Primer clone = primer.clone();
        editorModel.addRow(clone);
      }
    }    
    
    // The shared text boxes are also the editors of table cells, so these focus handlers normalise
    // text when a box loses focus. Names and locations lose surrounding blanks, and sequences pass
    // through DNA.filterSequence.
    txtName.addFocusListener(new FocusListener(){
      @Override public void focusGained(FocusEvent e){}
      @Override public void focusLost(FocusEvent e){
        txtName.setText(txtName.getText().trim());
      }
    });
    txtSeq.addFocusListener(new FocusListener(){
      @Override public void focusGained(FocusEvent e){}
      @Override public void focusLost(FocusEvent e){
        txtSeq.setText(DNA.filterSequence(txtSeq.getText()));
      }
    });
    
    txtLocation.addFocusListener(new FocusListener(){
      @Override public void focusGained(FocusEvent e){}
      @Override public void focusLost(FocusEvent e){
        txtLocation.setText(txtLocation.getText().trim());
      }
    });
    
    // The popup trigger is checked on both press and release because platforms differ in which of
    // the two mouse events reports isPopupTrigger. The listener sits on the table's displayPanel,
    // and popupImportHeaderMenu finds the column from the x position alone.
    tableImport.displayPanel.addMouseListener(new MouseListener() {
      @Override public void mouseClicked(MouseEvent e) {}

      @Override public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) popupImportHeaderMenu(e);
      }

      @Override public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) popupImportHeaderMenu(e);
      }

      @Override public void mouseEntered(MouseEvent e) {}
      @Override public void mouseExited(MouseEvent e) {}

    });
    
  }
  
  /**
   * Each editable column gets an editor built around one of the shared form components. Name,
   * sequence and location use UndoableGhostCellEditor, so their commits go through
   * undoRedoCellEdit. Category, minimum anneal length and comment use the library editors, which
   * do not call undoRedoCellEdit.
   */
  private void initEditorTable(){
    
    tableEditor.setModel(editorModel);
    
    tableEditor.setColumnCellEditor(COL_NAME, new UndoableGhostCellEditor(txtName));
    tableEditor.setColumnCellEditor(COL_SEQUENCE, new UndoableGhostCellEditor(txtSeq));
    tableEditor.setColumnCellEditor(COL_CATEGORY, new CellEditorComboBox(cmbCat));
    // The spinner model set in initComponents bounds this column's editor to whole numbers from 15
    // to 30.
    tableEditor.setColumnCellEditor(COL_ANNEAL, new CellEditorSpinner(spnMinAnneal));
    tableEditor.setColumnCellEditor(COL_LOCATION, new UndoableGhostCellEditor(txtLocation));
    tableEditor.setColumnCellEditor(COL_COMMENT, new GhostAreaCellEditor(txtComment));
    
    tableEditor.setColumnCellAlignment(COL_ANNEAL, SwingConstants.CENTER);
    tableEditor.setColumnCellAlignment(COL_CATEGORY, SwingConstants.CENTER);
    tableEditor.setColumnCellAlignment(COL_NAME, SwingConstants.RIGHT);
    
  }

  /**
   * Binds a model to the import table and reapplies the column setup, because each new model needs
   * the checkbox renderer and editor on column 0 again. importModel is assigned last, so it always
   * names the model the table is showing.
   */
  private void setImportTableModel(CSVImportTableModel model){
    tableImport.setModel(model);
    tableImport.setColumnCellRenderer(0, new CheckBoxCellRenderer());
    tableImport.setColumnCellEditor(0, new CellEditorCheckBox());
    tableImport.setColumnCellAlignment(0, SwingConstants.CENTER);
    tableImport.setColumnCellAlignment(COL_UNDEFINED, SwingConstants.CENTER);
    tableImport.setColumnCellAlignment(COL_COMMENT, SwingConstants.CENTER);
    tableImport.setColumnCellAlignment(COL_SEQUENCE, SwingConstants.RIGHT);
    importModel = model;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="IMPORT CONVERSION">
  private BinaryChain<PrimerCategory> totalAddedPrimerCategories = new BinaryChain<>();

  /**
   * One line of imported text: its fields by position plus the checkbox state. Rows start ticked,
   * so a fresh import adds every valid row unless the user unticks some. Field i is shown in
   * import table column i + 1, because column 0 holds the checkbox.
   */
  private class ImportedRow{
    
    public boolean isSelected = true;

    private String[] rowColumns = null;
    
    public String get(int columnIndex){
      // Reading past the end, or from a row with no fields, gives an empty string instead of an
      // exception, so a short line just shows blank trailing cells. A slot inside the array that
      // was never set still returns null.
      return (rowColumns != null && columnIndex < rowColumns.length) ? rowColumns[columnIndex] : "";
    }
    
    /**
     * Grows the array to exactly col + 1 slots when needed and keeps the old values. Example: a
     * row with 2 fields and set(4, "x") gets a 5-slot array holding the 2 old values, null at
     * slots 2 and 3, and "x" at slot 4. A negative column is ignored.
     */
    public void set(int col, String value){
      if(col < 0) return;
      if(rowColumns == null || rowColumns.length == 0){
        rowColumns = new String[col + 1];
      }
      else if (col >= rowColumns.length){
        String[] newCols = new String[col + 1];
        System.arraycopy(rowColumns, 0, newCols, 0, rowColumns.length);
        rowColumns = newCols;
      }
      
      rowColumns[col] = value;
    }
  }

  /**
   * Title for each import column type, indexed by its COL_ value: index 0 is COL_NAME and index 6
   * is COL_UNDEFINED. setImportColumn copies these into headers, so a column the user reassigns to
   * names reads "Primer Name", while the default header reads "Name".
   */
  private static final String[] importHeaderTitles = new String[]{"Primer Name",
                                                                  "Primer Sequence",
                                                                  "Primer Category",
                                                                  "Primer Comment",
                                                                  "Primer Location",
                                                                  "Primer Min. Anneal Length", "Undefined"};

  /**
   * Builds a new popup on each trigger. Over the checkbox column it offers select all, unselect
   * all and invert for every loaded row. Over any other column it offers one entry for each column
   * type except the one the column already has, and each entry calls setImportColumn.
   */
  private void popupImportHeaderMenu(MouseEvent e){
    
    JPopupMenu menu = new JPopupMenu();

    int hIndex = tableImport.getColumnIndexAt(e.getX());
    
    if(hIndex == 0){
      JMenuItem newItem = new JMenuItem("Select all");
      
      newItem.addActionListener(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent e){
          // Rows are changed directly instead of through setValue, so a single table-wide event
          // repaints the whole table after the loop instead of one event for each row.
          for(int x = 0; x < importModel.dataRows.size(); x++) importModel.dataRows.get(x).isSelected = true;
          importModel.fireEvents(new DataTableModelEvent(importModel, -1, -1, 0, 0, 0));
        }
      });
      menu.add(newItem);      
      
      newItem = new JMenuItem("Unselect all");
      
      newItem.addActionListener(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent e){
          for(int x = 0; x < importModel.dataRows.size(); x++) importModel.dataRows.get(x).isSelected = false;
          importModel.fireEvents(new DataTableModelEvent(importModel, -1, -1, 0, 0, 0));
        }
      });
      menu.add(newItem);      
      
      newItem = new JMenuItem("Inverse selection");
      
      newItem.addActionListener(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent e){
          // Flips each row, so ticked rows become unticked and unticked rows become ticked, then
          // repaints once.
          for(int x = 0; x < importModel.dataRows.size(); x++) importModel.dataRows.get(x).isSelected = !importModel.dataRows.get(x).isSelected;
          importModel.fireEvents(new DataTableModelEvent(importModel, -1, -1, 0, 0, 0));
        }
      });
      menu.add(newItem);      
    }
    else{
      // hType is the column's current type. x runs over every title index, which doubles as the
      // type value, so the loop skips only the current type. Example: a column of type
      // COL_SEQUENCE, which is 1, gets six entries: name, category, comment, location, minimum
      // anneal length and undefined.
      int hType = importModel.columns.get(hIndex).style;

      for(int x = 0; x < importHeaderTitles.length; x++){
        if(hType != x){
          // A per-item copy of x, because the listener can only capture an effectively final value
          // and x changes on every pass. hIndex is never reassigned, so it can be captured as it
          // is.
          final int type = x;
          JMenuItem newItem = new JMenuItem("Set column as " + importHeaderTitles[x]);
          
          newItem.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
              setImportColumn(hIndex, type);
            }
          });
          menu.add(newItem);
        }
      }
    }
    
    menu.show(tableImport, e.getX(), e.getY());
    
  }

  /**
   * Assigns a type to one import column and keeps non-undefined types unique: another column that
   * already had the type becomes Undefined. Example: making column 4 COL_NAME while column 1 is
   * COL_NAME sets column 1 to Undefined and titles column 4 "Primer Name". The loop stops at the
   * first clash, and any number of columns may be Undefined.
   */
  private void setImportColumn(int colIndex, int targetType){
    importModel.columns.get(colIndex).style = targetType;
    if(targetType != COL_UNDEFINED){
      importModel.columns.get(colIndex).title = importHeaderTitles[targetType];
      for(int x = 0; x < importModel.columns.size(); x++){
        if(x != colIndex && importModel.columns.get(x).style == targetType){
          importModel.columns.get(x).style = COL_UNDEFINED;
          importModel.columns.get(x).title = "Undefined";
          break;
        }
      }
    }
    else importModel.columns.get(colIndex).title = "Undefined";
    // Fired once after all header changes, so the table repaints both the changed header and any
    // header that was reset to Undefined.
    importModel.fireEvents(new DataTableModelEvent(importModel, -1, -1, -1, -1, 0));
  }
  
  /**
   * Header of one import column: the title shown and the primer field, as a COL_ value, that
   * cmdAddImportsActionPerformed reads from that column. A new header defaults to Undefined, and
   * the import reads no Undefined column.
   */
  private class CSVImportHeader{

    String title = "Undefined";
    int style = COL_UNDEFINED;

    public CSVImportHeader(){}
    public CSVImportHeader(String title){this.title = title;}
    public CSVImportHeader(int style){this.style = style;}
    public CSVImportHeader(String title, int style){
      this.title = title;
      this.style = style;
    }

    /**
     * Returns the title, so any code that shows the header object as text shows its title.
     */
    @Override
    public String toString(){return title;}
    
  }
  
  /**
   * Table model for the import tab. Column 0 is the checkbox bound to ImportedRow.isSelected, and
   * column c above 0 shows field c - 1 of the row. columns holds one header per table column; the
   * header list may be longer than any row, and the missing fields of shorter rows read as blank
   * cells.
   */
  private class CSVImportTableModel extends DataTableModel {    
        
    private int col_selected_import = 0;
    private int col_name_import = 1;
    private int col_sequence_import = 2;
    private int col_category_import = 3;
    private int col_comment_import = 4;
    private int col_location_import = 5;
    private int col_anneal_import = 6;
    
    /**
     * The dialog's handlers read and change dataRows and columns directly as well as through this
     * model's overrides, so a change made from outside must be followed by fireEvents to reach the
     * table.
     */
    protected final ExtensibleArray<ImportedRow> dataRows  = new ExtensibleArray<>(ImportedRow.class);
    protected final ExtensibleArray<CSVImportHeader> columns   = new ExtensibleArray<>(CSVImportHeader.class);

    /**
     * Starts with the checkbox column and one column per primer field in editor-table order, so
     * pasted data with name, sequence, category, comment, location and length in that order needs
     * no remapping.
     */
    public CSVImportTableModel(){
      super();
      columns.clear();
      columns.append(new CSVImportHeader("Add", COL_SELECTED));
      columns.append(new CSVImportHeader("Name", COL_NAME));
      columns.append(new CSVImportHeader("Sequence", COL_SEQUENCE));
      columns.append(new CSVImportHeader("Category", COL_CATEGORY));
      columns.append(new CSVImportHeader("Comment", COL_COMMENT));
      columns.append(new CSVImportHeader("Location", COL_LOCATION));
      columns.append(new CSVImportHeader("Min. anneal len.", COL_ANNEAL));
    }

    public CSVImportTableModel(String csvFilePath){

      this();

      int colCount = columns.size();
      ensureColumnHeaders(colCount);

    }

    /**
     * Adds Undefined headers until there are colCount columns and reports the added range; it
     * never removes headers. Example: with 7 headers, colCount 9 appends two headers, first is 7
     * and last is 8, and one event covers columns 7 to 8.
     */
    private void ensureColumnHeaders(int colCount){
      if(columns.size() < colCount){
        int first = columns.size();
        int last = colCount - 1;
        for(int x = columns.size(); x < colCount; x++) columns.append(new CSVImportHeader());
        fireEvents(new DataTableModelEvent(this, -1, -1, first, last, 1));
      }
    }

    /**
     * Empties the rows but keeps the headers and their types, unlike
     * cmdClearImportsActionPerformed, which swaps in a whole new model.
     */
    @Override
    public void clear(){
      dataRows.clear();
      this.fireEvents(new DataTableModelEvent(this));
    }

    @Override
    public int getColumnCount(){
      return columns != null ? columns.size() : 0;
    }

    @Override
    public int getRowCount(){
      return dataRows.size();
    }

    /**
     * Only the checkbox column can be edited, and only on an existing row. The parameters are
     * column first, then row.
     */
    @Override
    public boolean isCellEditable(int col, int row){
      return col == 0 && row > -1 && row < dataRows.size();      
    }

    /**
     * Reading a row past the end first appends blank rows up to it, so this getter can grow the
     * model.
     */
    ImportedRow get(int row){
      ensureRow(row);
      return dataRows.get(row);
    }

    /**
     * Column 0 expects a Boolean from the checkbox editor, and a null or any other type throws.
     * Other columns store the value's text in field col - 1, growing the row if needed. Example:
     * setValue(3, 0, "Oligos") writes field 2 of row 0. A null value is stored as the text "null"
     * by String.valueOf.
     */
    @Override
    public void setValue(int col, int row, Object value){
      if(row < 0) return;
      if(col == 0){
        ImportedRow importedRow = get(row);
        importedRow.isSelected = (Boolean)value;
      }
      else{
        ImportedRow importedRow = get(row);
        importedRow.set(col - 1, String.valueOf(value));
      }
      fireEvents(new DataTableModelEvent(this, row, row, col, col, 0));
    }
    
    /**
     * Column 0 returns the checkbox Boolean, and any other column returns field col - 1 through
     * ImportedRow.get. Example: column 5 returns field 4, or an empty string if the row is
     * shorter. A row index past the end adds blank rows through get.
     */
    @Override
    public Object getValue(int col, int row){
      if(row < 0 || columns.size() < 0) return null;
      ImportedRow dataRow = get(row);
      if(col == 0) return dataRow.isSelected;
      else return dataRow.get(col - 1);
    }

    /**
     * Appends blank rows until index row exists, then fires one event. Example: with 3 rows,
     * ensureRow(5) starts at x = 2 and appends three rows, which take indices 3, 4 and 5.
     */
    private void ensureRow(int row){
      if(row >= dataRows.size()){
        int first = dataRows.size();
        for(int x = dataRows.size() - 1; x < row; x++) {dataRows.append(new ImportedRow());}
        this.fireEvents(new DataTableModelEvent(this, first, row - 1, -1, -1, 0));
      }
    }

    /**
     * Appends by inserting at the current size through setRow and returns the new row's index.
     */
    @Override
    public int addRow(Object... values){
      int index = dataRows.size();
      setRow(index, values);
      return index;
    }

    /**
     * Two ways to call it. A single ImportedRow replaces the row at that index. Any other values
     * are turned into text and form a new row inserted there, pushing later rows down. If the row
     * has more fields than there are data columns, the headers grow to fit, and that event takes
     * the place of the row event. Example: 8 values need 9 columns, so with 7 headers
     * ensureColumnHeaders(9) adds two Undefined headers.
     */
    @Override
    public void setRow(int row, Object... values){
      ImportedRow newRow;
      if(row < 0) throw new IllegalArgumentException("index out of range: " + row);
      if(values.length == 1 && values[0] instanceof ImportedRow){
        newRow = (ImportedRow)values[0];
        dataRows.replace(newRow, row);
      }
      else{
        newRow = new ImportedRow();
        newRow.rowColumns = new String[values.length];
        for(int x = 0; x < values.length; x++){
          if(values[x] instanceof String) newRow.rowColumns[x] = (String)values[x];
          else newRow.rowColumns[x] = String.valueOf(values[x]);
        }
        dataRows.insert(newRow, row);
      }
      if(newRow.rowColumns != null && newRow.rowColumns.length + 1 > columns.size()) ensureColumnHeaders(newRow.rowColumns.length + 1);
      else{
        this.fireEvents(new DataTableModelEvent(this, row, row, -1, -1, 0));
      }
    }

    /**
     * Deletes one row; the rows after it move up by one index.
     */
    @Override
    public void removeRow(int row){
      dataRows.delete(row);
      this.fireEvents(new DataTableModelEvent(this, row, row, -1, -1, -1));
    }

    /**
     * Returns what ExtensibleArray.swap reports, and fires the event for both row indices in
     * either case.
     */
    @Override
    public boolean swap(int row1, int row2){
      boolean retVal = dataRows.swap(row1, row2);
      this.fireEvents(new DataTableModelEvent(this, row1, row2, -1, -1, 0));
      return retVal;
    }

    /**
     * Gives column colIndex the type colType by swapping headers, not by changing them: the first
     * column from index 1 on that already has colType trades places with colIndex. If no column
     * has the type, nothing is swapped, and the event spans from colIndex to the index where the
     * search stopped. Column 0, the checkbox, is never searched.
     */
    public void setColumnType(int colIndex, int colType) {
      if(colIndex < 0 || colIndex > columns.size()) return;
      CSVImportHeader cHeader = columns.get(colIndex);
      if(cHeader == null || cHeader.style == colType) return;
      int newColIndex = 1;//Ignore the "Selected" column
      while(newColIndex < columns.size()){
        if(columns.get(newColIndex).style == colType){
          columns.swap(colIndex, newColIndex);
          break;
        }
        newColIndex++;
      }
      fireEvents(new DataTableModelEvent(this, -1, -1, Math.min(colIndex, newColIndex), Math.max(colIndex, newColIndex), 0));
    }
    
    /**
     * Does nothing. Headers change only through ensureColumnHeaders, setColumn, setColumns and
     * setColumnCount.
     */
    @Override
    public void insertColumn(Object value, int index){}
    
    @Override
    public Object getColumn(int index){return columns.get(index);}
    
    /**
     * True only for an index of an existing header.
     */
    private boolean isValidIndex(int index){return columns != null && index > -1 && index < columns.size();}
    
    /**
     * Accepts three kinds of value: a header replaces the one at index, a String renames it, and
     * an Integer changes its type. Other values and indices out of range are ignored, and no event
     * is fired.
     */
    @Override
    public void setColumn(int index, Object value){
      if(isValidIndex(index)){
        if(value instanceof CSVImportHeader) columns.replace((CSVImportHeader)value, index);
        else if(value instanceof String) columns.get(index).title = String.valueOf(value);
        else if(value instanceof Integer) columns.get(index).style = (Integer)value;
      }
    }
    
    /**
     * Rebuilds the header list from the values and skips any value that is not a header, String or
     * Integer. A String gives an Undefined-type column with that title, and an Integer gives a
     * column titled Undefined with that type. No event is fired.
     */
    @Override
    public void setColumns(Object... values){
      columns.clear();
      for(Object value : values){
        if(value instanceof CSVImportHeader) columns.append((CSVImportHeader)value);
        else if(value instanceof String) columns.append(new CSVImportHeader((String)value));
        else if(value instanceof Integer) columns.append(new CSVImportHeader((Integer)value)); 
      }
    }
    
    /**
     * Grows the list with Undefined headers or trims it from the end, and 0 empties it. Example:
     * with 7 headers, count 4 deletes indices 6, 5 and 4. Rows keep all their fields either way,
     * and no event is fired.
     */
    @Override
    public void setColumnCount(int count){
      if(count == 0) {columns.clear(); return;}
      if(count > columns.size()) for(int x = columns.size(); x < count; x++) columns.append(new CSVImportHeader());
      else if (count < columns.size()) for(int x = columns.size(); x > count; x--) columns.delete(x - 1);
    }
    
    @Override
    public void resizeColumn(int count){
    }

  }
  // </editor-fold>
  
  // <editor-fold defaultstate="collapsed" desc="BUTTON EVENTS">

  @Override
  public void doOK(){
    // If a cell editor is open on the tab in front, it is committed and focus goes back to its
    // table without closing the dialog; only with no open editor does this save and close. Tab 0
    // is the primer editor, and any other tab means the import table.
    if(tabEdit.getSelectedIndex() == 0){
      CellEditor activeCellEditor = tableEditor.getActiveCellEditor();
      if(activeCellEditor != null && activeCellEditor.isVisible()){
        activeCellEditor.applyEdit();
        activeCellEditor.setVisible(false);
        tableEditor.requestFocus();
        return;
      }
    }
    else{
      CellEditor activeCellEditor = tableImport.getActiveCellEditor();
      if(activeCellEditor != null && activeCellEditor.isVisible()){
        activeCellEditor.applyEdit();
        activeCellEditor.setVisible(false);
        tableImport.requestFocus();
        return;
      }
    }
    save();
  }

  /**
   * Writes back only when something changed, and otherwise just closes. If verify() fails, it
   * returns before clearing anything, so the dialog stays open. The table's own Primer objects go
   * into the library, so afterwards the library holds the clones made in the constructor and the
   * primers built by imports. Every open main window is then told to refresh its primer search.
   */
  public void save(){
    
    if(changed){      
      
      if(!DefaultLibraries.userLibrary.verify()) return;
      
      DefaultLibraries.userLibrary.items.clear();
      
      for(int x = 0; x < editorModel.getRowCount(); x++){
        DefaultLibraries.userLibrary.items.add(editorModel.get(x));
      }
      
      // Categories that imports created are registered, so the library and later editors know them.
      for(PrimerCategory cat : totalAddedPrimerCategories) DefaultLibraries.primerCategories.addIfAbsent(cat.name, cat);
      DefaultLibraries.userLibrary.save();
      for(FrmMain w : Globals.windows) w.getProject().fireEvents(ProjectDocument.PROPERTY_FIND_PRIMERS);
    
    }
    
    this.dispose();
  }
  
  @Override
  public void doCancel(){
    // Cancelling first abandons an open edit in the primer table and keeps the dialog open; only a
    // later cancel reaches close(). Only tableEditor's editor is checked here, while doOK looks at
    // the tab in front.
    CellEditor activeCellEditor = tableEditor.getActiveCellEditor();
    if(activeCellEditor != null && activeCellEditor.isVisible()){
      activeCellEditor.cancelEdit();
      return;
    }
    
    close();
  }  
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="CLOSING">
  private void applyProperties(Primer p){
    
    // Copies every form field into p and resets searchSeq to an empty string. The casts expect
    // cmbCat to hold a PrimerCategory and the spinner an Integer; the constructor's combo items
    // and the SpinnerNumberModel provide exactly those.
    p.name = txtName.getText();
    p.sequence = txtSeq.getText();
    p.searchSeq = "";
    p.location = txtLocation.getText();
    p.comment = txtComment.getText();
    p.category = (PrimerCategory)cmbCat.getSelectedItem();
    p.minAnneal = (Integer)spnMinAnneal.getValue();
    
  }
  
  /**
   * Asks before discarding unsaved work. Only an explicit Yes disposes the dialog. No, or closing
   * the question box, returns NO_OPTION or CLOSED_OPTION, which fall into default and keep the
   * dialog open.
   */
  private void close(){
    
    if(changed){

      int val = JOptionPane.showConfirmDialog(this, "The database has unsaved changes. Quit without saving?", "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      switch(val){
        case JOptionPane.YES_OPTION:
          break;
        default:
          return;
      }
    
    }
    
    this.dispose();
    
  }
  
  /**
   * A primer is valid when it has a name and its sequence is at least minAnneal long. Example: the
   * Add New defaults, 15 A's with minAnneal 15, pass since 15 >= 15, while a 12-base sequence with
   * minAnneal 15 fails. A null name or sequence throws.
   */
  private boolean isPrimerValid(Primer p){
    return p.name.length() != 0 && p.sequence.length() >= p.minAnneal;
  }

  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="MENU EVENTS">
  private void mnuUndoActionPerformed(ActionEvent evt){
    // The menu and toolbar undo and redo commands share undo() and redo(), which check the manager
    // first.
    undo();
  }

  private void mnuRedoActionPerformed(ActionEvent evt){
    redo();
  }

  private void cmdUndoActionPerformed(ActionEvent evt){
    undo();
  }

  private void cmdRedoActionPerformed(ActionEvent evt){
    redo();
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="BUTTON EVENTS">
  private void cmdRemAllActionPerformed(ActionEvent evt){
    // Clears only the table; the library changes when save() runs. This step is not handed to
    // undoManager, and an already empty table leaves changed alone.
    if(editorModel.getRowCount() > 0){
      editorModel.clear();
      changed = true;
    }
  }

  private void cmdCancelActionPerformed(ActionEvent evt){
    close();
  }

  private void cmdSaveAndCloseActionPerformed(ActionEvent evt){
    save();
  }

  private void cmdDelPrimerActionPerformed(ActionEvent evt){
    // Deletes the first selected row, then selects the row that moved into its place. After the
    // last row is deleted, this code selects nothing. The deletion is not handed to undoManager.
    int index = tableEditor.getSelectionRowStart();
    if(index > -1){
      editorModel.removeRow(index);
      if(index < editorModel.getRowCount()) tableEditor.select(0, index);
      changed = true;
    }
  }

  private void cmdAddAsNewActionPerformed(ActionEvent evt){

    // Appends a clone of the selected primer and selects it. addRow puts the clone after the last
    // row, so its index is the old row count.
    int row = tableEditor.getSelectionRowStart();
    if(row == -1) return;
    Primer p = editorModel.get(row);
    if(p != null){
      editorModel.addRow(p.clone());
      int newIndex = editorModel.getRowCount() - 1;
      tableEditor.select(0, newIndex);
      changed = true;
    }

  }

  private void cmdAddNewActionPerformed(ActionEvent evt){
    // These defaults pass isPrimerValid: the 15-base sequence meets the minimum anneal length of
    // 15, which is also the spinner's lowest value.
    Primer p = new Primer();
    p.name = "New Primer";
    p.minAnneal = 15;
    p.sequence = "AAAAAAAAAAAAAAA";
    p.category = DefaultLibraries.catNoCategory;
    if(isPrimerValid(p)){
      editorModel.addRow(p);
      int newIndex = editorModel.getRowCount() - 1;
      tableEditor.select(0, newIndex);
      changed = true;
    }
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="IMPORT">
  private void importLines(String[] lines){
    // Turns raw lines into a fresh import model that replaces the current one, so each import
    // discards earlier rows that were not added and any column types the user set. String.split
    // drops trailing empty strings, so a line ending in tabs yields fewer fields. Example: a line
    // with a name, a tab and a sequence gives 2 fields; if the longest line has 8 fields,
    // ensureColumnHeaders(9) adds two Undefined columns to the default seven.
    int maxColCount = 0;
    CSVImportTableModel iModel = new CSVImportTableModel();
    for(String line : lines){
      ImportedRow row = new ImportedRow();
      row.rowColumns = line.split("\t");
      if(maxColCount < row.rowColumns.length) maxColCount = row.rowColumns.length;
      // Rows go straight into dataRows, bypassing setRow, so no row event fires before the model
      // is bound to the table.
      iModel.dataRows.append(row);
    }
    iModel.ensureColumnHeaders(maxColCount + 1);//+1 for select column
    setImportTableModel(iModel);
  }

  /**
   * A new empty model instead of clear(), so the column types also go back to their defaults.
   */
  private void cmdClearImportsActionPerformed(ActionEvent evt){
    setImportTableModel(new CSVImportTableModel());
  }
  
  // </editor-fold>
  
  // <editor-fold defaultstate="collapsed" desc="UI">
  // <editor-fold defaultstate="collapsed" desc="UI INITIALIZATION">

  private void initComponents(){//GEN-BEGIN:initComponents

    // Creates every component, sets fonts, icons and button colours, wires each button and menu
    // item to its handler method, and lays out the panels with GroupLayout.
    cmbCat = new javax.swing.JComboBox<>();
    spnMinAnneal = new javax.swing.JSpinner();
    jScrollPane3 = new javax.swing.JScrollPane();
    txtComment = new GhostTextArea();
    txtName = new GhostTextBox();
    txtSeq = new GhostTextBox();
    txtLocation = new GhostTextBox();
    tabEdit = new javax.swing.JTabbedPane();
    jPanel3 = new javax.swing.JPanel();
    // beforeEdit returning true means the table adds no veto of its own to editing, and the
    // after-edit and cancel hooks do nothing.
    tableEditor = new BasicDataTable(){
        public boolean beforeEdit(int col, int row){return true;}
        public void afterEdit(int col, int row){}
        public void editCancelled(int col, int row){}};
        jPanel4 = new javax.swing.JPanel();
        cmdRemAll = new GlossyButton();
        cmdCancel = new GlossyButton();
        cmdSaveAndClose = new GlossyButton();
        cmdDelPrimer = new GlossyButton();
        cmdAddAsNew = new GlossyButton();
        cmdAddNew = new GlossyButton();
        jPanel2 = new javax.swing.JPanel();
        tableImport = new BasicDataTable();
        jPanel5 = new javax.swing.JPanel();
        cmdClearImports = new GlossyButton();
        cmdAddImports = new GlossyButton();
        cmdImportCB = new javax.swing.JButton();
        cmdImportFile = new javax.swing.JButton();
        mainToolBar = new javax.swing.JToolBar();
        cmdUndo = new javax.swing.JButton();
        cmdRedo = new javax.swing.JButton();
        statusLabel = new StatusLabel();
        mainMenuBar = new javax.swing.JMenuBar();
        mnuFile = new javax.swing.JMenu();
        mnuSave = new javax.swing.JMenuItem();
        mnuCancel = new javax.swing.JMenuItem();
        mnuEdit = new javax.swing.JMenu();
        jSeparator13 = new javax.swing.JPopupMenu.Separator();
        mnuUndo = new javax.swing.JMenuItem();
        mnuRedo = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JPopupMenu.Separator();

        cmbCat.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N

        spnMinAnneal.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        // Starts at 15 with bounds 15 to 30 and a step of 1; these are the values the minimum
        // anneal length editor allows.
        spnMinAnneal.setModel(new javax.swing.SpinnerNumberModel(15, 15, 30, 1));

        // Grey prompt text shown while a box is empty; the required fields are name and sequence,
        // matching isPrimerValid.
        txtComment.setBlankText("(Optional) Comments");
        txtComment.setColumns(20);
        txtComment.setRows(5);
        txtComment.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        jScrollPane3.setViewportView(txtComment);

        txtName.setBlankText("(Required) Primer name");
        txtName.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N

        txtSeq.setBlankText("(Required) Primer sequence");
        txtSeq.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N

        txtLocation.setBlankText("(Optional) Storage location");
        txtLocation.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N

        // The window's close button does nothing by itself in this class; the dialog is disposed
        // only in save() and close().
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("User Primers Editor");

        tabEdit.setToolTipText("");

        tableEditor.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N

        jPanel4.setToolTipText("");

        cmdRemAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/ToNoGraphic.png"))); // NOI18N
        cmdRemAll.setText("Remove all");
        cmdRemAll.setColorHot(new java.awt.Color(255, 0, 51));
        cmdRemAll.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdRemAll.setColorPressed(new java.awt.Color(204, 0, 51));
        cmdRemAll.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmdRemAll.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdRemAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemAllActionPerformed(evt);
            }
        });

        cmdCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Cancel_1.png"))); // NOI18N
        cmdCancel.setText("Cancel");
        cmdCancel.setColorHot(new java.awt.Color(153, 153, 255));
        cmdCancel.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdCancel.setColorPressed(new java.awt.Color(153, 153, 255));
        cmdCancel.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmdCancel.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        cmdSaveAndClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Save.png"))); // NOI18N
        cmdSaveAndClose.setText("Save & Close");
        cmdSaveAndClose.setColorHot(new java.awt.Color(153, 153, 255));
        cmdSaveAndClose.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdSaveAndClose.setColorPressed(new java.awt.Color(153, 153, 255));
        cmdSaveAndClose.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmdSaveAndClose.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdSaveAndClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveAndCloseActionPerformed(evt);
            }
        });

        cmdDelPrimer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/ToNoGraphic.png"))); // NOI18N
        cmdDelPrimer.setText("Delete");
        cmdDelPrimer.setColorHot(new java.awt.Color(255, 0, 51));
        cmdDelPrimer.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdDelPrimer.setColorPressed(new java.awt.Color(204, 0, 51));
        cmdDelPrimer.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmdDelPrimer.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdDelPrimer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdDelPrimerActionPerformed(evt);
            }
        });

        cmdAddAsNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Copy2.png"))); // NOI18N
        cmdAddAsNew.setText("Duplicate");
        cmdAddAsNew.setColorHot(new java.awt.Color(153, 153, 255));
        cmdAddAsNew.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdAddAsNew.setColorPressed(new java.awt.Color(153, 153, 255));
        cmdAddAsNew.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmdAddAsNew.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdAddAsNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddAsNewActionPerformed(evt);
            }
        });

        cmdAddNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/PLUS_1.png"))); // NOI18N
        cmdAddNew.setText("Add New");
        cmdAddNew.setColorHot(new java.awt.Color(153, 153, 255));
        cmdAddNew.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdAddNew.setColorPressed(new java.awt.Color(153, 153, 255));
        cmdAddNew.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmdAddNew.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdAddNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddNewActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(cmdRemAll, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmdSaveAndClose, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                    .addComponent(cmdDelPrimer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmdAddAsNew, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmdAddNew, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cmdCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cmdAddNew, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdAddAsNew, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdDelPrimer, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(49, 49, 49)
                .addComponent(cmdSaveAndClose, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cmdRemAll, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tableEditor, javax.swing.GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(tableEditor, javax.swing.GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Tab index 0 is the primer editor and index 1 the import panel; doOK uses this order to
        // choose which table's cell editor to commit.
        tabEdit.addTab("Primer Editor", jPanel3);

        tableImport.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N

        jPanel5.setToolTipText(".");

        cmdClearImports.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/ToNoGraphic.png"))); // NOI18N
        cmdClearImports.setText("Clear Table");
        cmdClearImports.setToolTipText("Clear the imported data table.");
        cmdClearImports.setColorHot(new java.awt.Color(255, 0, 51));
        cmdClearImports.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdClearImports.setColorPressed(new java.awt.Color(204, 0, 51));
        cmdClearImports.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmdClearImports.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdClearImports.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdClearImportsActionPerformed(evt);
            }
        });

        cmdAddImports.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/PLUS_1.png"))); // NOI18N
        cmdAddImports.setText("Add Selected");
        cmdAddImports.setToolTipText("Add selected primers to the database.");
        cmdAddImports.setColorHot(new java.awt.Color(153, 153, 255));
        cmdAddImports.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdAddImports.setColorPressed(new java.awt.Color(153, 153, 255));
        cmdAddImports.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmdAddImports.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdAddImports.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddImportsActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(cmdClearImports, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmdAddImports, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cmdAddImports, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(44, 44, 44)
                .addComponent(cmdClearImports, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Plain JButtons, which sit in neither the menu bar nor the toolbar, so the constructor
        // attaches the hover listener to each of them separately.
        cmdImportCB.setText("Import TSV from clipboard");
        cmdImportCB.setToolTipText("Imports tab separated data (Ex: copied from Excel) to the table.");
        cmdImportCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdImportCBActionPerformed(evt);
            }
        });

        cmdImportFile.setText("Import .TSV from file");
        cmdImportFile.setToolTipText("Imports tab separated data from a file to the table.");
        cmdImportFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdImportFileActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tableImport, javax.swing.GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(cmdImportFile)
                        .addGap(18, 18, 18)
                        .addComponent(cmdImportCB)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(cmdImportCB)
                            .addComponent(cmdImportFile))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tableImport, javax.swing.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)))
                .addContainerGap())
        );

        tabEdit.addTab("Import", jPanel2);

        mainToolBar.setRollover(true);

        cmdUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Undo.png"))); // NOI18N
        cmdUndo.setToolTipText("Undo last change.");
        // Undo and redo start disabled, and updateUndoRedo enables them once the manager has
        // something to offer.
        cmdUndo.setEnabled(false);
        cmdUndo.setFocusable(false);
        cmdUndo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdUndo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdUndoActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdUndo);

        cmdRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Redo.png"))); // NOI18N
        cmdRedo.setToolTipText("Redo last undone change.");
        cmdRedo.setEnabled(false);
        cmdRedo.setFocusable(false);
        cmdRedo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdRedo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRedoActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdRedo);

        statusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images16/ToHeadlessArrow.png"))); // NOI18N
        statusLabel.setOpaque(false);

        javax.swing.GroupLayout statusLabelLayout = new javax.swing.GroupLayout(statusLabel);
        statusLabel.setLayout(statusLabelLayout);
        statusLabelLayout.setHorizontalGroup(
            statusLabelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        statusLabelLayout.setVerticalGroup(
            statusLabelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );

        mnuFile.setText("File");

        // Shortcuts: Ctrl+S saves and closes, Escape goes through doCancel, and Ctrl+Z and Ctrl+Y
        // undo and redo.
        mnuSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Save.png"))); // NOI18N
        mnuSave.setText("Save and Close");
        mnuSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSave);

        mnuCancel.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0));
        mnuCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Cancel.png"))); // NOI18N
        mnuCancel.setText("Cancel Changes and Close");
        mnuCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCancelActionPerformed(evt);
            }
        });
        mnuFile.add(mnuCancel);

        mainMenuBar.add(mnuFile);

        mnuEdit.setText("Edit");

        jSeparator13.setToolTipText("Undo/Redo");
        mnuEdit.add(jSeparator13);

        mnuUndo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Undo.png"))); // NOI18N
        mnuUndo.setText("Undo");
        mnuUndo.setToolTipText("Undo the last action performed.");
        mnuUndo.setEnabled(false);
        mnuUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuUndoActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuUndo);

        mnuRedo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Redo.png"))); // NOI18N
        mnuRedo.setText("Redo");
        mnuRedo.setToolTipText("Redo the last undone action.");
        mnuRedo.setEnabled(false);
        mnuRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuRedoActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuRedo);

        jSeparator14.setToolTipText("");
        mnuEdit.add(jSeparator14);

        mainMenuBar.add(mnuEdit);

        setJMenuBar(mainMenuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(tabEdit, javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(statusLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(mainToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(tabEdit)
                .addGap(0, 0, 0)
                .addComponent(statusLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the dialog to the preferred sizes from the layouts above; the constructor then
        // centres it on the parent.
        pack();
    }//GEN-END:initComponents

  // </editor-fold>

    private JComboBox<PrimerCategory> cmbCat;
    private GlossyButton cmdAddAsNew;
    private GlossyButton cmdAddImports;
    private GlossyButton cmdAddNew;
    private GlossyButton cmdCancel;
    private GlossyButton cmdClearImports;
    private GlossyButton cmdDelPrimer;
    private javax.swing.JButton cmdImportCB;
    private javax.swing.JButton cmdImportFile;
    private javax.swing.JButton cmdRedo;
    private GlossyButton cmdRemAll;
    private GlossyButton cmdSaveAndClose;
    private javax.swing.JButton cmdUndo;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JPopupMenu.Separator jSeparator13;
    private javax.swing.JPopupMenu.Separator jSeparator14;
    private javax.swing.JMenuBar mainMenuBar;
    private javax.swing.JToolBar mainToolBar;
    private javax.swing.JMenuItem mnuCancel;
    private javax.swing.JMenu mnuEdit;
    private javax.swing.JMenu mnuFile;
    private javax.swing.JMenuItem mnuRedo;
    private javax.swing.JMenuItem mnuSave;
    private javax.swing.JMenuItem mnuUndo;
    private javax.swing.JSpinner spnMinAnneal;
    private StatusLabel statusLabel;
    private javax.swing.JTabbedPane tabEdit;
    private BasicDataTable tableEditor;
    private BasicDataTable tableImport;
    /**
     * cmbCat, spnMinAnneal, txtComment, txtLocation, txtName and txtSeq each serve as the edit
     * component of one editor-table column, and the same instance is reused for every row.
     */
    private GhostTextArea txtComment;
    private GhostTextBox txtLocation;
    private GhostTextBox txtName;
    private GhostTextBox txtSeq;
    // End of variables declaration//GEN-END:variables// </editor-fold>
  
  private void cmdAddImportsActionPerformed(ActionEvent evt){
    
    // Finds the import column for each primer field by header type; if two columns share a type,
    // the later one wins. Name and sequence are required, and any other field may be missing:
    // category then falls back to catNoCategory, and comment, location and minimum anneal length
    // keep the values a new Primer has.
    int indexName = -1, indexSeq = -1, indexMinLen = -1, indexCat = -1, indexLocation = -1, indexComment = -1;
    
    for(int x = 0; x < importModel.columns.size(); x++){
      switch (importModel.columns.get(x).style){
        case COL_NAME:
          indexName = x;
          break;
        case COL_ANNEAL:
          indexMinLen = x;
          break;
        case COL_SEQUENCE:
          indexSeq = x;
          break;
        case COL_CATEGORY:
          indexCat = x;
          break;
        case COL_COMMENT:
          indexComment = x;
          break;
        case COL_LOCATION:
          indexLocation = x;
          break;          
      }
    }
    
    if(indexName == -1){
      JOptionPane.showMessageDialog(this, "A column for primer names must be specified to add primers.", "Missing required column!" , JOptionPane.ERROR_MESSAGE);
      return;
    }
    if(indexSeq == -1){
      JOptionPane.showMessageDialog(this, "A column for primer sequence must be specified to add primers.", "Missing required column!" , JOptionPane.ERROR_MESSAGE);
      return;
    }
    
    //Build temporary list of what would be added, then register one undoable event for whole lot
    
    final ArrayList<Primer> addedPrimers = new ArrayList<>();
    final BinaryChain<PrimerCategory> addedPrimerCategories = new BinaryChain<>();
    
    // Only ticked rows are read. Table column x maps to field x - 1 of the row, because column 0
    // is the checkbox: with Name on column 1 and Sequence on column 2, the name is field 0 and the
    // sequence field 1. Rows that fail isPrimerValid are skipped before any category is made, so a
    // rejected row never creates a category.
    for(int x = 0; x < importModel.dataRows.size(); x++){
      ImportedRow row = importModel.dataRows.get(x);
      if(row != null && row.isSelected){
        Primer p = new Primer();
        p.setName(row.get(indexName - 1));
        p.setSequence(row.get(indexSeq - 1));
        if(indexComment > -1) p.setComment(row.get(indexComment - 1));
        if(indexLocation > -1) p.setLocation(row.get(indexLocation - 1));
        if(indexMinLen > -1) p.setMinAnneal(row.get(indexMinLen - 1));
        if(!isPrimerValid(p)) continue;
        if(indexCat > -1){
          String catName = row.get(indexCat - 1);
          // A missing or blank category cell gives catNoCategory and never creates a new category.
          if(catName == null || catName.length() == 0) p.category = DefaultLibraries.catNoCategory;
          else{
            // Lookup order matters here: existing library categories come first, then categories
            // created by earlier imports, then those already created during this import. Reusing
            // a created entry gives every row with the same name one shared PrimerCategory object
            // instead of duplicates.
            if(DefaultLibraries.primerCategories.containsKey(catName)) p.category = DefaultLibraries.primerCategories.get(catName);
            else if(totalAddedPrimerCategories.containsKey(catName)) p.category = totalAddedPrimerCategories.get(catName);
            else if(addedPrimerCategories.containsKey(catName)){
              p.category = addedPrimerCategories.get(catName);
            }
            else{
              // Categories created by this import stay in the import's own list. The Undoable
              // below adds them to totalAddedPrimerCategories in redo and removes them by name in
              // undo, and save() later registers whatever that list then holds.
              PrimerCategory newCat = new PrimerCategory(catName);
              addedPrimerCategories.add(newCat);
              p.category = newCat;
            }
          }
        }
        else p.category = DefaultLibraries.catNoCategory;
        addedPrimers.add(p);
      }
    }
    
    // When no row produced a valid primer, no Undoable is built, so the undo history and changed
    // flag stay as they were.
    if(!addedPrimers.isEmpty()){
      
      // The flag's value at import time, kept so undo can restore it: undoing an import into an
      // unchanged table makes the table unchanged again, and close() will not ask.
      final boolean wasChanged = changed;

      Undoable event = new Undoable(){
        @Override public boolean undo(){
          // Removal is by object identity in PrimerTableModel.remove, so undo takes out exactly
          // these primers even if rows were moved or other primers share their names.
          for(Primer p :addedPrimers) editorModel.remove(p);
          if(!addedPrimerCategories.isEmpty()) for(PrimerCategory cat : addedPrimerCategories) totalAddedPrimerCategories.remove(cat.name);
          changed = wasChanged;
          return true;
        }

        @Override public boolean redo(){
          // newRow is the first index the primers will occupy, so the selection lands on the first
          // added row. Each redo adds the same Primer objects again, which keeps the
          // identity-based removal in undo working.
          int newRow = editorModel.getRowCount();
          for(Primer p :addedPrimers) editorModel.addRow(p);
          if(!addedPrimerCategories.isEmpty()) for(PrimerCategory cat : addedPrimerCategories) totalAddedPrimerCategories.add(cat);
          tableEditor.select(0, newRow);
          changed = true;
          return true;
        }
      };
      
      undoManager.runEdit(event);
      
    }
    
  }
  
  private void mnuSaveActionPerformed(ActionEvent evt){
    save();
  }

  /**
   * Goes through doCancel, so Escape first ends an open primer-table cell edit before it can close
   * the dialog.
   */
  private void mnuCancelActionPerformed(ActionEvent evt){
    doCancel();
  }

  private void cmdImportFileActionPerformed(ActionEvent evt){
    importFromFile();
  }

  private void cmdImportCBActionPerformed(ActionEvent evt){
    importFromCB();
  }
  
  /**
   * Clipboard text without a tab is ignored with no message. Line breaks are checked in the order
   * CRLF, CR, LF, so text using the pair is split on the pair and keeps no stray CR at line ends.
   * Example: two lines, each a name, a tab and a sequence, separated by CRLF, give two rows of two
   * fields.
   */
  private void importFromCB(){
    String cbData = myClipboard.getString();
    if(cbData.contains("\t")){
      String delimiter;
      if(cbData.contains("\r\n")) delimiter = "\r\n";
      else if(cbData.contains("\r")) delimiter = "\r";
      else delimiter = "\n";
      importLines(cbData.split(delimiter));
    }
  }
  
  private void importFromFile(){
    JFileChooser chooser = new JFileChooser();
    
    chooser.setFileFilter(new FileFilter(){
      // Only the file name suffix is checked, and the check is case sensitive. Folders are
      // accepted, so the user can browse into them from the list.
      public boolean accept(File pathname){return pathname.isDirectory() || pathname.getAbsolutePath().endsWith(".tsv");}
      public String getDescription(){return "Tab Separated Variable (*.tsv)";}
    });
    
    // The bytes are decoded with the platform default charset, then the same tab check and
    // line-break rules as the clipboard import apply, so a file with no tab imports nothing
    // without a message. A missing file gets a short message, and any other I/O error, including
    // one from resolving the canonical path, shows the exception's own text.
    if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
      
      try{
          String fileContent = new String(Files.readAllBytes(Paths.get(chooser.getSelectedFile().getCanonicalPath())));
        
        if(fileContent.contains("\t")){
          String delimiter;
          if(fileContent.contains("\r\n")) delimiter = "\r\n";
          else if(fileContent.contains("\r")) delimiter = "\r";
          else delimiter = "\n";
          importLines(fileContent.split(delimiter));
        }
      } 
      catch(IOException ex){
        if(ex instanceof NoSuchFileException) JOptionPane.showMessageDialog(this, "File could not be found.", "Import failed" , JOptionPane.ERROR_MESSAGE);
        else JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), "Import failed" , JOptionPane.ERROR_MESSAGE);
      }
      
    }
    
  }

  /**
   * Checked first, so a shortcut pressed while there is nothing to undo or redo does nothing.
   */
  private void undo(){
    if(undoManager.canUndo()) undoManager.undo();
  }
  
  private void redo(){
    if(undoManager.canRedo()) undoManager.redo();
  }
  
  /**
   * Table model over the editable primer clones. Table column c is the primer field whose COL_
   * value is c, and getValue and setValue switch on those constants. The six header names are
   * fixed, so the column-changing overrides are empty. dataRows holds the Primer objects
   * themselves, which save() hands to the library.
   */
  private class PrimerTableModel extends DataTableModel {    
    
    protected final ExtensibleArray<Primer> dataRows;
    protected final ExtensibleArray<String> columns;
    
    public PrimerTableModel(){
      super();
      dataRows = new ExtensibleArray<>(Primer.class);
      columns = new ExtensibleArray<>(String.class);
      columns.append("Name");
      columns.append("Sequence");
      columns.append("Category");
      columns.append("Comment");
      columns.append("Location");
      columns.append("Min. anneal len.");
    }
    
    @Override
    public void clear(){
      dataRows.clear();
      this.fireEvents(new DataTableModelEvent(this));
    }
    
    @Override
    public int getColumnCount(){
      return columns != null ? columns.size() : 0;
    }
    
    @Override
    public int getRowCount(){
      return dataRows.size();
    }
    
    @Override
    public boolean isCellEditable(int col, int row){
      // Rows whose primer is flagged isDefault are read-only in every column. dataRows.get is used
      // directly, without ensureRow, so checking a row past the end does not add one.
      Primer primer = dataRows.get(row);
      return primer != null && !primer.isDefault;
    }
    
    /**
     * Like the import model, reading a row past the end appends blank Primer objects up to that
     * row.
     */
    Primer get(int row){
      ensureRow(row);
      return dataRows.get(row);
    }
    
    public int indexOf(Primer primer){
      return dataRows.indexOf(primer);
    }

    /**
     * Writes one field and marks the table changed. A category arrives as a name and is looked up
     * in the shared category list. A column outside the six fields returns before changed is set,
     * so no event fires. Each accepted write fires a whole-table event.
     */
    @Override
    public void setValue(int col, int row, Object value){
      if(row < 0) return;
      Primer primer = get(row);
      switch (col){
        case COL_NAME:
          primer.setName((String)value);
          break;
        case COL_SEQUENCE:
          primer.sequence = (String)value;
          break;
        case COL_CATEGORY:
          primer.category = DefaultLibraries.primerCategories.get((String)value);
          break;
        case COL_COMMENT:
          primer.comment = (String)value;
          break;
        case COL_LOCATION:
          primer.location = (String)value;
          break;
        case COL_ANNEAL:
          primer.minAnneal = (Integer)value;
          break;
        default:
          return;
      }
      changed = true;
      fireEvents(new DataTableModelEvent(this));
    }
    
    @Override
    public Object getValue(int col, int row){
      // Returns null for a negative row or a column past the six fields; the category comes back
      // as the PrimerCategory object, not its name.
      if(row < 0 || columns.size() <= col) return null;
      Primer primer = get(row);
      switch (col){
        case COL_NAME:
          return primer.name;
        case COL_SEQUENCE:
          return primer.sequence;
        case COL_CATEGORY:
          return primer.category;
        case COL_COMMENT:
          return primer.comment;
        case COL_LOCATION:
          return primer.location;
        case COL_ANNEAL:
          return primer.minAnneal;
        default:
          return null;
      }
    }
    
    /**
     * Appends blank Primers until index row exists and fires no event, because callers fire their
     * own. Example: with 4 rows, ensureRow(4) appends one Primer, which addRow then replaces.
     */
    private void ensureRow(int row){
      if(row >= dataRows.size())
        for(int x = dataRows.size() - 1; x < row; x++) dataRows.append(new Primer());
    }

    /**
     * Appends each Primer among the values in order, growing by one slot per primer and placing it
     * there; other values are skipped. Returns the index of the last primer added, or -1 if there
     * was none. Example: with 3 rows, addRow(a, b) puts a at 3 and b at 4 and returns 4. The fired
     * event names only the last row.
     */
    @Override
    public int addRow(Object... values){
      int row = dataRows.size() - 1;
      int lastRow = row;
      for(Object value : values){
        if(value instanceof Primer){
          row++;
          ensureRow(row);
          dataRows.replace((Primer)value, row);
        }
      }
      fireEvents(new DataTableModelEvent(this, row, row, -1, -1, 0));
      if(lastRow < row) return row;
      return -1;
    }    
    
    /**
     * Replaces the row in place only when given exactly one Primer; any other argument list is
     * ignored and fires no event.
     */
    @Override
    public void setRow(int row, Object... values){
      if(row < 0) throw new IllegalArgumentException("index out of range: " + row);
      if(values.length == 1 && values[0] instanceof Primer){
        dataRows.replace((Primer)values[0], row);
        fireEvents(new DataTableModelEvent(this, row, row, -1, -1, 0));
      }
    }

    @Override
    public void removeRow(int row){
      dataRows.delete(row);
      fireEvents(new DataTableModelEvent(this, row, row, -1, -1, -1));
    }
    
    /**
     * Finds p by reference, not by equals, and deletes only the first such row; a primer that is
     * not in the table is ignored. The import undo relies on this to remove exactly the objects
     * its redo added.
     */
    public void remove(Primer p){
      for(int x = 0; x <dataRows.size(); x++){
        Primer primer = dataRows.get(x);
        if(primer == p){
          removeRow(x);
          return;
        }
      }
    }
    
    @Override
    public boolean swap(int row1, int row2){
      boolean retVal = dataRows.swap(row1, row2);
      fireEvents(new DataTableModelEvent(this, row1, row2, -1, -1, 0));
      return retVal;
    }
    
    /**
     * The columns are fixed at the six field names, so these column-changing calls are accepted
     * and ignored.
     */
    @Override
    public void insertColumn(Object value, int index){}
    
    @Override
    public Object getColumn(int index){return columns.get(index);}
    
    @Override
    public void setColumn(int index, Object value){}
    
    @Override
    public void setColumns(Object... values){}
    
    @Override
    public void setColumnCount(int count){}
    
    @Override
    public void resizeColumn(int count){}
    
  }

  /**
   * Builds the Undoable for one cell edit: undo writes oldValue and redo writes newValue through
   * the editor model's setValue, which also sets changed. The values are captured when the edit is
   * committed, and the cell is addressed by column and row index.
   */
  private void undoRedoCellEdit(int col, int row, Object oldValue, Object newValue){
    Undoable edit = new Undoable(){
      @Override public boolean undo(){
        tableEditor.getModel().setValue(col, row, oldValue);
        return true;
      }

      @Override public boolean redo(){
        tableEditor.getModel().setValue(col, row, newValue);
        return true;
      }

    };
    
    // The names use 1-based positions for display: column index 1 and row index 4 read as column
    // 2, row 5.
    edit.redoName = "Redo change to column " + (col + 1) + ", row " + (row + 1);
    edit.undoName = "Undo change to column " + (col + 1) + ", row " + (row + 1);
    undoManager.runEdit(edit);    
    
  }
  
  /**
   * Ghost text box cell editor whose commit goes through the undo manager instead of writing the
   * model directly.
   */
  private class UndoableGhostCellEditor extends GhostCellEditor{

    public UndoableGhostCellEditor(){
    }

    public UndoableGhostCellEditor(GhostTextBox editor){
      super(editor);
    }

    /**
     * Collects the value before and after the edit and the cell's position, hands them to
     * undoRedoCellEdit, and then runs the base afterEdit.
     */
    @Override
    public void applyEdit(){
      Object oldVal = getStartingValue(); 
      Object newVal = getEnteredValue();
      int col = getColumn();
      int row = getRow();
      undoRedoCellEdit(col, row, oldVal, newVal);
      afterEdit();
    }

  }
  
  /**
   * Opens the editor with no row preselected.
   */
  public static boolean showEditor(FrmMain parent){
    return showEditor(parent, null);
  }
  
  /**
   * Preselects the row of the given library primer if it is found, shows the dialog, and returns
   * the changed flag as it stands once setVisible returns. A primer that is not in the library
   * leaves nothing selected.
   */
  public static boolean showEditor(FrmMain parent, Primer primer){
    FrmEditPrimers dialog = new FrmEditPrimers(parent);
    if(primer != null){
      // The editor holds clones in the library's order, so a library Primer's place in the
      // library is its row.
      int index = DefaultLibraries.userLibrary.items.indexOf(primer);
      if(index > -1) dialog.tableEditor.select(0, index);
    }
    dialog.setVisible(true);
    return dialog.changed;
  }
  
  /**
   * @param args the command line arguments
   */
  public static void main(String args[]){
  }
  
}
