/*
 * A find dialog that searches an upper-cased snapshot of the project sequence as the user types,
 * lists each hit as a pre-checked item, and turns the checked hits into features. Every edit of
 * the search text reaches a document listener that calls findSequence once the query is three or
 * more characters and no longer than the project. findSequence lazily builds a DNA or protein
 * gapped finder and fills lstResults with items that carry their Locus. A paste first stores
 * clipboard data that has annotations, which doOK uses to preload the feature editor and its
 * right-click menu. Confirming that editor clones its feature onto each checked locus and adds
 * them all through one undoable edit.
 */
package plot;

import BinaryTrees.BinaryChain;

import BioDocumentFilters.BioAllowedKeyFilter;

import Buttons.GlossyButton;

import CheckedListBox.CheckListBox;
import CheckedListBox.CheckListItem;

import DNATools.DNAGappedFinder;

import GenbankFileReader.Locus;

import ProteinTools.AAGappedFinder;

import ScrollPanels.StatusLabel;

import BrivaTec.ExtensibleArray;
import BrivaTec.ROI;

import Sequences.SequenceExportFormat;

import StorageClasses.Feature;

import UIRenderers.GhostTextFieldUI;

import UndoRedo.Undoable;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * Finds a sequence within the main sequence.
 */
public class FrmFind extends MainExclusiveDlg{

