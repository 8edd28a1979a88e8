/*
 * Lets the user view, add, edit and delete the ladders kept in DefaultLibraries.userLadders, and
 * saves them on Save and Exit. The constructor fills a ComboDataItemModel with clones of the
 * stored ladders; choosing one in the combo shows its bands in a text area that accepts only
 * digits and line breaks. Band edits reach the clone in the model through the update button, while
 * add and delete change the combo and the library at the same moment. On OK, doClose rebuilds the
 * library from the model, saves it and refreshes the ladder lists of open gel forms; Cancel and
 * closing the window just dispose of the dialog.
 */
package plot;

import Buttons.ButtonRenderer;
import Buttons.GlossyButton;

import CustomListBoxes.ComboDataItemModel;

import DocumentFilters.DocumentKeyFilter;

import StorageClasses.Ladder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.text.AbstractDocument;

public class FrmLadders extends MainExclusiveDlg
{


    /**
     * A return status code - returned if Cancel button has been pressed
     */
    public final static int RET_CANCEL = 0;
    /**
     * A return status code - returned if OK button has been pressed
     */
    public final static int RET_OK = 1;
    /**
     * Holds the Ladder objects behind the combo; its order and its objects are what doClose writes
     * back to the library on OK.
     */
    private ComboDataItemModel comboModel = new ComboDataItemModel();




