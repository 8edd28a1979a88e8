/*
 * Searches the project's DNA sequence for one chosen kind of element and lets the user turn the
 * hits into project features. cmdSearchActionPerformed picks a DNAAnalyzer from the element combo
 * and gives it the cutoff and the base range. For Shine Dalgarno and Kozak it also gives the ORF
 * limits and the start codon. It then wraps each hit in a CheckedTableItem held in the results
 * list, which ResultsTableModel shows as rows. Selecting a row puts that hit's detail text in the
 * lower pane, while check marks, set by clicking or through the right-click menu, choose what the
 * two Add buttons write to the project. Focus-lost handlers keep start and end inside the sequence
 * and the ORF minimum no greater than the maximum.
 */
package plot;

import Buttons.ButtonRenderer;

import DNAAnalyzer.AnalyzerResult;
import DNAAnalyzer.DNAAnalyzer;
import DNAAnalyzer.KozakAnalyzer;
import DNAAnalyzer.ShineDalgarnoAnalyzer;
import DNAAnalyzer.Sigma70Analyzer;
import DNAAnalyzer.SimpleMatrixAnalyzer;

import DocumentFilters.DocumentKeyFilter;

import JXTableEditorsAndRenderers.DefaultTableHeaderCellRenderer;

import MiscTools.StringTools;

import StorageClasses.Feature;

import TelviDor.FeatureTypes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * A dialog built on TempFeatureDlg, from which it takes the project (getProject), the owner frame
 * whose map it resets, the addedFeatures list and the doOK and doCancel steps behind Save and
 * Cancel.
 */
public class FrmElementFinder extends TempFeatureDlg
{
    /**
     * Backing store for the results table. ResultsTableModel reads and writes its rows here, and
     * the selection listener, the menu actions, copyItems and the Add buttons index it with table
     * row numbers. Because the table has no row sorter, row x on screen is results.get(x).
     */
    private final ArrayList<CheckedTableItem> results = new ArrayList<>();
    
    /**
     * Popup menu items are built once, and their listeners are attached once in the constructor.
     * Each right-click adds these same items to a new JPopupMenu and only changes which of them
     * are enabled.
     */
    private final JMenuItem mnuCheckAll = new JMenuItem("Check all items");
    private final JMenuItem mnuCheckAllSel = new JMenuItem("Check all selected items");
    private final JMenuItem mnuCheckUnsel = new JMenuItem("Check all unselected items");
    private final JMenuItem mnuUncheckAll = new JMenuItem("Uncheck all items");
    private final JMenuItem mnuUncheckAllSel = new JMenuItem("Uncheck all selected items");
    private final JMenuItem mnuUncheckUnsel = new JMenuItem("Uncheck all unselected items");
    private final JMenuItem mnuInvert = new JMenuItem("Invert checks of all items");
    private final JMenuItem mnuInvertSel = new JMenuItem("Invert checks of selected items");
    private final JMenuItem mnuCopySel = new JMenuItem("Copy selected items to clipboard");
    private final JMenuItem mnuCopySelAll = new JMenuItem("Copy all items to clipboard");
    
    /**
     * Model of the current search, replaced by each cmdSearchActionPerformed and null until the
     * first search. Results is only filled through this model, so the loops in the menu actions
     * call it only after a search has set it.
     */
    ResultsTableModel currentModel;
        
