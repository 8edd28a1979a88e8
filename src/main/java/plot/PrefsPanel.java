/*
 * Lets the user choose the paths of three user library files (features, primers and ladders) shown
 * in read-only text fields, filled by drag and drop, by a file chooser, or by resetting to the
 * path currently loaded in DefaultLibraries. selectInitialValue fills the fields from the loaded
 * paths, and cmdOKActionPerformed compares each trimmed field with its loaded path, checks changed
 * non-empty paths, and records the results in the public changed flags and new-path fields.
 * getInputValue then reports whether anything changed, so a caller reads the flags and paths after
 * the enclosing dialog is hidden. Enter runs OK and Escape runs Cancel from any focused field.
 */
package plot;

import Frame_DD_File_Handler.ValidatingFormFileTransferHandler;

import GhostTextControls.GhostTextBox;

import JMOptionPanes.JMOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

/**
 * Serves as the message of a JMOptionPane; the overridden getInputValue and selectInitialValue
 * connect it to that pane.
 */
public class PrefsPanel extends JMOptionPane {

    /**
     * initComponents must run first, because the transfer handlers and key bindings below use the
     * fields and actions it creates.
     */
    public PrefsPanel() {
        initComponents();
        // A drop is accepted only when filesValid returns true, and droppedFiles then uses just
        // the first file of the list, ignoring any others.
        txtFLib.setTransferHandler(new ValidatingFormFileTransferHandler() {

            @Override
            public void droppedFiles(List<File> filesList, int x, int y) {
                txtFLib.setText(filesList.get(0).getAbsolutePath());
            }

            @Override
            public boolean filesValid(List filesList) {
                return !filesList.isEmpty() && ((File) filesList.get(0)).getAbsolutePath().toLowerCase().endsWith("userlibrary.da2");
            }
        });

        txtPrimers.setTransferHandler(new ValidatingFormFileTransferHandler() {

            @Override
            public void droppedFiles(List<File> filesList, int x, int y) {
                txtPrimers.setText(filesList.get(0).getAbsolutePath());
            }

            @Override
            public boolean filesValid(List filesList) {
                // Same rule as the features field, with the suffix "user.dat", so "C:\X\USER.DAT"
                // is accepted.
                return !filesList.isEmpty() && ((File) filesList.get(0)).getAbsolutePath().toLowerCase().endsWith("user.dat");
            }
        });

        txtLadders.setTransferHandler(new ValidatingFormFileTransferHandler() {

            @Override
            public void droppedFiles(List<File> filesList, int x, int y) {
                txtLadders.setText(filesList.get(0).getAbsolutePath());
            }

            @Override
            public boolean filesValid(List filesList) {
                // Same rule again, with the suffix "ladders.dat".
                return !filesList.isEmpty() && ((File) filesList.get(0)).getAbsolutePath().toLowerCase().endsWith("ladders.dat");
            }
        });

        // The checkbox starts from the stored preference, true if none is stored, but it is hidden
        // here, so the guard in cmdOKActionPerformed never writes the preference back.
        chkShow.setSelected(Globals.history.getUserPref().getBoolean("showFilesPrompt", true));
        chkShow.setVisible(false);
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getActionMap();
        // The key binding fires on key press, so the release of the key press that opened the
        // dialog does not trigger it. WHEN_IN_FOCUSED_WINDOW lets the binding work whichever field
        // has focus.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
        // The handler ignores its event argument, so null is passed; Enter goes through the same
        // validation as the OK button.
        actionMap.put("enter", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cmdOKActionPerformed(null);

            }
        });
        // The third argument makes Escape fire on key release, unlike Enter, which fires on press.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "esc");
        actionMap.put("esc", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cmdCancelActionPerformed(null);

            }
        });
    }

    /**
     * Creates every field, button and label and lays them out; the fields are null until this
     * runs.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        txtPrimers = new GhostTextBox();
        cmdUser = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        txtLadders = new GhostTextBox();
        cmUserLadders = new javax.swing.JButton();
        cmdResetUserLib = new javax.swing.JButton();
        cmdResetUser = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        cmdResetLadders = new javax.swing.JButton();
        cmdUserLibrary = new javax.swing.JButton();
        chkShow = new javax.swing.JCheckBox();
        txtFLib = new GhostTextBox();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        cmdOK = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The fields panel goes in the center and the OK/Cancel row at the bottom of this
        // BorderLayout.
        setLayout(new java.awt.BorderLayout());

        // The field is not editable, so its text changes only by drop, chooser, reset button or
        // selectInitialValue; the background is set white explicitly.
        txtPrimers.setEditable(false);
        txtPrimers.setBackground(new java.awt.Color(255, 255, 255));
        txtPrimers.setBlankText("Drag and drop or use button to set the location of User .dat");
        txtPrimers.setToolTipText("Drag and drop or use button to set the location of User .dat");

        cmdUser.setText("...");
        cmdUser.setToolTipText("Click to select the location os your 'User.dat' file.");
        cmdUser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdUserActionPerformed(evt);
            }
        });

        jLabel3.setText("User Ladder Library");

        txtLadders.setEditable(false);
        txtLadders.setBackground(new java.awt.Color(255, 255, 255));
        txtLadders.setBlankText("Drag and drop or use button to set the location of Ladders.dat");
        txtLadders.setToolTipText("Drag and drop or use button to set the location of Ladders.dat");

        cmUserLadders.setText("...");
        cmUserLadders.setToolTipText("Click to select the location os your 'Ladders.da2' file.");
        cmUserLadders.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmUserLaddersActionPerformed(evt);
            }
        });

        // The leading slash makes getResource look up the icon from the classpath root rather than
        // from this class's package.
        cmdResetUserLib.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images16/Undo.png"))); // NOI18N
        cmdResetUserLib.setToolTipText("Reset path to last set file location.");
        cmdResetUserLib.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdResetUserLibActionPerformed(evt);
            }
        });

        cmdResetUser.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images16/Undo.png"))); // NOI18N
        cmdResetUser.setToolTipText("Reset path to last set file location.");
        cmdResetUser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdResetUserActionPerformed(evt);
            }
        });

        jLabel1.setText("User Features Library");

        cmdResetLadders.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images16/Undo.png"))); // NOI18N
        cmdResetLadders.setToolTipText("Reset path to last set file location.");
        cmdResetLadders.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdResetLaddersActionPerformed(evt);
            }
        });

        cmdUserLibrary.setText("...");
        cmdUserLibrary.setToolTipText("Click to select the location os your 'UserLibrary.da2' file.");
        cmdUserLibrary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdUserLibraryActionPerformed(evt);
            }
        });

        chkShow.setText("Show at startup if libraries are not found");

        txtFLib.setEditable(false);
        txtFLib.setBackground(new java.awt.Color(255, 255, 255));
        txtFLib.setBlankText("Drag and drop or use button to set the location of UserLibrary.da2");
        txtFLib.setToolTipText("Drag and drop or use button to set the location of UserLibrary.da2");

        jLabel2.setText("User Primers Library");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The three text fields share one column, with the primers field preferring 373 pixels and
        // all able to grow; each field's chooser and reset buttons sit in a column to the right,
        // and a 5-pixel gap closes the row.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(chkShow)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(txtPrimers, javax.swing.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                            .addComponent(txtLadders, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtFLib, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                    .addComponent(cmdUserLibrary)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(cmdResetUserLib))
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                    .addComponent(cmdUser)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(cmdResetUser)))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(cmUserLadders)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdResetLadders)))))
                .addGap(5, 5, 5))
        );
        // Rows run top to bottom as features, primers, ladders and then the checkbox; each row
        // centers its field and buttons, and the fields keep their preferred height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(cmdUserLibrary)
                    .addComponent(cmdResetUserLib)
                    .addComponent(txtFLib, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addGap(8, 8, 8)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(cmdUser)
                    .addComponent(cmdResetUser)
                    .addComponent(txtPrimers, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(txtLadders, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmUserLadders)
                    .addComponent(cmdResetLadders))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkShow)
                .addGap(0, 0, 0))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The height is capped at 35 pixels while the width is unbounded; GridLayout(1, 0, 5, 0)
        // puts OK and Cancel in one row at equal widths, 5 pixels apart.
        jPanel2.setMaximumSize(new java.awt.Dimension(2147483647, 35));
        jPanel2.setMinimumSize(new java.awt.Dimension(150, 35));
        jPanel2.setLayout(new java.awt.GridLayout(1, 0, 5, 0));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });
        jPanel2.add(cmdOK);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel2.add(cmdCancel);

        add(jPanel2, java.awt.BorderLayout.PAGE_END);
    }

    /**
     * Opens a chooser on the loaded primers path, or on the bare name "User.dat", which the
     * chooser resolves against its current directory when nothing is loaded. Only an approved,
     * existing, readable regular file replaces the field text; a cancelled or unusable choice
     * leaves it unchanged with no message. Nothing is applied to DefaultLibraries here; the path
     * takes effect only through OK.
     */
    private void cmdUserActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser f = new JFileChooser();
        if (DefaultLibraries.userLibrary.getLoadedFilePath().length() > 0) {
            f.setSelectedFile(new File(DefaultLibraries.userLibrary.getLoadedFilePath()));
        } else {
            f.setSelectedFile(new File("User.dat"));
        }
        if (f.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = f.getSelectedFile();
            if (file != null && file.exists() && file.isFile() && file.canRead()) {
                txtPrimers.setText(file.getAbsolutePath());
            }
        }
    }

    /**
     * Same flow as the primers chooser, for the ladders field with the default name "Ladders.dat".
     */
    private void cmUserLaddersActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser f = new JFileChooser();
        if (DefaultLibraries.userLadders.getLoadedFilePath().length() > 0) {
            f.setSelectedFile(new File(DefaultLibraries.userLadders.getLoadedFilePath()));
        } else {
            f.setSelectedFile(new File("Ladders.dat"));
        }
        if (f.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = f.getSelectedFile();
            if (file != null && file.exists() && file.isFile() && file.canRead()) {
                txtLadders.setText(file.getAbsolutePath());
            }
        }
    }

    /**
     * Puts back the loaded path, which may be empty; a field equal to the loaded path counts as
     * unchanged at OK.
     */
    private void cmdResetUserLibActionPerformed(java.awt.event.ActionEvent evt) {
        txtFLib.setText(DefaultLibraries.userFeatures.getLoadedFilePath());
    }

    private void cmdResetUserActionPerformed(java.awt.event.ActionEvent evt) {
        txtPrimers.setText(DefaultLibraries.userLibrary.getLoadedFilePath());

    }

    private void cmdResetLaddersActionPerformed(java.awt.event.ActionEvent evt) {
        txtLadders.setText(DefaultLibraries.userLadders.getLoadedFilePath());
    }

    /**
     * Same flow as the primers chooser, for the features field with the default name
     * "UserLibrary.da2".
     */
    private void cmdUserLibraryActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser f = new JFileChooser();
        if (DefaultLibraries.userFeatures.getLoadedFilePath().length() > 0) {
            f.setSelectedFile(new File(DefaultLibraries.userFeatures.getLoadedFilePath()));
        } else {
            f.setSelectedFile(new File("UserLibrary.da2"));
        }
        if (f.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = f.getSelectedFile();
            if (file != null && file.exists() && file.isFile() && file.canRead()) {
                txtFLib.setText(file.getAbsolutePath());
            }
        }
    }
    /**
     * The value getInputValue returns; only a completed OK with at least one changed path sets it
     * true.
     */
    boolean retVal = false;
    /**
     * Each OK clears the changed flags before it sets them again, so a path changed at an earlier
     * OK that stopped on an invalid file and was then put back counts as unchanged.
     */
    public boolean fLibChanged = false;
    public boolean uLibChanged = false;
    public boolean lLibChanged = false;
    /**
     * Each new path is written only when its flag is set in the same pass and otherwise keeps its
     * earlier value; an empty string means the user cleared that field.
     */
    public String newFLibPath = "";
    public String newULibPath = "";
    public String newLLibPath = "";
    public javax.swing.JCheckBox chkShow;
    private javax.swing.JButton cmUserLadders;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOK;
    private javax.swing.JButton cmdResetLadders;
    private javax.swing.JButton cmdResetUser;
    private javax.swing.JButton cmdResetUserLib;
    private javax.swing.JButton cmdUser;
    private javax.swing.JButton cmdUserLibrary;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    public GhostTextBox txtFLib;
    public GhostTextBox txtLadders;
    public GhostTextBox txtPrimers;

    /**
     * Validates and records each changed path in order: features, then primers, then ladders. If a
     * file is invalid, the method returns at once and the dialog stays open. Any flags set for
     * earlier fields in that same pass stay set until the next OK clears them.
     */
    private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {
        String fLib = txtFLib.getText().trim();
        String pLib = txtPrimers.getText().trim();
        String lLib = txtLadders.getText().trim();
        fLibChanged = uLibChanged = lLibChanged = false;
        if (!fLib.equalsIgnoreCase(DefaultLibraries.userFeatures.getLoadedFilePath())) {
            // An empty field skips the file check, so clearing a path is accepted as a change:
            // loaded "a.da2" and an empty field give newFLibPath "" with fLibChanged true.
            if (fLib.length() > 0 && !isFileValid(fLib, cmdUserLibrary)) {
                return;
            }
            newFLibPath = fLib;
            fLibChanged = true;
        }
        if (!pLib.equalsIgnoreCase(DefaultLibraries.userLibrary.getLoadedFilePath())) {
            if (pLib.length() > 0 && !isFileValid(pLib, cmdUser)) {
                return;
            }
            newULibPath = pLib;
            uLibChanged = true;
        }
        if (!lLib.equalsIgnoreCase(DefaultLibraries.userLadders.getLoadedFilePath())) {
            if (lLib.length() > 0 && !isFileValid(lLib, cmUserLadders)) {
                return;
            }
            newLLibPath = lLib;
            lLibChanged = true;
        }
        // Only a visible checkbox is saved, and the constructor hides it.
        if (chkShow.isVisible()) {
            Globals.history.getUserPref().putBoolean("showFilesPrompt", chkShow.isSelected());
        }
        // For example, if only the ladders path differs, retVal becomes true with lLibChanged
        // alone set.
        retVal = fLibChanged || uLibChanged || lLibChanged;
        hideParentDialog();
    }

    /**
     * Accepts a path only if it exists, is not a directory and can be read; otherwise it shows an
     * error and moves focus to the given chooser button so the user can pick again. A path naming
     * a directory gets the "does not exist" message.
     */
    private boolean isFileValid(String filePath, Component returnFocusComponent) {
        File file = new File(filePath);
        if (file.exists() && !file.isDirectory()) {
            if (!file.canRead()) {
                JMOptionPane.showConfirmDialog(this, "<html>The specified file<br>" + filePath + "<br> does not have read access.</html>",
                        "File path error", null, 3);
                returnFocusComponent.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            JMOptionPane.showConfirmDialog(this, "<html>The specified file<br>" + filePath + "<br> does not exist.</html>",
                    "File path error", null, 3);
            returnFocusComponent.requestFocus();
            return false;
        }
    }

    /**
     * Both the Cancel button and Escape land here; retVal is false, but the flags and new paths
     * keep whatever an earlier OK pass left in them.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        retVal = false;
        hideParentDialog();
    }

    /**
     * retVal is autoboxed, so callers receive a Boolean.
     */
    public Object getInputValue() {
        return retVal;
    }

    public void setSelectionValues(Object[] values) {
    }

    public void setInitialSelectionValue(Object value) {
    }

    /**
     * Until this runs the fields are empty, so an OK before it would count any loaded non-empty
     * path as cleared to "".
     */
    public void selectInitialValue() {
        txtFLib.setText(DefaultLibraries.userFeatures.getLoadedFilePath());
        txtPrimers.setText(DefaultLibraries.userLibrary.getLoadedFilePath());
        txtLadders.setText(DefaultLibraries.userLadders.getLoadedFilePath());
    }
}
