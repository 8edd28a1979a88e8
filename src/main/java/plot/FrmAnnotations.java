/*
 * Edits a project's sequence details and its list of feature annotations, then applies every
 * change as one undoable edit. The constructor copies the project's name, source, organism,
 * accession and notes into the details tab. It also clones every project feature into
 * workingFeatures, which FeatureTableModel shows as table rows, so cell edits and the add,
 * duplicate, delete and move buttons only touch those copies. The nested cell editors clamp or
 * filter what is typed before it reaches setValueAt. save compares each field with the project,
 * wraps each difference in a child Undoable under one parent and runs that through the project,
 * while doCancel discards the copies and asks first when featuresChanged is set.
 */
package plot;

import BioDocumentFilters.BioAllowedKeyFilter;

import Buttons.ButtonRenderer;
import Buttons.GlossyButton;

import DocumentFilters.DocumentKeyFilter;

import TelviDor.AbstractFeature;
import TelviDor.FeatureTypes;

import GhostTextControls.GhostTextArea;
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

import BrivaTec.ExtensibleArray;
import BrivaTec.ROI;

import StorageClasses.Feature;

import UndoRedo.ChangeEvent;
import UndoRedo.Undoable;
import UndoRedo.UndoableAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTable;

public class FrmAnnotations extends MainExclusiveDlg {

    /**
     * Set by any cell edit and by add, delete, duplicate or move. It makes doCancel ask before
     * discarding, and makes save include the feature list in the undoable edit. Typing in the
     * details tab's text fields alone does not set it, and loading the project's features in the
     * constructor leaves it false.
     */
    private boolean featuresChanged = false;
    /**
     * Model column indexes. Their order must match the names passed to FeatureTableModel's
     * constructor and its types array. Header reordering is disabled, so they also work as view
     * indexes when the constructor fetches columns from the column model.
     */
    private static final int COL_NAME = 0;
    private static final int COL_GRAPHIC = 1;
    private static final int COL_START = 2;
    private static final int COL_STOP = 3;
    private static final int COL_GCOLOR = 4;
    private static final int COL_LCOLOR = 5;
    private static final int COL_ALPHA = 6;
    private static final int COL_WIDTH = 7;
    private static final int COL_OFFSET = 8;
    private static final int COL_ORIENT = 9;
    private static final int COL_SHOWLABEL = 10;
    private static final int COL_SHOWGRAPHIC = 11;
    private static final int COL_GBTYPE = 12;
    private static final int COL_NOTES = 13;
    /**
     * Created in the constructor after initComponents and installed on tblFeatures, replacing the
     * empty placeholder model set there.
     */
    private final FeatureTableModel tblFeaturesModel;
    /**
     * Backing list for the table: row i is workingFeatures.get(i), and each entry is a Feature
     * clone, so the project's own features stay as they were until save hands this list to the
     * features undoable. Button handlers use selected row indexes directly against this list,
     * which only works because sorting is turned off.
     */
    private final ExtensibleArray<ROI> workingFeatures = new ExtensibleArray<>(ROI.class);//features

