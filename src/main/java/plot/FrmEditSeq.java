/*
 * Lets the user edit the current project's DNA sequence and its annotations in a sequence editor
 * panel, then writes the result back to the project as one undoable step. The constructor copies
 * the whole project sequence into the editor's document and restores the project's selected
 * feature as the editor selection. Menus drive the editor directly: reading frames, search,
 * clipboard and amino-acid coloring. Save reads the edited document back and replaces the
 * project's sequence and features with listeners muted. Window close, Escape and Save all end in
 * doClose or save, and a confirmation prompt appears only when the editor reports changes.
 */
package plot;

import CustomDialogs.CustomInputDialog;

import MiscTools.StringTools;

import MouseMenuListeners.Listeners;

import ProteinTools.AminoAcid;
import ProteinTools.CodonTable;

import ScrollPanels.StatusLabel;

import BrivaTec.AnnotationEditor;
import BrivaTec.CursorSelectionChangeListener;
import BrivaTec.DNASequenceDocument;
import BrivaTec.ROI;
import BrivaTec.SequenceEditorPanel;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import StorageClasses.Feature;

import UndoRedo.UndoableAction;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registered with the editor as its selection listener, so every cursor or selection move lands in
 * selectionChanged and refreshes the status label.
 */
public class FrmEditSeq extends MainExclusiveDlg implements CursorSelectionChangeListener {

   //<editor-fold defaultstate="collapsed" desc="Class-level declarations">
   // Members
   private boolean changed = false;
   /**
    * Becomes true only at the very end of the constructor, after the document, circular flag and
    * selection have been loaded into the editor.
    */
   private boolean applyChanges = false;
   /** The sequence that Find Sequence last asked for, searched again by Find Next. */
   private String findText = "";
   /**
    * Keeps the background icon that initComponents installs. The Show Background Icon toggle sets
    * the editor icon to null, so this reference is the only way to put the original icon back.
    */
   Icon backIcon;

   // Listeners
   private final MouseListener menuMouseListener = new MouseListener() {
      // Clicks, presses and releases are left to the menu items' own action listeners; this
      // listener only handles hover feedback.
      @Override
      public void mouseClicked(MouseEvent event) {
      }

      @Override
      public void mousePressed(MouseEvent event) {
      }

      @Override
      public void mouseReleased(MouseEvent event) {
      }

      // Hovering over an entry moves its tooltip into the status label instead of a floating tip.
      // The entry's own tooltip text is passed to the status label with a 3000 argument.
      @Override
      public void mouseEntered(MouseEvent event) {
         // The cast holds because this listener is only attached to menu items, menus and
         // separators, which are all JComponents.
         JComponent c = (JComponent) event.getComponent();
         // ToolTipManager is shared by the whole application, so floating tooltips stay off
         // everywhere until mouseExited turns them back on. The enter and exit calls have to stay
         // paired.
         ToolTipManager.sharedInstance().setEnabled(false);
         // Separators carry tooltip text such as "Copy as DNA" but are skipped here.
         // JPopupMenu.Separator is a JSeparator, so hovering one never changes the status label.
         if (!(c instanceof JSeparator)) {
            statusLabel.setText(c.getToolTipText(), 3000);
         }
      }

      // Undoes mouseEntered: floating tooltips come back on and the status label is cleared,
      // whatever the entered entry showed.
      @Override
      public void mouseExited(MouseEvent event) {
         ToolTipManager.sharedInstance().setEnabled(true);
         statusLabel.setText("");
      }
   };
   //</editor-fold>

   /*-------------------------------------------------------*/
   // Constructor //<editor-fold defaultstate="collapsed" desc="Constructor">
   /*-------------------------------------------------------*/
   /**
    *
    * @param parent
    */
   public FrmEditSeq(FrmMain parent) {
      // The parent frame is handed to the base dialog before any component exists.
      super(parent);
      // Every menu and editor field is null until this call, so all the customization below has to
      // come after it.
      initComponents();

      // Customize UI components
      {
         // A look-and-feel may define its own editor background. The instanceof test also fails on
         // null, so a missing key keeps the colour set in initComponents.
         Object eColor = UIManager.get("SequenceEditor.background");
         if (eColor instanceof Color) {
            editor.setBackground((Color) eColor);
         }
         // The codon-color and codon-table menus and their separators are shown only when
         // Globals.debugMode is on.
         sepColors.setVisible(Globals.debugMode);
         mnuSetColors.setVisible(Globals.debugMode);
         sepCodon.setVisible(Globals.debugMode);
         mnuCodonTable.setVisible(Globals.debugMode);
         // Hands the menu bar and the status-label hover listener to Listeners, so the bar's
         // entries report their tooltips the same way as the editor's popup.
         Listeners.setMenuBarListeners(mainMenuBar, menuMouseListener);
         // Read after initComponents has installed the tiled DNA background, so backIcon holds
         // that icon and not null.
         backIcon = editor.getIcon();

         // Set listeners for this dialog
         editor.setSelectionChangeListener(this);
         // The focus listener below hides the editor's tooltip as soon as the dialog loses focus,
         // so a tip is not left floating over another window.
         editor.setBlinking(true);
         this.addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowGainedFocus(WindowEvent event) {
            }

            @Override
            public void windowLostFocus(WindowEvent event) {
               editor.hideToolTip();
            }
         });

