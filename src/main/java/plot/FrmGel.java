/*
 * Simulates a gel for the owner's project in a Swing window: a ladder lane at each edge, with one
 * lane per selected enzyme and one per enzyme mix between them, and bands placed on a log10 scale
 * of their size in base pairs. regenerateWells rebuilds the Well array from the chosen ladders and
 * the project's digest bands and derives the minBp/maxBp range. drawGel then fits a line from that
 * range to the panel height, paints into a cached off-screen image, and has drawWell store each
 * band's on-screen rectangle. gelMouseMoved hit-tests those stored rectangles to show a tooltip
 * and hands the hovered digest band to the owner through gelBand and resetMap. Control changes
 * regenerate and repaint, except while loading is true during construction.
 */
package plot;

import GenbankFileReader.Locus;

import ListModels.UniqueComboModel;

import MiscTools.StringTools;

import ScrollPanels.ScrollPanel;
import ScrollPanels.StatusLabel;

import StorageClasses.Enzyme;
import StorageClasses.EnzymeMix;
import StorageClasses.Ladder;

import ToolTip.BasicTextToolTip;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ToolTipManager;

import plaf.BaseRootPaneUI;

public final class FrmGel extends JFrame {
    /**
     * Lanes in display order: index 0 and the last index are the ladders, then come enzymes
     * followed by mixes. This stays null until regenerateWells runs with both ladders set, and
     * drawGel and gelMouseMoved treat null as an empty gel.
     */
    private Well[] wells;
    BasicTextToolTip tip;
    /**
     * Smallest and largest sizes in base pairs that fix the vertical scale. regenerateWells
     * recomputes both on every run, and drawGel raises minBp to at least 1 before taking its log.
     */
    private double minBp;
    private double maxBp;
    /**
     * True until the end of the constructor so the combo handlers only record their selection and
     * do not regenerate or repaint a half-built form.
     */
    private boolean loading = true;

    /**
     * Pixel layout constants: a lane is WELL_WIDTH wide with its centre at WELL_WIDTH2, the well
     * box sits at WELL_Y1 with height WELL_HT, lane names use baseline TITLE_Y, and BUFFERAREA2 is
     * the bottom margin below the lowest band row.
     */
    private final static int BUFFERAREA = 5;
    private final static int BUFFERAREA2 = 10;
    private final static int WELL_WIDTH = 40;
    private final static int WELL_WIDTH2 = 20;
    private final static int WELL_SPACER = 10;
    private final static int WELL_Y1 = 15;
    private final static int WELL_HT = 5;
    private final static int WELL_Y2 = 20;
    private final static int TITLE_Y = 13;
    /**
     * Set by drawGel each time it rebuilds the image, so drawWell must only run after that
     * assignment.
     */
    private FontMetrics fontMetrics;
    private int fontHt, gelWd, gelHt;

    /**
     * Ladders currently chosen in the two combo boxes, written by their action handlers.
     * regenerateWells does nothing while either is null.
     */
    private Ladder leftLadder;
    private Ladder rightLadder;
    private UniqueComboModel<Ladder> comboModelLeft = new UniqueComboModel<>();
    private UniqueComboModel<Ladder> comboModelRight = new UniqueComboModel<>();
    
    /**
     * Line fitted by drawGel so that log10(bp) = m * y + b, where y is a pixel row. drawWell
     * inverts it to place bands.
     */
    double rise, run, m, b;
    
    /**
     * Supplies the project and receives the hovered band through gelBand. doCancel clears its
     * gelForm reference.
     */
    FrmMain owner;
    
    private ProjectDocument getProject() {
        return owner.getProject();
    }

    /**
     * Shows a hovered control's tooltip text in the status label instead of a popup by turning the
     * shared tooltip manager off on enter and back on at exit.
     */
    private final MouseListener menuMouseListener = new MouseListener() {
        @Override
        public void mouseClicked(MouseEvent e) {
        }
        @Override
        public void mousePressed(MouseEvent e) {
        }
        @Override
        public void mouseReleased(MouseEvent e) {
        }
        @Override
        public void mouseEntered(MouseEvent e) {
            JComponent c = (JComponent)e.getComponent();
            ToolTipManager.sharedInstance().setEnabled(false);
            // Separators have no tooltip text worth showing, so entering one leaves the label as
            // it is.
            if (!(c instanceof JSeparator)) {
                lblInfo.setText(c.getToolTipText(), 3000);
            }
        }
        @Override
        public void mouseExited(MouseEvent e) {
            lblInfo.setText("");
            ToolTipManager.sharedInstance().setEnabled(true);
        }
    };