    /**
     * Creates new form FrmAnnotations
     */
    public FrmAnnotations(FrmMain parent) {
        super(parent);
        // initComponents must run first, because every control used below is created there.
        initComponents();

        // Look-and-feel colours are applied only when their key is present; a null lookup leaves
        // the colour set in initComponents.
        Color color = UIManager.getColor("TextArea.background");
        if (color != null) {
            // The ghost text area gets the colour both through its own setBackcolor and through
            // the standard setBackground.
            txtNotes.setBackcolor(color);
            txtNotes.setBackground(color);
        }
        color = UIManager.getColor("TextArea.foreground");
        if (color != null) {
            txtNotes.setForeground(color);
        }

        color = UIManager.getColor("Table.foreground");
        if (color != null) {
            tblFeatures.setForeground(color);
        }
        color = UIManager.getColor("Table.background");
        if (color != null) {
            tblFeatures.setBackground(color);
        }
        color = UIManager.getColor("Table.selectionforeground");
        if (color != null) {
            tblFeatures.setSelectionForeground(color);
        }
        color = UIManager.getColor("Table.selectionbackground");
        if (color != null) {
            tblFeatures.setSelectionBackground(color);
        }

        // The details tab starts from the project's current values, and save later compares the
        // edited text against the same project values to decide which child edits to build.
        ProjectDocument project = getProject();
        txtName.setText(project.getName());
        txtSrc.setText(project.getSource());
        txtOrg.setText(project.getOrganism());
        txtAcc.setText(project.getAccession());
        txtNotes.setText(project.notes);
        // Installing this model rebuilds the column model with its 14 columns, and the getColumn
        // calls below depend on that. The row sorter stays off, so a view row always equals its
        // index in workingFeatures.
        tblFeaturesModel = new FeatureTableModel();
        tblFeatures.setModel(tblFeaturesModel);
        tblFeatures.setAutoCreateRowSorter(false);
        tblFeatures.setRowSorter(null);

        setLocationRelativeTo(parent);
        setIconImage(Globals.icon.getImage());
        // One editor instance can serve several columns. For example, numEditor handles both Start
        // and Stop and records which column it was opened for, so it can apply the right bound.
        TextCellEditor textEditor = new TextCellEditor();
        NumberCellEditor numEditor = new NumberCellEditor();
        // Digits typed into Start and Stop appear centred, matching the centred renderer used for
        // those columns.
        numEditor.numberBox.setHorizontalAlignment(GhostTextBox.CENTER);

        ColorCellEditor gColEditor = new ColorCellEditor();
        gColEditor.setTitle("Select new graphic color.");
        ColorCellEditor lColEditor = new ColorCellEditor();
        lColEditor.setTitle("Select new label text color.");
        ColorCellRenderer colorRenderer = new ColorCellRenderer();
        // Alpha is picked from a combo listing every value from 0 through 255 as text.
        ComboNumberCellEditor alphaEditor = new ComboNumberCellEditor(0, 255);
        DefaultTableCellRenderer centeredRenderer = new DefaultTableCellRenderer();
        centeredRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        GhostTextAreaCellEditor noteEditor = new GhostTextAreaCellEditor();
        noteEditor.getTextArea().setBlankText("(Optional) Feature Notes");
        GhostTextAreaCellRenderer noteRenderer = new GhostTextAreaCellRenderer();
        noteRenderer.getTextArea().setBlankText("(Optional) Feature Notes");

        // The graphic type combo lists FeatureTypes.drawFeatures and starts on the first entry.
        // setValueAt writes the chosen entry straight into the feature's renderer field.
        StaticArrayComboModel<AbstractFeature> modelGraphicTypes
                = new StaticArrayComboModel<>(FeatureTypes.drawFeatures);
        GraphicsListRenderer rendererGraphicTypes = new GraphicsListRenderer();
        JComboBox<AbstractFeature> fCombo = new JComboBox<>();
        fCombo.setModel(modelGraphicTypes);
        fCombo.setRenderer(rendererGraphicTypes);
        fCombo.setSelectedIndex(0);
        ComboBoxCellEditor graphicEditor = new ComboBoxCellEditor(fCombo);
        GraphicsTypeCellRenderer graphicRenderer = new GraphicsTypeCellRenderer();

        // The strand combo offers Globals.orientItemValues drawn with Globals.orientIcons.
        // getValueAt reports 1 for antisense and 0 otherwise, and setValueAt reads 1 back as
        // antisense.
        StaticArrayComboModel<Integer> modelOrient
                = new StaticArrayComboModel<>(Globals.orientItemValues);
        IconListRenderer rendererOrient = new IconListRenderer(null, Globals.orientIcons);
        JComboBox<Integer> cmbOrient = new JComboBox<>();
        cmbOrient.setModel(modelOrient);
        cmbOrient.setRenderer(rendererOrient);
        cmbOrient.setSelectedIndex(0);
        rendererOrient.setSelectionBackColor(tblFeatures.getSelectionBackground());//This helps blend in with the editing environment
        ComboBoxCellEditor orientEditor = new ComboBoxCellEditor(cmbOrient);
        IconCellRenderer orientRenderer = new IconCellRenderer(null, Globals.orientIcons);

        // Genbank type choices come from Globals.populateGenbankTypes; the chosen string is stored
        // unchanged through setGBType.
        JComboBox<String> cmbGBType = new JComboBox<>();

        Globals.populateGenbankTypes(cmbGBType);
        ComboBoxCellEditor gbEditor = new ComboBoxCellEditor(cmbGBType);

        // The name, graphic and notes headers are left aligned, and every other header is centred.
        DefaultTableColumnModel model = (DefaultTableColumnModel) tblFeatures.getColumnModel();
        DefaultTableHeaderCellRenderer lcRenderer = new DefaultTableHeaderCellRenderer();
        lcRenderer.setHorizontalAlignment(JLabel.LEFT);

        DefaultTableHeaderCellRenderer hcRenderer = new DefaultTableHeaderCellRenderer();
        hcRenderer.setHorizontalAlignment(JLabel.CENTER);

        model.getColumn(COL_NAME).setHeaderRenderer(lcRenderer);
        model.getColumn(COL_GRAPHIC).setHeaderRenderer(lcRenderer);
        model.getColumn(COL_NOTES).setHeaderRenderer(lcRenderer);

        model.getColumn(COL_STOP).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_START).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_ALPHA).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_WIDTH).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_OFFSET).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_ORIENT).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_GBTYPE).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_GCOLOR).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_LCOLOR).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_SHOWLABEL).setHeaderRenderer(hcRenderer);
        model.getColumn(COL_SHOWGRAPHIC).setHeaderRenderer(hcRenderer);

        model.getColumn(COL_NAME).setCellEditor(textEditor);
        model.getColumn(COL_GRAPHIC).setCellEditor(graphicEditor);
        model.getColumn(COL_GRAPHIC).setCellRenderer(graphicRenderer);

        model.getColumn(COL_START).setCellEditor(numEditor);
        model.getColumn(COL_START).setCellRenderer(centeredRenderer);

        model.getColumn(COL_STOP).setCellEditor(numEditor);
        model.getColumn(COL_STOP).setCellRenderer(centeredRenderer);

        model.getColumn(COL_ALPHA).setCellEditor(alphaEditor);
        model.getColumn(COL_ALPHA).setCellRenderer(centeredRenderer);

        // Width and Offset get only a centred renderer, so editing them falls to the table's
        // default editor for their Integer column class.
        model.getColumn(COL_WIDTH).setCellRenderer(centeredRenderer);
        model.getColumn(COL_OFFSET).setCellRenderer(centeredRenderer);

        model.getColumn(COL_ORIENT).setCellEditor(orientEditor);
        model.getColumn(COL_ORIENT).setCellRenderer(orientRenderer);
        model.getColumn(COL_GBTYPE).setCellEditor(gbEditor);
        model.getColumn(COL_GBTYPE).setCellRenderer(centeredRenderer);

        model.getColumn(COL_GCOLOR).setCellEditor(gColEditor);
        model.getColumn(COL_LCOLOR).setCellEditor(lColEditor);
        model.getColumn(COL_GCOLOR).setCellRenderer(colorRenderer);
        model.getColumn(COL_LCOLOR).setCellRenderer(colorRenderer);

        model.getColumn(COL_NOTES).setCellEditor(noteEditor);
        model.getColumn(COL_NOTES).setCellRenderer(noteRenderer);

        // Each project feature is cast to Feature and cloned into the table through addFeature. An
        // entry that is not a Feature would throw ClassCastException here.
        ROI[] objects = project.features.toArray();
        for (ROI roi : objects) {
            Feature feature = (Feature) roi;
            addFeature(feature);
        }

        setCtrlS_DoOK();

    }

    // <editor-fold defaultstate="collapsed" desc="Editors Classes">
    private static class ComboNumberCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * Combo of consecutive integers held as strings, so the editor value is a String;
         * setValueAt parses it for the alpha column.
         */
        JComboBox cmbBox = new JComboBox();
        DefaultCellEditor comboBox = new DefaultCellEditor(cmbBox);

        /**
         * max is incremented so the loop includes it. For (0, 255) the items run from "0" to
         * "255", 256 entries in all, and item i is the string of min + i.
         */
        public ComboNumberCellEditor(int min, int max) {
            max++;
            for (int x = min; x < max; x++) {
                cmbBox.addItem(String.valueOf(x));
            }
        }

        @Override
        public Object getCellEditorValue() {
            return comboBox.getCellEditorValue();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The cell value is cast straight to int, so it must be a non-null Integer.
            // Out-of-range values show as 255. Because min is 0 here, the selected index equals
            // the alpha: 128 selects "128", and 300 selects "255".
            int alpha = (int) value;
            if (alpha < 0 || alpha > 255) {
                alpha = 255;
            }
            cmbBox.setSelectedIndex(alpha);
            // Delegates to the wrapped DefaultCellEditor, so the combo is placed in the cell and
            // getCellEditorValue reads its selected item.
            return comboBox.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * Non-static so it can call getProject for the sequence length. One instance serves both Start
     * and Stop, and column records which of them the current edit belongs to.
     */
    private class NumberCellEditor extends AbstractCellEditor implements TableCellEditor {

        GhostTextBox numberBox = new GhostTextBox();
        DefaultCellEditor numberTextBox = new DefaultCellEditor(numberBox);
        private int column = 0;

        public NumberCellEditor() {
            numberBox.setDocumentFilter(DocumentKeyFilter.NumberFilter);
        }

        @Override
        public Object getCellEditorValue() {
            // Empty text counts as 1. For Start or Stop, any value outside 1 to project.length()
            // is replaced by a bound chosen by the column, not by the value. With a length of
            // 5000, Start 0 becomes 1 and Stop 7000 becomes 5000. Start 7000 also becomes 1.
            int val = 0;
            if (numberBox.getText().length() == 0) {
                val = 1;
            } else {
                val = Integer.parseInt(numberBox.getText());
            }
            switch (column) {
                case COL_START:
                case COL_STOP:
                    ProjectDocument project = getProject();
                    if (val <= 0 || val > project.length()) {
                        val = column == COL_START ? 1 : project.length();
                    }
                    return val;
                case COL_ALPHA:
                    return Math.max(0, Math.min(255, val));
                default:
                    return numberTextBox.getCellEditorValue();
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Stored before delegating, so getCellEditorValue knows which range rule applies when
            // the edit stops.
            this.column = column;
            return numberTextBox.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * textBox is static, so every TextCellEditor shares one text field. The document filter is
     * therefore set again at the start of each edit to suit the column being edited.
     */
    private static class TextCellEditor extends AbstractCellEditor implements TableCellEditor {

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
            switch (column) {
                case COL_NAME:
                    // Name cells get nameFilter; other columns clear the filter so that one left
                    // from a name edit does not carry over.
                    textBox.setDocumentFilter(nameFilter);
                    break;
                default:
                    textBox.setDocumentFilter(null);
                    break;
            }
            return nameTextBox.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }
// </editor-fold>

    @Override
    public void doCancel() {
        // Only feature table changes raise this prompt.
        if (featuresChanged) {
            int retVal = JOptionPane.showConfirmDialog(this, "There are unsaved annotation changes.  Save now?",
                    "Save changes?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Yes saves, and save disposes the dialog itself. Cancel returns with the dialog still
            // open. No, or closing the prompt, falls through to discard the working copies and
            // close.
            switch (retVal) {
                case JOptionPane.YES_OPTION:
                    save();
                    return;
                case JOptionPane.CANCEL_OPTION:
                    return;
                default:
                    break;
            }

        }
        workingFeatures.clear();
        dispose();
    }

    @Override
    public void doOK() {
        save();
    }

    /**
     * Builds one parent Undoable whose children each switch one project property between its old
     * and new value. It runs the parent through the project only when at least one child exists,
     * and always disposes the dialog at the end.
     */
    public void save() {
        // A cell still being edited is committed first, so what was typed is saved too.
        if (tblFeatures.isEditing()) tblFeatures.getCellEditor().stopCellEditing();
        ProjectDocument project = getProject();
        // Change events for the properties that differ, collected here so they can be fired
        // together after the edit rather than one at a time.
        final ExtensibleArray<ChangeEvent> events = new ExtensibleArray<>(ChangeEvent.class);
        // The parent's own undo restores this pre-edit changed flag, while its redo marks the
        // project as changed.
        final boolean isChanged = project.isChanged();
        Undoable main = new Undoable() {
            @Override
            public boolean undo() {
                project.setChanged(isChanged);
                return true;
            }

            @Override
            public boolean redo() {
                project.setChanged(true);
                return true;
            }
        };

        // Each block below captures the old and new values in final locals, so the child can
        // replay either direction later. Equal text adds no child and no event.
        String newName = txtName.getText();
        String oldName = project.getName();
        if (!newName.equals(oldName)) {
            Undoable editChild = new Undoable() {

                @Override
                public boolean undo() {
                    project.setName(oldName);
                    return true;
                }

                @Override
                public boolean redo() {
                    project.setName(newName);
                    return true;
                }
            };
            main.addEdit(editChild);
            events.append(new ChangeEvent(ProjectDocument.PROPERTY_NAME, oldName, newName));
        }

        final String newSource = txtSrc.getText();
        final String oldSource = project.source;
        if (!newSource.equals(oldSource)) {
            Undoable editChild = new Undoable() {

                @Override
                public boolean undo() {
                    project.setSource(oldSource);
                    return true;
                }

                @Override
                public boolean redo() {
                    project.setSource(newSource);
                    return true;
                }
            };
            main.addEdit(editChild);
            events.append(new ChangeEvent(ProjectDocument.PROPERTY_SOURCE, oldSource, newSource));
        }

        final String newOrganism = txtOrg.getText();
        final String oldOrganism = project.getOrganism();
        if (!newOrganism.equals(oldOrganism)) {
            Undoable editChild = new Undoable() {

                @Override
                public boolean undo() {
                    project.setOrganism(oldOrganism);
                    return true;
                }

                @Override
                public boolean redo() {
                    project.setOrganism(newOrganism);
                    return true;
                }
            };
            main.addEdit(editChild);
            events.append(new ChangeEvent(ProjectDocument.PROPERTY_ORGANISM, oldOrganism, newOrganism));
        }

        final String newAccession = txtAcc.getText();
        final String oldAccession = project.getAccession();
        if (!newAccession.equals(oldAccession)) {
            Undoable editChild = new Undoable() {

                @Override
                public boolean undo() {
                    project.setAccession(oldAccession);
                    return true;
                }

                @Override
                public boolean redo() {
                    project.setAccession(newAccession);
                    return true;
                }
            };
            main.addEdit(editChild);
            events.append(new ChangeEvent(ProjectDocument.PROPERTY_ACCESSION, oldAccession, newAccession));
        }
        
        // Notes get a child edit but, unlike the fields above, no ChangeEvent.
        final String newNotes = txtNotes.getText();
        final String oldNotes = project.notes;
        if (!newNotes.equals(oldNotes)) {
            Undoable editChild = new Undoable() {

                @Override
                public boolean undo() {
                    project.notes = oldNotes;
                    return true;
                }

                @Override
                public boolean redo() {
                    project.notes = newNotes;
                    return true;
                }
            };
            main.addEdit(editChild);
        }
        
        // The feature list edit is built by Undoables from workingFeatures. After each redo it
        // also sets the project's selected item to null.
        if (featuresChanged) {
            Undoable editChild = Undoables.createUndoable_Features(project, workingFeatures);
            editChild.setAfterRedoAction(new UndoableAction() {
                @Override
                public boolean run() {
                    project.setSelectedItem(null);
                    return true;
                }
            });
            main.addEdit(editChild);
        }

        // With no child edits, nothing runs, no events fire and the map is not reset.
        if (main.childCount() > 0) {
            events.append(new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED));
            events.append(new ChangeEvent(ProjectDocument.PROPERTY_DOCUMENT_CHANGED));
            
            // Converted once, so the after actions fire the same array on every undo and redo.
            final ChangeEvent[] eventsArray = events.toArray();
            // When the project's listener is active, it is disabled before the edit and re-enabled
            // afterwards, followed by one fireEvents call with the collected events. The same pair
            // wraps both undo and redo, so each replay notifies listeners the same way.
            if (project.isListenerActive()) {
                UndoableAction beforeAction = new UndoableAction() {
                    @Override
                    public boolean run() {
                        project.setListenerEnabled(false);
                        return true;
                    }
                };
                UndoableAction afterAction = new UndoableAction() {
                    @Override
                    public boolean run() {
                        project.setListenerEnabled(true);
                        project.fireEvents(eventsArray);
                        return true;
                    }
                };
                main.setBeforeRedoAction(beforeAction);
                main.setAfterRedoAction(afterAction);
                main.setBeforeUndoAction(beforeAction);
                main.setAfterUndoAction(afterAction);
            }
            // runEdit receives the whole parent edit. owner.resetMap follows only in this branch,
            // when something changed.
            project.runEdit(main);
            
            owner.resetMap();
        }
        // Reached whether or not anything changed, so Save always closes the dialog.
        dispose();
    }

    /**
     * Adds a clone, so later table edits never reach the caller's Feature. It does not set
     * featuresChanged, which is why the constructor's initial load leaves the dialog unchanged.
     */
    public final void addFeature(Feature f) {
        tblFeaturesModel.add(f.clone());
    }

    //UI codes
    private void initComponents() {

        // Builds two tabs: one with the feature table and its move and action buttons, and one
        // with the sequence detail fields and notes.
        tabPanel = new JTabbedPane();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblFeatures = new JXTable();
        cmdOK = new GlossyButton();
        cmdCancel = new GlossyButton();
        cmdDuplicate = new GlossyButton();
        cmdDelete = new GlossyButton();
        cmdAddNew = new GlossyButton();
        cmdTop = new GlossyButton();
        cmdUp = new GlossyButton();
        cmdDown = new GlossyButton();
        cmdBot = new GlossyButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        txtName = new GhostTextBox();
        txtSrc = new GhostTextBox();
        txtOrg = new GhostTextBox();
        txtAcc = new GhostTextBox();
        cmdSave2 = new GlossyButton();
        cmdCancel2 = new GlossyButton();
        jScrollPane2 = new JScrollPane();
        txtNotes = new GhostTextArea();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Project Properties");

        tblFeatures.setAutoCreateRowSorter(false);
        tblFeatures.setBackground(new Color(255, 255, 255));
        // Placeholder model with no columns; the constructor replaces it with FeatureTableModel.
        tblFeatures.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{ }));
        tblFeatures.setColumnSelectionAllowed(true);
        tblFeatures.setDoubleBuffered(true);
        tblFeatures.setHorizontalScrollEnabled(true);
        tblFeatures.setRowHeight(24);
        tblFeatures.setShowGrid(true);
        // Sorting and header reordering stay off because selected row and column indexes are used
        // directly as workingFeatures indexes and as COL_ constants.
        tblFeatures.setSortable(false);
        tblFeatures.setSortsOnUpdates(false);
        tblFeatures.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tblFeatures);
        // Only one column can be selected at a time, although column selection is enabled above.
        tblFeatures.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Each button forwards to a handler below. Both Save buttons end in doOK and both Cancel
        // buttons end in doCancel.
        cmdOK.setIcon(new ImageIcon(getClass().getResource("/images24/Save2.png"))); // NOI18N
        cmdOK.setText("Save");
        cmdOK.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdOK.setShiftOnPress(true);
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        cmdCancel.setIcon(new ImageIcon(getClass().getResource("/images24/Cancel.png"))); // NOI18N
        cmdCancel.setText("Cancel");
        cmdCancel.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdCancel.setShiftOnPress(true);
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        cmdDuplicate.setIcon(new ImageIcon(getClass().getResource("/images24/Duplicate.png"))); // NOI18N
        cmdDuplicate.setText("Duplicate");
        cmdDuplicate.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdDuplicate.setShiftOnPress(true);
        cmdDuplicate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdDuplicateActionPerformed(evt);
            }
        });

        cmdDelete.setIcon(new ImageIcon(getClass().getResource("/images24/X.png"))); // NOI18N
        cmdDelete.setText("Delete");
        cmdDelete.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdDelete.setShiftOnPress(true);
        cmdDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdDeleteActionPerformed(evt);
            }
        });

        cmdAddNew.setIcon(new ImageIcon(getClass().getResource("/images24/Plus.png"))); // NOI18N
        cmdAddNew.setText("Add New");
        cmdAddNew.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdAddNew.setShiftOnPress(true);
        cmdAddNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddNewActionPerformed(evt);
            }
        });

        // The four move buttons carry only an icon and use the same light grey in every state.
        cmdTop.setIcon(new ImageIcon(getClass().getResource("/images24/MoveFirst_4.png"))); // NOI18N
        cmdTop.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdTop.setColorHot(new Color(240, 240, 240));
        cmdTop.setColorNormal(new Color(240, 240, 240));
        cmdTop.setColorPressed(new Color(240, 240, 240));
        cmdTop.setShiftOnPress(true);
        cmdTop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdTopActionPerformed(evt);
            }
        });

        cmdUp.setIcon(new ImageIcon(getClass().getResource("/images24/MoveUp.png"))); // NOI18N
        cmdUp.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdUp.setColorHot(new Color(240, 240, 240));
        cmdUp.setColorNormal(new Color(240, 240, 240));
        cmdUp.setColorPressed(new Color(240, 240, 240));
        cmdUp.setShiftOnPress(true);
        cmdUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdUpActionPerformed(evt);
            }
        });

        cmdDown.setIcon(new ImageIcon(getClass().getResource("/images24/MoveDown3.png"))); // NOI18N
        cmdDown.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdDown.setColorHot(new Color(240, 240, 240));
        cmdDown.setColorNormal(new Color(240, 240, 240));
        cmdDown.setColorPressed(new Color(240, 240, 240));
        cmdDown.setShiftOnPress(true);
        cmdDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdDownActionPerformed(evt);
            }
        });

        cmdBot.setIcon(new ImageIcon(getClass().getResource("/images24/MoveLast_4.png"))); // NOI18N
        cmdBot.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdBot.setColorHot(new Color(240, 240, 240));
        cmdBot.setColorNormal(new Color(240, 240, 240));
        cmdBot.setColorPressed(new Color(240, 240, 240));
        cmdBot.setShiftOnPress(true);
        cmdBot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdBotActionPerformed(evt);
            }
        });

        // Horizontally, the table takes the spare width, followed by a narrow column of move
        // buttons and a column of action buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmdTop, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdUp, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdDown, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdBot, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdOK, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdDelete, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdDuplicate, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdAddNew, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
            .addGap(6, 6, 6))
        );
        // Vertically, the table fills the height while the buttons stack from the top, with a
        // flexible gap below Cancel.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 403, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmdAddNew, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(cmdTop, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdUp, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmdDuplicate, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(cmdDown, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdBot, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdDelete, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdOK, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        tabPanel.addTab("Feature Annotations", jPanel1);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Sequence Name");

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(" Source");

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Organism");

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Accession #");

        // Ghost text shows in a field only while it is empty.
        txtName.setBlankText("Sequence Name");

        txtSrc.setBlankText("Source");

        txtOrg.setBlankText("Organism");

        txtAcc.setBlankText("Accession #");

        cmdSave2.setIcon(new ImageIcon(getClass().getResource("/images24/Save2.png"))); // NOI18N
        cmdSave2.setText("Save");
        cmdSave2.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdSave2.setCaptionAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdSave2.setColorHot(new Color(153, 153, 255));
        cmdSave2.setColorNormal(new Color(153, 153, 255));
        cmdSave2.setColorPressed(new Color(153, 153, 255));
        cmdSave2.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdSave2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSave2ActionPerformed(evt);
            }
        });

        cmdCancel2.setIcon(new ImageIcon(getClass().getResource("/images24/Cancel.png"))); // NOI18N
        cmdCancel2.setText("Cancel");
        cmdCancel2.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdCancel2.setCaptionAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdCancel2.setColorHot(new Color(153, 153, 255));
        cmdCancel2.setColorNormal(new Color(153, 153, 255));
        cmdCancel2.setColorPressed(new Color(153, 153, 255));
        cmdCancel2.setHorizontalAlignment(SwingConstants.LEFT);
        cmdCancel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        cmdCancel2.setIconAlignment(ButtonRenderer.Alignment.LeftCenter);
        cmdCancel2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancel2ActionPerformed(evt);
            }
        });

        jScrollPane2.setBackground(new Color(255, 255, 255));

        txtNotes.setBackground(new Color(255, 255, 255));
        txtNotes.setColumns(20);
        txtNotes.setRows(5);
        txtNotes.setBlankText("(Optional) Project notes.");
        jScrollPane2.setViewportView(txtNotes);

        // The details tab puts the name row with Save on top, then Source, Organism and Accession
        // with Cancel, then the notes area filling the rest.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(txtSrc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtOrg, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtAcc, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                    .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 429, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(cmdCancel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmdSave2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(62, Short.MAX_VALUE))
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSave2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(jLabel3)
                        .addComponent(jLabel4)
                        .addComponent(txtSrc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtOrg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdCancel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabPanel.addTab("Sequence Details", jPanel2);

        // The tabbed pane fills the whole content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabPanel)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabPanel)
        );

        pack();
    }

    /**
     * New rows start as misc_feature covering base 1 only. They are appended, then selected and
     * scrolled into view.
     */
    private void cmdAddNewActionPerformed(ActionEvent evt) {
        Feature f = new Feature();
        f.setName("New Feature");
        f.setGBType("misc_feature");
        f.locus.start = 1;
        f.locus.stop = 1;
        tblFeaturesModel.add(f, true);
        featuresChanged = true;
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {
        doCancel();
    }

    private void cmdCancel2ActionPerformed(ActionEvent evt) {
        doCancel();
    }

    private void cmdSave2ActionPerformed(java.awt.event.ActionEvent evt) {
        doOK();
    }

    private void cmdOKActionPerformed(ActionEvent evt) {
        doOK();
    }

    private void cmdDeleteActionPerformed(ActionEvent evt) {
        // The selected row is an index into workingFeatures. With nothing selected, getSelectedRow
        // gives -1 and the handler returns.
        int index = tblFeatures.getSelectedRow();
        if (index < 0 || index > workingFeatures.size() - 1) {
            return;
        }
        tblFeaturesModel.removeRow(index);
        featuresChanged = true;
        // After deleting the last row, the selection steps back one. With 3 rows, deleting row 2
        // leaves 2 rows and selects row 1. Deleting the only row leaves index -1 and no selection.
        if (index == tblFeaturesModel.getRowCount()) {
            index--;
        }
        if (index > -1) {
            tblFeatures.changeSelection(index, 0, false, false);
        }
    }

    private void cmdDuplicateActionPerformed(ActionEvent evt) {
        int index = tblFeatures.getSelectedRow();
        if (index < 0 || index > workingFeatures.size() - 1) {
            return;
        }
        // The clone is appended at the bottom and selected, not placed next to the original.
        Feature f = (Feature) workingFeatures.get(index);
        if (f != null) {
            tblFeaturesModel.add(f.clone());
            featuresChanged = true;
            index = tblFeaturesModel.getRowCount() - 1;
            tblFeatures.changeSelection(index, 0, false, false);
        }
    }

    private void cmdTopActionPerformed(ActionEvent evt) {
        int index = tblFeatures.getSelectedRow();
        // Row 0 is already at the top, so valid rows start at 1.
        if (index < 1 || index > workingFeatures.size() - 1) {
            return;
        }
        Feature f = (Feature) workingFeatures.get(index);
        if (f != null) {
            tblFeaturesModel.removeRow(index);
            tblFeaturesModel.addRow(f, 0);
            featuresChanged = true;
            tblFeatures.changeSelection(0, 0, false, false);
        }
    }

    private void cmdUpActionPerformed(ActionEvent evt) {
        int index = tblFeatures.getSelectedRow();
        if (index < 1 || index > workingFeatures.size() - 1) {
            return;
        }
        Feature f = (Feature) workingFeatures.get(index);
        if (f != null) {
            // Remove, then reinsert one place higher: row 3 becomes row 2 and stays selected.
            tblFeaturesModel.removeRow(index);
            tblFeaturesModel.addRow(f, index - 1);
            featuresChanged = true;
            tblFeatures.changeSelection(index - 1, 0, false, false);
        }
    }

    private void cmdDownActionPerformed(ActionEvent evt) {
        int index = tblFeatures.getSelectedRow();
        // The last row cannot move down, hence the >= size - 1 check.
        if (index < 0 || index >= workingFeatures.size() - 1) {
            return;
        }
        Feature f = (Feature) workingFeatures.get(index);
        if (f != null) {
            // After removal the list is one shorter, so index + 1 can equal its size, and addRow
            // then appends. With 4 rows, removing row 2 leaves 3, and inserting at 3 appends it as
            // the new last row.
            tblFeaturesModel.removeRow(index);
            tblFeaturesModel.addRow(f, index + 1);
            featuresChanged = true;
            tblFeatures.changeSelection(index + 1, 0, false, false);
        }
    }

    private void cmdBotActionPerformed(ActionEvent evt) {
        int index = tblFeatures.getSelectedRow();
        if (index < 0 || index >= workingFeatures.size() - 1) {
            return;
        }
        Feature f = (Feature) workingFeatures.get(index);
        if (f != null) {
            // Removed and appended, so the selection moves to the new last row, size - 1.
            tblFeaturesModel.removeRow(index);
            tblFeaturesModel.addRow(f);
            featuresChanged = true;
            tblFeatures.changeSelection(workingFeatures.size() - 1, 0, false, false);
        }
    }

    public static void main(String[] args) {
    }

    // Variables declaration - do not modify
    private GlossyButton cmdAddNew;
    private GlossyButton cmdBot;
    private GlossyButton cmdCancel;
    private GlossyButton cmdCancel2;
    private GlossyButton cmdDelete;
    private GlossyButton cmdDown;
    private GlossyButton cmdDuplicate;
    private GlossyButton cmdOK;
    private GlossyButton cmdSave2;
    private GlossyButton cmdTop;
    private GlossyButton cmdUp;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    JTabbedPane tabPanel;
    private JXTable tblFeatures;
    private GhostTextBox txtAcc;
    private GhostTextBox txtName;
    private GhostTextArea txtNotes;
    private GhostTextBox txtOrg;
    private GhostTextBox txtSrc;

    /**
     * Table model whose rows live in workingFeatures rather than in DefaultTableModel's own data.
     * Row count, cell values and edits are all routed to the Feature at that row index.
     */
    private class FeatureTableModel extends DefaultTableModel {

        /**
         * Column classes in COL_ order. The two Boolean columns rely on the table's default
         * checkbox renderer and editor.
         */
        Class[] types = new Class[]{
            java.lang.String.class,
            java.lang.Integer.class,
            java.lang.Integer.class,
            java.lang.Integer.class,
            java.awt.Color.class,
            java.awt.Color.class,
            java.lang.Integer.class,
            java.lang.Integer.class,
            java.lang.Integer.class,
            java.lang.Integer.class,
            java.lang.Boolean.class,
            java.lang.Boolean.class,
            java.lang.String.class,
            java.lang.String.class
        };

        public FeatureTableModel() {
            // Column names follow COL_ order. "Graphic" and "Label" each appear twice, first for
            // the colour columns and later for the show checkboxes. No data array is passed, since
            // rows come from workingFeatures.
            super(null, new String[]{"Feature Name", "Graphic Type", "Start", "Stop",
                "Graphic", "Label", "Graphic Alpha", "Width", "Offset", "Strand", "Label", "Graphic", "Genbank Type", "Notes"});
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // columnIndex must be between 0 and 13, the length of types.
            return types[columnIndex];
        }

        public void addRow(Feature feature) {
            // The new row's index is the list size before appending.
            int row = workingFeatures.size();
            workingFeatures.append(feature);
            fireTableRowsInserted(row, row);
        }

        public void addRow(Feature feature, int index) {
            // An index at or beyond the end appends, an index within the list inserts before the
            // row there, and a negative index is ignored.
            if (index >= workingFeatures.size()) {
                addRow(feature);
                return;
            }
            if (index > -1 && index <= workingFeatures.size()) {
                workingFeatures.insert(feature, index);
                fireTableRowsInserted(index, index);
            }
        }

        @Override
        public void removeRow(int row) {
            // A cell still being edited is committed first, to the feature it was opened on.
            if (tblFeatures.isEditing()) tblFeatures.getCellEditor().stopCellEditing();
            // Deletes the Feature at row, shifting later rows up by one, then tells the table.
            workingFeatures.delete(row);
            fireTableRowsDeleted(row, row);
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Values are read live from the Feature on each call, so the view shows its current
            // state.
            Feature f = (Feature) workingFeatures.get(row);
            switch (col) {
                case COL_NAME:
                    return f.getName();
                case COL_GRAPHIC:
                    return f.renderer;
                case COL_START:
                    return f.locus.start;
                case COL_STOP:
                    return f.locus.stop;
                case COL_GCOLOR:
                    return f.getBackColor();
                case COL_LCOLOR:
                    return f.getTextColor();
                case COL_ALPHA:
                    return f.getAlpha();
                case COL_WIDTH:
                    return f.getWidth();
                case COL_OFFSET:
                    return f.getOffset();
                case COL_ORIENT:
                    // Strand is shown as 1 for antisense and 0 for sense.
                    return f.locus.isAntisense() ? 1 : 0;
                case COL_SHOWLABEL:
                    return f.showLabel();
                case COL_SHOWGRAPHIC:
                    // The column shows visibility, so the hidden flag is inverted.
                    return !f.isHidden();
                case COL_GBTYPE:
                    return f.getGBType();
                case COL_NOTES:
                    return f.getNote();
                default:
                    return null;
            }

        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // value arrives from the column's editor, and each cast below matches what that
            // column's editor returns.
            Feature f = (Feature) workingFeatures.get(row);
            switch (column) {
                case COL_NAME:
                    f.setName((String) value);
                    break;
                case COL_GRAPHIC:
                    f.renderer = (AbstractFeature) value;
                    break;
                case COL_START:
                    // Start and Stop go through the locus setters after NumberCellEditor has
                    // limited them to 1 to the sequence length.
                    f.locus.setStart((int) value);
                    break;
                case COL_STOP:
                    f.locus.setStop((int) value);
                    break;
                case COL_GCOLOR:
                    f.setBackColor((Color) value);
                    break;
                case COL_LCOLOR:
                    f.setTextColor((Color) value);
                    break;
                // The alpha combo yields strings such as "128", so the value is parsed here.
                case COL_ALPHA:
                    f.setAlpha(Integer.parseInt((String) value));
                    break;
                case COL_WIDTH:
                    f.setWidth((int) value);
                    break;
                case COL_OFFSET:
                    f.setOffset((int) value);
                    break;
                case COL_ORIENT:
                    // Only 1 sets antisense; any other strand value clears it.
                    f.locus.setAntisense(((int) value) == 1);
                    break;
                case COL_SHOWLABEL:
                    f.setShowLabel((Boolean) value);
                    break;
                case COL_SHOWGRAPHIC:
                    f.setHidden(!((Boolean) value).booleanValue());
                    break;
                case COL_GBTYPE:
                    f.setGBType((String) value);
                    break;
                case COL_NOTES:
                    f.setNote((String) value);
                default:
            }
            // Every call marks the features as changed, even when the new value equals the old
            // one, and then repaints just this cell.
            featuresChanged = true;
            fireTableCellUpdated(row, column);
        }

        @Override
        public int getColumnCount() {
            // Fixed at 14, matching the column names and the types array.
            return 14;
        }

        @Override
        public int getRowCount() {
            return workingFeatures.size();
        }

        public void clear() {
            // Empties workingFeatures directly, without firing a model event.
            workingFeatures.clear();
        }

        public void add(Feature f) {
            add(f, false);
        }

        /**
         * Appends at the end and fires the insert. With scrollTo, the new row is also selected and
         * scrolled into view, as Add New does. Neither form sets featuresChanged; callers do that
         * when needed.
         */
        public void add(Feature f, boolean scrollTo) {
            workingFeatures.append(f);
            int row = workingFeatures.size() - 1;
            fireTableRowsInserted(row, row);
            if (scrollTo) {
                tblFeatures.setRowSelectionInterval(row, row);
                tblFeatures.scrollRowToVisible(row);
            }
        }
    }

}
