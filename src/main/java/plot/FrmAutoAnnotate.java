/*
 * Shows a dialog that lists automatically found features in an editable fifteen-column table, lets
 * the user tick which to keep and adjust their properties, and on confirm passes the ticked ones
 * to the inherited addedFeatures list. The data sits in two parallel outer lists, workingFeatures
 * and selectedFeatures, which the inner FeatureTableModel reads and writes by row index; the popup
 * menu and doOK use the same indices. loadFeatures must run after the constructor, which creates
 * the model it fills. Per-column editors turn typed or picked values into the types setValueAt
 * casts to, and Enter or Escape route to doOK or doCancel.
 */
package plot;

import BioDocumentFilters.BioAllowedKeyFilter;

import Buttons.ButtonRenderer;
import Buttons.GlossyButton;

import DocumentFilters.DocumentKeyFilter;

import TelviDor.AbstractFeature;
import TelviDor.FeatureTypes;

import GhostTextControls.GhostTextBox;

import JXTableEditorsAndRenderers.ColorCellEditor;
import JXTableEditorsAndRenderers.ColorCellRenderer;
import JXTableEditorsAndRenderers.ComboBoxCellEditor;
import JXTableEditorsAndRenderers.DefaultTableHeaderCellRenderer;
import JXTableEditorsAndRenderers.GhostTextAreaCellEditor;
import JXTableEditorsAndRenderers.GhostTextAreaCellRenderer;

import RalvaTro.GraphicsListRenderer;
import RalvaTro.GraphicsTypeCellRenderer;
import RalvaTro.IconCellRenderer;
import RalvaTro.IconListRenderer;
import RalvaTro.StaticArrayComboModel;

import StorageClasses.Feature;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTable;

public class FrmAutoAnnotate extends TempFeatureDlg {
    /**
     * Model column indices. Each matches a position in FeatureTableModel's types array and header
     * names, and the editors compare against them directly, so view column and model column must
     * stay equal; sorting and header reordering are turned off for that.
     */
    private static final int COLSELECTED = 0, COLNAME = 1,
            COLGRAPHIC = 2, COLSTART = 3, COLSTOP = 4, COLGCOLOR = 5,
            COLLCOLOR = 6, COLALPHA = 7, COLWIDTH = 8, COLOFFSET = 9,
            COLORIENT = 10, COLSHOWLABEL = 11, COLSHOWGRAPHIC = 12,
            COLGBTYPE = 13, COLNOTES = 14;
    private FeatureTableModel tblFeaturesModel;
    /**
     * Features shown in the table, one per row in row order; index x here and index x in
     * selectedFeatures describe the same row.
     */
    private final ArrayList<Feature> workingFeatures = new ArrayList<Feature>();
    /**
     * Add-checkbox state per row. FeatureTableModel.add appends true, so every loaded feature
     * starts ticked.
     */
    private final ArrayList<Boolean> selectedFeatures = new ArrayList<Boolean>();
    /**
     * Right-click menu over the table that holds the select-all, deselect-all and invert actions.
     */
    private final JPopupMenu mnuPopup = new JPopupMenu();

