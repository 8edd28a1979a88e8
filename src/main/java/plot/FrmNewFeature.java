/*
 * Dialog for creating or editing one feature annotation: its name, start and end positions,
 * orientation, GenBank type, colours, alpha, drawing style, width, offset and notes. Every
 * constructor builds the controls with initComponents and wires their models, renderers and key
 * filters in init before any feature data is written into them. Data comes in through loadFeature
 * for a Feature or setROI for any ROI, which is converted to a Feature when needed. Data goes out
 * through getROI, which builds a new Feature from the current control values each time it is
 * called. The preset menu and the two colour pickers change the controls directly, and the link
 * toggle makes the graphic and label colours follow each other.
 */
package plot;

import Buttons.ButtonRenderer;
import Buttons.GlossyButton;

import DocumentFilters.DocumentKeyFilter;

import TelviDor.AbstractFeature;
import TelviDor.FeatureTypes;

import GhostTextControls.GhostTextArea;
import GhostTextControls.GhostTextBox;

import MiscTools.StringTools;

import RalvaTro.GraphicsListRenderer;
import RalvaTro.IconListRenderer;
import RalvaTro.StaticArrayComboModel;

import ScrollPanels.StatusLabel;

import BrivaTec.AnnotationEditor;
import BrivaTec.ROI;

import StorageClasses.Feature;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

public abstract class FrmNewFeature extends MainExclusiveDlg implements AnnotationEditor
{

    /**
     * Feature last handed to loadFeature or setROI; setROI sets it to null for a blank form.
     * getROI does not read it, so edits only reach callers through the new Feature that getROI
     * returns.
     */
    protected Feature   loadedFeature = null;

    /**
     * Start position last written by setROI, which copies it into txtStart; 1 when setROI gets
     * null.
     */
    protected int        start        = 1;

    /**
     * End position last written by setROI, which copies it into txtEnd; 1 when setROI gets null.
     */
    protected int      stop            = 1;

    /**
     * Result flag read through isFeatureSaved and isSaved; doCancel clears it.
     */
    protected boolean    saved        = false;
    
    /**
     * Same value as isSaved; both accessors read the one saved field.
     */
    public boolean isFeatureSaved()
    { 
        return saved; 
    }

    /**
     * The feature is loaded only after init, because loadFeature writes into controls that
     * initComponents creates; calling it earlier would dereference null fields.
     */
    public FrmNewFeature(FrmMain parent, boolean modal, Feature feature)
    {
        super(parent, modal);
        init(parent);
        loadFeature(feature);
    }

    /**
     * Blank form: the controls keep the defaults set in initComponents and init, such as the name
     * "New Feature", start and end 1, and GenBank type misc_feature.
     */
    public FrmNewFeature(FrmMain parent, boolean modal)
    {
        super(parent, modal);
        init(parent);
    }

    /**
     * Variant for a plain Frame parent with a separate FrmMain owner passed to the base dialog;
     * the feature is again loaded only after init.
     */
    public FrmNewFeature(Frame parent, boolean modal, Feature feature, FrmMain owner)
    {
        super(parent, modal, owner);
        init(parent);
        loadFeature(feature);
    }

    /**
     * Blank-form variant of the Frame-parent constructor.
     */
    public FrmNewFeature(Frame parent, boolean modal, FrmMain owner)
    {
        super(parent, modal, owner);
        init(parent);
    }