    /**
     * Creates new form FrmLadders
     */
    public FrmLadders(FrmMain parent)
    {
        super(parent);

        initComponents();




        ((AbstractDocument) txtBands.getDocument()).setDocumentFilter(new DocumentKeyFilter()
        {
            @Override
            public String filterText(String unfiltered)
            {
                // Drops every character but the digits and the newline from text passing the
                // filter; for example "1,000 bp" becomes "1000".
                return unfiltered.replaceAll("[^1234567890\n]", "");
            }
        });

        // The combo is declared for String, but its model holds Ladder objects, so the model is
        // cast through the raw type.
        cmbLadderName.setModel((ComboBoxModel<String>) (ComboBoxModel) comboModel);






        //Load user ladders
        if (!DefaultLibraries.userLadders.items.isEmpty())
        {

            for (Ladder l : DefaultLibraries.userLadders.items)
            {
                // Clones are listed so band edits stay off the stored ladders until doClose copies
                // them back on OK; on Cancel the edited clones are simply dropped.
                comboModel.add(l.clone());
            }

            // Starts with the first ladder selected; with no user ladders the combo stays empty
            // and nothing is selected.
            cmbLadderName.setSelectedIndex(0);
        }






        setIconImage(Globals.icon.getImage());
        // A null argument centres the dialog on the screen.
        this.setLocationRelativeTo(null);


    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {

        cmdSave = new JButton();
        cmdCancel = new JButton();
        jPanel1 = new JPanel();
        cmbLadderName = new JComboBox<>();




        jScrollPane1 = new JScrollPane();

        txtBands = new JTextArea();
        cmdUpdate = new GlossyButton();
        cmdAddNew = new GlossyButton();
        cmdDelLadder = new GlossyButton();

        // The dialog keeps the size pack gives it.
        setResizable(false);
        // Closing from the frame goes to doClose(RET_CANCEL), which disposes without rebuilding or
        // saving the library.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        cmdSave.setText("Save and Exit");
        cmdSave.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdSaveActionPerformed(evt);
            }
        });

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), "Ladders"));

        // Each selection change refreshes the text area and the button states through
        // cmbLadderNameActionPerformed.
        cmbLadderName.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmbLadderNameActionPerformed(evt);
            }
        });

        txtBands.setColumns(20);
        txtBands.setRows(5);
        jScrollPane1.setViewportView(txtBands);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                                        .addComponent(cmbLadderName, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(cmbLadderName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                                .addContainerGap()));

        cmdUpdate.setIcon(new ImageIcon(getClass().getResource("/images24/Save2.png"))); // NOI18N
        cmdUpdate.setToolTipText("Save current ladder");
        cmdUpdate.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdUpdate.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdUpdateActionPerformed(evt);
            }
        });

        cmdAddNew.setIcon(new ImageIcon(getClass().getResource("/images24/Plus.png"))); 
        cmdAddNew.setToolTipText("Add new ladder");
        cmdAddNew.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdAddNew.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdAddNewActionPerformed(evt);
            }
        });

        cmdDelLadder.setIcon(new ImageIcon(getClass().getResource("/images24/X.png"))); 
        cmdDelLadder.setToolTipText("Delete current ladder");
        cmdDelLadder.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdDelLadder.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdDelLadderActionPerformed(evt);
            }
        });

        // The ladders panel sits on the left; the add, delete and update buttons, then Save and
        // Exit and Cancel, form a column to its right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(cmdAddNew, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(cmdUpdate, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cmdDelLadder, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(cmdSave, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cmdCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(43, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(21, 21, 21)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent(cmdAddNew, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(cmdDelLadder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cmdUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(28, 28, 28)
                                                .addComponent(cmdSave)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cmdCancel)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap()));

        // Save and Exit is the root pane's default button; Enter inside the bands area inserts a
        // line break instead, as the text area handles that key itself.
        getRootPane().setDefaultButton(cmdSave);

        pack();
    }//GEN-END:initComponents

    private void cmdSaveActionPerformed(ActionEvent evt)
    {

        // Saving goes through doOK, the same path the base class uses for OK.
        doOK();
    }

    private void cmdCancelActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_cmdCancelActionPerformed

        doCancel();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void closeDialog(WindowEvent evt)
    {//GEN-FIRST:event_closeDialog
        // Ends as a cancel, so band edits are not written back.
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    private void cmdAddNewActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_cmdAddNewActionPerformed
        String newName = (String) JOptionPane.showInputDialog(this.rootPane, "Enter New Ladder Name", "Create New Ladder", JOptionPane.INFORMATION_MESSAGE, null, null, "New Ladder");
        // If the input box is cancelled, newName is null and no ladder is added.
        if (newName == null)
        {
            return;
        }
        // A new ladder starts with ten bands from 1000 down to 100 in steps of 100.
        Ladder ladder = new Ladder(newName, 1000, 900, 800, 700, 600, 500, 400, 300, 200, 100);

        // A name already in the library is dropped without a message, so the combo and the library
        // keep one entry per name.
        if (!DefaultLibraries.userLadders.items.containsKey(ladder.name))
        {
            // The ladder goes into the in-memory library at once, so it stays there even if the
            // dialog is then cancelled, though only OK saves the library.
            DefaultLibraries.userLadders.items.add(ladder, ladder.name);
            comboModel.add(ladder);
            // Selects the ladder just added, which is the last item in the combo.
            cmbLadderName.setSelectedIndex(cmbLadderName.getItemCount() - 1);
        }

    }//GEN-LAST:event_cmdAddNewActionPerformed

    private void cmdUpdateActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_cmdUpdateActionPerformed

        //Update ladder bands with the contents in text area
        Ladder l = (Ladder) comboModel.getDataObject(cmbLadderName.getSelectedIndex());

        // The ladder is changed in place inside the model; the library only gets the new bands
        // when doClose(RET_OK) rebuilds it from the model.
        if (l != null)
        {
            l.textToBands(txtBands.getText());
        }
    }//GEN-LAST:event_cmdUpdateActionPerformed

    private void cmbLadderNameActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_cmbLadderNameActionPerformed

        Ladder l = (Ladder) comboModel.getSelectedDataObject();
        if (l != null)
        {
            txtBands.setText(l.bandsToText());
            txtBands.setCaretPosition(0);
            // Default ladders are read-only: delete and update are switched off and the bands
            // cannot be edited.
            cmdDelLadder.setEnabled(!l.isDefault);
            cmdUpdate.setEnabled(!l.isDefault);
            txtBands.setEditable(!l.isDefault);

        }
        else
        {
            // With no ladder selected the text is cleared, while the buttons and the editable
            // state are left as they were.
            txtBands.setText("");
        }


    }//GEN-LAST:event_cmbLadderNameActionPerformed

    private void cmdDelLadderActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_cmdDelLadderActionPerformed

        int index = cmbLadderName.getSelectedIndex();
        Ladder l = (Ladder) comboModel.getDataObject(index);

        // The entry leaves the combo first and the library afterwards; the library entry is
        // removed by name, and Cancel does not bring it back.
        comboModel.removeElementAt(index);
        if (l != null)
        {
            DefaultLibraries.userLadders.items.remove(l.name);
        }
    }//GEN-LAST:event_cmdDelLadderActionPerformed

    /**
     * On OK, the library is cleared and then rebuilt from the combo in display order, which saves
     * the edited clones. On any other status the library is not rebuilt, but adds and deletes
     * already made stay. Both paths record the status in returnStatus and dispose of the dialog.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        //Save changes to local dictionary
        if (retStatus == RET_OK)
        {
            // Clearing first makes the library hold exactly the model's ladders, in combo order
            // and keyed by name, including band edits made to the clones.
            DefaultLibraries.userLadders.items.clear();
            for (int x = 0; x < comboModel.getSize(); x++)
            {
                Ladder l = (Ladder) comboModel.getDataObject(x);
                DefaultLibraries.userLadders.items.add(l, l.name);
            }
            // Only the OK path saves the library to storage.
            DefaultLibraries.userLadders.save();
            // Gels already made offer the ladders as saved.
            for (FrmMain w : Globals.windows)
            {
                // Windows with no gel form open are skipped.
                if (w.gelForm != null)
                {
                    w.gelForm.populateLadders();
                }
            }

        }
        // Both paths dispose of the dialog, so getReturnStatus is the only result a caller can
        // still read.
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
    }
    /**
     * Holds RET_CANCEL until doClose sets another status.
     */
    private int returnStatus = RET_CANCEL;
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private JComboBox<String> cmbLadderName;
    private GlossyButton cmdAddNew;
    private JButton cmdCancel;
    private GlossyButton cmdDelLadder;
    private JButton cmdSave;
    private GlossyButton cmdUpdate;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextArea txtBands;
    // End of variables declaration//GEN-END:variables

    @Override
    public void doOK()
    {
        // OK from the base class saves the ladders, the same as Save and Exit.
        doClose(RET_OK);
    }

    @Override
    public void doCancel()
    {
        // Cancel from the base class closes without rebuilding the library, but adds and deletes
        // already made stay in memory.
        doClose(RET_CANCEL);
    }
}