    /**
     * copied features
     */
    private BinaryChain<Feature> foundFeatures = new BinaryChain<Feature>();
	/**
	 * Last pasted sequence data with annotations
	 */
	private SequenceExportFormat lastPastedSEF = null;
	/**
	 * Keeps the copied sequence from the system clipboard if it carries annotations,
	 * otherwise clears it.
	 */
	private void sequencePasted(){
		// Reading the clipboard can throw if the content cannot be read in this flavor. Either
		// exception is swallowed and falls through to clearing lastPastedSEF.
		try{
			// Checking the flavor first means getData is only asked for content that is a copied
			// sequence; plain text pastes skip straight to the clear below.
			if (Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(SequenceExportFormat.copiedSequenceFlavor)){
				SequenceExportFormat data = (SequenceExportFormat)
						Toolkit.getDefaultToolkit().getSystemClipboard().
							getData(SequenceExportFormat.copiedSequenceFlavor);
				// Only data with at least one annotation is kept. A copied sequence whose
				// annotations array is null or empty is treated like any other paste.
				if (data != null && data.annotations != null && data.annotations.length > 0){
					lastPastedSEF = data;
					return;
				}
			}
		}
		catch(UnsupportedFlavorException | IOException eof){}
		// Reached for a missing flavor, no annotations or an exception, so doOK never reuses
		// annotations from an earlier paste.
		lastPastedSEF = null;
	}
	/**
	 * Snapshot taken once in the constructor. Both finders are built from this string, so later
	 * searches see it as it was when the dialog opened.
	 */
	private String sequence = null;
    /**
     * Passed to Locus.getLength when each hit's label is built in findSequence.
     */
    private int seqLen = 0;
	/**
	 * All three document events route to one update, so typing, deleting and attribute changes all
	 * re-run the search.
	 */
	private final DocumentListener docListener = new DocumentListener(){
		@Override
		public void changedUpdate(DocumentEvent e) {
			update();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			update();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			update();
		}

		private void update(){
			// The same bounds are checked again inside findSequence. For example, "GA" clears the
			// list, "GAT" searches, and a query longer than the project clears it.
			if (txtSearchString.getText().length() > 2 && txtSearchString.getText().length() <= getProject().length()){
				findSequence();
			}else{
				// Clearing instead of searching keeps hits for an earlier, longer query from
				// staying on screen once the text becomes too short.
				lstResults.listModel.clear();
			}
		}
	};
	/**
	 * Creates a Find Dialog for the sequence in the main window.
	 * @param parent the main window
	 */
	public FrmFind(FrmMain parent){
		super(parent);
		// Must come first, because txtSearchString and every control used below are created there.
		initComponents();
		txtSearchString.setUI(new GhostTextFieldUI());
		// Upper-casing here lets the finders compare against the snapshot in one case, whatever
		// case the project stores.
		sequence = getProject().getSequence().toUpperCase();
        seqLen = sequence.length();
		((AbstractDocument)txtSearchString.getDocument()).setDocumentFilter(BioAllowedKeyFilter.DNA_DEGEN_GAP_Filter);
		txtSearchString.getDocument().addDocumentListener(docListener);
		//custom menu tips.
		chkSense.addMouseListener(menuMouseListener);
		chkASense.addMouseListener(menuMouseListener);
		cmdOK.addMouseListener(menuMouseListener);
		cmdCancel.addMouseListener(menuMouseListener);
		opDNA.addMouseListener(menuMouseListener);
		opAA.addMouseListener(menuMouseListener);
		// These controls share one listener that moves their tooltip text into the status label.
		txtSearchString.addMouseListener(menuMouseListener);
		
		this.setIconImage(Globals.icon.getImage());
		setLocationRelativeTo(parent);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

    /**
     * Each finder is created on the first search of its type and reused for every later search of
     * that type. Nothing resets them, since the sequence snapshot never changes.
     */
    DNAGappedFinder finder;
    AAGappedFinder aaFinder;
	/**
	 * While the pointer is over a registered control, the global ToolTipManager is switched off
	 * and the control's tooltip is shown in statusLabel with a 3000 argument. mouseExited clears
	 * the label and switches popups back on, so the two calls must stay paired.
	 */
	private final MouseListener menuMouseListener = new MouseListener(){
		@Override
		public void mouseClicked(MouseEvent arg0) {}
		@Override
		public void mousePressed(MouseEvent arg0) {}
		@Override
		public void mouseReleased(MouseEvent arg0) {}

		@Override
		public void mouseEntered(MouseEvent arg0) {
			JComponent c = (JComponent)arg0.getComponent();
			ToolTipManager.sharedInstance().setEnabled(false);
			// Separators are skipped so that no separator text reaches the status label.
			if (!(c instanceof JSeparator))
				statusLabel.setText(c.getToolTipText(),3000);
		}
		@Override
		public void mouseExited(MouseEvent arg0) {
			statusLabel.setText("");
			ToolTipManager.sharedInstance().setEnabled(true);
		}
	};
	@Override
	public void doOK() {
		final ProjectDocument project = getProject();
		// With no listed hits the button does nothing and the dialog stays open.
		if (!lstResults.listModel.isEmpty()){
			// The anonymous editor overrides loading and saving. The loaded feature supplies only
			// the look and notes; each new feature's position comes from its hit.
			final FrmNewFeature f = new FrmNewFeature(this,true,owner){
				@Override
				public void loadFeature(Feature feature){
					loadedFeature = feature;
					txtFName.setText(feature.getName());
					cmdGColor.setAllBackColors(feature.getBackColor());
					cmdLColor.setAllBackColors(feature.getTextColor());
					// An empty GenBank type is shown as misc_feature, so the combo never selects a
					// blank entry.
					cmbGBType.getModel().setSelectedItem((feature.getGBType().length() == 0) ? "misc_feature" : feature.getGBType());
					// A feature without a renderer leaves the graphic combo on its current choice.
					if (feature.renderer != null){
						cmbGraphic.setSelectedItem(feature.renderer);
					}
					spinWidth.setValue(feature.getWidth());
					spinRadius.setValue(feature.getOffset());// change radius
					txtNotes.setText(feature.getNote());
				}
				@Override
				public void doOK(){
					saved = true;
					
					// The feature as configured in the editor serves as a template. Each checked
					// hit gets its own clone, so the added features share no object.
					Feature feat = (Feature)getROI();
					final ExtensibleArray<Feature> addedFeatures = new ExtensibleArray<Feature>(Feature.class);
					for(int x=0;x<lstResults.listModel.getSize();x++){
						CheckListItem chk = lstResults.listModel.get(x);
						// Unchecked hits are skipped. The locus comes from the Locus stored on the
						// item by findSequence.
						if (chk.isChecked()){
							Feature newFeature = feat.clone();
							Locus pos = (Locus)chk.obj;
							newFeature.locus.set(pos.start, pos.stop, pos.antisense);
							addedFeatures.append(newFeature);
						}
					}
					// Captured before the edit so undo can put back the project's earlier changed
					// flag, rather than leaving it set.
					final boolean changed = project.isChanged();
					Undoable edit = new Undoable(){
						@Override
						public boolean undo(){
							// disableListener returns the previous state, which is restored after
							// the loop. The events are then fired once, explicitly, instead of
							// once per feature.
							boolean active = project.disableListener();
							for(Feature feature: addedFeatures){
								project.features.delete(feature);
							}
							project.setListenerEnabled(active);
							// Undo also clears the selection, while redo below only asks for a
							// redraw.
							project.fireEvents(new int[]{ProjectDocument.PROPERTY_CLEAR_SELECTION, ProjectDocument.PROPERTY_REDRAW_NEEDED});
							project.setChanged(changed);
							return true;
						}
						@Override
						public boolean redo(){
							boolean active = project.disableListener();
							for(Feature feature: addedFeatures){
								project.features.append(feature);
							}
							project.setListenerEnabled(active);
							project.fireEvents(new int[]{ProjectDocument.PROPERTY_REDRAW_NEEDED});
							// Redo always marks the project changed, whatever the flag was before.
							project.setChanged(true);
							return true;
						}
					};
					// Nothing else in this method appends the features. They reach
					// project.features only through the edit's redo.
					project.runEdit(edit);
					
					// Hides the editor, then disposes the frame it reports as its parent.
					setVisible(false);
					getParentFrame().dispose();
				}
			};
			// The filters are removed so the fields can show "-". Start, end and orientation are
			// disabled because every new feature takes its position from its own hit.
			f.txtStart.setDocumentFilter(null);
			f.txtEnd.setDocumentFilter(null);
			f.txtStart.setText("-");
			f.txtEnd.setText("-");
			f.txtStart.setEnabled(false);
			f.txtEnd.setEnabled(false);
			f.cmbOrient.setEnabled(false);
			f.setLocationRelativeTo(this);
            // Only a paste that carried annotations leaves lastPastedSEF set, so otherwise the
            // editor opens with its defaults.
            if (lastPastedSEF != null){
                //set last pasted range as items and first annotations.
                foundFeatures.clear();
                for(ROI annotation: lastPastedSEF.annotations){
                    Feature feat = Feature.fromAnnotation(annotation);
                    foundFeatures.add(feat, feat.name);
                }
                if (foundFeatures.size() > 0){
                    // The first pasted annotation preloads the editor's name, colours and other
                    // properties.
                    f.loadFeature(foundFeatures.get(0));
                }else{
                    //name only
                    f.txtFName.setText(lastPastedSEF.name);
                }
                // Both pressed and released are checked because Swing reports the popup trigger on
                // either event, depending on the platform. The menu is rebuilt each time it is
                // shown.
                f.txtFName.addMouseListener(new MouseListener(){
                    @Override
                    public void mouseClicked(MouseEvent e) {}

                    @Override
                    public void mousePressed(MouseEvent e) {
                        if (e.isPopupTrigger()){
                            genNamesPopupMenu(f).show(f.txtFName, e.getX(), e.getY());
                        }
                    }

                    @Override
                    public void mouseReleased(MouseEvent e) {
                        if (e.isPopupTrigger()){
                            genNamesPopupMenu(f).show(f.txtFName, e.getX(), e.getY());
                        }
                    }

                    @Override
                    public void mouseEntered(MouseEvent e) {}

                    @Override
                    public void mouseExited(MouseEvent e) {}
                });
            }
			f.setVisible(true);
		}
	}

    /**
     * Generates the popup menu for copying properties from the pasted features
     * @param f the dialog
     * @return the menu
     */
    private JPopupMenu genNamesPopupMenu(final FrmNewFeature f){
        // Returns an empty menu when no pasted features were collected.
        JPopupMenu menu = new JPopupMenu();
        if (!foundFeatures.isEmpty()){
            
            // Same status-bar behaviour as menuMouseListener, but it writes to the editor's status
            // label.
            MouseListener mml = new MouseListener(){
                @Override
                public void mouseClicked(MouseEvent arg0) {}
                @Override
                public void mousePressed(MouseEvent arg0) {}
                @Override
                public void mouseReleased(MouseEvent arg0) {}

                @Override
                public void mouseEntered(MouseEvent arg0) {
                    JComponent c = (JComponent)arg0.getComponent();
                    ToolTipManager.sharedInstance().setEnabled(false);
                    if (!(c instanceof JSeparator))
                        f.statusLabel.setText(c.getToolTipText(),3000);
                }
                @Override
                public void mouseExited(MouseEvent arg0) {
                    f.statusLabel.setText("");
                    ToolTipManager.sharedInstance().setEnabled(true);
                }
            };
            menu.add(Globals.genToolTipSep("Set Properties", Globals.HEADER, mml));
            // A freshly constructed Feature carries default properties, so choosing this item
            // loads those defaults back into the editor.
            JMenuItem item = genFPropertiesMenuItem(new Feature("Reset to Default Poperties"), f, mml);
            item.setToolTipText("Set default properties");
            menu.add(item);
            //pasted sequences...
            menu.add(Globals.genToolTipSep("Copy Properties From", Globals.MIDDLE, mml));
            for(Feature feat: foundFeatures){
                item = genFPropertiesMenuItem(feat, f, mml);
                item.setToolTipText("Set properties from pasted feature: " + feat.name);
                // Index 3 falls just after the header, the reset item and the "Copy Properties
                // From" separator. The feature named like the paste therefore heads the list; for
                // example, with features A and B and paste name B, the order is B then A.
                if (lastPastedSEF.name.equals(feat.name)){
                    menu.add(item, 3);
                }else{
                    menu.add(item);
                }
            }
            // Added last, after every feature item.
            menu.add(Globals.genToolTipSep("Set Default", Globals.FOOTER, mml));
        }
        return menu;
    }

    /**
     * The label is the feature's name, and the status-bar listener is optional. Choosing the item
     * calls the editor's loadFeature, which fills name, colours, type, renderer, width, offset and
     * notes but never the locus fields.
     */
    private JMenuItem genFPropertiesMenuItem(final Feature feat, final FrmNewFeature f, MouseListener mml){
        JMenuItem item = new JMenuItem(feat.name);
        if (mml != null){
            item.addMouseListener(mml);
        }

        item.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                f.loadFeature(feat);
            }
        });
        return item;
    }

	@Override
	public void doCancel() {
		// Disposing ends the dialog; no features are added.
		this.dispose();
	}

	/**
	 * Searches the sequence and lists the matches.
	 */
	private void findSequence(){
		String searchText = txtSearchString.getText();
		// The list is emptied first, so any early exit below leaves it blank rather than showing
		// stale hits.
		lstResults.listModel.removeAllElements();
		if (searchText.length() >= 3 &&
				searchText.length() <= getProject().length()){
			Locus[] results  = null;
			if (opDNA.isSelected()){
				if (finder == null){
					// The circular flag is passed to the finder, and degenerate matching is
					// switched on for the DNA search.
					finder = new DNAGappedFinder(sequence,getProject().isCircular());
					finder.setAllowDegenerate(true);
				}
				// The strand choices come from the two checkboxes. Matches are read only when find
				// reports success, so results stays null otherwise.
				if (finder.find(searchText,chkSense.isSelected(),chkASense.isSelected())){
					results = finder.getMatches();
				}
			}else{
				if (aaFinder == null){
					// The protein finder is built on the same upper-cased sequence string, with
					// the same circular flag.
					aaFinder = new AAGappedFinder(sequence,getProject().isCircular());
					aaFinder.setAllowDegenerate(true);
				}
				if (aaFinder.find(searchText,chkSense.isSelected(),chkASense.isSelected())){
					results = aaFinder.getMatches();
				}
			}
			if (results != null && results.length > 0){
				for(Locus pos : results){
					// Every item starts checked and keeps its Locus in obj for doOK. Antisense
					// hits print stop before start inside complement(...). For example, a locus
					// with start 100 and stop 120 reads "complement(120 - 100)", while a sense hit
					// reads "100 - 120".
					if (!pos.antisense)
						lstResults.listModel.addElement(
								new CheckListItem("Match found at bp(s): " + pos.start + " - " + pos.stop + ", " + pos.getLength(seqLen) + "bp",true, pos));
					else
						lstResults.listModel.addElement(
								new CheckListItem("Match found at bp(s):  complement(" + pos.stop + " - " + pos.start + "), " +
									pos.getLength(seqLen) + "bp",true,pos));
				}
			}
		}
	}
	
    private ButtonGroup grpSeqType;
    private JCheckBox chkASense;
    private JCheckBox chkSense;
    private GlossyButton cmdCancel;
    private GlossyButton cmdOK;
    private JLabel jLabel1;
    private JPanel jPanel1;
    /**
     * Holds CheckListItems whose obj is the matched Locus; doOK reads the checked ones.
     */
    private CheckListBox lstResults;
    private JRadioButton opAA;
    private JRadioButton opDNA;
    /**
     * Receives control tooltips from the shared mouse listener.
     */
    private StatusLabel statusLabel;
    private JTextField txtSearchString;

    private void initComponents() {

        grpSeqType = new ButtonGroup();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        chkSense = new JCheckBox();
        chkASense = new JCheckBox();
        opDNA = new JRadioButton();
        opAA = new JRadioButton();
        cmdOK = new GlossyButton();
        cmdCancel = new GlossyButton();
        lstResults = new CheckListBox();
        statusLabel = new StatusLabel();
        // The paste() override records clipboard annotations before the text is inserted. That
        // insert triggers the document listener, and with it a search.
        txtSearchString = new JTextField(){
            public void paste(){
                sequencePasted();
                super.paste();
            }
        };

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("pLOT Find Sequence");

        jLabel1.setText("Sequence to find:");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), "Search Options"));
        jPanel1.setOpaque(false);

        // Both strands start selected. The checkbox handlers keep at least one of them on.
        chkSense.setSelected(true);
        chkSense.setText("Sense");
        chkSense.setToolTipText("Toggle search on the sense strand.");
        chkSense.setContentAreaFilled(false);
        chkSense.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkSenseActionPerformed(evt);
            }
        });

        chkASense.setSelected(true);
        chkASense.setText("Antisense");
        chkASense.setToolTipText("Toggle search on the antisense strand.");
        chkASense.setContentAreaFilled(false);
        chkASense.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkASenseActionPerformed(evt);
            }
        });

        // Grouping the two radio buttons makes DNA and amino-acid searches mutually exclusive.
        grpSeqType.add(opDNA);
        opDNA.setSelected(true);
        opDNA.setText("DNA");
        opDNA.setToolTipText("Search for a DNA sequence.");
        opDNA.setContentAreaFilled(false);
        opDNA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                opDNAActionPerformed(evt);
            }
        });

        grpSeqType.add(opAA);
        opAA.setText("Amino Acids");
        opAA.setToolTipText("Search for a protein sequence.");
        opAA.setContentAreaFilled(false);
        opAA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                opAAActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(chkSense)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(chkASense)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(opDNA)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(opAA)
                    .addContainerGap(114, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(chkSense)
                    .addComponent(chkASense)
                    .addComponent(opDNA)
                    .addComponent(opAA))
        );

        cmdOK.setText("Convert to Features");
        cmdOK.setToolTipText("Convert selected found matches to annotations and close the search window.");
        cmdOK.setColorHot(new Color(204, 204, 255));
        cmdOK.setColorNormal(new Color(240, 240, 240));
        cmdOK.setColorPressed(new Color(204, 204, 255));
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        cmdCancel.setText("Cancel");
        cmdCancel.setToolTipText("Closes the search window.");
        cmdCancel.setColorHot(new Color(204, 204, 255));
        cmdCancel.setColorNormal(new Color(240, 240, 240));
        cmdCancel.setColorPressed(new Color(204, 204, 255));
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        // The icon is loaded from the classpath; getResource returns null if it is absent.
        statusLabel.setIcon(new ImageIcon(getClass().getResource("/images16/ToHeadlessArrow.png")));

        GroupLayout statusLabelLayout = new GroupLayout(statusLabel);
        statusLabel.setLayout(statusLabelLayout);
        statusLabelLayout.setHorizontalGroup(
            statusLabelLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE)
        );
        statusLabelLayout.setVerticalGroup(
            statusLabelLayout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 20, Short.MAX_VALUE)
        );

        txtSearchString.setToolTipText("Search Sequence");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(lstResults, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jLabel1)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(txtSearchString)))
                            .addGap(18, 18, 18)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(cmdOK, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cmdCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(txtSearchString)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(cmdOK, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(lstResults, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .addGap(0, 0, 0)
                    .addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
        );

        // Sizes the window to the layout's preferred sizes before the constructor centres it on
        // the parent.
        pack();
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {                                          
        doCancel();
    }                                         

    private void cmdOKActionPerformed(ActionEvent evt) {                                      
        doOK();
    }                                     

    private void chkSenseActionPerformed(ActionEvent evt) {                                         
        // Unchecking the last strand re-checks the other. With antisense already off, clearing
        // sense turns antisense back on, so find always gets at least one strand.
        if (!chkASense.isSelected() && !chkSense.isSelected()){
            chkASense.setSelected(true);
        }
        findSequence();
    }                                        

    private void chkASenseActionPerformed(ActionEvent evt) {                                          
        // Mirror of the sense rule: clearing antisense while sense is off turns sense back on.
        if (!chkASense.isSelected() && !chkSense.isSelected()){
            chkSense.setSelected(true);
        }
        findSequence();
    }                                         

    /**
     * Switching to protein swaps in the protein filter. A DocumentFilter screens only new edits,
     * so text already in the field is left as typed and searched as is.
     */
    private void opAAActionPerformed(ActionEvent evt) {                                     
        ((AbstractDocument)txtSearchString.getDocument()).setDocumentFilter(BioAllowedKeyFilter.ProteinGapFilter);
		// Each switch of the search type replaces the filter and then registers the document
		// listener on the current document again, dropped first so it is held once, before running
		// the search with the new type.
		txtSearchString.getDocument().removeDocumentListener(docListener);
		txtSearchString.getDocument().addDocumentListener(docListener);
        // Re-runs the search at once, creating the protein finder on first use.
        findSequence();
    }                                    

    /**
     * Restores the DNA filter and listener, then re-runs the search with the DNA finder. As with
     * the protein switch, existing text is not re-filtered.
     */
    private void opDNAActionPerformed(ActionEvent evt) {                                      
        ((AbstractDocument)txtSearchString.getDocument()).setDocumentFilter(BioAllowedKeyFilter.DNA_DEGEN_GAP_Filter);
		txtSearchString.getDocument().removeDocumentListener(docListener);
		txtSearchString.getDocument().addDocumentListener(docListener);
        findSequence();
    }                                     
}
