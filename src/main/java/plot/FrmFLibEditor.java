/*
 * Edits the user feature library in a table before saving it back. The constructor clones every
 * stored feature into workingFeatures through the table model and sorts them by name. It then
 * installs a custom editor or renderer on each column and fills the category combo with the
 * categories found. FeatureTableModel reads and writes workingFeatures directly, so header-click
 * sorting, the Add/Duplicate/Delete buttons and the move buttons all change that one list and then
 * notify or repaint the table. doOK replaces DefaultLibraries.userFeatures.items with the list in
 * its current order and saves it, while doCancel drops the list and leaves the stored library
 * untouched.
 */
package plot;

import BinaryTrees.BinaryChain;

import BioDocumentFilters.BioAllowedKeyFilter;

import Buttons.ButtonRenderer;
import Buttons.GlossyButton;

import TelviDor.AbstractFeature;
import TelviDor.FeatureTypes;

import GhostTextControls.GhostTextBox;

import JXTableEditorsAndRenderers.ColorCellEditor;
import JXTableEditorsAndRenderers.ColorCellRenderer;
import JXTableEditorsAndRenderers.ComboBoxCellEditor;
import JXTableEditorsAndRenderers.DefaultTableHeaderCellRenderer;
import JXTableEditorsAndRenderers.GhostTextAreaCellEditor;
import JXTableEditorsAndRenderers.GhostTextAreaCellRenderer;

import MiscTools.StringTools;

import RalvaTro.GraphicsListRenderer;
import RalvaTro.GraphicsTypeCellRenderer;
import RalvaTro.IconCellRenderer;
import RalvaTro.IconListRenderer;
import RalvaTro.StaticArrayComboModel;

import StorageClasses.LibraryFeature;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * User Features Library Editor
 */
public class FrmFLibEditor extends MainExclusiveDlg {

    /**
     * Created in the constructor and set on tblFeatures; its rows are the entries of
     * workingFeatures, so it holds no row data of its own.
     */
    private FeatureTableModel tblFeaturesModel;
    /**
     * The one list shared by the model, the header sort listener, the buttons and doOK. Row index
     * N in the table is index N here because sorting by the table is switched off. It holds
     * clones, so edits reach the stored library only through doOK.
     */
    private final ArrayList<LibraryFeature> workingFeatures = new ArrayList<>();

    /**
     * Column indices must follow the header order passed to FeatureTableModel and the switch cases
     * in getValueAt and setValueAt.
     */
    private static final int COL_NAME = 0;
    private static final int COL_SEQTYPE = 1;
    private static final int COL_SEQ = 2;
    private static final int COL_GRAPHIC = 3;
    private static final int COL_GCOLOR = 4;
    private static final int COL_CATEGORY = 5;
    private static final int COL_GBTYPE = 6;
    private static final int COL_NOTES = 7;
    /**
     * Cast from the table's column model; the getColumn calls in the constructor run after
     * setModel, when its columns follow tblFeaturesModel's eight headers.
     */
    DefaultTableColumnModel columnModel;