    /**
     * The order of steps matters: the components must exist before listeners are attached, and
     * owner must be set before populateLadders and regenerateWells reach the project.
     */
    public FrmGel(FrmMain owner) {
        initComponents();
        
        // Track Mouse Enter/Exit to update Status Label
        BaseRootPaneUI.addAlwaysOnTop(this, menuMouseListener);
        // These controls get the status-label listener directly, besides the root-pane
        // registration above.
        cmbLadderLeft.addMouseListener(menuMouseListener);
        cmbLadderRight.addMouseListener(menuMouseListener);
        cmbMinBp.addMouseListener(menuMouseListener);
        chkShowBp.addMouseListener(menuMouseListener);

        this.owner = owner;
        // Tooltip bound to the gel's display panel. It is shown at band hits and hidden on press
        // or drag, but stays up while the mouse moves.
        this.tip = new BasicTextToolTip(this.gelPanel.displayPanel);
        this.tip.setHideOnPress(true);
        this.tip.setHideOnDrag(true);
        this.tip.setHideOnMove(false);
        this.tip.setFadeIn(true);
        this.tip.setFadeStep(1);
        this.tip.setOpacity(1);

        // Starts with a zero horizontal range. drawGel widens it only when the lanes and legend
        // overflow the panel.
        gelPanel.getHScrollBar().setValue(0);
        gelPanel.getHScrollBar().setMinimum(0);
        gelPanel.getHScrollBar().setMaximum(0);
        lblInfo.setText("");

        // Selecting index 0 here makes the combo boxes fire their action events, which set
        // leftLadder and rightLadder. Because loading is still true, they skip regeneration, so
        // regenerateWells below runs once with both ladders present.
        populateLadders();
        String cancelName = "cancel";
        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Escape anywhere in the window goes through doCancel, so the owner's reference is cleared
        // along with the dispose.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        ActionMap actionMap = this.getRootPane().getActionMap();
        actionMap.put(cancelName, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });
        