    /**
     * Order matters here: initComponents must run first so every control field exists, and
     * populatePresets needs mnuPresets from it. setLocationRelativeTo comes after pack inside
     * initComponents, so the final dialog size is known when it is centred on the parent.
     */
    private void init(Frame parent)
    {
        this.initComponents();
        populatePresets();

        //turn off the preview controls...
        this.chkPreview.setVisible(false);
        
        // owner can be null, in which case the link toggle keeps its unselected default instead of
        // copying the owner's link state.
        if (owner != null)
            toggleLink.setSelected(owner.getToggleLinkModel().isSelected());
        // The type list is filled first so that selecting misc_feature afterwards picks an
        // existing entry as the default.
        Globals.populateGenbankTypes(cmbGBType);
        cmbGBType.setSelectedItem("misc_feature");

        this.setIconImage(Globals.icon.getImage());

        // The graphic combo lists FeatureTypes.drawFeatures in array order, so index 0 here is the
        // same element whose defWidth is read for the width spinner just below.
        StaticArrayComboModel<AbstractFeature> modelGraphicTypes = new StaticArrayComboModel<>(FeatureTypes.drawFeatures);
        GraphicsListRenderer rendererGraphicTypes = new GraphicsListRenderer();
        cmbGraphic.setModel(modelGraphicTypes);
        cmbGraphic.setRenderer(rendererGraphicTypes);
        cmbGraphic.setSelectedIndex(0);
        // The width shown starts at that default graphic's own default width.
        spinWidth.setValue((int)FeatureTypes.drawFeatures[0].defWidth);

        // Orientation items come from Globals.orientItemValues, drawn with Globals.orientIcons;
        // index 0 is read as sense and index 1 as antisense by loadFeature, getROI and setROI.
        StaticArrayComboModel<Integer> modelOrient = new StaticArrayComboModel<>(Globals.orientItemValues);
        IconListRenderer rendererOrient   = new IconListRenderer();
        rendererOrient.setValues(null, Globals.orientIcons);
        cmbOrient.setModel(modelOrient);
        cmbOrient.setRenderer(rendererOrient);
        cmbOrient.setSelectedIndex(0);
        cmbOrient.setSelectedIndex(0);

        // 100 matches the initial value of the offset model built in initComponents, whose range
        // is 50 to 150.
        spinRadius.setValue(100);

        // Key filters go straight onto the documents behind the text fields so that typed or
        // pasted text is filtered as it enters.
        txtStart.setDocumentFilter(DocumentKeyFilter.NumberFilter);
        txtEnd.setDocumentFilter(DocumentKeyFilter.NumberFilter);
        
        ((AbstractDocument)
        ((JTextComponent)this.cmbGBType.getEditor().getEditorComponent()).
            getDocument()).setDocumentFilter(DocumentKeyFilter.GenbankNameFilter);
        ((AbstractDocument)
        ((JSpinner.NumberEditor)this.spinWidth.getEditor()).
            getTextField().getDocument()).setDocumentFilter(DocumentKeyFilter.NumberFilter);
        ((AbstractDocument)
        ((JSpinner.NumberEditor)this.spinRadius.getEditor()).
            getTextField().getDocument()).setDocumentFilter(DocumentKeyFilter.NumberFilter);
        
        setLocationRelativeTo(parent);

        // Called last, after all controls and the menu bar exist.
        setCtrlS_DoOK();
    }

    /**
     * Component.hide is deprecated in favour of setVisible(false), hence the suppression; hiding
     * leaves the dialog and its field values in place, so a caller can still read isSaved after a
     * modal show returns.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void doCancel()
    {
        saved = false;
        this.hide();
    }

    /**
     * Reports the saved field; after doCancel it is always false.
     */
    public boolean isSaved()
    {
        return saved;
    }

    /**
     * Fills the controls from a Feature; the feature must not be null, since its name and locus
     * are read without checks. Alpha and the two visibility checkboxes are not written here and
     * keep their current values.
     */
    public void loadFeature(Feature feature)
    {
        this.loadedFeature = feature;
        txtFName.setText(feature.getName());
        txtStart.setText(String.valueOf(feature.locus.start));
        txtEnd.setText(String.valueOf(feature.locus.stop));
        cmdGColor.setAllBackColors(feature.getBackColor());
        cmdLColor.setAllBackColors(feature.getTextColor());
        // An empty GenBank type falls back to misc_feature, the same default init chooses; a
        // non-empty type is set on the model even if it is not in the list, which the editable
        // combo then shows as typed text.
        cmbGBType.getModel().setSelectedItem((feature.getGBType().length() == 0)? "misc_feature" : feature.getGBType());
        // Example: a feature with locus.antisense true selects index 1, otherwise index 0.
        cmbOrient.setSelectedIndex((feature.locus.antisense) ? 1 : 0);
        // With no renderer the graphic combo keeps whatever it already shows, index 0 for a
        // freshly built dialog.
        if (feature.renderer != null)
        {
            cmbGraphic.setSelectedItem(feature.renderer);
        }
        // Width goes into the 1 to 255 model built in initComponents, and the offset into the 50
        // to 150 model.
        spinWidth.setValue(feature.getWidth());
        spinRadius.setValue(feature.getOffset());
        txtNotes.setText(feature.getNote());
    }