    /** Creates new form FrmElementFinder */
    public FrmElementFinder(FrmMain parent)
    {
        // initComponents must run right after super, because every control used below, such as
        // txtStart and tblResults, is created there.
        super(parent);
        initComponents();
        
        //Set the default start and ends.
        txtStart.setText("1");
        // Overrides the "1" that initComponents put in txtEnd, so a fresh dialog covers the whole
        // sequence, from base 1 to the project length.
        txtEnd.setText(String.valueOf(parent.getProject().length()));
        
        // Sorting stays off because every handler maps a table row number straight to an index in
        // results. A sorter would make view rows and list indices differ, and the wrong hit would
        // then be shown, checked, copied or added.
        tblResults.setAutoCreateRowSorter(false);
        tblResults.setRowSorter(null);
        
        //Show the details of the selected result
        tblResults.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent event)
            {
                // getSelectedRow is -1 when nothing is selected; the range test keeps results.get
                // from being called with that or any row outside results.
                int row = tblResults.getSelectedRow();
                if (row > -1 && row < results.size())
                {
                    CheckedTableItem element = results.get(row);
                    if (element != null)
                    {
                        // Replaces the lower pane's text with this hit's detail text.
                        element.displayText();
                    }
                }
            }
        });
        
        // Right-clicks on the table open the check, uncheck, invert and copy menu; only
        // mouseClicked does anything.
        tblResults.addMouseListener(new MouseListener()
        {

            @Override
            public void mouseClicked(MouseEvent e)
            {
                // BUTTON3 is the right mouse button; left clicks fall through to the table's own
                // checkbox editing and selection.
                if (e.getButton() == MouseEvent.BUTTON3)
                {
                    // Items that act on the selection are disabled while no row is selected. The
                    // all-items entries are never disabled, even for an empty table.
                    boolean haveSelected = tblResults.getSelectedRows().length > 0;
                    
                    // A new menu is made on every click. Adding the shared items to it moves them
                    // out of the previous menu, since a Swing component has only one parent.
                    JPopupMenu menu = new JPopupMenu();
                    
                    // Separators carry the group names only as tool tips; they draw no visible
                    // label.
                    menu.add(genToolTipSep("Check Items"));
                    menu.add(mnuCheckAll);
                    menu.add(mnuCheckAllSel);mnuCheckAllSel.setEnabled(haveSelected);
                    menu.add(mnuCheckUnsel);mnuCheckUnsel.setEnabled(haveSelected);
                    
                    menu.add(genToolTipSep("Uncheck Items"));
                    menu.add(mnuUncheckAll);
                    menu.add(mnuUncheckAllSel);mnuUncheckAllSel.setEnabled(haveSelected);
                    menu.add(mnuUncheckUnsel);mnuUncheckUnsel.setEnabled(haveSelected);
                    
                    menu.add(genToolTipSep("Invert Check"));
                    menu.add(mnuInvert);
                    menu.add(mnuInvertSel);mnuInvertSel.setEnabled(haveSelected);
                    
                    menu.add(genToolTipSep("Copy Results"));
                    menu.add(mnuCopySel);mnuCopySel.setEnabled(haveSelected);
                    menu.add(mnuCopySelAll);
                    
                    // The menu opens at the click point, given in the table's coordinates.
                    menu.show((JXTable)e.getSource(), e.getX(), e.getY());
                }
            }

            @Override
            public void mousePressed(MouseEvent arg0)
            {
                
            }

            @Override
            public void mouseReleased(MouseEvent arg0)
            {
                
            }

            @Override
            public void mouseEntered(MouseEvent arg0)
            {
                
            }

            @Override
            public void mouseExited(MouseEvent arg0)
            {
                
            }

            
        });
        
        // The check, uncheck and invert actions all write through currentModel.setChecked or
        // toggleChecked, which fire the cell updates the table needs to redraw its checkboxes.
        mnuCheckAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Covers every row in results, whatever the selection.
                for (int x=0;x<results.size();x++)
                {
                    currentModel.setChecked(x,true);
                }
                
                // Repaints the dialog once after the loop.
                repaint();
            }
        });
        
        // Checks only the selected rows and leaves the check marks of the other rows unchanged.
        mnuCheckAllSel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedRows gives view rows, which equal indices in results because no
                // sorter is set.
                int index[] = tblResults.getSelectedRows();
                for (int x=0;x<index.length;x++)
                {
                    currentModel.setChecked(index[x],true);
                }
                
                repaint();
            }
        });
        
        mnuCheckUnsel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                for (int x=0;x<results.size();x++)
                {
                    // Selected rows are left as they are and every other row is checked. With rows
                    // 0 and 2 of four selected, rows 1 and 3 become checked.
                    if (!tblResults.isRowSelected(x))
                        currentModel.setChecked(x,true);
                }                
                repaint();
            }
        });
        
        // Clears every row's check, so neither Add button adds anything until rows are checked
        // again.
        mnuUncheckAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                for (int x=0;x<results.size();x++)
                {
                    currentModel.setChecked(x,false);
                }
                
                repaint();
            }
        });
        
        // Unchecks the selected rows only.
        mnuUncheckAllSel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int index[] = tblResults.getSelectedRows();
                for (int x=0;x<index.length;x++)
                {
                    currentModel.setChecked(index[x],false);
                }
                
                repaint();
            }
        });
        
        mnuUncheckUnsel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                for (int x=0;x<results.size();x++)
                {
                    // Mirror of the check-unselected action: rows outside the selection lose their
                    // check, and selected rows keep theirs.
                    if (!tblResults.isRowSelected(x))
                        currentModel.setChecked(x,false);
                }                
                repaint();
            }
        });
        
        mnuInvert.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                for (int x=0;x<results.size();x++)
                {
                    // Flips each row's check, so checked rows become unchecked and the rest become
                    // checked.
                    currentModel.toggleChecked(x);
                }
                
                repaint();
            }
        });
        
        // Toggles only the selected rows. With rows 1 and 3 selected, a checked row 1 becomes
        // unchecked and an unchecked row 3 becomes checked.
        mnuInvertSel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int index[] = tblResults.getSelectedRows();
                for (int x=0;x<index.length;x++)
                {
                    // toggleChecked has no range test, but these indices come from getSelectedRows
                    // and so lie inside the table's rows.
                    currentModel.toggleChecked(index[x]);
                }
                
                repaint();
            }
        });
        
        mnuCopySel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // true limits the copy to the selected rows.
                copyItems(true);
            }
        });
        
        mnuCopySelAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The copy-all item passes false, so every row in results is copied.
                copyItems(false);
            }
        });
        
        // The same filter guards all four numeric boxes. The focus-lost handlers still catch
        // NumberFormatException, because an empty box makes Integer.parseInt throw.
        txtStart.setDocumentFilter(DocumentKeyFilter.NumberFilter);
        txtEnd.setDocumentFilter(DocumentKeyFilter.NumberFilter);
        txtMinAA.setDocumentFilter(DocumentKeyFilter.NumberFilter);
        txtMaxAA.setDocumentFilter(DocumentKeyFilter.NumberFilter);
        
        setIconImage(Globals.icon.getImage());
        
        setLocationRelativeTo(parent);
        
        // Fills the cutoff list from 1.00 downwards in steps of 0.01. The float is lowered by
        // repeated subtraction, so later items carry small rounding error, which FloatRenderer
        // hides by showing two decimals.
        for (float x=1.0F; x>=0.0F; x-=0.01)
        {
            cmbCutoff.addItem(x);
        }
        
        // Index 20 is 1.0 minus twenty steps of 0.01, so the default cutoff shows as 0.80.
        cmbCutoff.setSelectedIndex(20);
        
        // Shows each Float item with two decimals, so 0.8 appears as 0.80.
        cmbCutoff.setRenderer(new FloatRenderer());
    }
    
    /**
     * Puts the rows, or only the selected rows, on the clipboard as text: a line a row, with its
     * start, stop, sequence and score parted by tabs.
     */
    private void copyItems(boolean selectedOnly)
    {
        // Builds one line per row. A hit from 120 to 127 with score 0.8734 becomes 120, 127, its
        // sequence and 0.87, joined by tabs and ended by a newline.
        StringBuilder text = new StringBuilder();
        for (int x=0;x<results.size();x++)
        {
            // isRowSelected takes a view row, which equals x, the index in results, because no
            // sorter is set.
            if (selectedOnly && !tblResults.isRowSelected(x))
                continue;
            AnalyzerResult r = results.get(x).result;
            text.append(r.getStart()).append('\t').append(r.getStop()).append('\t').append(r.getSequence())
                    .append('\t').append(String.format("%.2f", r.getScore())).append('\n');
        }
        myClipboard.set(text.toString());
    }
    
    private static JPopupMenu.Separator genToolTipSep(String toolTipText)
    {
        
        // Makes a separator whose tool tip names the group of items that follows it in the popup
        // menu.
        JPopupMenu.Separator sep = new JPopupMenu.Separator();
        sep.setToolTipText(toolTipText);
        return sep;
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        txtStart = new GhostTextControls.GhostTextBox();
        txtEnd = new GhostTextControls.GhostTextBox();
        cmbCutoff = new javax.swing.JComboBox<>();
        cmbElement = new javax.swing.JComboBox<>();
        cmdSearch = new Buttons.GlossyButton();
        cmdSave = new Buttons.GlossyButton();
        cmdCancel = new Buttons.GlossyButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtMaxAA = new GhostTextControls.GhostTextBox();
        txtMinAA = new GhostTextControls.GhostTextBox();
        cmbStartCodon = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        chkFilterORF = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        cmdAddItems = new Buttons.GlossyButton();
        cmdAddORFs = new Buttons.GlossyButton();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblResults = new org.jdesktop.swingx.JXTable();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtResults = new GhostTextControls.GhostTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("pLOT DNA Element Search Tool");

        txtStart.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtStart.setText("1");
        // Focus handlers select all the text on entry and, on exit, clamp this box's value against
        // the other box.
        txtStart.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtStartFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtStartFocusLost(evt);
            }
        });

        txtEnd.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtEnd.setText("1");
        txtEnd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtEndFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEndFocusLost(evt);
            }
        });

        // These entries are in the same order as the case labels of the switch in
        // cmdSearchActionPerformed, which picks the analyzer by selected index. Inserting or
        // reordering an entry needs the same change in that switch.
        cmbElement.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Bacterial Promoter", "Shine Dalgarno", "Kozak", "Intron Splice Donor (GT-AG Group)", "Intron Splice Acceptor (GT-AG Group)", "Intron Splice Donor  (GC-AG Group)", "Intron Splice Acceptor (GC-AG Group)", "CAP Binding Site", "Mef-2 Binding Site" }));

        cmdSearch.setText("Search");
        cmdSearch.setColorHot(new java.awt.Color(153, 153, 255));
        cmdSearch.setColorNormal(new java.awt.Color(153, 153, 255));
        cmdSearch.setColorPressed(new java.awt.Color(153, 153, 255));
        cmdSearch.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        cmdSearch.setMaximumSize(new java.awt.Dimension(0, 33));
        cmdSearch.setMinimumSize(new java.awt.Dimension(0, 33));
        cmdSearch.setPreferredSize(new java.awt.Dimension(0, 33));
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        cmdSave.setText("Save and Exit");
        cmdSave.setColorHot(new java.awt.Color(153, 153, 255));
        cmdSave.setColorNormal(new java.awt.Color(153, 153, 255));
        cmdSave.setColorPressed(new java.awt.Color(153, 153, 255));
        cmdSave.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        cmdSave.setMaximumSize(new java.awt.Dimension(0, 33));
        cmdSave.setMinimumSize(new java.awt.Dimension(0, 33));
        cmdSave.setPreferredSize(new java.awt.Dimension(0, 33));
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });

        cmdCancel.setText("Cancel");
        cmdCancel.setColorHot(new java.awt.Color(153, 153, 255));
        cmdCancel.setColorNormal(new java.awt.Color(153, 153, 255));
        cmdCancel.setColorPressed(new java.awt.Color(153, 153, 255));
        cmdCancel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        cmdCancel.setMaximumSize(new java.awt.Dimension(0, 33));
        cmdCancel.setMinimumSize(new java.awt.Dimension(0, 33));
        cmdCancel.setPreferredSize(new java.awt.Dimension(0, 33));
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("ORF Options"));
        jPanel1.setOpaque(false);

        jLabel1.setText("Min");

        jLabel2.setText("Max");

        txtMaxAA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtMaxAA.setText("1");
        // Both ORF length boxes start disabled; chkFilterORFActionPerformed enables them only
        // while Limit ORF Lengths is checked.
        txtMaxAA.setEnabled(false);
        txtMaxAA.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtMaxAAFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMaxAAFocusLost(evt);
            }
        });

        txtMinAA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtMinAA.setText("1");
        txtMinAA.setToolTipText("");
        txtMinAA.setEnabled(false);
        txtMinAA.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtMinAAFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMinAAFocusLost(evt);
            }
        });

        // The chosen codon text is passed only to the Shine Dalgarno and Kozak analyzers.
        cmbStartCodon.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "ATG", "GTG", "CTG" }));

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("Start Codon");

        chkFilterORF.setText("Limit ORF Lengths");
        chkFilterORF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkFilterORFActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(chkFilterORF)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtMaxAA, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtMinAA, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbStartCodon, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(chkFilterORF))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtMinAA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbStartCodon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addGap(4, 4, 4)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtMaxAA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Cutoff");

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("Start Bp");

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("End Bp");

        cmdAddItems.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Plus.png"))); // NOI18N
        cmdAddItems.setText("Add Items");
        cmdAddItems.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdAddItems.setIconHot(new javax.swing.ImageIcon(getClass().getResource("/images24/Plus.png"))); // NOI18N
        cmdAddItems.setIconPressed(new javax.swing.ImageIcon(getClass().getResource("/images24/Plus.png"))); // NOI18N
        cmdAddItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddItemsActionPerformed(evt);
            }
        });

        cmdAddORFs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Plus.png"))); // NOI18N
        cmdAddORFs.setText("Add RBS & ORFs");
        cmdAddORFs.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdAddORFs.setIconHot(new javax.swing.ImageIcon(getClass().getResource("/images24/Plus.png"))); // NOI18N
        cmdAddORFs.setIconPressed(new javax.swing.ImageIcon(getClass().getResource("/images24/Plus.png"))); // NOI18N
        cmdAddORFs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Add RBS & ORFs shares the Add Items handler, which tells the two buttons apart
                // through evt.getSource().
                cmdAddItemsActionPerformed(evt);
            }
        });

        // Results table on top and detail text below, with extra height shared equally because the
        // resize weight is 0.5.
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);

        tblResults.setAutoCreateRowSorter(false);
        tblResults.setBackground(new java.awt.Color(255, 255, 255));
        // This empty model is only a placeholder; the first search replaces it with a
        // ResultsTableModel.
        tblResults.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblResults.setDoubleBuffered(true);
        // A monospaced font keeps sequences in different rows aligned base for base.
        tblResults.setFont(new java.awt.Font("Monospaced", 0, 14)); // NOI18N
        tblResults.setHorizontalScrollEnabled(true);
        tblResults.setRowHeight(24);
        tblResults.setShowGrid(true);
        // Sorting is turned off here as well, keeping view rows equal to indices in results.
        tblResults.setSortable(false);
        tblResults.setSortsOnUpdates(false);
        tblResults.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(tblResults);

        jSplitPane1.setTopComponent(jScrollPane2);

        txtResults.setBorder(null);
        txtResults.setColumns(20);
        txtResults.setLineWrap(true);
        txtResults.setRows(5);
        txtResults.setBlankText("No additional information.");
        jScrollPane1.setViewportView(txtResults);

        jSplitPane1.setRightComponent(jScrollPane1);

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 643, Short.MAX_VALUE)
            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addGroup(mainPanelLayout.createSequentialGroup()
                                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addGap(18, 18, 18)
                                            .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                                            .addComponent(txtStart, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addGap(18, 18, 18)
                                            .addComponent(txtEnd, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addGap(132, 132, 132)))
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 151, Short.MAX_VALUE))
                                .addGroup(mainPanelLayout.createSequentialGroup()
                                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGap(10, 10, 10))
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                                    .addComponent(cmbElement, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
                                    .addComponent(cmbCutoff, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 196, Short.MAX_VALUE)))
                            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(cmdSave, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cmdSearch, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cmdCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addComponent(jSplitPane1)
                            .addGap(12, 12, 12)
                            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(cmdAddORFs, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(cmdAddItems, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap()))
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 514, Short.MAX_VALUE)
            .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(jLabel6)
                        .addComponent(jLabel7))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(cmbCutoff, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtStart, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdSearch, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtEnd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(cmbElement, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdSave, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addComponent(cmdAddItems, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(cmdAddORFs, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGap(175, 175, 175)))
                    .addContainerGap()))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSearchActionPerformed
        ProjectDocument project = getProject();
        // Each search gets a new model. setModel makes the table build new columns from the model,
        // so the widths and renderers set below are lost each time and must be applied again after
        // it.
        currentModel = new ResultsTableModel();
        tblResults.setModel(currentModel);

        
        DefaultTableHeaderCellRenderer hcRenderer;
        hcRenderer = new DefaultTableHeaderCellRenderer();
        hcRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        DefaultTableCellRenderer centeredRenderer = new DefaultTableCellRenderer();
        centeredRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        FloatTableRenderer centeredFloatRenderer = new FloatTableRenderer();
        centeredFloatRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        DefaultTableHeaderCellRenderer lcRenderer = new DefaultTableHeaderCellRenderer();
        lcRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        
        // The checkbox column is pinned to the row height, 24 pixels, which makes it square: min
        // and max are the same value, and resizing is disabled.
        tblResults.getColumn(COL_SELECTED).setResizable(false);
        tblResults.getColumn(COL_SELECTED).setMinWidth(tblResults.getRowHeight());
        tblResults.getColumn(COL_SELECTED).setMaxWidth(tblResults.getRowHeight());
        
        // Headers of the checkbox and number columns are centered. Sequence gets a left header and
        // default-aligned cells.
        tblResults.getColumn(COL_SELECTED).setHeaderRenderer(hcRenderer);
        tblResults.getColumn(COL_START).setHeaderRenderer(hcRenderer);
        tblResults.getColumn(COL_STOP).setHeaderRenderer(hcRenderer);
        tblResults.getColumn(COL_SCORE).setHeaderRenderer(hcRenderer);
        tblResults.getColumn(COL_SEQ).setHeaderRenderer(lcRenderer);
        
        tblResults.getColumn(COL_START).setCellRenderer(centeredRenderer);
        tblResults.getColumn(COL_STOP).setCellRenderer(centeredRenderer);
        // Score cells use FloatTableRenderer, which shows two decimals, so 0.8734 appears as 0.87.
        tblResults.getColumn(COL_SCORE).setCellRenderer(centeredFloatRenderer);
        tblResults.getColumn(COL_SEQ).setCellRenderer(leftRenderer);

        // Empties the previous hits and the detail pane before the new search. If the search below
        // returns early, the table stays empty.
        results.clear();
        txtResults.setText("");
        // The cutoff combo holds only Float items, so the cast unboxes the chosen value, for
        // example 0.8.
        float cutoff = (Float)cmbCutoff.getSelectedItem();

        int start = 0, stop = 0, orfMin = 0, orfMax = 0;
        
        // When Limit ORF Lengths is off, orfMin and orfMax stay 0 and are passed that way. When it
        // is on, an empty box makes parseInt throw NumberFormatException, and this handler doesn't
        // catch it.
        if (chkFilterORF.isSelected())
        {
            orfMin = Integer.parseInt(txtMinAA.getText());
            orfMax = Integer.parseInt(txtMaxAA.getText());
        }
        
        // Read for every element type but used only in the Shine Dalgarno and Kozak cases.
        String startCodon = cmbStartCodon.getSelectedItem().toString();
        
        DNAAnalyzer analyzer = null;
        // Case numbers follow the entry order of cmbElement. Cases 0 to 2 make a new analyzer for
        // each search. Cases 3 to 8 reuse one static SimpleMatrixAnalyzer each.
        switch(cmbElement.getSelectedIndex())
        {
            case 0: //Bacterial Promoter
                analyzer = new Sigma70Analyzer();
                break;
            case 1: //Shine Dalgarno
                // Only the Shine Dalgarno and Kozak analyzers are given ORF limits and a start
                // codon.
                analyzer = new ShineDalgarnoAnalyzer();
                ((ShineDalgarnoAnalyzer)analyzer).setORFMinMax(orfMin, orfMax);
                ((ShineDalgarnoAnalyzer)analyzer).setStartCodon(startCodon);
                break;
            case 2:
                analyzer = new KozakAnalyzer();
                ((KozakAnalyzer)analyzer).setORFMinMax(orfMin, orfMax);
                ((KozakAnalyzer)analyzer).setStartCodon(startCodon);
                break;
            case 3: //Intron Splice Donor (GT-AG Group)
                analyzer = SimpleMatrixAnalyzer.GT_INTRON_SD;
                break;
            case 4:
                analyzer = SimpleMatrixAnalyzer.GT_INTRON_SA;
                break;
            case 5:
                analyzer = SimpleMatrixAnalyzer.GC_INTRON_SD;
                break;
            case 6:
                analyzer = SimpleMatrixAnalyzer.GC_INTRON_SA;
                break;
            case 7: //CAP Binding Site
                analyzer = SimpleMatrixAnalyzer.CAP;
                break;
            case 8: //Mef-2 Binding Site
                analyzer = SimpleMatrixAnalyzer.MEF;
                break;
            default:
                return;
        }
        
        if (analyzer != null)
        {
            // Cutoff and range are set before analyze runs, so a reused static analyzer never
            // keeps the previous search's settings.
            analyzer.setCutoff(cutoff);
            // Start and end are read again from the boxes, handing filterStringToInt 1 for the
            // start and project.length() for the end.
            start = StringTools.filterStringToInt(txtStart.getText(), 1);
            stop = StringTools.filterStringToInt(txtEnd.getText(), project.length());
            analyzer.setStartStop(start, stop);
            analyzer.analyze(project.getSequence());

            // With no hits, the table keeps the empty new model and the detail pane stays blank.
            if (analyzer.resultCount() == 0)
                return;

            for (int x=0; x<analyzer.resultCount(); x++)
            {
                // Each hit becomes an unchecked CheckedTableItem, and add fires a row insert, so
                // the table grows one row per hit.
                currentModel.add(new CheckedTableItem(analyzer.getResult(x)));
            }
        }
    }//GEN-LAST:event_cmdSearchActionPerformed

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        doCancel();        
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Turns every checked row into a feature on the project. The check mark (selected) decides
     * this, not the table selection. Each feature is also recorded in addedFeatures. From Add RBS &
     * ORFs, the ORF that a hit stands before is added too, as a CDS.
     */
    private void cmdAddItemsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAddItemsActionPerformed
        ProjectDocument project = getProject();
        boolean added = true;

        for (CheckedTableItem item : results)
        {
            // Only the check mark counts: a row that is selected but unchecked is skipped.
            if (item.selected)
            {
                Feature f = new Feature();

                // The name joins the hit's description and its score with two decimals, so a
                // 0.8734 hit ends in "(score = 0.87)".
                f.setName(
                        item.result.getDescription() +
                        " (score = " + String.format("%.2f", item.result.getScore()) + ")");

                // The feature spans the hit itself, from the start to the stop shown in the table.
                f.locus.start = item.result.getStart();
                f.locus.stop = item.result.getStop();

                f.setOffset(110);

                // The note holds the same detail text the lower pane shows for this row.
                f.setNote(item.data);

                addedFeatures.add(f);
                // Check marks are left in place after adding, so pressing the button again appends
                // the same features a second time.
                project.features.append(f);

                // The ORF is added only from Add RBS & ORFs and only when the hit reports an ORF
                // stop above 0. From Add Items, or with an ORF stop of 0 or less, only the hit's
                // own feature is added.
                if (evt.getSource() == cmdAddORFs && item.result.getORFStop() > 0)
                {
                    Feature orf = new Feature("ORF");
                    // The ORF is given the GenBank type CDS and drawn with the arrow style,
                    // spanning getORFStart to getORFStop.
                    orf.setGBType("CDS");
                    orf.setGraphicStyle(FeatureTypes.LOADED_TYPE_ARROW);
                    orf.locus.start = item.result.getORFStart();
                    orf.locus.stop = item.result.getORFStop();
                    addedFeatures.add(orf);
                    project.features.append(orf);
                }
                
                added = true;
            }
        }

        if (added)
            owner.resetMap();
    }//GEN-LAST:event_cmdAddItemsActionPerformed

    private void cmdSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed
        doOK();        
    }//GEN-LAST:event_cmdSaveActionPerformed

    /**
     * Normalizes both boxes when End loses focus. Each value is clamped to 1 through the project
     * length; an unparsable start becomes 1 and an unparsable end becomes the project length. If
     * the start then lies past the end, the end just typed wins and the start is pulled down to
     * it. With length 5000, start 6000 and end 300 give start 300 and end 300.
     */
    private void txtEndFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtEndFocusLost
        ProjectDocument project = getProject();
        int start, stop;
        
        try
        {
            start = Integer.parseInt(txtStart.getText());
            if (start < 1)
                start = 1;
            else if (start > project.length())
                start = project.length();
            
        } catch (NumberFormatException ex) {start = 1;}
        
        try
        {
            stop = Integer.parseInt(txtEnd.getText());
            if (stop < 1)
                stop = 1;
            else if (stop > project.length())
                stop = project.length();
            
        } catch (NumberFormatException ex) {stop = project.length();}
        
        if (start > stop)
            start = stop;
        
        txtEnd.setText(String.valueOf(stop));
        txtStart.setText(String.valueOf(start));
    }//GEN-LAST:event_txtEndFocusLost

    /**
     * Same clamping as txtEndFocusLost, but here the start just typed wins. If it lies past the
     * end, the end is raised to it, so start 400 with end 300 gives 400 and 400.
     */
    private void txtStartFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtStartFocusLost
        ProjectDocument project = getProject();
        int start, stop;
        
        try
        {
            start = Integer.parseInt(txtStart.getText());
            if (start < 1)
                start = 1;
            else if (start > project.length())
                start = project.length();
            
        } catch (NumberFormatException ex) {start = 1;}
        
        try
        {
            stop = Integer.parseInt(txtEnd.getText());
            if (stop < 1)
                stop = 1;
            else if (stop > project.length())
                stop = project.length();
            
        } catch (NumberFormatException ex) {stop = project.length();}
        
        if (start > stop)
            stop = start;
        
        txtEnd.setText(String.valueOf(stop));
        txtStart.setText(String.valueOf(start));
    }//GEN-LAST:event_txtStartFocusLost

    /**
     * Selecting all on focus lets typing replace the old number instead of appending to it.
     */
    private void txtStartFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtStartFocusGained
        txtStart.selectAll();
    }//GEN-LAST:event_txtStartFocusGained

    private void txtEndFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtEndFocusGained
        txtEnd.selectAll();
    }//GEN-LAST:event_txtEndFocusGained

    private void txtMinAAFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtMinAAFocusGained
        txtMinAA.selectAll();
    }//GEN-LAST:event_txtMinAAFocusGained

    private void txtMaxAAFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtMaxAAFocusGained
        txtMaxAA.selectAll();
    }//GEN-LAST:event_txtMaxAAFocusGained

    /**
     * Keeps only min no greater than max, with no range check, and an unparsable box counts as 1.
     * The minimum just typed wins: min 50 with max 20 raises max to 50.
     */
    private void txtMinAAFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtMinAAFocusLost
        int min, max;
        
        try
        {
            min = Integer.parseInt(txtMinAA.getText());
            
        } catch (NumberFormatException ex) {min = 1;}
        
        try
        {
            max = Integer.parseInt(txtMaxAA.getText());
            
        } catch (NumberFormatException ex) {max = 1;}
        
        if (min > max)
            max = min;
        
        txtMinAA.setText(String.valueOf(min));
        txtMaxAA.setText(String.valueOf(max));
    }//GEN-LAST:event_txtMinAAFocusLost

    /**
     * Counterpart of txtMinAAFocusLost in which the maximum wins: max 20 with min 50 lowers min to
     * 20. An unparsable box counts as 1.
     */
    private void txtMaxAAFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtMaxAAFocusLost
        int min, max;
        
        try
        {
            min = Integer.parseInt(txtMinAA.getText());
            
        } catch (NumberFormatException ex) {min = 1;}
        
        try
        {
            max = Integer.parseInt(txtMaxAA.getText());
            
        } catch (NumberFormatException ex) {max = 1;}
        
        if (min > max)
            min = max;
        
        txtMinAA.setText(String.valueOf(min));
        txtMaxAA.setText(String.valueOf(max));
    }//GEN-LAST:event_txtMaxAAFocusLost

    /**
     * Enables both ORF length boxes exactly while the box is checked; cmdSearchActionPerformed
     * reads them only in that state.
     */
    private void chkFilterORFActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkFilterORFActionPerformed
        txtMinAA.setEnabled(chkFilterORF.isSelected());
        txtMaxAA.setEnabled(chkFilterORF.isSelected());
    }//GEN-LAST:event_chkFilterORFActionPerformed
    
    /**
     * One hit in the results list: the analyzer's result plus the check flag that the table's
     * first column edits.
     */
    private class CheckedTableItem
    {
        /**
         * The check mark in column 0, set by the checkbox editor through setValueAt or by the menu
         * actions. It is separate from the table's row selection.
         */
        boolean selected = false;
        /**
         * Detail text taken from the result once, when the item is made. It is shown in the lower
         * pane and stored as the feature's note.
         */
        String data = "";
        AnalyzerResult result;
        public CheckedTableItem()
        {}
        
        public CheckedTableItem(AnalyzerResult result)
        {
            this.data = result.getResults();
            this.result = result;
        }
        
        public void displayText()
        {
            txtResults.setText(data);
            // setText leaves the caret at the end of the new text; moving it back to 0 keeps the
            // top of the detail text in view.
            txtResults.select(0, 0);
        }
    }
    
    public static void main(String args[])
    {
    }
    
    /**
     * A DefaultTableModel whose rows live in the outer results list. Row count, values, edits and
     * inserts are all overridden to use that list, so DefaultTableModel's own row storage holds
     * none of the data.
     */
    private class ResultsTableModel extends DefaultTableModel
    {
        /**
         * Column classes in header order. Boolean in column 0 makes the table use its checkbox
         * renderer and editor, and Float matches the cast in FloatTableRenderer.
         */
        Class[] types = new Class [] {
            Boolean.class, Integer.class, Integer.class, String.class, Float.class
        };

        public ResultsTableModel()
        {
            // Header names in COL_ order: the checkbox column with an empty header, then Start,
            // Stop, Sequence and Score.
            super(null, new Object[] { "", "Start", "Stop", "Sequence", "Score" });
        }

        public Class getColumnClass(int columnIndex)
        {
            return types[columnIndex];
        }

        /**
         * Same as add: appends to results and fires an insert for the new last row, so the fourth
         * item fires rows 3 to 3.
         */
        public void addRow(CheckedTableItem f)
        {
            results.add(f);

            int row = results.size() - 1;
            fireTableRowsInserted(row, row);
        }

        public Object getValueAt(int row, int col)
        {
            // Reads straight from results by row. Columns 1 to 4 come from the wrapped analyzer
            // result.
            CheckedTableItem f = results.get(row);
            switch (col)
            {
                case COL_SELECTED:
                    return f.selected;
                case COL_START:
                    return f.result.getStart();
                case COL_STOP:
                    return f.result.getStop();
                case COL_SEQ:
                    return f.result.getSequence();
                case COL_SCORE:
                    return f.result.getScore();

            }

            // Any column outside the five gives null.
            return null;
        }
        
        /**
         * Only the checkbox column, the only editable one, is stored. Other columns are ignored
         * but still fire an update for the cell.
         */
        @Override
        public void setValueAt(Object value, int row, int column)
        {
            CheckedTableItem f = results.get(row);
            switch (column)
            {
                case COL_SELECTED:
                    f.selected = (Boolean)value;
                    break;
            }

            fireTableCellUpdated(row, column);
        }

        /**
         * Must match the length of types and of the header list; the getValueAt switch covers
         * exactly these five columns.
         */
        public int getColumnCount()
        {
            return 5;
        }

        /**
         * Row count follows results directly, which is why rows must enter results through add or
         * addRow, the methods that fire the insert event.
         */
        public int getRowCount()
        {
            return results.size();
        }

        /**
         * Empties results without firing a table event, so a caller has to refresh the table
         * afterwards.
         */
        public void clear()
        {
            results.clear();
        }

        public void add(CheckedTableItem f)
        {
            results.add(f);

            int row = results.size() - 1;
            fireTableRowsInserted(row, row);
        }
        
        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Only the checkbox is editable; start, stop, sequence and score are read-only.
            return column == COL_SELECTED;
        }
        
        @Override
        public void removeRow(int row)
        {
            // Removes the item from results without firing a table event, like clear.
            results.remove(row);
        }

        public void setChecked(int row, boolean checked)
        {
            // Rows outside results are ignored, so callers can pass any index without checking it
            // first.
            if (row > -1 && row < results.size())
            {
                results.get(row).selected = checked;
                // Fires an update for only that row's checkbox cell.
                fireTableCellUpdated(row, COL_SELECTED);
            }
        }

        public boolean isChecked(int row)
        {
            // False for any row outside results.
            return (row > -1 && row < results.size() && results.get(row).selected);
        }

        public void toggleChecked(int row)
        {
            // There is no range test here: a row outside results makes results.get throw
            // IndexOutOfBoundsException.
            CheckedTableItem f = results.get(row);
            f.selected = !f.selected;
            fireTableCellUpdated(row, COL_SELECTED);
        }
    }
    
    /**
     * Column indices into ResultsTableModel. They must follow the header order in its constructor
     * and the types array.
     */
    private static final int COL_SELECTED = 0;
    private static final int COL_START = 1;
    private static final int COL_STOP = 2;
    private static final int COL_SEQ = 3;
    private static final int COL_SCORE = 4;
    private static final int COL_STRAND = 5;
    
    /**
     * Renders the cutoff combo's Float items as two-decimal text in the list's normal or selection
     * colors.
     */
    class FloatRenderer extends JLabel implements ListCellRenderer<Float> 
    {
        public FloatRenderer() 
        {
            // A JLabel is transparent by default; setOpaque(true) lets the background colors set
            // below be painted.
            setOpaque(true);
        }

        public Component getListCellRendererComponent(
            JList list,
            Float value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) 
        {
            if (isSelected == false) 
            {
                // Unselected items take the list's own colors, and the selected one takes its
                // selection colors.
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            } 
            else 
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }

            
            // Two decimals hide the rounding error of the cutoff list, so a value just below 0.8
            // shows as 0.80.
            setText(String.format("%.2f",value));

            return this;
        }
    }
    
    /**
     * Renders the score column as two-decimal text in the table's normal or selection colors.
     */
    class FloatTableRenderer extends JLabel implements TableCellRenderer
    {
        public FloatTableRenderer() 
        {
            setOpaque(true);
        }
        
        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) 
        {
            // The cast relies on the score column holding Float values, as the types array
            // declares.
            float fVal = ((Float)value).floatValue();

            if (isSelected == false) 
            {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            } 
            else 
            {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }

            
            
            
            // 0.8734 is drawn as 0.87, while the full value stays in the model and in the copied
            // text's source.
            setText(String.format("%.2f",fVal));

            return this;
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox chkFilterORF;
    /**
     * Holds Float items, read back with a cast in cmdSearchActionPerformed.
     */
    private javax.swing.JComboBox<Float> cmbCutoff;
    private javax.swing.JComboBox<String> cmbElement;
    private javax.swing.JComboBox<String> cmbStartCodon;
    private Buttons.GlossyButton cmdAddItems;
    private Buttons.GlossyButton cmdAddORFs;
    private Buttons.GlossyButton cmdCancel;
    private Buttons.GlossyButton cmdSave;
    private Buttons.GlossyButton cmdSearch;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel mainPanel;
    /**
     * Results table; because no sorter is set, its row numbers index results directly.
     */
    private org.jdesktop.swingx.JXTable tblResults;
    GhostTextControls.GhostTextBox txtEnd;
    private GhostTextControls.GhostTextBox txtMaxAA;
    private GhostTextControls.GhostTextBox txtMinAA;
    private GhostTextControls.GhostTextArea txtResults;
    GhostTextControls.GhostTextBox txtStart;
    // End of variables declaration//GEN-END:variables
}