    /**
     * Raw Comparator used only for the category names in foundCats; unlike the feature comparators
     * it is case-sensitive, so "Zeta" sorts before "alpha".
     */
    Comparator stringAscending = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o1.compareTo(o2);
        }
    };

    /**
     * Upper-cases both names so case does not affect order: "abc" and "ABD" compare as "ABC"
     * against "ABD". A null name makes compare throw a NullPointerException.
     */
    Comparator byNameAscending = new Comparator<LibraryFeature>() {
        @Override
        public int compare(LibraryFeature o1, LibraryFeature o2) {
            return o1.name.toUpperCase().compareTo(o2.name.toUpperCase());
        }
    };

    /**
     * Empty categories, which setValueAt stores for " [None]", compare lowest and sort first: ""
     * comes before "PROMOTER".
     */
    Comparator byCatNameAscending = new Comparator<LibraryFeature>() {
        @Override
        public int compare(LibraryFeature o1, LibraryFeature o2) {
            //Catwise sort
            return o1.category.toUpperCase().compareTo(o2.category.toUpperCase());
        }
    };

    /**
     * Orders by the numeric sequence type code, not by its title, so the order follows
     * Globals.typeItemValues codes.
     */
    Comparator bySeqTypeAscending = new Comparator<LibraryFeature>() {
        @Override
        public int compare(LibraryFeature o1, LibraryFeature o2) {
            return Integer.compare(o1.type, o2.type);
        }
    };

    /**
     * Same upper-case comparison as byNameAscending, applied to the Genbank type string.
     */
    Comparator byGBTypeNameAscending = new Comparator<LibraryFeature>() {
        @Override
        public int compare(LibraryFeature o1, LibraryFeature o2) {
            return o1.gbType.toUpperCase().compareTo(o2.gbType.toUpperCase());
        }
    };

    /**
     * Compares with the operands swapped, so names come out in reverse of byNameAscending.
     */
    Comparator byNameDescending = new Comparator<LibraryFeature>() {
        @Override
        public int compare(LibraryFeature o1, LibraryFeature o2) {
            return o2.name.toUpperCase().compareTo(o1.name.toUpperCase());
        }
    };

    /**
     * Creates new form FrmFLibEditor
     */
    public FrmFLibEditor(FrmMain parent) {
        super(parent);
        
        // Creates tblFeatures and the buttons, so it must run before anything below touches
        // tblFeatures.
        initComponents();

        // Writes a date-time tag followed by an underscore to standard output.
        System.out.println(StringTools.getFormattedDateTimeTag() + "_");

        //Some property settings for JXTable
        tblFeaturesModel = new FeatureTableModel();
        columnModel = (DefaultTableColumnModel) tblFeatures.getColumnModel();
        tblFeatures.setModel(tblFeaturesModel);
        // Sorting stays off so the view row index always equals the index in workingFeatures. The
        // buttons, moveSelected and the model all rely on that when they use getSelectedRow as a
        // list index.
        tblFeatures.setAutoCreateRowSorter(false);
        tblFeatures.setRowSorter(null);

        setLocationRelativeTo(parent);
        setIconImage(Globals.icon.getImage());

        //init cell editors
        TextCellEditor textEditor = new TextCellEditor();

        // Editor and renderer for the Color values held in the graphic color column.
        ColorCellEditor gColEditor = new ColorCellEditor();
        gColEditor.setTitle("Select new graphic color.");
        ColorCellRenderer colorRenderer = new ColorCellRenderer();
        
        //Cell renderers for centering
        DefaultTableCellRenderer centeredRenderer = new DefaultTableCellRenderer();
        // Centered cell renderer for the Genbank type column; the left renderer below is for
        // Category.
        centeredRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        //Cell editor and renderer for notes column
        GhostTextAreaCellEditor noteEditor = new GhostTextAreaCellEditor();
        // Editor and renderer both get the same hint, so an empty note shows it whether or not the
        // cell is being edited.
        noteEditor.getTextArea().setBlankText("(Optional) Feature Notes");
        GhostTextAreaCellRenderer noteRenderer = new GhostTextAreaCellRenderer();
        noteRenderer.getTextArea().setBlankText("(Optional) Feature Notes");

        // Graphic Type column editor
        //Column renderer with icons
        JComboBox<AbstractFeature> cmbGraphic = new JComboBox<>(new StaticArrayComboModel(FeatureTypes.drawFeatures));
        // The combo lists FeatureTypes.drawFeatures and starts on the first entry;
        // setSelectedIndex(0) needs that array to be non-empty.
        cmbGraphic.setRenderer(new GraphicsListRenderer());
        cmbGraphic.setSelectedIndex(0);
        GraphicsTypeCellRenderer graphicRenderer = new GraphicsTypeCellRenderer();
        ComboBoxCellEditor graphicEditor = new ComboBoxCellEditor(cmbGraphic);

        // The combo holds the sequence type codes. The list renderer and the cell renderer get the
        // same titles and icons, so a cell looks like its entry in the open list.
        JComboBox<Integer> cmbSeqType = new JComboBox<>(new StaticArrayComboModel(Globals.typeItemValues));
        IconListRenderer seqTypeRenderer = new IconListRenderer();
        seqTypeRenderer.setValues(Globals.typeTitles, Globals.typeIcons);
        cmbSeqType.setRenderer(seqTypeRenderer);
        cmbSeqType.setSelectedIndex(0);
        ComboBoxCellEditor seqtypeEditor = new ComboBoxCellEditor(cmbSeqType);
        IconCellRenderer seqTypeCellRenderer = new IconCellRenderer();
        seqTypeCellRenderer.setValues(Globals.typeTitles, Globals.typeIcons);

        //Genbank type combo box editor 
        JComboBox<String> cmbGBType = new JComboBox<>();

        // Fills the Genbank type combo with the entries Globals supplies before it is wrapped as
        // an editor.
        Globals.populateGenbankTypes(cmbGBType);
        ComboBoxCellEditor gbEditor = new ComboBoxCellEditor(cmbGBType);

        //Left justified column headers
        DefaultTableHeaderCellRenderer lcRenderer = new DefaultTableHeaderCellRenderer();
        // Name, graphic and comment headers are left-aligned; the other headers use hcRenderer and
        // are centered.
        lcRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        //Header centering 
        DefaultTableHeaderCellRenderer hcRenderer = new DefaultTableHeaderCellRenderer();
        hcRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        //Set jtable renderers and editors
        columnModel.getColumn(COL_NAME).setHeaderRenderer(lcRenderer);
        columnModel.getColumn(COL_SEQ).setHeaderRenderer(hcRenderer);
        columnModel.getColumn(COL_SEQTYPE).setHeaderRenderer(hcRenderer);
        columnModel.getColumn(COL_GRAPHIC).setHeaderRenderer(lcRenderer);
        columnModel.getColumn(COL_CATEGORY).setHeaderRenderer(hcRenderer);
        columnModel.getColumn(COL_GBTYPE).setHeaderRenderer(hcRenderer);
        columnModel.getColumn(COL_GCOLOR).setHeaderRenderer(hcRenderer);
        columnModel.getColumn(COL_NOTES).setHeaderRenderer(lcRenderer);

        // Columns given no editor here fall back to the table's default editor for the class
        // getColumnClass reports.
        columnModel.getColumn(COL_NAME).setCellEditor(textEditor);
        columnModel.getColumn(COL_GRAPHIC).setCellEditor(graphicEditor);
        columnModel.getColumn(COL_GRAPHIC).setCellRenderer(graphicRenderer);
        columnModel.getColumn(COL_GBTYPE).setCellEditor(gbEditor);
        columnModel.getColumn(COL_GBTYPE).setCellRenderer(centeredRenderer);
        columnModel.getColumn(COL_CATEGORY).setCellRenderer(leftRenderer);
        columnModel.getColumn(COL_GCOLOR).setCellEditor(gColEditor);
        columnModel.getColumn(COL_GCOLOR).setCellRenderer(colorRenderer);
        columnModel.getColumn(COL_NOTES).setCellEditor(noteEditor);
        columnModel.getColumn(COL_NOTES).setCellRenderer(noteRenderer);
        // The sequence column reuses the notes text area editor instance; only one cell is edited
        // at a time, so one instance can serve both columns.
        columnModel.getColumn(COL_SEQ).setCellEditor(noteEditor);
        
        //Add seq type column cell renderer and editor
        columnModel.getColumn(COL_SEQTYPE).setCellEditor(seqtypeEditor);
        // Seq type cells show the title and icon for the stored code rather than the bare integer.
        columnModel.getColumn(COL_SEQTYPE).setCellRenderer(seqTypeCellRenderer);    

        //Discover categories in feature list and prepare category cell editor
        //using array of found categories
        JComboBox cmbBox = new JComboBox();
        // Collects each distinct non-empty category once, keyed by its own name, to build the
        // category choices.
        BinaryChain<String> foundCats = new BinaryChain<>();

        //Add user features from storage to table
        for (LibraryFeature feature : DefaultLibraries.userFeatures.items) {
            // addFeature stores a clone, so editing rows never changes
            // DefaultLibraries.userFeatures until doOK copies the list back.
            addFeature(feature);
            if (feature.category != null && feature.category.length() > 0) {
                foundCats.addIfAbsent(feature.category, feature.category);
            }
        }

        // Sorted after loading, before the dialog is shown, so the first view is in name order
        // even though rows were inserted in storage order.
        workingFeatures.sort(byNameAscending);
        foundCats.sort(stringAscending);

        // The combo is not made editable, so the category editor offers only the categories found
        // when the dialog opened; " [None]" is not one of them.
        for (String catName : foundCats) {
            cmbBox.addItem(catName);
        }

        CatCellEditor catEditor = new CatCellEditor(cmbBox);
        columnModel.getColumn(COL_CATEGORY).setCellEditor(catEditor);

        //Add sorting to name, sequence type, category and Genbank type columns
        tblFeatures.getTableHeader().addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // columnAtPoint gives a view column, which equals the model column because header
                // reordering is disabled; a point outside every column gives -1 and falls to
                // default.
                Point point = e.getPoint();
                int column = tblFeatures.columnAtPoint(point);

                switch (column) {
                    case COL_NAME:
                        // Sorts the shared list in place and repaints; the row count is unchanged,
                        // so no structure event is fired. Each click sorts ascending again and
                        // does not toggle direction.
                        workingFeatures.sort(byNameAscending);
                        tblFeatures.repaint();
                        break;
                    case COL_SEQTYPE:
                        workingFeatures.sort(bySeqTypeAscending);
                        tblFeatures.repaint();
                        break;
                    case COL_CATEGORY:
                        workingFeatures.sort(byCatNameAscending);
                        tblFeatures.repaint();
                        break;
                    case COL_GBTYPE:
                        workingFeatures.sort(byGBTypeNameAscending);
                        tblFeatures.repaint();
                        break;
                    // Clicks on the sequence, graphic, color and comment headers leave the order
                    // as it is.
                    default:
                        break;
                }
            }

            // The empty handlers are required by MouseListener; only clicks are used.
            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

    }

    @Override
    public void doCancel() {
        // Drops the working clones; the stored library was never changed, so nothing needs
        // restoring.
        workingFeatures.clear();
        dispose();
    }

    @Override
    public void doOK() {
        // Clear-then-add replaces the stored items with the working clones in their current table
        // order, including any header sort and moves.
        DefaultLibraries.userFeatures.items.clear();
        for (LibraryFeature f : workingFeatures) {
            DefaultLibraries.userFeatures.items.add(f);
        }

        // Persists the replaced list; the dialog closes only after save returns.
        DefaultLibraries.userFeatures.save();

        dispose();
    }

    /**
     * Final because the constructor calls it. Clones f so the table edits a copy and never the
     * caller's object.
     */
    public final void addFeature(LibraryFeature f) {
        tblFeaturesModel.add(f.clone());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblFeatures = new org.jdesktop.swingx.JXTable();
        cmdOK = new GlossyButton();
        cmdCancel = new GlossyButton();
        cmdDuplicate = new GlossyButton();
        cmdDelete = new GlossyButton();
        cmdAddNew = new GlossyButton();
        cmdTop = new GlossyButton();
        cmdUp = new GlossyButton();
        cmdDown = new GlossyButton();
        cmdBot = new GlossyButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("User Features Library Editor");

        tblFeatures.setAutoCreateRowSorter(false);
        tblFeatures.setBackground(new java.awt.Color(255, 255, 255));
        // Placeholder empty model; the constructor replaces it with FeatureTableModel, which
        // supplies the real columns.
        tblFeatures.setModel(new DefaultTableModel(
            new Object [][] { },
            new String [] {

            }
        ));
        tblFeatures.setColumnSelectionAllowed(true);
        tblFeatures.setDoubleBuffered(true);
        tblFeatures.setHorizontalScrollEnabled(true);
        tblFeatures.setRowHeight(24);
        tblFeatures.setShowGrid(true);
        // JXTable's own sorting is off; ordering comes only from the header listener sorting
        // workingFeatures, which keeps view rows equal to list indices.
        tblFeatures.setSortable(false);
        tblFeatures.setSortsOnUpdates(false);
        // Reordering stays off so the COL_ constants always match the view columns the header
        // listener and editors see.
        tblFeatures.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tblFeatures);
        // With column selection allowed, one cell at a time is selected; getSelectedRow still
        // gives that cell's row for the buttons.
        tblFeatures.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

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
        // Stops any edit first, so the pending value is committed to the source feature before it
        // is cloned. The clone goes to the end and is selected: with 5 rows, duplicating row 2
        // adds and selects row 5.
        cmdDuplicate.addActionListener(evt -> {
            int row = tblFeatures.getSelectedRow();
            if (row >= 0) {
                if (tblFeatures.isEditing()) tblFeatures.getCellEditor().stopCellEditing();
                tblFeaturesModel.add(workingFeatures.get(row).clone());
                tblFeatures.changeSelection(workingFeatures.size() - 1, 0, false, false);
            }
        });

        cmdDelete.setIcon(new ImageIcon(getClass().getResource("/images24/X.png"))); // NOI18N
        cmdDelete.setText("Delete");
        cmdDelete.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdDelete.setShiftOnPress(true);
        // Cancels any edit, so the pending value is discarded and is not written after the list
        // shifts. With no selection getSelectedRow is -1 and nothing happens.
        cmdDelete.addActionListener(evt -> {
            int row = tblFeatures.getSelectedRow();
            if (row >= 0) {
                if (tblFeatures.isEditing()) tblFeatures.getCellEditor().cancelCellEditing();
                workingFeatures.remove(row);
                tblFeaturesModel.fireTableRowsDeleted(row, row);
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

        // Hot, normal and pressed colors are the same light grey, so the move buttons do not
        // change color when hovered or pressed.
        cmdTop.setIcon(new ImageIcon(getClass().getResource("/images24/MoveFirst_4.png"))); // NOI18N
        cmdTop.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdTop.setColorHot(new java.awt.Color(240, 240, 240));
        cmdTop.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdTop.setColorPressed(new java.awt.Color(240, 240, 240));
        cmdTop.setShiftOnPress(true);
        // Each move button passes a target index to moveSelected, which does all checks. With no
        // selection, Up passes -2 and Down passes 0, and both are rejected because the selected
        // row is -1.
        cmdTop.addActionListener(evt -> moveSelected(0));

        cmdUp.setIcon(new ImageIcon(getClass().getResource("/images24/MoveUp.png"))); // NOI18N
        cmdUp.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdUp.setColorHot(new java.awt.Color(240, 240, 240));
        cmdUp.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdUp.setColorPressed(new java.awt.Color(240, 240, 240));
        cmdUp.setShiftOnPress(true);
        cmdUp.addActionListener(evt -> moveSelected(tblFeatures.getSelectedRow() - 1));

        cmdDown.setIcon(new ImageIcon(getClass().getResource("/images24/MoveDown3.png"))); // NOI18N
        cmdDown.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdDown.setColorHot(new java.awt.Color(240, 240, 240));
        cmdDown.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdDown.setColorPressed(new java.awt.Color(240, 240, 240));
        cmdDown.setShiftOnPress(true);
        cmdDown.addActionListener(evt -> moveSelected(tblFeatures.getSelectedRow() + 1));

        cmdBot.setIcon(new ImageIcon(getClass().getResource("/images24/MoveLast_4.png"))); // NOI18N
        cmdBot.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdBot.setColorHot(new java.awt.Color(240, 240, 240));
        cmdBot.setColorNormal(new java.awt.Color(240, 240, 240));
        cmdBot.setColorPressed(new java.awt.Color(240, 240, 240));
        cmdBot.setShiftOnPress(true);
        cmdBot.addActionListener(evt -> moveSelected(workingFeatures.size() - 1));

        // Table on the left, a narrow column of move buttons, then a column of action buttons; the
        // table takes all extra width and height.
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

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdAddNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAddNewActionPerformed
        // Appends a blank LibraryFeature as the last row without selecting it or starting an edit.
        tblFeaturesModel.add(new LibraryFeature());
    }//GEN-LAST:event_cmdAddNewActionPerformed

    /**
     * Moves the selected row to index to and keeps it selected. Nothing changes with no row
     * selected, or when to is the row itself or outside the list.
     */
    private void moveSelected(int to) {
        // Any edit is stopped first so the committed value lands on the feature being edited
        // before it moves.
        int row = tblFeatures.getSelectedRow();
        if (row < 0 || to < 0 || to >= workingFeatures.size() || to == row) return;
        if (tblFeatures.isEditing()) tblFeatures.getCellEditor().stopCellEditing();
        // Remove-then-insert shifts the rows in between by one. With A B C D, row 3 and to 1, it
        // gives A D B C; rows 1 to 3 changed and are refreshed, and row 1 is selected.
        workingFeatures.add(to, workingFeatures.remove(row));
        tblFeaturesModel.fireTableRowsUpdated(Math.min(row, to), Math.max(row, to));
        tblFeatures.changeSelection(to, 0, false, false);
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        doCancel();
    }//GEN-LAST:event_cmdCancelActionPerformed
    private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
        doOK();
    }//GEN-LAST:event_cmdOKActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private GlossyButton cmdAddNew;
    private GlossyButton cmdBot;
    private GlossyButton cmdCancel;
    private GlossyButton cmdDelete;
    private GlossyButton cmdDown;
    private GlossyButton cmdDuplicate;
    private GlossyButton cmdOK;
    private GlossyButton cmdTop;
    private GlossyButton cmdUp;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * The JXTable whose rows and columns come from tblFeaturesModel after the constructor runs.
     */
    private org.jdesktop.swingx.JXTable tblFeatures;

    // End of variables declaration//GEN-END:variables

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
    }

    //<editor-fold defaultstate="collapsed" desc="Category Cell Editor Class">
    private static class CatCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * The same combo is shown by the editor component and receives the preselected value;
         * DefaultCellEditor wraps it to provide the editor value.
         */
        JComboBox cmbBox;
        DefaultCellEditor comboBox;

        public CatCellEditor(JComboBox cmbBox) {
            this.cmbBox = cmbBox;
            comboBox = new DefaultCellEditor(cmbBox);
        }

        @Override
        public Object getCellEditorValue() {
            // Returns the combo's selected item, which setValueAt stores as the category, mapping
            // " [None]" to "".
            return comboBox.getCellEditorValue();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Preselects the cell's current category so the open combo starts on it.
            cmbBox.getModel().setSelectedItem(value);
            return comboBox.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="TextField Cell Editor Class">
    private static class TextCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * Static, so every TextCellEditor shares one text box; the filter is reset on each edit so
         * it fits the column being edited.
         */
        static GhostTextBox textBox = new GhostTextBox();
        /**
         * Key filter built with a pattern of word characters, hyphen and apostrophe, applied only
         * while editing names.
         */
        BioAllowedKeyFilter nameFilter = new BioAllowedKeyFilter("\\w\\-\'");
        DefaultCellEditor nameTextBox = new DefaultCellEditor(textBox);

        public TextCellEditor() {
        }

        @Override
        public Object getCellEditorValue() {
            return nameTextBox.getCellEditorValue();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Name cells get nameFilter; any other column clears it so a shared box does not keep
            // the name filter.
            switch (column) {
                case COL_NAME:
                    textBox.setDocumentFilter(nameFilter);
                    break;
                default:
                    textBox.setDocumentFilter(null);
                    break;
            }
            return nameTextBox.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Feature Table Model Class">
    /**
     * Feature Table Model class
     *
     */
    private class FeatureTableModel extends DefaultTableModel {

        /**
         * Indexed by model column in getColumnClass; getColumnCount returns 8, so entries past
         * index 7 are never read.
         */
        Class[] types = new Class[]{
            java.lang.String.class,
            java.lang.Integer.class,
            java.lang.String.class,
            java.lang.String.class,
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
            // Null data with eight headers; getColumnName comes from these strings, while row data
            // comes from the overridden methods reading workingFeatures.
            super(null, new String[]{"Feature Name",
                    "Sequence Type",
                    "Sequence",
                    "Graphic Style",
                    "Graphic Color",
                    "Category",
                    "Genbank Type",
                    "Comment"});
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return types[columnIndex];
        }

        /**
         * Appends feature as the new last row and fires an insert for that one index.
         */
        public void addRow(LibraryFeature feature) {
            int row = workingFeatures.size();
            workingFeatures.add(feature);
            this.fireTableRowsInserted(row, row);
        }

        @Override
        public void removeRow(int row) {
            // Removes by list index, which is also the view row since sorting is off.
            workingFeatures.remove(row);
            this.fireTableRowsDeleted(row, row);
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Row is used directly as a list index; this holds only while table sorting stays
            // disabled.
            LibraryFeature f = workingFeatures.get(row);
            switch (col) {
                case COL_NAME:
                    return f.name;
                case COL_SEQTYPE:
                    // Returned as Integer by autoboxing; the seq type renderer turns the code into
                    // a title and icon.
                    return f.type;
                case COL_SEQ:
                    return f.seq;
                case COL_GRAPHIC:
                    return f.graphicType;
                case COL_GCOLOR:
                    return f.color;
                case COL_CATEGORY:
                    // An empty or null category is shown as " [None]" but is not stored. setValueAt
                    // turns that text back into an empty category when the editor commits it.
                    return f.category != null && f.category.length() > 0 ? f.category : " [None]";
                case COL_GBTYPE:
                    return f.gbType;
                case COL_NOTES:
                    return f.comment;
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            LibraryFeature f = workingFeatures.get(row);

            switch (column) {
                case COL_NAME:
                    f.name = (String) value;
                    break;
                case COL_SEQTYPE:
                    f.type = (int) value;
                    break;
                case COL_SEQ:
                    // Strips all whitespace so pasted sequences are stored compact: "ATG CC\nTA"
                    // becomes "ATGCCTA".
                    f.seq = ((String) value).replaceAll("\\s", "");
                    break;
                case COL_GRAPHIC:
                    f.graphicType = (int) value;
                    break;
                case COL_GCOLOR:
                    f.color = (Color) value;
                    break;
                case COL_CATEGORY:
                    // The reverse of getValueAt: choosing " [None]" stores "", so the placeholder
                    // text is never saved.
                    f.category = " [None]".equals(value) ? "" : (String) value;
                    break;
                case COL_GBTYPE:
                    f.gbType = (String) value;
                    break;
                case COL_NOTES:
                    f.comment = (String) value;
                    break;
                default:
                    break;
            }
            // Fires for every column index, including unmatched ones, so the edited cell always
            // repaints.
            fireTableCellUpdated(row, column);
        }

        @Override
        public int getColumnCount() {
            // Fixed at eight to match the headers and the COL_ constants 0 to 7.
            return 8;
        }

        @Override
        public int getRowCount() {
            return workingFeatures.size();
        }

        /**
         * Empties the list without firing an event, so the table does not learn of the change
         * until something else repaints or notifies it.
         */
        public void clear() {
            workingFeatures.clear();
        }

        public void add(LibraryFeature f) {
            workingFeatures.add(f);
            // Index taken after adding: appending to an empty list gives row 0, and with 3 rows
            // gives row 3.
            int row = workingFeatures.size() - 1;
            this.fireTableRowsInserted(row, row);
        }

    }
    //</editor-fold>
}