         // Set icon and location
         this.setIconImage(Globals.icon.getImage());
         // Positions the dialog over the main frame that opened it.
         this.setLocationRelativeTo(parent);
      }

      // set the document
      {
         // Everything the editor starts with comes from this project: its name, sequence, circular
         // flag and selected feature.
         ProjectDocument project = getProject();
         // The plain project name is the unchanged title; setChanged later appends " *".
         this.setTitle(project.getName());
         // All three translation frames start hidden. The popup override in initComponents returns
         // no menu until at least one of them is shown again.
         editor.setShowFrame1(false);
         editor.setShowFrame2(false);
         editor.setShowFrame3(false);
         // Copies the whole project, from position 1 to project.length(), into the editor's
         // document. save() reads the document back over the same 1-to-length range.
         editor.getDocument().setSequence(project.getSEF(1, project.length()));
         editor.setCircular(project.isCircular());
         // The check boxes were all created selected, so they are re-synced here from the editor
         // flags that were just set.
         updateFrameChecks();
         Feature selectedItem = project.getSelectedItem();
         // With no selected feature, the caret goes to 0 with an empty selection. Otherwise the
         // feature's locus start and stop become the selected range.
         if (selectedItem == null) {
            editor.select(0);
            editor.setSelectionLength(0);
         } else {
            editor.select(selectedItem.locus.start, selectedItem.locus.stop);
         }
      }

      // Finish up
      changed = false;
      // Both flags are set last, so anything the loading above triggered is not counted as a user
      // change.
      applyChanges = true;
      editor.requestFocus();
      editor.setAutoColumnCount(true);
      sepColors.setVisible(Globals.debugMode);
      mnuSetColors.setVisible(Globals.debugMode);

   }

   /**
    * Updates the checkboxes based on the current values of the editor.
    */
   private void updateFrameChecks() {
      // Each check box copies the editor's current flag. The toggle handlers call this after
      // flipping a flag, so the menu follows the editor and not the click that Swing already
      // applied.
      mnuToggleFrame1.setSelected(editor.isShowFrame1());
      mnuToggleFrame2.setSelected(editor.isShowFrame2());
      mnuToggleFrame3.setSelected(editor.isShowFrame3());
      mnuToggleAntisense.setSelected(editor.isShowAntisense());
      mnuToggleNumbers.setSelected(editor.isShowNumbers());
      // The icon box has no flag of its own; it is checked whenever any icon is set on the editor.
      mnuToggleIcon.setSelected(editor.getIcon() != null);
   }

   // </editor-fold>
   //-------------------------------------------------------//
   // Miscellaneous Routines //<editor-fold defaultstate="collapsed" desc="Miscellaneous Routines">
   //-------------------------------------------------------//
   /**
    * Sets the view to the current selection (dependent upon the optimal row
    * size, which changes with panel resizing)
    */
   void reselectSelection() {
      // Called before a display option changes, so the view is first positioned on the current
      // selection.
      editor.gotoSelection(false);
   }

   // </editor-fold>
   /* --------------------------------------------------------------------------*/
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
   private void initComponents() {

      // This popup and its entries are built here and given labels and handlers. Some entries,
      // such as Uppercase and Lowercase, get accelerators but no action listener.
      mnuPopup = new JPopupMenu();
      mnuSep6 = new JPopupMenu.Separator();
      mnuAddNew = new JMenuItem();
      mnuSep7 = new JPopupMenu.Separator();
      mnuEditFeature = new JMenu();
      mnuSep3 = new JPopupMenu.Separator();
      mnuUnannotate = new JMenu();
      mnuSep4 = new JPopupMenu.Separator();
      mnuCopy = new JMenu();
      mnuSep = new JPopupMenu.Separator();
      mnuFCopyssDNA = new JMenuItem();
      mnuFCopyssDNA_AS = new JMenuItem();
      mnuFCopyFormattedAS = new JMenuItem();
      mnuFCopydsDNA = new JMenuItem();
      mnuSep1 = new JPopupMenu.Separator();
      mnuFCopyAAF1 = new JMenuItem();
      mnuFCopyAAssF1 = new JMenuItem();
      mnuFCopyAAdsF1 = new JMenuItem();
      mnuSep5 = new JPopupMenu.Separator();
      mnuRevComp = new JMenuItem();
      mnuSep2 = new JPopupMenu.Separator();
      mnuUppercase = new JMenuItem();
      mnuLowercase = new JMenuItem();
      groupCodonMenu = new ButtonGroup();
      // The editor is an anonymous subclass, so its feature editor, popup menu and menu-element
      // factories can be tied to this dialog.
      editor = new SequenceEditorPanel() {
         @Override
         public AnnotationEditor showROIEditor(ROI roi, int length) {
             // Editing a region opens a FrmNewFeature whose OK handler writes the result back into
             // this editor. The project owner is passed to it as well.
             FrmNewFeature f = new FrmNewFeature(FrmEditSeq.this.me(), true, FrmEditSeq.this.owner) {

               @Override
               public void doOK() {
                  saved = true;
                  // An ROI the editor already holds is updated in place with the edited values. A
                  // new one is added instead, so the same region is never added twice.
                  if (FrmEditSeq.this.editor.containsROI(roi)) {
                     roi.cloneFrom(this.getROI());
                  }
                  else {
                     FrmEditSeq.this.editor.addROI(this.getROI());
                  }
                  // Redraws after either branch so the changed or added region shows at once, then
                  // closes the feature form.
                  FrmEditSeq.this.editor.reDraw();
                  dispose();
               }
            };

            // Length and ROI are set before setVisible, so the form opens already filled in.
            f.setLength(length);
            f.setROI(roi);
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            // No AnnotationEditor is handed back to the caller; all edits go through the
            // FrmNewFeature's doOK above.
            return null;
         }
         @Override
         public JPopupMenu getPopupMenu(int x, int y) {
            // With all three reading frames hidden, no popup is offered. Showing any one frame
            // brings back the panel's standard popup.
            if (isShowFrame1() || isShowFrame2() || isShowFrame3())
               return super.getPopupMenu(x, y);
            return null;
         }
         @Override
         public JPopupMenu.Separator genMenuSeparator(String text) {
            // Each separator, item and menu the panel builds for its own popup gets the shared
            // hover listener, so popup tooltips also appear in the status label.
            JPopupMenu.Separator sep = super.genMenuSeparator(text);
            sep.addMouseListener(menuMouseListener);
            return sep;
         }

         @Override
         public JMenuItem genMenuItem(String text, String tooltiptext, ActionListener l) {
            JMenuItem item = super.genMenuItem(text, tooltiptext, l);
            item.addMouseListener(menuMouseListener);
            return item;
         }

         @Override
         public JMenu genMenu(String text, String tooltiptext, ActionListener l) {
            JMenu item = super.genMenu(text, tooltiptext, l);
            item.addMouseListener(menuMouseListener);
            return item;
         }

      };
      statusLabel = new StatusLabel();
      mainMenuBar = new JMenuBar();
      mnuFile = new JMenu();
      jMenuItem1 = new JMenuItem();
      jMenuItem2 = new JMenuItem();
      mnuEdit = new JMenu();
      mnuGoToBp = new JMenuItem();
      jSeparator1 = new JPopupMenu.Separator();
      mnuSelectAll = new JMenuItem();
      mnuCopySel = new JMenuItem();
      mnuCut = new JMenuItem();
      mnuPaste = new JMenuItem();
      jSeparator2 = new JPopupMenu.Separator();
      mnuFind = new JMenuItem();
      mnuFindNext = new JMenuItem();
      jSeparator3 = new JPopupMenu.Separator();
      mnuUpperCaseSel = new JMenuItem();
      mnuLowercaseSel = new JMenuItem();
      mnuShowNumbers = new JMenu();
      mnuToggleFrame1 = new JCheckBoxMenuItem();
      mnuToggleFrame2 = new JCheckBoxMenuItem();
      mnuToggleFrame3 = new JCheckBoxMenuItem();
      mnuToggleAntisense = new JCheckBoxMenuItem();
      mnuToggleNumbers = new JCheckBoxMenuItem();
      mnuToggleIcon = new JCheckBoxMenuItem();
      mnuCheckBlend = new JCheckBoxMenuItem();
      sepCodon = new JPopupMenu.Separator();
      mnuCodonTable = new JMenu();
      sepColors = new JPopupMenu.Separator();
      mnuSetColors = new JMenu();
      mnuNone1 = new JRadioButtonMenuItem();
      mnuNone2 = new JRadioButtonMenuItem();
      mnuColorByProperty = new JMenu();
      mnuAcidic1 = new JRadioButtonMenuItem();
      mnuAmidic1 = new JRadioButtonMenuItem();
      mnuBasic1 = new JRadioButtonMenuItem();
      mnuPositive1 = new JRadioButtonMenuItem();
      mnuEssential1 = new JRadioButtonMenuItem();
      mnuHydrophobic1 = new JRadioButtonMenuItem();
      mnuHydroxilic1 = new JRadioButtonMenuItem();
      mnuIP1 = new JRadioButtonMenuItem();
      mnuMolWt1 = new JRadioButtonMenuItem();
      mnuNonPolar1 = new JRadioButtonMenuItem();
      mnuPolar1 = new JRadioButtonMenuItem();
      mnuSolubility1 = new JRadioButtonMenuItem();
      mnuSulfur1 = new JRadioButtonMenuItem();
      mnuSurface1 = new JRadioButtonMenuItem();
      mnuVolume1 = new JRadioButtonMenuItem();
      mnuColorByResidue = new JMenu();

      // The separators' "tooltip" texts are never shown, because the hover listener skips
      // JSeparator components.
      mnuSep6.setToolTipText("tooltip");
      mnuPopup.add(mnuSep6);

      mnuAddNew.setText("Add as New Feature");
      mnuAddNew.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuAddNewActionPerformed(evt);
         }
      });
      mnuPopup.add(mnuAddNew);

      mnuSep7.setToolTipText("tooltip");
      mnuPopup.add(mnuSep7);

      mnuEditFeature.setText("Edit Feature");
      mnuPopup.add(mnuEditFeature);

      mnuSep3.setToolTipText("tooltip");
      mnuPopup.add(mnuSep3);

      mnuUnannotate.setText("Unannotate from Current Selection");
      mnuPopup.add(mnuUnannotate);

      mnuSep4.setToolTipText("tooltip");
      mnuPopup.add(mnuSep4);

      mnuCopy.setText("Copy to Clipboard as...");
      mnuSep.setToolTipText("Copy as DNA");
      mnuCopy.add(mnuSep);

      mnuFCopyssDNA.setText("DNA: Single Stranded (Sense)");
      mnuFCopyssDNA.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFCopyssDNAActionPerformed(evt);
         }
      });
      mnuCopy.add(mnuFCopyssDNA);

      mnuFCopyssDNA_AS.setText("DNA: Single Stranded (Antisense)");
      mnuFCopyssDNA_AS.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFCopyssDNA_ASActionPerformed(evt);
         }
      });
      mnuCopy.add(mnuFCopyssDNA_AS);

      mnuFCopyFormattedAS.setText("DNA: Formatted, Single Stranded");
      mnuFCopyFormattedAS.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFCopyFormattedASActionPerformed(evt);
         }
      });
      mnuCopy.add(mnuFCopyFormattedAS);

      mnuFCopydsDNA.setText("DNA: Double Stranded");
      mnuFCopydsDNA.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFCopydsDNAActionPerformed(evt);
         }
      });
      mnuCopy.add(mnuFCopydsDNA);

      mnuSep1.setToolTipText("Copy as Amino Acids");
      mnuCopy.add(mnuSep1);

      mnuFCopyAAF1.setText("Protein: Translation");
      mnuFCopyAAF1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFCopyAAF1ActionPerformed(evt);
         }
      });
      mnuCopy.add(mnuFCopyAAF1);

      mnuFCopyAAssF1.setText("Protein: ssDNA + Translation Frame 1");
      mnuFCopyAAssF1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFCopyAAssF1ActionPerformed(evt);
         }
      });
      mnuCopy.add(mnuFCopyAAssF1);

      mnuFCopyAAdsF1.setText("Protein: dsDNA + Translation Frame 1");
      mnuFCopyAAdsF1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFCopyAAdsF1ActionPerformed(evt);
         }
      });
      mnuCopy.add(mnuFCopyAAdsF1);

      mnuPopup.add(mnuCopy);

      mnuSep5.setToolTipText("tooltip");
      mnuPopup.add(mnuSep5);

      mnuRevComp.setText("Reverse/Complement Selection");
      mnuRevComp.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuRevCompActionPerformed(evt);
         }
      });
      mnuPopup.add(mnuRevComp);

      mnuSep2.setToolTipText("tooltip");
      mnuPopup.add(mnuSep2);

      mnuUppercase.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, 0));
      mnuUppercase.setText("Uppercase Selection");
      mnuPopup.add(mnuUppercase);

      mnuLowercase.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0));
      mnuLowercase.setText("Lowercase Selection");
      mnuPopup.add(mnuLowercase);

      setTitle("Edit Sequence");
      // Closing the window by its frame button goes through closeDialog and doClose, the same path
      // as the other close routes, so unsaved edits prompt for saving.
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            closeDialog(evt);
         }
      });

      editor.setAutoColumnCount(true);
      editor.setBlinking(true);
      editor.setDisplayPanelBackground(new Color(204, 204, 255));
      editor.setHandleFocusGained(true);
      editor.setHandleFocusLost(true);
      editor.setHorizontalIconAlignment(SequenceEditorPanel.HorizontalAlignment.TILED);
      // The tiled background is read from the classpath here; the constructor then keeps this icon
      // in backIcon for the Show Background Icon toggle.
      editor.setIcon(new ImageIcon(getClass().getResource("/TextBoxBackgrounds/DNATiled.png"))); // NOI18N
      editor.setScrollbarThumbColorOut(new Color(143, 143, 245));
      editor.setScrollbarThumbColorPressed(new Color(143, 143, 245));
      editor.setScrollbarThumbColorRollOver(new Color(143, 143, 245));
      editor.setScrollbarTrackColor(new Color(165, 169, 200));
      editor.setScrollbarTrackColorPressed(new Color(165, 169, 200));
      editor.setScrollbarTrackColorRollover(new Color(165, 169, 200));
      editor.setShowFrame1(false);
      editor.setShowFrame2(false);
      editor.setShowFrame3(false);

      statusLabel.setIcon(new ImageIcon(getClass().getResource("/images16/ToHeadlessArrow.png"))); // NOI18N

      // The status label gets a preferred height of 20 and stretches horizontally with the dialog.
      GroupLayout statusLabelLayout = new GroupLayout(statusLabel);
      statusLabel.setLayout(statusLabelLayout);
      statusLabelLayout.setHorizontalGroup(
         statusLabelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 0, Short.MAX_VALUE)
      );
      statusLabelLayout.setVerticalGroup(
         statusLabelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGap(0, 20, Short.MAX_VALUE)
      );

      mnuFile.setText("File");

      // Ctrl+S saves straight away with no confirmation.
      jMenuItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
      jMenuItem1.setIcon(new ImageIcon(getClass().getResource("/images24/Save.png"))); // NOI18N
      jMenuItem1.setText("Save and Close");
      jMenuItem1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jMenuItem1ActionPerformed(evt);
         }
      });
      mnuFile.add(jMenuItem1);

      // Escape goes to doCancel, which clears an open menu or the selection before it ever closes
      // the dialog.
      jMenuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
      jMenuItem2.setIcon(new ImageIcon(getClass().getResource("/images24/Cancel_1.png"))); // NOI18N
      jMenuItem2.setText("Cancel Changes and Close");
      jMenuItem2.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jMenuItem2ActionPerformed(evt);
         }
      });
      mnuFile.add(jMenuItem2);

      mainMenuBar.add(mnuFile);

      mnuEdit.setText("Edit");

      // Ctrl+G asks for a base-pair position to jump to.
      mnuGoToBp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK));
      mnuGoToBp.setText("Go to Bp Position");
      mnuGoToBp.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuGoToBpActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuGoToBp);
      mnuEdit.add(jSeparator1);

      mnuSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
      mnuSelectAll.setText("Select all");
      mnuSelectAll.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuSelectAllActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuSelectAll);

      mnuCopySel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
      mnuCopySel.setText("Copy Selection");
      mnuCopySel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuCopySelActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuCopySel);

      mnuCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
      mnuCut.setText("Cut Selection");
      mnuCut.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuCutActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuCut);

      mnuPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
      mnuPaste.setText("Paste from Clipboard");
      mnuPaste.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuPasteActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuPaste);
      mnuEdit.add(jSeparator2);

      mnuFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
      mnuFind.setText("Find Sequence");
      mnuFind.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFindActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuFind);

      mnuFindNext.setText("Find Next");
      mnuFindNext.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuFindNextActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuFindNext);
      mnuEdit.add(jSeparator3);

      // The Edit menu uses Ctrl+U and Ctrl+L, while the popup's Uppercase and Lowercase entries
      // use plain U and L as accelerators.
      mnuUpperCaseSel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK));
      mnuUpperCaseSel.setText("Convert to Uppercase");
      mnuUpperCaseSel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuUpperCaseSelActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuUpperCaseSel);

      mnuLowercaseSel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
      mnuLowercaseSel.setText("Convert to Lowercase");
      mnuLowercaseSel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuLowercaseSelActionPerformed(evt);
         }
      });
      mnuEdit.add(mnuLowercaseSel);

      mainMenuBar.add(mnuEdit);

      // This menu holds the Options entries: frame and display toggles, ROI blending, and the
      // debug-only codon menus.
      mnuShowNumbers.setText("Options");

      // F1 to F5 toggle frames 1 to 3, the antisense strand and line numbers. Their initial
      // selected state is overwritten by updateFrameChecks in the constructor.
      mnuToggleFrame1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
      mnuToggleFrame1.setSelected(true);
      mnuToggleFrame1.setText("Show Frame 1 Translation");
      mnuToggleFrame1.setToolTipText("Toggle showing reading frame 1.");
      mnuToggleFrame1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuToggleFrame1ActionPerformed(evt);
         }
      });
      mnuShowNumbers.add(mnuToggleFrame1);

      mnuToggleFrame2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
      mnuToggleFrame2.setSelected(true);
      mnuToggleFrame2.setText("Show Frame 2 Translation");
      mnuToggleFrame2.setToolTipText("Toggle showing reading frame 2.");
      mnuToggleFrame2.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuToggleFrame2ActionPerformed(evt);
         }
      });
      mnuShowNumbers.add(mnuToggleFrame2);

      mnuToggleFrame3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
      mnuToggleFrame3.setSelected(true);
      mnuToggleFrame3.setText("Show Frame 3 Translation");
      mnuToggleFrame3.setToolTipText("Toggle showing reading frame 3.");
      mnuToggleFrame3.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuToggleFrame3ActionPerformed(evt);
         }
      });
      mnuShowNumbers.add(mnuToggleFrame3);

      mnuToggleAntisense.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
      mnuToggleAntisense.setSelected(true);
      mnuToggleAntisense.setText("Show Antisense");
      mnuToggleAntisense.setToolTipText("Toggle showing the antisense strand.");
      mnuToggleAntisense.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuToggleAntisenseActionPerformed(evt);
         }
      });
      mnuShowNumbers.add(mnuToggleAntisense);

      mnuToggleNumbers.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
      mnuToggleNumbers.setSelected(true);
      mnuToggleNumbers.setText("Show Numbers");
      mnuToggleNumbers.setToolTipText("Toggle showing line numbers.");
      mnuToggleNumbers.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuToggleNumbersActionPerformed(evt);
         }
      });
      mnuShowNumbers.add(mnuToggleNumbers);

      mnuToggleIcon.setSelected(true);
      mnuToggleIcon.setText("Show Background Icon");
      mnuToggleIcon.setToolTipText("Toggles the background Icon in the editor.");
      mnuToggleIcon.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuToggleIconActionPerformed(evt);
         }
      });
      mnuShowNumbers.add(mnuToggleIcon);

      // Blending starts checked here; the handler passes the check box state to the editor only
      // when it is clicked.
      mnuCheckBlend.setSelected(true);
      mnuCheckBlend.setText("Blend ROI Colors");
      mnuCheckBlend.setToolTipText("If checked, colors will be blended.  Otherwise only the topmost ROI's color is shown at a position.");
      mnuCheckBlend.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuCheckBlendActionPerformed(evt);
         }
      });
      mnuShowNumbers.add(mnuCheckBlend);
      mnuShowNumbers.add(sepCodon);

      mnuCodonTable.setText("Set Codon Table");
      mnuCodonTable.setToolTipText("Select the organism to use for translation.");
      // A JMenu fires ChangeEvents when its selection state changes, for example when it is
      // opened. The codon list is therefore rebuilt each time rather than built once.
      mnuCodonTable.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            mnuCodonTableStateChanged(evt);
         }
      });
      mnuShowNumbers.add(mnuCodonTable);
      mnuShowNumbers.add(sepColors);

      mnuSetColors.setText("Set Codon Colors");
      mnuSetColors.setToolTipText("Select coloring options for specific amino acid properties.");

      mnuNone1.setText("Default");
      mnuNone1.setToolTipText("");
      mnuNone1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuNone1ActionPerformed(evt);
         }
      });
      mnuSetColors.add(mnuNone1);

      // "By Codon Frequency" starts checked, but its handler applies the same None coloring as
      // "Default".
      mnuNone2.setSelected(true);
      mnuNone2.setText("By Codon Frequency");
      mnuNone2.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuNone2ActionPerformed(evt);
         }
      });
      mnuSetColors.add(mnuNone2);

      mnuColorByProperty.setText("Color by Property");

      mnuAcidic1.setText("Acidic");
      mnuAcidic1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuAcidic1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuAcidic1);

      mnuAmidic1.setText("Amidic");
      mnuAmidic1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuAmidic1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuAmidic1);

      mnuBasic1.setText("Basic");
      mnuBasic1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuBasic1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuBasic1);

      mnuPositive1.setText("Charge");
      mnuPositive1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuPositive1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuPositive1);

      mnuEssential1.setText("Essential");
      mnuEssential1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuEssential1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuEssential1);

      mnuHydrophobic1.setText("Hydrophobic");
      mnuHydrophobic1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuHydrophobic1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuHydrophobic1);

      mnuHydroxilic1.setText("Hydroxilic");
      mnuHydroxilic1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuHydroxilic1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuHydroxilic1);

      mnuIP1.setText("Isoelectric Point");
      mnuIP1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuIP1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuIP1);

      mnuMolWt1.setText("Mol. wt");
      mnuMolWt1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuMolWt1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuMolWt1);

      mnuNonPolar1.setText("Polarity");
      mnuNonPolar1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuNonPolar1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuNonPolar1);

      mnuPolar1.setText("Polar Uncharged");
      mnuPolar1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuPolar1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuPolar1);

      mnuSolubility1.setText("Solubility");
      mnuSolubility1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuSolubility1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuSolubility1);

      mnuSulfur1.setText("Sulfur-containing");
      mnuSulfur1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuSulfur1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuSulfur1);

      mnuSurface1.setText("Surface area");
      mnuSurface1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuSurface1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuSurface1);

      mnuVolume1.setText("Volume");
      mnuVolume1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            mnuVolume1ActionPerformed(evt);
         }
      });
      mnuColorByProperty.add(mnuVolume1);

      mnuSetColors.add(mnuColorByProperty);

      mnuColorByResidue.setText("Color by Residue");
      mnuSetColors.add(mnuColorByResidue);

      mnuShowNumbers.add(mnuSetColors);

      mainMenuBar.add(mnuShowNumbers);

      setJMenuBar(mainMenuBar);

      // The editor takes all spare space in both directions. The status label sits under it at its
      // preferred height, 3 pixels below.
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(editor, GroupLayout.DEFAULT_SIZE, 659, Short.MAX_VALUE)
         .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 659, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addComponent(editor, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
            .addGap(3, 3, 3)
            .addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      );

      // The dialog is sized from these preferred sizes before the constructor centres it on the
      // parent.
      pack();
   }// </editor-fold>

    /**
     * Exposes the same document object that save() later reads the edited sequence and annotations
     * from.
     */
    public DNASequenceDocument getDocument(){
        return editor.getDocument();
    }
   //-------------------------------------------------------//
   // Event Handlers //<editor-fold defaultstate="collapsed" desc="Event Handlers">
   //-------------------------------------------------------//
   private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
      // Frame close and Cancel end in doClose, which only prompts when the editor reports changes.
      doClose();
   }//GEN-LAST:event_closeDialog

   private void mnuFCopyssDNAActionPerformed(ActionEvent evt) {}

   private void mnuFCopyssDNA_ASActionPerformed(ActionEvent evt) {}

   private void mnuFCopydsDNAActionPerformed(ActionEvent evt) {}

   private void mnuFCopyAAF1ActionPerformed(ActionEvent evt) {}

   private void mnuFCopyAAssF1ActionPerformed(ActionEvent evt) {}

   private void mnuFCopyAAdsF1ActionPerformed(ActionEvent evt) {}

   /**
    * Copies the selection to the system clipboard after DNA.antisense has been applied to it. If
    * no transferable can be built, the clipboard is left untouched. The null clipboard owner means
    * no lost-ownership callback is registered.
    */
   private void mnuFCopyFormattedASActionPerformed(ActionEvent evt) {
      SequenceExportFormat selection = editor.getSelection();
      DNA.antisense(selection);
      SequenceExportFormat.SequenceTransferable transferable
            = SequenceExportFormat.createTransferable(selection);

      if (transferable != null) {
         Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
               transferable, null);
      }
   }

   /**
    * Builds the list of change events first, then replaces the project's sequence and features
    * inside an undo restore point, then closes. The dialog closes whatever the result.
    */
   private void save() {
      ProjectDocument mainDoc = owner.getProject();
      // The comparison ignores case. An edit that only changes case, such as "ATG" to "atg",
      // counts as unchanged, so it fires only the redraw and document-changed events.
      boolean seqChanged = !mainDoc.getSequence().equalsIgnoreCase(
            editor.getDocument().getSequence());
      UndoRedo.ChangeEvent[] events;
      // Without a sequence change only the redraw and document-changed events are fired; with one,
      // the enzyme and primer searches and the gel redraw are added around them.
      if (!seqChanged) { 
         events = new UndoRedo.ChangeEvent[]{
            new UndoRedo.ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED),
            new UndoRedo.ChangeEvent(ProjectDocument.PROPERTY_DOCUMENT_CHANGED)};
      }
      else {         
         events = new UndoRedo.ChangeEvent[]{
            new UndoRedo.ChangeEvent(ProjectDocument.PROPERTY_FIND_ENZYMES),
            new UndoRedo.ChangeEvent(ProjectDocument.PROPERTY_FIND_PRIMERS),
            new UndoRedo.ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED),
            new UndoRedo.ChangeEvent(ProjectDocument.PROPERTY_DOCUMENT_CHANGED),
            new UndoRedo.ChangeEvent(ProjectDocument.PROPERTY_REDRAW_GEL)
         };
      }

      // All the replacement steps run inside one restore point labelled "sequence edits.", so a
      // single undo reverts both the sequence and the features.
      mainDoc.runRestorePointUndoable(new UndoableAction(){
         public boolean run(){
            // The document is read when the action runs, so it reflects the editor at that moment.
            SequenceExportFormat newSEF = editor.getDocument().getSEF(
                  1, editor.getDocument().length());
            // Listeners stay off while the features are cleared and the sequence is reset, so no
            // listener sees the project with its features gone. They are turned on only to fire
            // the collected events, and then set back to what disableListener returned.
            boolean isEnabled = mainDoc.disableListener();
            mainDoc.setListenerEnabled(false);
            mainDoc.features.clear(); // setSequence appends the annotations to the features held
            // seqChanged is passed for both flags, so the two options are tied to whether the
            // bases actually changed.
            mainDoc.setSequence(newSEF, seqChanged, seqChanged);
            // The project is marked changed even when only annotations or letter case were edited.
            mainDoc.setChanged(true);
            mainDoc.setListenerEnabled(true);
            mainDoc.fireEvents(events);
            mainDoc.setListenerEnabled(isEnabled);
            return true;
         }
      }, "sequence edits.");
      // The dialog is hidden and disposed right after the restore point, without waiting for any
      // later prompt.
      hide();
      dispose();
   }

   /**
    * The frame flag is flipped from the editor's own value, not from the check box.
    * updateFrameChecks then overwrites the box, so the two cannot drift apart.
    */
   private void mnuToggleFrame1ActionPerformed(ActionEvent evt) {
      reselectSelection();
      editor.setShowFrame1(!editor.isShowFrame1());
      updateFrameChecks();
   }

   private void mnuToggleFrame2ActionPerformed(ActionEvent evt) {
      reselectSelection();
      editor.setShowFrame2(!editor.isShowFrame2());
      updateFrameChecks();
   }

   /**
    * Like frames 1 and 2: the view is positioned first, then the flag is flipped and the check
    * boxes re-synced.
    */
   private void mnuToggleFrame3ActionPerformed(ActionEvent evt) {
      reselectSelection();
      editor.setShowFrame3(!editor.isShowFrame3());
      updateFrameChecks();
   }

   /**
    * Unlike the frame toggles, antisense takes its new value from the check box, which Swing has
    * already flipped by the time this runs.
    */
   private void mnuToggleAntisenseActionPerformed(ActionEvent evt) {
      reselectSelection();
      editor.setShowAntisense(mnuToggleAntisense.isSelected());
      updateFrameChecks();
   }

   /**
    * Flips the editor flag without re-syncing. The check box stays in step only because both were
    * aligned in the constructor and each click flips both.
    */
   private void mnuToggleNumbersActionPerformed(ActionEvent evt) {
      reselectSelection();
      editor.setShowNumbers(!editor.isShowNumbers());
   }

   /**
    * The editor's current organism index decides which rebuilt entry is checked.
    */
   private void mnuCodonTableStateChanged(ChangeEvent evt) {
      int org = editor.getOrganism();
      // The old items leave the menu and their group, which starts again empty on each rebuild.
      mnuCodonTable.removeAll();
      groupCodonMenu = new ButtonGroup();
      ProjectDocument project = getProject();
      // Entries are added in table order, so entry x carries organism name x and is matched
      // against the editor's index. Each entry gets the hover listener and a listener that
      // resolves its name back to an index.
      for (int x = 0; x < project.getCodonTable().getOrganismCount(); ++x) {
         String oName = project.getCodonTable().getOrganismName(x);
         JRadioButtonMenuItem item = new JRadioButtonMenuItem(oName);
         item.addActionListener(new CodonMenuListener(oName));
         item.setToolTipText("Set codon table to " + oName);
         item.addMouseListener(menuMouseListener);
         groupCodonMenu.add(item);
         mnuCodonTable.add(item);
         if (x == org)
            item.setSelected(true);
      }
   }

   /**
    * "Default" and "By Codon Frequency" both apply the None property with the same colours. Every
    * coloring handler recolours the project's amino acids and then redraws the editor.
    */
   private void mnuNone1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.None, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuNone2ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.None, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuAcidic1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Acidic, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuAmidic1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Amidic, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuBasic1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Basic, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   /**
    * The "Charge" entry colours by R_group_charge.
    */
   private void mnuPositive1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.R_group_charge, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuEssential1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Essential, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuHydrophobic1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Hydrophobic, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuHydroxilic1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Hydroxylic, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   /**
    * Isoelectric point, molecular weight, solubility, surface and volume pass red first and green
    * second, the reverse of the other properties.
    */
   private void mnuIP1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.PI, Color.red, Color.GREEN);
      editor.reDraw();
   }

   private void mnuMolWt1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Mwt, Color.red, Color.GREEN);
      editor.reDraw();
   }

   /**
    * The "Polarity" entry colours by R_group_polarity.
    */
   private void mnuNonPolar1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.R_group_polarity, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuPolar1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Polar_uncharged, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuSolubility1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Solubility, Color.red, Color.GREEN);
      editor.reDraw();
   }

   private void mnuSulfur1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Sulfur_Containing, Color.GREEN, Color.RED);
      editor.reDraw();
   }

   private void mnuSurface1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Surface, Color.red, Color.GREEN);
      editor.reDraw();
   }

   private void mnuVolume1ActionPerformed(ActionEvent evt) {
      getProject().getAminoAcids().colorBy(AminoAcid.Properties.Volume, Color.red, Color.GREEN);
      editor.reDraw();
   }

   /**
    * Reads the check box state Swing has already flipped. Turning the icon back on restores the
    * backIcon captured in the constructor.
    */
   private void mnuToggleIconActionPerformed(ActionEvent evt) {
      if (mnuToggleIcon.isSelected())
         editor.setIcon(backIcon);
      else
         editor.setIcon(null);
   }

   private void mnuAddNewActionPerformed(ActionEvent evt) {}

   /**
    * Save and Close skips the unsaved-changes prompt.
    */
   private void jMenuItem1ActionPerformed(ActionEvent evt) {
      save();
   }

   private void jMenuItem2ActionPerformed(ActionEvent evt) {
      doCancel();
   }

   private void mnuSelectAllActionPerformed(ActionEvent evt) {
      editor.selectAll();
   }

   private void mnuCopySelActionPerformed(ActionEvent evt) {
      editor.copySelectionToClipboard();
   }

   /**
    * The selection is copied before it is replaced with an empty string. Reversing the two steps
    * would copy nothing.
    */
   private void mnuCutActionPerformed(ActionEvent evt) {
      editor.copySelectionToClipboard();
      editor.setSelection("");
   }

   private void mnuPasteActionPerformed(ActionEvent evt) {
      editor.pasteFromClipboard();
   }

   private void mnuUpperCaseSelActionPerformed(ActionEvent evt) {
      editor.uppercase();
   }

   private void mnuLowercaseSelActionPerformed(ActionEvent evt) {
      editor.lowercase();
   }

   /**
    * The check box state is passed as-is to the editor's ROI blending.
    */
   private void mnuCheckBlendActionPerformed(ActionEvent evt) {
      editor.setBlendROIColors(mnuCheckBlend.isSelected());
   }

   private void mnuGoToBpActionPerformed(ActionEvent evt) {
      // The bound shown to the user is the sequence length. With length 0 no dialog is shown.
      int count = editor.length();
      if (count > 0) {
         ImageIcon icon = new ImageIcon(getClass().getResource("/images24/DNA.png"));
         String defValues = "1";
         // The prompt offers "1" as its default, shows the valid range, and accepts digits only.
         Object input = CustomInputDialog.show(this, "Go to which base pair (1 - " + count + ")", "Go to a specified base pair", defValues, CustomInputDialog.CommonFilters.NUMBERS_ONLY, icon, CustomInputDialog.InputStyle.AUTO_DETECT);

         if (input != null) {
            String sInput = input.toString();
            // An empty input does nothing. The NUMBERS_ONLY filter limits input to digits; select
            // keeps a value above the shown bound within the sequence, and one too long for an int
            // goes to the end as well.
            if (sInput.length() > 0) {
               // filterStringToInt gets the sequence length as its bound, along with the typed
               // text.
               editor.select(StringTools.filterStringToInt(sInput, count));
            }
         }
      }
   }

   private void mnuFindActionPerformed(ActionEvent evt) {
      ImageIcon icon = new ImageIcon(getClass().getResource("/images24/DNA.png"));
      // The prompt opens with the last search text, so repeating a search only needs Enter. No
      // input filter is applied, unlike Go to Bp.
      Object input = CustomInputDialog.show(this, "Find which sequence", "Find a sequence", findText, null, icon, CustomInputDialog.InputStyle.AUTO_DETECT);
      // Cancel or an empty answer does nothing.
      if (input != null && input.toString().trim().length() > 0) {
         // The trimmed text is stored before searching, so Find Next can repeat it later.
         findText = input.toString().trim();
         // Find and Find Next call each other, but never in a loop: Find only calls Find Next
         // after storing non-empty text, and Find Next only calls Find when the text is empty.
         mnuFindNextActionPerformed(evt);
      }
   }

   private void mnuFindNextActionPerformed(ActionEvent evt) {
      // With nothing searched for yet, Find Next asks for the sequence as Find does.
      if (findText.length() == 0) {
         mnuFindActionPerformed(evt);
         return;
      }
      // The next occurrence starting at or after the caret, case ignored; the caret stands at the
      // end of the last one found.
      int pos = editor.getSequence().toUpperCase().indexOf(findText.toUpperCase(), editor.getCaretPosition());
      if (pos < 0) {
         // A miss leaves the selection and caret where they were and only reports the caret
         // position in the status label.
         statusLabel.setText(findText + " not found after position " + editor.getCaretPosition());
      }
      else {
         // indexOf is 0-based while select takes a 1-based range that includes both ends. In
         // "GAATTC", "ATT" is found at index 2, so select(3, 5) covers bases 3 to 5.
         editor.select(pos + 1, pos + findText.length());
         // Scrolls the editor so the new match is in view.
         editor.gotoSelection(true);
      }
   }

   private void mnuRevCompActionPerformed(ActionEvent evt) {}
   //</editor-fold>
   //-------------------------------------------------------//

   //-------------------------------------------------------//
   // Button & Command handlers //<editor-fold defaultstate="collapsed" desc="Button Handlers">
   //-------------------------------------------------------//
   private void doClose() {
      // The prompt depends only on editor.isChanged(), not on this dialog's own changed field.
      int retVal;

      // First check to see if we have changes
      if (!editor.isChanged()) {
         this.setVisible(false);
         dispose();
      }
      else {
         retVal = JOptionPane.showConfirmDialog(this, "Sequence has unsaved changes.  Save now?",
               "Save changes?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
         switch (retVal) {
            case JOptionPane.YES_OPTION:
               // Yes saves through doOK, which already disposes the dialog. No skips saving and
               // closes, discarding the edits.
               doOK();
               break;
            case JOptionPane.NO_OPTION:
               break;
            // Cancel and a dismissed prompt both return here, so the dialog stays open with its
            // edits intact.
            default: // cancel
               return;
         }
         this.setVisible(false);
         dispose();
      }
   }

   /**
    * Updates the title to show the current state (changed with *) and also sets
    * changed to true.
    */
   private void setChanged() {
      // Marking changed twice still appends only one " *" to the title.
      if (changed)
         return;             // already marked as changed
      changed = true;
      ProjectDocument project = getProject();
      this.setTitle(project.getName() + " *");
   }
   // </editor-fold>

   @Override
   public void selectionChanged(int selStart, int selEnd, int selLength) {
      // The selection bounds passed in are not read; the text comes from the editor's own
      // selection tooltip.
      statusLabel.setText(editor.getSelectionToolTip());
   }

   // </editor-fold>
   /*-------------------------------------------------------*/
   // Generated declarations //<editor-fold defaultstate="collapsed" desc="Generated Declarations">   
   /*-------------------------------------------------------*/                     // === Variables ===
   private JRadioButtonMenuItem mnuAcidic1;
   private JRadioButtonMenuItem mnuAmidic1;
   private JMenuItem mnuAddNew;
   private JRadioButtonMenuItem mnuBasic1;
   private JCheckBoxMenuItem mnuCheckBlend;
   /**
    * Holds the anonymous panel subclass that ties the feature editor and popup menus to this
    * dialog.
    */
   private SequenceEditorPanel editor;
   /**
    * Replaced by a new group on every codon-menu rebuild, so old entries never stay grouped with
    * new ones.
    */
   private ButtonGroup groupCodonMenu;
   private JMenuItem jMenuItem1;
   private JMenuItem jMenuItem2;
   private JRadioButtonMenuItem mnuEssential1;
   private JMenuItem mnuFCopyFormattedAS;
   private JMenu mnuCodonTable;
   private JMenu mnuColorByProperty;
   private JMenu mnuColorByResidue;
   private JMenu mnuCopy;
   private JMenuItem mnuCopySel;
   private JMenu mnuEditFeature;
   private JRadioButtonMenuItem mnuHydrophobic1;
   private JRadioButtonMenuItem mnuHydroxilic1;
   private JRadioButtonMenuItem mnuIP1;
   private JMenu mnuSetColors;
   private JRadioButtonMenuItem mnuMolWt1;
   private JMenuItem mnuGoToBp;
   private JMenuItem mnuLowercase;
   private JMenuItem mnuLowercaseSel;
   private JRadioButtonMenuItem mnuNonPolar1;
   private JRadioButtonMenuItem mnuNone1;
   private JRadioButtonMenuItem mnuNone2;
   private JRadioButtonMenuItem mnuPolar1;
   private JRadioButtonMenuItem mnuSolubility1;
   private JRadioButtonMenuItem mnuPositive1;
   private JPopupMenu.Separator jSeparator1;
   private JPopupMenu.Separator jSeparator2;
   private JPopupMenu.Separator jSeparator3;
   private JPopupMenu.Separator mnuSep7;
   private JMenuItem mnuRevComp;
   private JMenuItem mnuSelectAll;
   private JMenu mnuShowNumbers;
   private JRadioButtonMenuItem mnuSulfur1;
   private JRadioButtonMenuItem mnuSurface1;
   private JCheckBoxMenuItem mnuToggleAntisense;
   private JCheckBoxMenuItem mnuToggleFrame1;
   private JCheckBoxMenuItem mnuToggleFrame2;
   private JCheckBoxMenuItem mnuToggleFrame3;
   private JCheckBoxMenuItem mnuToggleIcon;
   private JCheckBoxMenuItem mnuToggleNumbers;
   private JMenuItem mnuUppercase;
   private JRadioButtonMenuItem mnuVolume1;
   private JMenuItem mnuFindNext;
   private JPopupMenu mnuPopup;
   private JMenuBar mainMenuBar;
   private JMenu mnuFile;
   private JMenuItem mnuFind;
   private JMenuItem mnuUpperCaseSel;
   private JMenuItem mnuCut;
   private JMenu mnuUnannotate;
   private JMenuItem mnuFCopyssDNA;
   private JMenu mnuEdit;
   private JMenuItem mnuPaste;
   private JMenuItem mnuFCopydsDNA;
   private JPopupMenu.Separator mnuSep1;
   private JMenuItem mnuFCopyAAF1;
   private JMenuItem mnuFCopyAAssF1;
   private JMenuItem mnuFCopyAAdsF1;
   private StatusLabel statusLabel;
   private JMenuItem mnuFCopyssDNA_AS;
   private JPopupMenu.Separator mnuSep;
   private JPopupMenu.Separator mnuSep2;
   private JPopupMenu.Separator mnuSep3;
   private JPopupMenu.Separator mnuSep4;
   private JPopupMenu.Separator mnuSep5;
   private JPopupMenu.Separator mnuSep6;
   private JPopupMenu.Separator sepColors;
   private JPopupMenu.Separator sepCodon;

   //</editor-fold>
   @Override
   public void doOK() {
      // doClose's Yes answer comes here as well as any OK from the base dialog, so every save goes
      // through save().
      save();
   }

   @Override
   public void doCancel() {
   // Escape works in stages: the first press closes an open menu, the next collapses a non-empty
   // selection, and only after that does it go to doClose, which may still prompt.
   if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0)
         MenuSelectionManager.defaultManager().clearSelectedPath();
      else if (editor.getSelectionLength() > 0)
         editor.setSelectionLength(0);
      else
         doClose();
   }

   /**
    * Each codon entry gets its own listener, holding the organism index resolved once from the
    * entry's name.
    */
   class CodonMenuListener implements ActionListener {

      int orgNum = 0;

      public CodonMenuListener(String orgName) {
         // The index comes from looking the name up in CodonTable, not from the entry's position
         // in the menu.
         orgNum = CodonTable.getOrganismIndex(orgName);
      }

      @Override
      public void actionPerformed(ActionEvent event) {
         // Switches the editor's organism to the index resolved when the menu was built.
         editor.setOrganism(orgNum);
      }
   }
}