    /**
     * Creates new form FrmAutoAnnotate
     */
    public FrmAutoAnnotate(FrmMain parent, boolean modal) {
        super(parent, modal);
        initComponents();
        owner = parent;
        JMenuItem mnuSelAll = new JMenuItem("Select all");
        JMenuItem mnuDeselAll = new JMenuItem("Deselect all");
        JMenuItem mnuInvSel = new JMenuItem("Invert Selection");
        // The menu actions change selectedFeatures directly rather than through setValueAt, so no
        // table event fires, and the repaint is what redraws the checkboxes.
        mnuSelAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for(int x = 0; x < selectedFeatures.size(); x++) {
                    selectedFeatures.set(x, true);
                }
                tblFeatures.repaint();
            }
        });
        mnuDeselAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for(int x = 0; x < selectedFeatures.size(); x++) {
                    selectedFeatures.set(x, false);
                }
                tblFeatures.repaint();
            }
        });
        // Invert flips each flag: [true, false, true] becomes [false, true, false].
        mnuInvSel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (int x = 0; x < selectedFeatures.size(); x++) {
                    selectedFeatures.set(x, !selectedFeatures.get(x));
                }
                tblFeatures.repaint();
            }
        });
        mnuPopup.add(mnuSelAll);
        mnuPopup.add(mnuDeselAll);
        mnuPopup.add(mnuInvSel);
        // Setting the model makes the table build one column per model column, so the fifteen
        // columns looked up by index below exist only after this line.
        tblFeaturesModel = new FeatureTableModel();
        tblFeatures.setModel(tblFeaturesModel);
        // With no sorter, view row x is model row x, which the popup actions and doOK rely on when
        // they index workingFeatures and selectedFeatures.
        tblFeatures.setAutoCreateRowSorter(false);
        tblFeatures.setRowSorter(null);
        
        //Add key bindings for ESC and Enter keys
        String cancelName = "cancel";
        String okName = "OK";
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Enter and Escape work wherever focus sits
        // inside the dialog. A focused component's own bindings for the same key, such as a
        // table's Enter handling, are looked up before these.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), okName);
        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put(cancelName, new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });
        actionMap.put(okName, new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        setLocationRelativeTo(parent);
        setIconImage(Globals.icon.getImage());
        
        //create and initialize cell editors and renderers
        TextCellEditor textEditor = new TextCellEditor();
        NumberCellEditor numEditor = new NumberCellEditor();
        ColorCellEditor gColEditor = new ColorCellEditor();
        gColEditor.setTitle("Select new graphic color.");
        ColorCellEditor lColEditor = new ColorCellEditor();
        lColEditor.setTitle("Select new label text color.");
        ColorCellRenderer colorRenderer = new ColorCellRenderer();
        // Alpha is picked from a combo of the strings 0 through 255 instead of typed.
        ComboCellEditor alphaEditor = new ComboCellEditor(0,255);
        DefaultTableCellRenderer centeredRenderer = new DefaultTableCellRenderer();
        centeredRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        GhostTextAreaCellEditor noteEditor = new GhostTextAreaCellEditor();
        noteEditor.getTextArea().setBlankText("(Optional) Feature Notes");
        GhostTextAreaCellRenderer noteRenderer = new GhostTextAreaCellRenderer();
        noteRenderer.getTextArea().setBlankText("(Optional) Feature Notes");
        
        //create cmbGraphic
        JComboBox<AbstractFeature> cmbGraphic = new JComboBox<AbstractFeature>(new StaticArrayComboModel(FeatureTypes.drawFeatures));
        cmbGraphic.setRenderer(new GraphicsListRenderer());
        cmbGraphic.setSelectedIndex(0);
        GraphicsTypeCellRenderer graphicRenderer = new GraphicsTypeCellRenderer();
        ComboBoxCellEditor graphicEditor = new ComboBoxCellEditor(cmbGraphic);
        //create cmbOrient
        StaticArrayComboModel<Integer> modelOrient = new StaticArrayComboModel<Integer>(Globals.orientItemValues);
        IconListRenderer rendererOrient = new IconListRenderer(null, Globals.orientIcons);
        JComboBox<Integer> cmbOrient = new JComboBox<>();
        cmbOrient.setModel(modelOrient);
        cmbOrient.setRenderer(rendererOrient);
        cmbOrient.setSelectedIndex(0);
        // The list renderer takes the table's selection colour so highlighted combo entries match
        // highlighted rows.
        rendererOrient.setSelectionBackColor(tblFeatures.getSelectionBackground());
        ComboBoxCellEditor orientEditor = new ComboBoxCellEditor(cmbOrient);
        IconCellRenderer orientRenderer = new IconCellRenderer(null, Globals.orientIcons);
        //create cmbGBType
        JComboBox<String> cmbGBType = new JComboBox<String>();
        // The combo entries are stored on the feature as plain strings through setGBType.
        Globals.populateGenbankTypes(cmbGBType);
        ComboBoxCellEditor gbEditor = new ComboBoxCellEditor(cmbGBType);

        DefaultTableColumnModel model = (DefaultTableColumnModel) tblFeatures.getColumnModel();
        DefaultTableHeaderCellRenderer lcRenderer = new DefaultTableHeaderCellRenderer();
        lcRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        DefaultTableHeaderCellRenderer hcRenderer = new DefaultTableHeaderCellRenderer();
        hcRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        
        // Checkbox, number, colour and combo-backed columns get centred headers; the name, graphic
        // and notes headers stay left-aligned.
        model.getColumn(COLSELECTED).setHeaderRenderer(hcRenderer);
        model.getColumn(COLNAME).setHeaderRenderer(lcRenderer);
        model.getColumn(COLGRAPHIC).setHeaderRenderer(lcRenderer);
        model.getColumn(COLNOTES).setHeaderRenderer(lcRenderer);
        model.getColumn(COLSTOP).setHeaderRenderer(hcRenderer);
        model.getColumn(COLSTART).setHeaderRenderer(hcRenderer);
        model.getColumn(COLALPHA).setHeaderRenderer(hcRenderer);
        model.getColumn(COLWIDTH).setHeaderRenderer(hcRenderer);
        model.getColumn(COLOFFSET).setHeaderRenderer(hcRenderer);
        model.getColumn(COLORIENT).setHeaderRenderer(hcRenderer);
        model.getColumn(COLGBTYPE).setHeaderRenderer(hcRenderer);
        model.getColumn(COLGCOLOR).setHeaderRenderer(hcRenderer);
        model.getColumn(COLLCOLOR).setHeaderRenderer(hcRenderer);
        model.getColumn(COLSHOWLABEL).setHeaderRenderer(hcRenderer);
        model.getColumn(COLSHOWGRAPHIC).setHeaderRenderer(hcRenderer);
        
        model.getColumn(COLNAME).setCellEditor(textEditor);
        model.getColumn(COLGRAPHIC).setCellEditor(graphicEditor);
        model.getColumn(COLGRAPHIC).setCellRenderer(graphicRenderer);
        model.getColumn(COLSTART).setCellEditor(numEditor);
        model.getColumn(COLSTART).setCellRenderer(centeredRenderer);
        model.getColumn(COLSTOP).setCellEditor(numEditor);
        model.getColumn(COLSTOP).setCellRenderer(centeredRenderer);
        model.getColumn(COLALPHA).setCellEditor(alphaEditor);
        model.getColumn(COLALPHA).setCellRenderer(centeredRenderer);
        // Width and Offset get only a renderer, so they edit with the table's default editor for
        // their Integer column class. Show Label and Show Graphic likewise use the default Boolean
        // checkbox editor.
        model.getColumn(COLWIDTH).setCellRenderer(centeredRenderer);
        model.getColumn(COLOFFSET).setCellRenderer(centeredRenderer);
        model.getColumn(COLORIENT).setCellEditor(orientEditor);
        model.getColumn(COLORIENT).setCellRenderer(orientRenderer);
        model.getColumn(COLGBTYPE).setCellEditor(gbEditor);
        model.getColumn(COLGBTYPE).setCellRenderer(centeredRenderer);
        model.getColumn(COLGCOLOR).setCellEditor(gColEditor);
        model.getColumn(COLLCOLOR).setCellEditor(lColEditor);
        model.getColumn(COLGCOLOR).setCellRenderer(colorRenderer);
        model.getColumn(COLLCOLOR).setCellRenderer(colorRenderer);
        model.getColumn(COLNOTES).setCellEditor(noteEditor);
        model.getColumn(COLNOTES).setCellRenderer(noteRenderer);
    }
    
    /**
     * Returns true when it acted on the key, with Enter confirming and Escape cancelling, and
     * false for any other key so the caller can pass it on.
     */
    public boolean keyPressed(KeyEvent e) {
        switch(e.getKeyCode()) {
            case(KeyEvent.VK_ENTER):
                doOK();
                return true;
            case(KeyEvent.VK_ESCAPE):
                doCancel();
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Loads the auto-annotated features into the dialog for display.
     * 
     * @param list the features to display 
     */
    public void loadFeatures(ArrayList<Feature> list) {
        // Each feature is appended through FeatureTableModel.add, which also ticks it and fires a
        // row-inserted event. Rows already in the table stay, so two calls show both lists one
        // after the other, and an empty list adds nothing.
        for(Feature feature : list) {
            tblFeaturesModel.add(feature);
        }
    }

    /**
     * overridden to handle adding of selected features
     */
    @Override
    public void doOK() {
        // A cell still being edited is committed first, so what was typed is added too.
        if (tblFeatures.isEditing()) tblFeatures.getCellEditor().stopCellEditing();
        // Selected rows are copied to addedFeatures in table order. With flags [true, false,
        // true], rows 0 and 2 are added and row 1 is left out. The inherited doOK runs only
        // afterwards, so it sees the full selection.
        for (int x = 0; x < workingFeatures.size(); x++) {
            if (selectedFeatures.get(x)) {
                addedFeatures.add(workingFeatures.get(x));
            }
        }
        super.doOK();
    }

    @Override
    boolean removeAddedFeatures() {
        return false;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblFeatures = new JXTable();
        cmdOK = new GlossyButton();
        cmdCancel = new GlossyButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Auto Annotation Selection");

        tblFeatures.setAutoCreateRowSorter(false);
        tblFeatures.setBackground(new Color(255, 255, 255));
        // Empty placeholder model; the constructor swaps in FeatureTableModel once this method
        // returns.
        tblFeatures.setModel(new DefaultTableModel(new Object [][] {

        }, new String [] {

        }));
        tblFeatures.setColumnSelectionAllowed(true);
        tblFeatures.setDoubleBuffered(true);
        tblFeatures.setHorizontalScrollEnabled(true);
        tblFeatures.setRowHeight(24);
        tblFeatures.setShowGrid(true);
        // Sorting stays off, and so does header reordering below. This keeps view and model
        // indices the same for the row-indexed lists and for the column-index checks in the
        // editors.
        tblFeatures.setSortable(false);
        tblFeatures.setSortsOnUpdates(false);
        tblFeatures.getTableHeader().setReorderingAllowed(false);
        tblFeatures.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                tblFeaturesMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblFeatures);
        tblFeatures.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        // getResource returns null when the image is not on the classpath, and ImageIcon then
        // throws NullPointerException, so both button images must be packaged.
        cmdOK.setIcon(new ImageIcon(getClass().getResource("/images24/Save2.png")));
        cmdOK.setText("Add Selected");
        cmdOK.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdOK.setShiftOnPress(true);
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        cmdCancel.setIcon(new ImageIcon(getClass().getResource("/images24/Cancel.png")));
        cmdCancel.setText("Cancel");
        cmdCancel.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdCancel.setShiftOnPress(true);
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        // The table fills the left side and grows with the window. The two buttons stack in a
        // fixed 93-pixel column on the right, OK above Cancel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdOK, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
                .addGap(14, 14, 14))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cmdOK, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        doCancel();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
        doOK();
    }//GEN-LAST:event_cmdOKActionPerformed

    private void tblFeaturesMouseReleased(MouseEvent evt) {//GEN-FIRST:event_tblFeaturesMouseReleased
        // Only the right button (BUTTON3) opens the popup, placed at the release point in table
        // coordinates.
        if(evt.getButton() == MouseEvent.BUTTON3) {
            mnuPopup.show(tblFeatures, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_tblFeaturesMouseReleased

    public static void main(String args[]) {

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private GlossyButton cmdCancel;
    private GlossyButton cmdOK;
    private JScrollPane jScrollPane1;
    private JXTable tblFeatures;
    // End of variables declaration//GEN-END:variables

    private static class ComboCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * A raw JComboBox holds the alpha strings. The DefaultCellEditor wraps it to supply the
         * editor component and to report the selected item as the value. That item is a String, so
         * setValueAt parses it for COLALPHA.
         */
        JComboBox cmbBox = new JComboBox();
        DefaultCellEditor comboBox = new DefaultCellEditor(cmbBox);
        
        public ComboCellEditor(int min, int max) {
            // Incrementing max makes the range inclusive: ComboCellEditor(0, 255) adds 256 items,
            // "0" to "255", so the item index equals the value only when min is 0.
            max++;
            for(int x = min; x < max; x++) {
                cmbBox.addItem(String.valueOf(x));
            }
        }
        
        @Override
        public Object getCellEditorValue() {
            return comboBox.getCellEditorValue();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The cell value must be an Integer, as getValueAt returns for COLALPHA, and values
            // outside 0..255 open the combo at 255. For example, a value of 128 selects index 128,
            // the item "128".
            int alpha = (Integer)value;
            if(alpha < 0 || alpha > 255) {
                alpha = 255;
            }
            cmbBox.setSelectedIndex(alpha);
            return comboBox.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        
    }
    
    /**
     * The class is non-static so it can call the dialog's getProject for the sequence length.
     */
    private class NumberCellEditor extends AbstractCellEditor implements TableCellEditor {
        GhostTextBox numberBox = new GhostTextBox();
        DefaultCellEditor numberTextBox = new DefaultCellEditor(numberBox);
        /**
         * Set each time editing starts. getCellEditorValue uses it to pick the clamping rule, so
         * it always reflects the last cell opened.
         */
        private int column = 0;

        public NumberCellEditor() {
            numberBox.setDocumentFilter(DocumentKeyFilter.NumberFilter);
        }
        
        @Override
        public Object getCellEditorValue() {
            int val;
            // An empty box counts as 1. Otherwise the text must fit an int, because
            // Integer.parseInt throws NumberFormatException for anything it cannot parse.
            if (numberBox.getText().length() == 0) {
                val = 1;
            } else {
                val = Integer.parseInt(numberBox.getText());
            }
            // Start and Stop must lie in 1..project.length(). An out-of-range Start becomes 1 and
            // an out-of-range Stop becomes the length. With a length of 5000, typing 6000 in Stop
            // gives 5000 and typing 0 in Start gives 1.
            if(column == COLSTART || column == COLSTOP) {
                ProjectDocument project = getProject();
                if(val > 0 && val <= project.length()) {
                    return val;
                }
                return column == COLSTART ? 1 : project.length();
            } else if (column == COLALPHA) {
                // Alpha is clamped to 0..255, so 300 becomes 255.
                return Math.max(0, Math.min(255, val));
            } else {
                // Any other column returns the text field's raw value as DefaultCellEditor reports
                // it, which is a String.
                return numberTextBox.getCellEditorValue();
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.column = column;
            return numberTextBox.getTableCellEditorComponent(table, value, isSelected, row, column); 
        }
        
    }
    
    private static class TextCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * The text box is static, so every TextCellEditor shares one field, and the document
         * filter last set on it applies to whichever cell is open.
         */
        static GhostTextBox textBox = new GhostTextBox();
        BioAllowedKeyFilter nameFilter = new BioAllowedKeyFilter("\\w\\-'");
        DefaultCellEditor nameTextBox = new DefaultCellEditor(textBox);

        public TextCellEditor() {
            
        }
        
        @Override
        public Object getCellEditorValue() {
            return nameTextBox.getCellEditorValue();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Only the name column gets the filter built from the allowed-character pattern; every
            // other column clears the filter from the shared box.
            switch(column) {
                case(COLNAME):
                    textBox.setDocumentFilter(nameFilter);
                    break;
                default:
                    textBox.setDocumentFilter(null);
                    break;
            }
            return nameTextBox.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        
    }
    
    /**
     * Creates a table model for the feature table used in this dialog
     * that handles conversions between visual and data forms.
     */
    private class FeatureTableModel extends DefaultTableModel {

        /**
         * Column classes by model index. JTable uses them to choose default renderers and editors,
         * which is why Add and the two show columns appear as checkboxes.
         */
        Class[] types = new Class[]{
            Boolean.class, String.class, Integer.class, Integer.class, Integer.class, Color.class,
            Color.class,Integer.class, Integer.class, Integer.class, Integer.class, Boolean.class,
            Boolean.class, String.class, String.class
        };

        public FeatureTableModel() {
            // Column names in model order. The two pairs named Graphic and Label are the colour
            // columns (5, 6) and the show flags (12, 11), told apart only by position.
            super(null, new String[]{"Add", "Feature Name", "Graphic Type", "Start",
                        "Stop", "Graphic", "Label", "Graphic Alpha", "Width", "Offset",
                        "Strand", "Label", "Graphic", "Genbank Type", "Notes"});
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return types[columnIndex];
        }
        
        @Override
        public void removeRow(int row) {
            // Rows are removed from both lists at the same index so the two lists stay paired.
            workingFeatures.remove(row);
            selectedFeatures.remove(row);
            fireTableRowsDeleted(row, row);
        }
        
        public void addRow(Feature feature) {
            int row = workingFeatures.size();
            workingFeatures.add(feature);
            fireTableRowsInserted(row, row);
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Each cell is read live from the Feature at that row, except Add, which comes from
            // selectedFeatures. A row index beyond workingFeatures throws
            // IndexOutOfBoundsException.
            Feature f = workingFeatures.get(row);
            switch (col) {
                case (COLSELECTED):
                    return selectedFeatures.get(row);
                case (COLNAME):
                    return f.getName();
                case (COLGRAPHIC):
                    return f.renderer;
                case (COLSTART):
                    return f.locus.start;
                case (COLSTOP):
                    return f.locus.stop;
                case (COLGCOLOR):
                    return f.getBackColor();
                case (COLLCOLOR):
                    return f.getTextColor();
                case (COLALPHA):
                    return f.getAlpha();
                case (COLWIDTH):
                    return f.getWidth();
                case (COLOFFSET):
                    return f.getOffset();
                case (COLORIENT):
                    // Strand is shown as 1 for antisense and 0 for sense, the codes setValueAt
                    // reads back.
                    return f.locus.isAntisense() ? 1 : 0;
                case (COLSHOWLABEL):
                    return f.showLabel();
                case (COLSHOWGRAPHIC):
                    // The Graphic show column is the inverse of the feature's hidden flag.
                    return !f.isHidden();
                case (COLGBTYPE):
                    return f.getGBType();
                case (COLNOTES):
                    return f.getNote();
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Writes go straight into the Feature, so edits change the very objects passed to
            // loadFeatures, and those same objects are what doOK hands on.
            Feature f = workingFeatures.get(row);
            switch (column) {
                case(COLSELECTED) :
                    selectedFeatures.set(row, (Boolean)value);
                    break;
                case (COLNAME):
                    f.setName((String) value);
                    break;
                case (COLGRAPHIC):
                    f.setGraphicStyle((AbstractFeature) value);
                    break;
                case (COLSTART):
                    f.locus.setStart((Integer) value);
                    break;
                case (COLSTOP):
                    f.locus.setStop((Integer) value);
                    break;
                case (COLGCOLOR):
                    f.setBackColor((Color) value);
                    break;
                case (COLLCOLOR):
                    f.setTextColor((Color) value);
                    break;
                case (COLALPHA):
                    // Alpha arrives as the combo's String item rather than an Integer, so it is
                    // parsed here.
                    f.setAlpha(Integer.parseInt((String)value));
                    break;
                case (COLWIDTH):
                    f.setWidth((Integer) value);
                    break;
                case (COLOFFSET):
                    f.setOffset((Integer) value);
                    break;
                case (COLORIENT):
                    f.locus.setAntisense(((Integer) value) == 1);
                    break;
                case (COLSHOWLABEL):
                    f.setShowLabel((Boolean) value);
                    break;
                case (COLSHOWGRAPHIC):
                    // Unticking the Graphic show column hides the feature.
                    f.setHidden(!(Boolean) value);
                    break;
                case (COLGBTYPE):
                    f.setGBType((String) value);
                    break;
                case (COLNOTES):
                    f.setNote((String) value);
                    break;
            }
            // A column index outside the switch still fires an update for that cell without
            // changing anything.
            fireTableCellUpdated(row, column);
        }

        /**
         * @return the number of columns in this table
         */
        @Override
        public int getColumnCount() {
            // The count is fixed at 15 to match the types array and header names. Adding a column
            // means changing all three and the COL constants.
            return 15;
        }

        @Override
        public int getRowCount() {
            // The row count follows workingFeatures only, so a row exists for every feature in
            // that list.
            return workingFeatures.size();
        }

        public void clear() {
            workingFeatures.clear();
        }
 
       public void add(Feature f) {
            int row = workingFeatures.size();
            workingFeatures.add(f);
            // Every added feature starts ticked, so confirming without changes adds them all.
            selectedFeatures.add(true);
            fireTableRowsInserted(row, row);
        }
    }
}