    /** Builds the dialog's components and layout. */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        jPanel1 = new JPanel();
        txtFName = new GhostTextBox();
        jLabel10 = new JLabel();
        txtStart = new GhostTextBox();
        txtEnd = new GhostTextBox();
        lblStart = new JLabel();
        lblEnd = new JLabel();
        jPanel2 = new JPanel();
        cmdGColor = new GlossyButton();
        cmdLColor = new GlossyButton();
        toggleLink = new JToggleButton();
        jLabel16 = new JLabel();
        jLabel15 = new JLabel();
        cmbGBType = new JComboBox<>();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        chkShowLabel = new JCheckBox();
        chkDrawGraphic = new JCheckBox();
        jScrollPane4 = new JScrollPane();
        txtNotes = new GhostTextArea();
        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        cmdSave = new GlossyButton();
        cmdCancel = new GlossyButton();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        spinAlpha = new JSpinner();
        spinRadius = new JSpinner();
        spinWidth = new JSpinner();
        chkPreview = new JCheckBox();
        cmbGraphic = new JComboBox<>();
        cmbOrient = new JComboBox<>();
        statusLabel = new StatusLabel();
        jMenuBar1 = new JMenuBar();
        mnuPresets = new JMenu();

        // DISPOSE_ON_CLOSE only applies to the window close button; Cancel goes through doCancel,
        // which hides instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Feature Properties");
        setResizable(false);