        this.setIconImage(Globals.icon.getImage());
        this.setLocationRelativeTo(owner);
        // If no ladders exist, both ladder fields stay null, this returns early, and the gel
        // paints as background only.
        regenerateWells();
        loading = false;
    }

    /**
     * Refills both combo models from the default ladder array and then the user ladder list, sorts
     * each, and selects the first entry. The two models hold the same Ladder objects in separate
     * lists.
     */
    void populateLadders() {
        comboModelLeft.items.clear();
        comboModelRight.items.clear();
        int ladderCount = 0;
        
        if (DefaultLibraries.defaultLadders != null && DefaultLibraries.defaultLadders.items.length > 0) {
            ladderCount += DefaultLibraries.defaultLadders.items.length;
            for(Ladder ladder: DefaultLibraries.defaultLadders.items) {
                comboModelLeft.items.add(ladder);
                comboModelRight.items.add(ladder);
            }
        }
        if (!DefaultLibraries.userLadders.items.isEmpty()) {
            ladderCount += DefaultLibraries.userLadders.items.size();
            for(Ladder ladder: DefaultLibraries.userLadders.items) {
                comboModelLeft.items.add(ladder);
                comboModelRight.items.add(ladder);
            }
        }
        // With no ladders at all nothing is selected, because setSelectedIndex(0) on an empty list
        // would fail.
        if (ladderCount > 0) {
            comboModelLeft.items.sort(Ladder.sortComparator);
            comboModelRight.items.sort(Ladder.sortComparator);
            cmbLadderLeft.setSelectedIndex(0);
            cmbLadderRight.setSelectedIndex(0);
        }
    }

    /**
     * Clears the owner's handle to this form before disposing, so the owner does not keep using a
     * closed window.
     */
    private void doCancel() {
        owner.gelForm = null;
        dispose();
    }

    /**
     * Turns ladder sizes into bands with start 1 and stop equal to the size. drawWell and the
     * tooltip read stop directly for ladder lanes, and regenerateWells takes element 0 as the
     * largest and the last as the smallest, so the ladder array is expected largest first.
     */
    private void intArrayToBands(Well dest, int[] intArray) {
        dest.bands = new Band[intArray.length];
        for(int x = 0; x < intArray.length; x++) {
            dest.bands[x] = new Band();

            dest.bands[x].start = 1;
            dest.bands[x].stop = intArray[x];

            // The x copied here is the unscrolled lane left. drawWell replaces it with the
            // scrolled screen x on every paint.
            dest.bands[x].rect.x = dest.rect.x;

        }
    }

    /**
     * Copies digest fragment positions into bands and sorts them by fragment length, longest
     * first. The comparator measures length with the project's sequence length and subtracts one
     * int length from another.
     */
    private void PosArrayToBands(Well dest, Locus[] sites) {
        dest.bands = new Band[sites.length];
        for(int x = 0; x < sites.length; x++) {
            dest.bands[x] = new Band();
            dest.bands[x].rect.x = dest.rect.x;
            dest.bands[x].start = sites[x].start;
            dest.bands[x].stop = sites[x].stop;
        }
        // largest first, as the minimum and maximum sizes in regenerateWells expect
        java.util.Arrays.sort(dest.bands, (b1, b2) -> b2.getLength(getProject().length()) - b1.getLength(getProject().length()));
    }

    /**
     * Drops the cached digest bands of every selected enzyme and mix, so the next regenerateWells
     * asks the project to compute them again.
     */
    public void resetEnzymes() {
        ProjectDocument project = getProject();
        for(Enzyme enzyme: project.selectedEnzymes) {
            enzyme.bands = null;
        }
        for(EnzymeMix mix: project.enzymeMixes) {
            mix.bands = null;
        }
    }


    public void regenerateWells() {
        ProjectDocument project = getProject();
        if (leftLadder == null || rightLadder == null) return;
        
        // Two ladders plus one lane per enzyme and per mix. For example, 3 enzymes and 1 mix give
        // 6 lanes, with ladders at indexes 0 and 5.
        int wellCount = 2 + project.selectedEnzymes.size() + project.enzymeMixes.size();
        wells = new Well[wellCount];

        wells[0] = new Well("Ladder");
        // Lane numbers passed to getWellX are 1-based, so array index i uses getWellX(i + 1).
        wells[0].setLeft(getWellX(1));
        intArrayToBands(wells[0], leftLadder.bands);

        wells[wellCount-1] = new Well("Ladder");
        wells[wellCount - 1].rect.x = getWellX(wellCount);
        wells[wellCount-1].setLeft(getWellX(wellCount));
        intArrayToBands(wells[wellCount - 1], rightLadder.bands);

        // Reads the chosen minimum size. Any choice that parses to the default -1, such as the
        // non-numeric first entry, means the minimum is derived from the bands instead.
        int manualMin = StringTools.filterStringToInt((String)cmbMinBp.getSelectedItem(), -1);
        boolean useManualMin = (manualMin != -1);
        int wellIndex = 1;
        int seqLen = project.length();

        if (!project.selectedEnzymes.isEmpty()) {
            // Sorts the project's own list in place, so the enzyme order changes for every other
            // user of that list too.
            project.selectedEnzymes.sort(Enzyme.sortComparator);
            for(int x = 0; x < project.selectedEnzymes.size(); x++) {
                Enzyme enzyme = project.selectedEnzymes.get(x);
                // Bands are computed lazily and cached on the enzyme until resetEnzymes clears
                // them.
                if (enzyme.bands == null) {
                    project.generateDigestBands(enzyme);
                }

                if (!useManualMin && enzyme.bands[enzyme.bands.length-1].getLength(seqLen) < minBp) {
                    minBp = enzyme.bands[enzyme.bands.length-1].getLength(seqLen);
                }

                wells[wellIndex] = new Well(enzyme.name);
                wells[wellIndex].setLeft(getWellX(wellIndex + 1));

                PosArrayToBands(wells[wellIndex], enzyme.bands);
                wellIndex++;
            }
        }

        if (!project.enzymeMixes.isEmpty()) {
            for(int x = 0; x < project.enzymeMixes.size(); x++) {
                EnzymeMix enzymeMix = project.enzymeMixes.get(x);
                if (enzymeMix.bands == null) {
                    // A mix needs its cuts generated before its bands can be built. A mix whose
                    // bands stay null gets no lane here.
                    project.genCuts(enzymeMix);
                    project.generateDigestBands(enzymeMix);
                }

                if (enzymeMix.bands != null) {
                    if (!useManualMin && enzymeMix.bands[enzymeMix.bands.length-1].getLength(seqLen) < minBp) {
                        minBp = enzymeMix.bands[enzymeMix.bands.length-1].getLength(seqLen);
                    }

                    wells[wellIndex] = new Well("Mix " + (x + 1));
                    wells[wellIndex].setLeft(getWellX(wellIndex + 1));

                    PosArrayToBands(wells[wellIndex], enzymeMix.bands);
                    wellIndex++;
                }
            }
        }

        Well leftWell = wells[0];
        Well rightWell = wells[wells.length-1];
        leftWell.isLadder = true;
        rightWell.isLadder = true;

        // The ladders' first bands are their largest sizes, so this starts the range at the bigger
        // of the two ladder tops.
        maxBp = Math.max(leftWell.bands[0].stop, rightWell.bands[0].stop);

        if (!useManualMin) {
            // In automatic mode the range starts at the smaller of the two ladders' last,
            // smallest, bands. A manual choice replaces it outright.
            minBp = Math.min(leftWell.bands[leftWell.bands.length-1].stop, rightWell.bands[rightWell.bands.length-1].stop);
        } else {
            minBp = manualMin;
        }

        // Widens the range to fit every digest lane. Its first band is the longest after
        // PosArrayToBands sorts, and its last is the shortest. For example, ladders spanning 250
        // to 10000 and a digest with 12000 and 80 bp fragments give maxBp 12000, and minBp 80 when
        // automatic. With a manual minimum of 100 the 80 bp band lands below the lowest row.
        for(Well well: wells) {
            if (!well.isLadder) {
                if (well.bands[0].getLength(seqLen) > maxBp) {
                    maxBp = well.bands[0].getLength(seqLen);
                }

                if (!useManualMin && well.bands[well.bands.length-1].getLength(seqLen) < minBp) {
                    minBp = well.bands[well.bands.length-1].getLength(seqLen);
                }
            }
        }
    }

    /**
     * Horizontal scroll position in pixels, set by the scroll bar callback. Drawing subtracts it
     * from lane x values, and hit-testing adds it to the mouse x.
     */
    int offsetX = 0;
    /**
     * Band currently under the pointer. Its rect holds screen coordinates written by the last
     * drawWell.
     */
    Band mouseOverBand = null;
    /**
     * Maps the pointer to a lane arithmetically and then tests that lane's band rectangles. A hit
     * on a digest band publishes it to the owner, and leaving every band clears that once.
     */
    void gelMouseMoved(int x, int y) {
        if (wells == null || wells.length == 0) return;
        int x2 = x + offsetX;

        // Optimization: If inside the band that's the active "mouseOverBand,"
        // exit immediately
        if (mouseOverBand != null) {
            // Band rectangles are already in screen coordinates, so the raw x is tested here
            // rather than x2.
            if (mouseOverBand.rect.contains(x, y)) {
                if (mouseOverBand.start > 0) {
                    this.tip.setLocation(x, y);
                }
                return;
            }
        }
        // Lane lefts are 50 pixels apart (WELL_SPACER plus WELL_WIDTH), so dividing the unscrolled
        // x by 50 picks the lane. For example, x2 = 75 gives lane 1, spanning 60 to 99. x2 = 55
        // also gives lane 1 but lies in the spacer gap and is rejected below.
        int wellIndex = x2 / 50;
        if (wellIndex >= 0 && wellIndex < wells.length) {
            // We are within the horizontal range of this well, so see if we are within one of the bands.

            if (x2 < wells[wellIndex].rect.x || x2 > wells[wellIndex].right) {
                wellIndex = -1;
            }
        } else {
            wellIndex = -1;
        }

        if (wellIndex >= 0) {
            for(Band band: wells[wellIndex].bands) {
                if (band.rect.contains(x, y)) {
                    mouseOverBand = band;
                    String info;
                    // Digest bands show their position range and size and are passed to the owner
                    // so its map can mark them. Ladder bands only report their size.
                    if (!wells[wellIndex].isLadder) {
                        info = "Bp(s) " + band.start + " - " + band.stop +
                            ", size = " + band.getLength(this.getProject().length()) + "bps";
                        owner.gelBand = mouseOverBand;
                        owner.resetMap();
                    } else {
                        info = band.stop + "bps";
                    }
                    lblInfo.setText(info);
                    this.tip.setText(info);
                    this.tip.show(x, y);
                    return;
                }
            }
        }

        // The null check makes the clearing and the owner's map reset happen once when the pointer
        // leaves a band, not on every move over empty gel.
        if (mouseOverBand != null) {
            mouseOverBand = null;
            this.tip.setText("");
            this.tip.hide();
            lblInfo.setText("");
            owner.gelBand = null;
            owner.resetMap();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        chkShowBp = new JCheckBox();
        cmbLadderLeft = new JComboBox<>();
        cmbLadderRight = new JComboBox<>();
        cmbMinBp = new JComboBox<>();
        // The display panel paints through drawGel without forcing a rebuild, so plain repaints
        // reuse the cached image. Any scroll change drops the cache because every lane position
        // shifts.
        gelPanel = new ScrollPanel() {
            @Override
            public void customDisplayPaint(Graphics g, int width, int height) {
                drawGel(g, false);
            }


            @Override
            public void hScrollValueChanged(long newValue) {
                offsetX = (int)newValue;
                reDraw(true);  // true = reset ALL
            }

            @Override
            public void vScrollValueChanged(long newValue) {
                reDraw(true);
            }

            @Override
            public void displayPanelMouseMoved(MouseEvent e) {
                gelMouseMoved(e.getX(), e.getY());
            }

        };
        lblInfo = new StatusLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Losing focus hides the tooltip and also clears the hovered band on the owner. Leaving
        // the frame with the mouse only hides the tooltip.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent evt) {
                formMouseExited(evt);
            }
        });
        addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent evt) {
            }
            public void windowLostFocus(WindowEvent evt) {
                formWindowLostFocus(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jLabel1.setText("Left Ladder");

        jLabel2.setText("Right Ladder");

        jLabel3.setText("Min. Bp");

        chkShowBp.setSelected(true);
        chkShowBp.setText("Show Bp");
        chkShowBp.setToolTipText("Toggle band size labels on the gel.");
        chkShowBp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkShowBpActionPerformed(evt);
            }
        });

        cmbLadderLeft.setModel(comboModelLeft);
        cmbLadderLeft.setToolTipText("Sets the leftmost molecular weight ladder.");
        cmbLadderLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbLadderLeftActionPerformed(evt);
            }
        });

        cmbLadderRight.setModel(comboModelRight);
        cmbLadderRight.setToolTipText("Sets the rightmost molecular weight ladder.");
        cmbLadderRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbLadderRightActionPerformed(evt);
            }
        });

        // The first entry is the automatic setting: regenerateWells reads -1 from it and derives
        // the minimum from the bands.
        cmbMinBp.setModel(new DefaultComboBoxModel<>(new String[] { "N/A", "10", "25", "50", "100", "150", "200", "250", "300", "500", "1000" }));
        cmbMinBp.setToolTipText("Sets the lowest weight on the gel.  N/A = autocalculated.");
        cmbMinBp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbMinBpActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmbLadderLeft, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmbLadderRight, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmbMinBp, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkShowBp)
                .addContainerGap(62, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(chkShowBp)
                    .addComponent(cmbLadderLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbLadderRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbMinBp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gelPanel.setBackground(new Color(255, 255, 255));
        gelPanel.setHandleMouseMotion(true);
        gelPanel.setScrollBars(-1);
        gelPanel.setFont(new Font("Monospaced", 0, 14)); // NOI18N

        lblInfo.setIcon(new ImageIcon(getClass().getResource("/images16/ToHeadlessArrow.png"))); // NOI18N

        GroupLayout lblInfoLayout = new GroupLayout(lblInfo);
        lblInfo.setLayout(lblInfoLayout);
        lblInfoLayout.setHorizontalGroup(
            lblInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        lblInfoLayout.setVerticalGroup(
            lblInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(gelPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(lblInfo, GroupLayout.DEFAULT_SIZE, 784, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(gelPanel, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(lblInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmbLadderLeftActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbLadderLeftActionPerformed
        // Always records the selection, even while loading, because the constructor relies on this
        // to set the ladder before its own regenerateWells call.
        leftLadder = (Ladder)comboModelLeft.getSelectedItem();
        if (!loading) {
            regenerateWells();
            reDraw(true);
        }
}//GEN-LAST:event_cmbLadderLeftActionPerformed

    private void cmbLadderRightActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbLadderRightActionPerformed
        rightLadder = (Ladder)comboModelRight.getSelectedItem();
        if (!loading) {
            regenerateWells();
            reDraw(true);
        }
}//GEN-LAST:event_cmbLadderRightActionPerformed

    private void cmbMinBpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbMinBpActionPerformed
        if (!loading) {
            regenerateWells();
            reDraw(true);
        }
}//GEN-LAST:event_cmbMinBpActionPerformed

    private void chkShowBpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkShowBpActionPerformed
        if (!loading) {
            // Only the labels change, so the wells stay as they are. The image is rebuilt and
            // drawn straight onto the panel without waiting for a repaint.
            drawGel(null, true);
        }
}//GEN-LAST:event_chkShowBpActionPerformed

    private void formFocusLost(FocusEvent evt) {//GEN-FIRST:event_formFocusLost
        if (this.tip != null) {
            this.tip.hide();
        }
        removeActiveBand();
}//GEN-LAST:event_formFocusLost

    private void formWindowLostFocus(WindowEvent evt) {//GEN-FIRST:event_formWindowLostFocus
        if (this.tip != null) {
            this.tip.hide();
        }
        removeActiveBand();
}//GEN-LAST:event_formWindowLostFocus

    private void formMouseExited(MouseEvent evt) {//GEN-FIRST:event_formMouseExited
        if (this.tip != null) {
            this.tip.hide();
        }
}//GEN-LAST:event_formMouseExited

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox chkShowBp;
    private JComboBox<Ladder> cmbLadderLeft;
    private JComboBox<Ladder> cmbLadderRight;
    private JComboBox<String> cmbMinBp;
    ScrollPanel gelPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private StatusLabel lblInfo;
    // End of variables declaration//GEN-END:variables

    void removeActiveBand() {
        if (this.mouseOverBand != null) {
            mouseOverBand = null;
            tip.setText("");
            tip.hide();
            lblInfo.setText("");
            owner.gelBand = null;
            owner.resetMap();
        }
    }

    /**
     * With resetAll the cached image is discarded, so the next paint rebuilds it from the wells.
     * Without it the repaint just redraws the existing image.
     */
    void reDraw(boolean resetAll) {
        if (resetAll) {
            canvasBuffer = null;
        }
        gelPanel.displayPanel.repaint();

    }

    /* ** Here is the drawGel function and all of its specific supporting
     * cast.  This is where all of the display and drawing happens. ***/

    int panelWidth = 0, panelHeight = 0;
    private Image canvasBuffer;
    Graphics2D canvasGraphics;


    /**
     * Rebuilds the off-screen image when it is missing, when refresh is asked for, or when the
     * panel size changed, and then draws it. The scale fit here must come before the drawWell
     * calls, which read m, b and fontMetrics.
     */
    public void drawGel(Graphics g, boolean refresh) {
        int cWidth = gelPanel.getWidth();
        int cHeight = gelPanel.getHeight();

        if (canvasBuffer == null || refresh || cWidth != panelWidth || cHeight != panelHeight) {
            // Right edge of the last lane plus one spacer in unscrolled pixels. Six lanes give 6 *
            // 50 + 10 = 310, and the white gel area is that minus the scroll offset.
            int wellsRight = (wells == null ? 0 : wells.length * 50) + WELL_SPACER;
            gelWd = wellsRight - offsetX;

            int legendWidth = 0;
            int legendX = 0;

            ProjectDocument project = this.getProject();
            // The legend starts one spacer past the lanes and is as wide as its longest caption,
            // measured with the panel font because the image does not exist yet.
            if (!project.enzymeMixes.isEmpty()) {
                legendX = wellsRight + WELL_SPACER - offsetX;
                wellsRight += 15;
                FontMetrics legendMetrics = gelPanel.getFontMetrics(gelPanel.getFont());
                legendWidth = legendMetrics.stringWidth("Enzyme Mixes");
                for(int x= 0; x < project.enzymeMixes.size(); x++) {
                    String caption = "Mix " + String.valueOf(x + 1) + ":  " + project.enzymeMixes.get(x).getName();
                    legendWidth = Math.max(legendMetrics.stringWidth(caption), legendWidth);
                }
            }

            int maxX = wellsRight + legendWidth + WELL_SPACER;
            // When lanes plus legend overflow the panel, the horizontal range is set to the
            // overflow. For example, maxX 900 in an 800-pixel panel allows scrolling by 100.
            if (maxX > cWidth) {
                gelPanel.setScrollBars(0);
                gelPanel.getHScrollBar().setMaximum(maxX - cWidth);
            } else if (gelPanel.getScrollBars() != -1) {
                gelPanel.setScrollBars(-1);
            }

            panelWidth = cWidth;
            panelHeight = cHeight;

            canvasBuffer = this.createImage(panelWidth, panelHeight);
            canvasGraphics = (Graphics2D)canvasBuffer.getGraphics();
            canvasGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            canvasGraphics.setFont(gelPanel.getFont());
            fontMetrics = canvasGraphics.getFontMetrics();
            fontHt = fontMetrics.getAscent();

            canvasGraphics.setColor(Globals.mapBackcolor);
            canvasGraphics.fillRect(0, 0, panelWidth, panelHeight);

            if (wells != null && wells.length > 0) {
                // The bottom band row, lowestTravel, is gelHt minus the BUFFERAREA2 margin.
                gelHt = panelHeight - WELL_Y2;
                double highestTravel = 25.0;
                double lowestTravel = (double)gelHt - BUFFERAREA2;

                // Prevent log of zero
                minBp = Math.max(minBp, 1);

                // The fit maps minBp to lowestTravel and maxBp to run rows above it, which is row
                // 40 (highestTravel + WELL_Y1). For example, a 420-pixel panel with a range of 100
                // to 10000 gives lowestTravel 390, run 350, m = -2/350 and b = 4.2286, so 10000 bp
                // lands on row 40 and 100 bp on row 390.
                rise = Math.log10(minBp) - Math.log10(maxBp);
                run = (lowestTravel - WELL_Y1) - highestTravel;
                m = rise /  run;
                b = Math.log10(minBp) - (m * lowestTravel);

                canvasGraphics.setColor(Color.WHITE);
                // Only the lane area is white. The legend and any space to the right keep the map
                // background color.
                canvasGraphics.fillRect(0, 0, gelWd, panelHeight);
                canvasGraphics.setStroke(new BasicStroke(2));

                for(Well well: wells) {
                    this.drawWell(canvasGraphics, well);
                }

                // The legend is drawn only while its left edge is still inside the visible width
                // after scrolling.
                if (legendWidth > 0 && (wellsRight - this.offsetX < panelWidth)) {
                    int textY = WELL_Y2;
                    canvasGraphics.drawString("Enzyme Mixes", legendX, textY);
                    for(int x = 0; x < project.enzymeMixes.size(); x++) {
                        textY += fontHt;
                        String caption = "Mix " + String.valueOf(x + 1) + ":  " + project.enzymeMixes.get(x).getName();
                        canvasGraphics.drawString(caption, legendX, textY);
                    }
                    canvasGraphics.drawRect(legendX - 5, WELL_Y2 - fontHt, legendWidth + 10, textY + TITLE_Y);
                }
            }

            // The overlay color is painted over the finished gel, tinting the whole image.
            if (Globals.overlay != null) {
                canvasGraphics.setColor(Globals.overlay);
                canvasGraphics.fillRect(0, 0, panelWidth, panelHeight);
            }
        }

        // Without a paint context the panel's own graphics are borrowed to draw the image and must
        // be disposed afterwards.
        if (g == null) {
            // When called without a paint context, as from the checkbox, the panel's own graphics
            // are used to blit the image at once, and are then disposed.
            g = (Graphics2D)gelPanel.getGraphics();
            g.drawImage(canvasBuffer, 0, 0, this);
            g.dispose();
            return;
        }
        g.drawImage(canvasBuffer, 0, 0, this);
    }

    /**
     * Left x of a 1-based lane, with a spacer before each lane. Lanes 1, 2 and 3 start at 10, 60
     * and 110.
     */
    private int getWellX(int wellNum) {
        return (wellNum * WELL_SPACER) + (wellNum - 1) * WELL_WIDTH;
    }

    /**
     * Skips lanes that are scrolled fully out of view. Otherwise it draws the well box, the lane
     * name and one line per band, and records each band's screen rectangle for gelMouseMoved.
     */
    private void drawWell(Graphics2D g2d, Well well) {
        int wellX = well.rect.x - offsetX;  //<-- Take the scrolling value (offsetX) into account via panning
        if (wellX < -WELL_WIDTH || wellX > panelWidth) {
            return;
        }
        
        int midWell = wellX + WELL_WIDTH2;
        boolean drawNum = this.chkShowBp.isSelected();

        // Draw the well itself
        g2d.setColor(Color.BLACK);
        g2d.drawRect(wellX, WELL_Y1, WELL_WIDTH, WELL_HT);

        int cWd = fontMetrics.stringWidth(well.name);
        g2d.drawString(well.name, midWell - (cWd / 2), TITLE_Y);
        //*** Calculate and Draw all the bands in each well, using the "b" and "m"
        // constants (pre-calculated by drawGel)  ***
        // log10(bps) = m * y + b, solved here for the pixel row y.
        int seqLen = this.getProject().length();

        for(Band band: well.bands) {
            // Ladder bands carry their size in stop, while digest bands measure their length
            // against the sequence length.
            int bandLen = well.isLadder ? band.stop : band.getLength(seqLen);
            // Inverts log10(bp) = m * y + b to get the row, truncated to an int. The line is drawn
            // one row lower, so the 3-pixel rectangle is centred on it.
            band.rect.y = (int)((Math.log10(bandLen) - b) / m) - 1;
            band.rect.x = wellX;

            // Draw the band
            g2d.drawLine(wellX, band.rect.y + 1, well.right - offsetX, band.rect.y + 1);

            if (drawNum) {
                String numString = String.valueOf(bandLen);
                cWd = fontMetrics.stringWidth(numString);
                // The size label sits just above the band line, centred in the lane.
                g2d.drawString(numString, midWell - (cWd / 2), band.rect.y - 1);
            }
        }
    }

    /**
     * One lane. rect holds the unscrolled left and the well box, right is its inclusive last
     * column, and bands are ordered largest first.
     */
    class Well {
        final Rectangle rect;
        boolean isLadder;
        int right;
        String name;
        Band[] bands;

        public void setLeft(int  left) {
            rect.x = left;
            // For a left of 60, right is 99, which gelMouseMoved uses as the inclusive lane limit.
            right = left + WELL_WIDTH - 1;  // last pixel column inside the well
        }

        public Well(String name) {
            super();
            isLadder = false;
            right = 0;
            rect = new Rectangle(0, WELL_Y1, WELL_WIDTH, WELL_HT);
            this.name = name;
        }

        @Override
        public String toString() {
            return name + "," + bands.length;
        }
    }

    /**
     * Height of a band's hit rectangle. Together with the one-row offset in drawWell it covers one
     * row above and one row below the drawn line.
     */
    private static int BAND_HT = 3;

    /**
     * A fragment's position plus the screen rectangle drawWell recomputes on each paint for
     * hit-testing.
     */
    public class Band extends Locus {
        final Rectangle rect;
        public Band() {
            super();
            rect = new Rectangle(0, 0, WELL_WIDTH, BAND_HT);
        }
    }

}