        txtFName.setBlankText("Feature Name *Required*");
        txtFName.setSelectionOnFocus(true);
        txtFName.setText("New Feature");
        txtFName.setDeselectOnFocus(true);
        txtFName.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        // Keyboard focus runs in one loop: name, start, end, GenBank type, alpha, Show Graphic,
        // Show Label, width, offset, graphic style, orientation, notes, graphic colour, label
        // colour, link toggle, Save, Cancel and back to name.
        txtFName.setNextFocusableComponent(txtStart);
        txtFName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFNameFocusLost(evt);
            }
        });

        jLabel10.setText("Feature Name");
        jLabel10.setHorizontalTextPosition(SwingConstants.CENTER);

        txtStart.setBlankText("Start");
        txtStart.setHorizontalAlignment(0);
        txtStart.setSelectionOnFocus(true);
        // Both position boxes start at 1, matching the start and stop field defaults.
        txtStart.setText("1");
        txtStart.setDeselectOnFocus(true);
        txtStart.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        txtStart.setNextFocusableComponent(txtEnd);
        // On leaving the box, its text is rewritten through StringTools.filterStringToInt against
        // the project length.
        txtStart.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtStartFocusLost(evt);
            }
        });

        txtEnd.setBlankText("End");
        txtEnd.setHorizontalAlignment(0);
        txtEnd.setSelectionOnFocus(true);
        txtEnd.setText("1");
        txtEnd.setDeselectOnFocus(true);
        txtEnd.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        txtEnd.setNextFocusableComponent(cmbGBType);
        txtEnd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEndFocusLost(evt);
            }
        });

        lblStart.setHorizontalAlignment(0);
        lblStart.setText("Start");

        lblEnd.setHorizontalAlignment(0);
        lblEnd.setText("End");

        // Sub-panel for the two colour swatches, their Graphic and Text labels, and the link
        // toggle.
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Color Options"));

        // The swatch shows the colour through its button colours; getColorNormal on this button is
        // later read as the feature's background colour.
        cmdGColor.setButtonStyle(ButtonRenderer.ButtonStyle.Flat);
        cmdGColor.setMaximumSize(new java.awt.Dimension(20, 20));
        cmdGColor.setMinimumSize(new java.awt.Dimension(20, 20));
        cmdGColor.setNextFocusableComponent(cmdLColor);
        cmdGColor.setPreferredSize(new java.awt.Dimension(20, 20));
        cmdGColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdGColorActionPerformed(evt);
            }
        });

        cmdLColor.setButtonStyle(ButtonRenderer.ButtonStyle.Flat);
        // The label swatch starts black in all three button states, so a new feature's text colour
        // read by getROI is black unless changed.
        cmdLColor.setColorHot(new java.awt.Color(0, 0, 0));
        cmdLColor.setColorNormal(new java.awt.Color(0, 0, 0));
        cmdLColor.setColorPressed(new java.awt.Color(0, 0, 0));
        cmdLColor.setMaximumSize(new java.awt.Dimension(20, 20));
        cmdLColor.setMinimumSize(new java.awt.Dimension(20, 20));
        cmdLColor.setNextFocusableComponent(toggleLink);
        cmdLColor.setPreferredSize(new java.awt.Dimension(20, 20));
        cmdLColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLColorActionPerformed(evt);
            }
        });

        // Only the pressed and rollover-while-selected icons use the link image; every other state
        // shows the unlink image.
        toggleLink.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/24x24_Unlink.png"))); // NOI18N
        toggleLink.setBorder(BorderFactory.createLineBorder(Globals.buttonBorderColor));
        toggleLink.setNextFocusableComponent(cmdSave);
        toggleLink.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/24x24_Link.png"))); // NOI18N
        toggleLink.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/24x24_Unlink.png"))); // NOI18N
        toggleLink.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/24x24_Link.png"))); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel16.setText("Graphic");
        jLabel16.setHorizontalTextPosition(SwingConstants.CENTER);

        jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel15.setText("Text");
        jLabel15.setHorizontalTextPosition(SwingConstants.CENTER);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally: swatch column, label column, then the link toggle to their right.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(cmdGColor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmdLColor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(6, 6, 6)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel16)
                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addComponent(toggleLink, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically: graphic swatch and its label on the first row, label swatch and its label on
        // the second, with the 44-pixel link toggle spanning both rows.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdGColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdLColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addComponent(toggleLink, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
        );

        // Editable so a GenBank type not in the list can be typed; init fixes which characters the
        // editor accepts.
        cmbGBType.setEditable(true);
        cmbGBType.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        cmbGBType.setNextFocusableComponent(spinAlpha);
        cmbGBType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbGBTypeActionPerformed(evt);
            }
        });

        jLabel7.setText("Orientation");

        jLabel8.setText("Graphics Style");

        // Both visibility checkboxes start selected, so a new feature is shown with its graphic
        // and label unless changed; getROI stores Show Graphic inverted as the hidden flag.
        chkShowLabel.setSelected(true);
        chkShowLabel.setText("Show Label");
        chkShowLabel.setNextFocusableComponent(spinWidth);
        chkShowLabel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkShowLabelActionPerformed(evt);
            }
        });

        chkDrawGraphic.setSelected(true);
        chkDrawGraphic.setText("Show Graphic");
        chkDrawGraphic.setNextFocusableComponent(chkShowLabel);
        chkDrawGraphic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDrawGraphicActionPerformed(evt);
            }
        });

        txtNotes.setBlankText("Feature Notes/Comment");
        txtNotes.setColumns(20);
        txtNotes.setRows(5);
        txtNotes.setNextFocusableComponent(cmdGColor);
        jScrollPane4.setViewportView(txtNotes);

        jLabel4.setText("Feature Notes");

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Width");

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Offset");

        cmdSave.setText("Save and Close");
        cmdSave.setColorHot(new java.awt.Color(204, 204, 255));
        cmdSave.setColorNormal(new java.awt.Color(204, 204, 204));
        cmdSave.setColorPressed(new java.awt.Color(204, 204, 255));
        cmdSave.setNextFocusableComponent(cmdCancel);
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });

        cmdCancel.setText("Cancel");
        cmdCancel.setColorHot(new java.awt.Color(204, 204, 255));
        cmdCancel.setColorNormal(new java.awt.Color(204, 204, 204));
        cmdCancel.setColorPressed(new java.awt.Color(204, 204, 255));
        cmdCancel.setNextFocusableComponent(txtFName);
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Alpha");

        jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel5.setText("Genbank Type");

        spinAlpha.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        // Alpha model: starts at 255 and is limited to 0 to 255 by the arrow buttons.
        spinAlpha.setModel(new javax.swing.SpinnerNumberModel(255, 0, 255, 1));
        spinAlpha.setNextFocusableComponent(chkDrawGraphic);
        spinAlpha.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinAlphaStateChanged(evt);
            }
        });

        spinRadius.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        // Offset model: starts at 100, limited to 50 to 150.
        spinRadius.setModel(new javax.swing.SpinnerNumberModel(100, 50, 150, 1));
        spinRadius.setNextFocusableComponent(cmbGraphic);
        spinRadius.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinRadiusStateChanged(evt);
            }
        });

        spinWidth.setFont(new java.awt.Font("Segoe UI", 0, 14)); // NOI18N
        // Width model: starts at 1, limited to 1 to 255; init then sets the default graphic's
        // width, and setROI replaces this model with one bounded by the loaded graphic.
        spinWidth.setModel(new javax.swing.SpinnerNumberModel(1, 1, 255, 1));
        spinWidth.setNextFocusableComponent(spinRadius);
        spinWidth.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinWidthStateChanged(evt);
            }
        });

        // Built selected but disabled, and init then hides it entirely.
        chkPreview.setSelected(true);
        chkPreview.setText("Preview");
        chkPreview.setEnabled(false);
        chkPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkPreviewActionPerformed(evt);
            }
        });

        cmbGraphic.setNextFocusableComponent(cmbOrient);

        cmbOrient.setNextFocusableComponent(txtNotes);
        // The orientation combo's model and icon renderer are attached in init, not here.
        cmbOrient.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOrientActionPerformed(evt);
            }
        });

        statusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images16/ToHeadlessArrow.png"))); // NOI18N

        // The status label gets an empty layout that only fixes its height at 21 pixels and lets
        // it stretch across.
        GroupLayout statusLabelLayout = new GroupLayout(statusLabel);
        statusLabel.setLayout(statusLabelLayout);
        statusLabelLayout.setHorizontalGroup(
            statusLabelLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );
        statusLabelLayout.setVerticalGroup(
            statusLabelLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 21, Short.MAX_VALUE)
        );

        // Main panel, horizontally: the notes area spans the full width; above it the name,
        // positions, type, alpha and checkboxes form a left column, with the colour panel and the
        // Save and Cancel buttons to their right; the width, offset, graphic style and orientation
        // row sits below; the status label spans the bottom.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane4)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(jLabel4)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                    .addComponent(cmbGBType, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(spinAlpha, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                    .addComponent(chkShowLabel)
                                                    .addComponent(chkDrawGraphic))))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(chkPreview, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(txtFName, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                                    .addComponent(txtStart, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                                                    .addComponent(lblStart, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                                    .addComponent(txtEnd, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                                                    .addComponent(lblEnd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                    .addGap(18, 18, 18)
                                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(cmdSave, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(spinWidth, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                    .addComponent(spinRadius))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel8)
                                    .addComponent(cmbGraphic, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel7)
                                    .addComponent(cmbOrient, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                                .addGap(85, 85, 85))))
                    .addGap(6, 6, 6))
                .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Main panel, vertically: name label and box, start and end labels and boxes, then type
        // with alpha beside the checkboxes, while the colour panel and buttons sit alongside; then
        // the width, offset, graphic and orientation row, the notes label, the 139-pixel notes
        // area and the 21-pixel status label with no gaps between them.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel10)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(txtFName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addGap(3, 3, 3)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(lblEnd)
                                .addComponent(lblStart))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(txtStart, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtEnd, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel5))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(cmbGBType, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(spinAlpha, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(chkDrawGraphic)
                                        .addComponent(chkPreview))
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(chkShowLabel))))
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(5, 5, 5))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(cmdSave, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jLabel8)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel2)))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(spinWidth, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(spinRadius)
                                .addComponent(cmbOrient)
                                .addComponent(cmbGraphic)))
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel7)
                            .addGap(37, 37, 37)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel4)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
        );

        // The menu starts empty; populatePresets adds one item per preset after this method
        // returns.
        mnuPresets.setText("Preset Formats");
        jMenuBar1.add(mnuPresets);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // pack sizes the non-resizable dialog to its layout, which init relies on when centring
        // it.
        pack();
    }

    private void cmdGColorActionPerformed(ActionEvent evt)
    {
        selectGraphicColor();
    }

    private void cmdLColorActionPerformed(ActionEvent evt)
    {
        selectLabelColor();
    }

    /**
     * The box text is replaced by the filtered number, so after focus leaves, the box always holds
     * whatever filterStringToInt returned for the current project length.
     */
    private void txtStartFocusLost(FocusEvent evt)
    {
        ProjectDocument project = getProject();
        int newStart = StringTools.filterStringToInt(txtStart.getText(), 1, project.length(), 1, 1, project.length());
        txtStart.setText(String.valueOf(newStart));
    }

    private void txtEndFocusLost(FocusEvent evt)
    {
        ProjectDocument project = getProject();
        // Same call as for the start box except for the fourth argument, which is the project
        // length here and 1 there.
        int newStop = StringTools.filterStringToInt(txtEnd.getText(), 1, project.length(), project.length(), 1, project.length());
        txtEnd.setText(String.valueOf(newStop));
    }

    private void cmbGBTypeActionPerformed(ActionEvent evt)
    {
    }

    private void cmdCancelActionPerformed(ActionEvent evt)
    {
        doCancel();
    }

    /**
     * Save and Close only calls doOK, the same method init hands to setCtrlS_DoOK.
     */
    private void cmdSaveActionPerformed(ActionEvent evt)
    {
        doOK();
    }

    private void spinAlphaStateChanged(ChangeEvent evt)
    {
    }

    private void spinWidthStateChanged(ChangeEvent evt)
    {
    }

    private void spinRadiusStateChanged(ChangeEvent evt)
    {
    }

    private void txtFNameFocusLost(FocusEvent evt)
    {
    }

    private void chkDrawGraphicActionPerformed(ActionEvent evt)
    {
    }

    private void chkShowLabelActionPerformed(ActionEvent evt)
    {
    }

    private void chkPreviewActionPerformed(ActionEvent evt)
    {
    }

    private void cmbOrientActionPerformed(ActionEvent evt)
    {
    }
    /**
     * Filled and sorted once by populatePresets; each entry backs one item of the Preset Formats
     * menu.
     */
    private ArrayList<FeaturePreset> presets = new ArrayList<>();
    private JCheckBox        chkDrawGraphic;
    private JCheckBox        chkPreview;
    private JCheckBox        chkShowLabel;
    /**
     * Left at package access, like cmbGraphic and the spinners, so other classes in plot can read
     * and set them directly.
     */
    JComboBox<String>        cmbGBType;
    JComboBox<AbstractFeature> cmbGraphic;
    /**
     * Public; index 0 means sense and index 1 antisense wherever this class reads or sets it.
     */
    public JComboBox<Integer> cmbOrient;
    private GlossyButton     cmdCancel;
    /**
     * The graphic and label colour buttons double as storage: their normal colour is what getROI
     * reads back as the feature colours.
     */
    protected GlossyButton   cmdGColor;
    protected GlossyButton   cmdLColor;
    private GlossyButton     cmdSave;
    private JLabel           jLabel1;
    private JLabel           jLabel10;
    private JLabel           jLabel15;
    private JLabel           jLabel16;
    private JLabel           jLabel2;
    private JLabel           jLabel3;
    private JLabel           jLabel4;
    private JLabel           jLabel5;
    private JLabel           jLabel7;
    private JLabel           jLabel8;
    private JMenuBar         jMenuBar1;
    private JPanel           jPanel1;
    private JPanel           jPanel2;
    private JScrollPane      jScrollPane4;
    private JLabel           lblEnd;
    private JLabel           lblStart;
    private JMenu            mnuPresets;
    JSpinner                 spinAlpha;
    JSpinner                 spinRadius;
    JSpinner                 spinWidth;
    StatusLabel              statusLabel;
    private JToggleButton    toggleLink;
    public GhostTextBox      txtEnd;
    public GhostTextBox      txtFName;
    public GhostTextArea     txtNotes;
    public GhostTextBox      txtStart;

    /**
     * Builds the preset list, sorts it and adds one menu item per preset; it must run after
     * initComponents because it adds to mnuPresets.
     */
    private void populatePresets()
    {
        // Only the primer preset sets a label colour; the others pass null and leave the current
        // label colour untouched when applied.
        presets.add(new FeaturePreset("Primer Binding Site",    ProjectDocument.primerColor, ProjectDocument.primerColor,  "primer_bind",          FeatureTypes.drawFeatures[3]));
        presets.add(new FeaturePreset("Replication Origin",     Color.gray, null,       "rep_origin",            FeatureTypes.drawFeatures[1]));
        presets.add(new FeaturePreset("Selection Marker ORF",   Color.yellow, null,     "cds",                   FeatureTypes.drawFeatures[2]));
        presets.add(new FeaturePreset("PolyA Signal",           Color.red,  null,       "polyA_signal",          FeatureTypes.drawFeatures[3]));
        presets.add(new FeaturePreset("Terminator",             Color.red,  null,       "terminator",            FeatureTypes.drawFeatures[3]));
        presets.add(new FeaturePreset("Promoter",               Color.green, null,      "promoter",              FeatureTypes.drawFeatures[3]));
        presets.add(new FeaturePreset("Intron",                 Color.gray,  null,      "intron",                FeatureTypes.drawFeatures[1]));
        presets.add(new FeaturePreset("Multiple Cloning Site",           Color.MAGENTA, null,    "mult_cloning_site",             FeatureTypes.drawFeatures[1]));
        presets.add(new FeaturePreset("LTR",                             Color.BLUE.brighter(), null, "LTR",                              FeatureTypes.drawFeatures[1]));
        
        // Case-insensitive sort by name, so the menu reads Intron, LTR, Multiple Cloning Site,
        // PolyA Signal, Primer Binding Site, Promoter, Replication Origin, Selection Marker ORF,
        // Terminator, whatever order the entries were added in.
        presets.sort(new Comparator<FeaturePreset>()
        {
            @Override
            public int compare(FeaturePreset o1, FeaturePreset o2)
            {
                return o1.name.compareToIgnoreCase(o2.name);
            }
        });

        // The loop variable is final so each anonymous listener captures its own preset; clicking
        // an item applies exactly that preset.
        for (final FeaturePreset f : presets)
        {
            JMenuItem menu = new JMenuItem(f.name);
            menu.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    f.set();
                }
            });
            mnuPresets.add(menu);
        }
    }

    /**
     * Inner rather than static, so set can reach the enclosing dialog's colour buttons and combos.
     */
    public class FeaturePreset
    {
        String              name;
        Color               backColor;
        Color               textColor;
        String              gbType;
        AbstractFeature      graphic;

        /**
         * A null or empty name becomes "Unnamed Preset", so every menu item gets visible text.
         */
        public FeaturePreset(String name, Color backColor, Color textColor, String gbType, AbstractFeature graphic)
        {
            this.name = name;
            if (this.name == null || this.name.length() == 0) this.name = "Unnamed Preset";
            this.backColor  = backColor;
            this.textColor  = textColor;
            this.gbType     = gbType;
            this.graphic    = graphic;
        }

        /**
         * Applies only the non-null parts; for example the Promoter preset sets the graphic
         * colour, type and graphic but leaves the label colour, width, offset, name and positions
         * as they are.
         */
        public void set()
        {
            if (backColor != null) cmdGColor.setAllBackColors(backColor);
            if (textColor != null) cmdLColor.setAllBackColors(textColor);
            if (gbType != null)    cmbGBType.setSelectedItem(gbType);
            if (graphic != null)   cmbGraphic.setSelectedItem(graphic);
        }
    }

    /**
     * A cancelled chooser returns null and leaves both colours unchanged; otherwise the graphic
     * colour is set and, when the link toggle is selected, the label colour gets the same value.
     */
    private void selectGraphicColor()
    {
        Color newColor = JColorChooser.showDialog(this, "Select New Feature Graphic Color", cmdGColor.getColorNormal());
        if (newColor != null)
        {
            cmdGColor.setAllBackColors(newColor);
            if (toggleLink.isSelected()) cmdLColor.setAllBackColors(newColor);
        }
    }

    /**
     * Mirror of selectGraphicColor: the chooser starts at the current label colour, and a linked
     * toggle copies the choice onto the graphic colour too.
     */
    private void selectLabelColor()
    {
        Color newColor = JColorChooser.showDialog(this, "Select New Feature Label Color", cmdLColor.getColorNormal());
        if (newColor != null)
        {
            cmdLColor.setAllBackColors(newColor);
            if (toggleLink.isSelected()) cmdGColor.setAllBackColors(newColor);
        }
    }

    /**
     * src 0 starts the chooser on the graphic colour and any other value on the label colour; a
     * null result from a cancelled chooser changes nothing.
     */
    private void selectColor(int src)
    {
        Color defColor = (src == 0) ? cmdGColor.getColorNormal() : cmdLColor.getColorNormal();
        Color newColor = JColorChooser.showDialog(this, "Select New Feature Graphic Color", defColor);
        if (newColor != null)
        {
            cmdGColor.setAllBackColors(newColor);
            if (toggleLink.isSelected()) cmdLColor.setAllBackColors(newColor);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
    }

    /**
     * Returns a new Feature built only from the control values on each call. Start and end are
     * parsed from the text boxes with the one-argument filterStringToInt, index 1 of the
     * orientation combo becomes antisense, and Show Graphic is stored inverted as the hidden flag.
     */
    @Override
    public ROI getROI()
    {
        Feature f = new Feature();
        f.setStart(StringTools.filterStringToInt(txtStart.getText()));
        f.setStop(StringTools.filterStringToInt(txtEnd.getText()));
        f.setAntisense((cmbOrient.getSelectedIndex() == 1) ? true : false);
        f.setName(this.txtFName.getText());
        // The selected graphic must be non-null, because setWidth checks the width against its
        // range.
        f.renderer = (AbstractFeature)this.cmbGraphic.getSelectedItem();
        // The spinner casts to Integer hold because every spinner model here is built from int
        // arguments, so it stores Integer values.
        f.setWidth((Integer)this.spinWidth.getValue());
        f.setNote(this.txtNotes.getText());
        f.setGBType((String)this.cmbGBType.getSelectedItem());
        f.setAlpha((Integer)this.spinAlpha.getValue());
        // Both colours come from the buttons' normal colours, which the colour pickers, presets,
        // loadFeature and setROI all set.
        f.setTextColor(this.cmdLColor.getColorNormal());
        
        f.setOffset((Integer)this.spinRadius.getValue());
        f.setBackColor(this.cmdGColor.getColorNormal());
        f.setHidden(!this.chkDrawGraphic.isSelected());
        f.setShowLabel(this.chkShowLabel.isSelected());
        return f;
    }

    /**
     * With a ROI, the form is filled from it, using the ROI itself when it is a Feature and
     * otherwise a Feature converted by Feature.fromAnnotation. With null, the form is reset to a
     * blank new feature. Either way the position boxes are rewritten last from start and stop.
     */
    @Override
    public void setROI(ROI roi)
    {
        if (roi != null)
        {
            if (roi instanceof Feature)
            {
                this.loadedFeature = (Feature)roi;
            }
            else
            {
                loadedFeature = Feature.fromAnnotation(roi);
            }

            // start and stop are copied from the ROI here and written to the position boxes at the
            // end of the method.
            start = roi.locus.start;
            stop = roi.locus.stop;
            
            this.txtFName.setText(roi.getName());
            cmbOrient.setSelectedIndex((roi.isAntisense()) ? 1 : 0);
            // The graphic colour comes from the ROI itself, while the label colour and type come
            // from loadedFeature, which carries feature-only properties.
            cmdGColor.setAllBackColors(roi.getColor());
            cmdLColor.setAllBackColors(loadedFeature.getTextColor());
            cmbGBType.getModel().setSelectedItem(loadedFeature.getGBType());
            
            // These later writes read loadedFeature, so for a converted ROI the name, orientation
            // and type finally shown are the converted feature's values.
            txtFName.setText(loadedFeature.getName(), false);
            cmbOrient.setSelectedIndex((loadedFeature.locus.antisense) ? 1 : 0);
            cmbGBType.getModel().setSelectedItem(loadedFeature.getGBType());
            cmbGraphic.setSelectedItem(loadedFeature.renderer);
            // The width spinner gets a new model bounded by the loaded graphic's own width range.
            // For example, a graphic with minWidth 4 and maxWidth 20 and a feature width of 10
            // gives a model starting at 10, limited to 4 to 20. SpinnerNumberModel's constructor
            // throws IllegalArgumentException unless min is at most the value and the value is at
            // most max.
            int minWd = (int)loadedFeature.renderer.minWidth;
            int maxWd = (int)loadedFeature.renderer.maxWidth;
            spinWidth.setModel(new javax.swing.SpinnerNumberModel(loadedFeature.getWidth(), minWd, maxWd, 1));
            this.chkDrawGraphic.setSelected(!loadedFeature.isHidden());
            this.chkShowLabel.setSelected(loadedFeature.showLabel());
            this.spinAlpha.setValue(loadedFeature.getAlpha());
            this.spinRadius.setValue(loadedFeature.getOffset());

            this.txtNotes.setText(loadedFeature.getNote(), false);
            // select(0, 0) leaves the caret at the start of the notes with nothing selected.
            this.txtNotes.select(0,0);
        }
        else
        {
            // Blank state: no loaded feature, name "New Feature", start and stop 1 and sense
            // orientation; the other controls keep their current values.
            loadedFeature = null;
            this.txtFName.setText("New Feature");
            start = 1; stop = 1;
            cmbOrient.setSelectedIndex(0);
            cmdGColor.setBackground(Color.cyan);
        }
        
        // Runs for both branches, so the boxes always match the start and stop fields after this
        // call.
        txtStart.setText(""+start);
        txtEnd.setText(""+stop);
    }

    @Override
    public void setLength(int length)
    {
        //not used by this editor
    }

}
