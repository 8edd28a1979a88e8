/*
 * Shows a dockable list of stored sequence blocks that the user fills by dropping copied sequences
 * onto it and empties by dragging blocks out or deleting them. Drops go through an
 * SEFTransferHandler subclass that inserts a MobileBlock at the list's insertion index, and
 * ListDragListener supplies the selected block when dragging out. Selecting an entry previews its
 * sequence in a read-only editor and enables Delete. Open, Save and Save as read or write the
 * whole list as one serialized SequenceExportFormat array in a .blocks file; currentFile is the
 * state they share, and while it is null Save falls through to Save as.
 */
package JalbeNex;

import Buttons.ButtonRenderer;
import Buttons.GlossyButton;

import DockingPanel.DockPanel;

import FileDialogs.FileDialog;

import TordeTra.IconListBox;

import ScrollPanels.StatusLabel;

import BrivaTec.SequenceEditorPanel;

import Sequences.SequenceExportFormat;

import StorageClasses.MobileBlock;

import java.awt.Color;
import java.awt.Frame;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.CodeSource;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;

@SuppressWarnings("serial")
public class MobileBlocksPanel extends JPanel
{
    /**
     * The .blocks file that Save writes to; a successful open or saveAs sets it and a failed open
     * clears it. While it is null, save() asks for a file first.
     */
    File currentFile;
    /**
     * Mirrors button tooltips into the status label while the pointer is over a button. Tooltip
     * popups are switched off through the shared ToolTipManager, which affects the whole
     * application, and switched back on only in mouseExited, so each enter must be followed by an
     * exit.
     */
    private final MouseListener menuMouseListener = new MouseListener()
    {

        @Override
        public void mouseClicked(MouseEvent e)
        {
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
        }

        @Override
        public void mouseEntered(java.awt.event.MouseEvent e)
        {
            JComponent c = (JComponent) e.getComponent();
            ToolTipManager.sharedInstance().setEnabled(false);

            // Separators are skipped, leaving the label's text as it was.
            if (!(c instanceof JSeparator))
            {
                statusLabel.setText(c.getToolTipText(), 3000);
            }
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            statusLabel.setText("");
            ToolTipManager.sharedInstance().setEnabled(true);

        }
    };    
    /**
     * HTML lets the lblHelp tooltip show a bold heading and line breaks; the constructor attaches
     * it.
     */
    private static final String helpText = "<html><b><u>Sequence Blocks</u></b><br"
            + ">Drag and drop annotations from a project to the list to store the sequence, <br>"
            + "and annotations properties.  These blocks can be dragged and dropped <br>"
            + "into projects to insert the sequence and proterties into that project. <br><br>"
            + "The list of stored sequence blocks can be saved to an external file and <br>"
            + "loaded at a later timer using the Save, Save as, and Open buttons.<br><br>"
            + "Sequence can be removed using the Delete button or the delete key.</html>";

    /**
     * Creates new form MobileBlocksPanel
     */
    public MobileBlocksPanel()
    {

        initComponents();

        // The dock panel's buttons and the Delete, Save and Save as buttons share
        // menuMouseListener, so their tooltips go to the status label instead of popping up.
        // cmdOpen is not registered, so its tooltip still pops up.
        dockPanel.getDockButton().addMouseListener(menuMouseListener);
        dockPanel.getDockButton().setToolTipText("Hide window");
        dockPanel.getAlwaysOnTopButton().addMouseListener(menuMouseListener);
        dockPanel.getMinimizeButton().addMouseListener(menuMouseListener);
        dockPanel.getMaximizeButton().addMouseListener(menuMouseListener);
        dockPanel.getCloseButton().addMouseListener(menuMouseListener);
        cmdSaveAs.addMouseListener(menuMouseListener);
        cmdDelete.addMouseListener(menuMouseListener);
        cmdSave.addMouseListener(menuMouseListener);

        lblHelp.setToolTipText(helpText);

        lstBlocks.clear();
        // INSERT mode makes a drop location name the gap between entries rather than an existing
        // entry.
        lstBlocks.setDragEnabled(true);
        lstBlocks.setDropMode(DropMode.INSERT);
        // This subclass replaces the inherited importData so that the list's insertion index, not
        // the pixel drop point, reaches droppedItems. The index is passed as both x and y, and
        // only x is used.
        lstBlocks.setTransferHandler(new SEFTransferHandler(lstBlocks)
        {
            @Override
            public boolean importData(TransferHandler.TransferSupport support)
            {
                if (!canImport(support))
                {
                    return false;
                }

                try
                {
                    SequenceExportFormat sef = (SequenceExportFormat) support.getTransferable().getTransferData(SequenceExportFormat.copiedSequenceFlavor);

                    if (sef == null)
                    {
                        return false;
                    }

                    // The cast relies on the drop target being the list, because this handler is
                    // installed on lstBlocks.
                    JList.DropLocation dl = (JList.DropLocation) support.getDropLocation();
                    int index = dl.getIndex();

                    droppedItems(sef, index, index);
                    return true;
                } catch (UnsupportedFlavorException | IOException e)
                {
                    return false;
                }
            }

            @Override
            public void droppedItems(SequenceExportFormat sef, int x, int y)
            {
                // An index of -1 means there is no insertion point, so the block goes to the top.
                // Dropping between the second and third entries gives index 2, and the new block
                // becomes the third entry.
                if(x==-1) x=0;
                (lstBlocks).addItem(new MobileBlock(sef),x);                
            }
        });
        // Lets blocks be dragged out of the list; ListDragListener.getSEF hands over the selected
        // block's sequence.
        new ListDragListener(lstBlocks);
    }    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private GlossyButton cmdDelete;
    private GlossyButton cmdOpen;
    private GlossyButton cmdSave;
    private GlossyButton cmdSaveAs;
    public DockPanel dockPanel;
    private SequenceEditorPanel editor;
    private JLabel jLabel1;
    private JScrollPane jScrollPane3;
    private JLabel lblHelp;
    private IconListBox lstBlocks;
    private StatusLabel statusLabel;
    // End of variables declaration//GEN-END:variables

    private void initComponents()
    {
        // Remembers the panel's size just before docking, so that undocking resizes the parent
        // window to that width and height. wd and ht hold whatever the latest beforeDock call
        // recorded.
        dockPanel = new DockPanel()
        {
            int wd, ht;

            @Override
            public boolean beforeDock()
            {
                ht = getHeight();
                wd = getWidth();
                return true;
            }

            @Override
            public void afterUndocked()
            {
                Frame win = getParentWindow();
                // When there is no parent window there is nothing to resize.
                if (win != null)
                {
                    win.setSize(wd, ht);
                }
            }
        };
        cmdDelete = new GlossyButton();
        cmdSave = new GlossyButton();
        cmdSaveAs = new GlossyButton();
        jScrollPane3 = new JScrollPane();
        lstBlocks = new IconListBox();
        statusLabel = new StatusLabel();
        editor = new SequenceEditorPanel();
        jLabel1 = new JLabel();
        cmdOpen = new GlossyButton();
        lblHelp = new JLabel();

        // Icons are loaded from the class path; a missing resource makes getResource return null,
        // and ImageIcon then fails, so these images must ship with the application.
        dockPanel.setIcon(new ImageIcon(getClass().getResource("/images24/Arrow2.png")));
        dockPanel.setShowMaxButton(false);
        dockPanel.setShowMinButton(false);
        dockPanel.setTitle("pLOT - Sequence Blocks");

        cmdDelete.setIcon(new ImageIcon(getClass().getResource("/images24/X.png")));
        cmdDelete.setText("Delete");
        cmdDelete.setToolTipText("Remove selected item");
        cmdDelete.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        // Delete starts disabled; lstBlocksValueChanged enables it once an entry is selected.
        cmdDelete.setEnabled(false);
        cmdDelete.setShiftOnPress(true);
        cmdDelete.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdDeleteActionPerformed(evt);
            }
        });

        cmdSave.setIcon(new ImageIcon(getClass().getResource("/images24/Save2.png")));
        cmdSave.setText("Save");
        cmdSave.setToolTipText("Save list to disk");
        cmdSave.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdSave.setShiftOnPress(true);
        cmdSave.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdSaveActionPerformed(evt);
            }
        });

        cmdSaveAs.setIcon(new ImageIcon(getClass().getResource("/images24/Save2.png")));
        cmdSaveAs.setText("Save as");
        cmdSaveAs.setToolTipText("Save to a different file");
        cmdSaveAs.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdSaveAs.setShiftOnPress(true);
        cmdSaveAs.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdSaveAsActionPerformed(evt);
            }
        });

        lstBlocks.setBackground(new Color(255, 255, 255));
        lstBlocks.setSelectionBackground(new Color(255, 153, 153));
        // Selection changes drive the preview editor and the Delete button through
        // lstBlocksValueChanged.
        lstBlocks.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                lstBlocksValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(lstBlocks);

        statusLabel.setBackground(new Color(255, 255, 255));
        statusLabel.setForeground(new Color(0, 0, 0));
        statusLabel.setIcon(new ImageIcon(getClass().getResource("/images16/ToHeadlessArrow.png")));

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

        editor.setAutoColumnCount(true);
        editor.setBackground(new Color(204, 204, 255));
        // The preview is read-only, so stored blocks cannot be edited here.
        editor.setEditable(false);

        jLabel1.setText("Sequence Preview");

        cmdOpen.setIcon(new ImageIcon(getClass().getResource("/images24/Open.png")));
        cmdOpen.setText("Open");
        cmdOpen.setToolTipText("Open a saved file from disk");
        cmdOpen.setButtonStyle(ButtonRenderer.ButtonStyle.Galaxy);
        cmdOpen.setShiftOnPress(true);
        cmdOpen.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdOpenActionPerformed(evt);
            }
        });

        lblHelp.setIcon(new ImageIcon(getClass().getResource("/images24/QUESTION.png")));

        // The buttons and help icon sit in a column to the right of the list, with the preview
        // label, editor and status label stacked below; the list and editor stretch when the panel
        // grows.
        GroupLayout dockPanelLayout = new GroupLayout(dockPanel.getContentPane());
        dockPanel.getContentPane().setLayout(dockPanelLayout);
        dockPanelLayout.setHorizontalGroup(
                dockPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(dockPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(dockPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                                .addComponent(editor, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.TRAILING, dockPanelLayout.createSequentialGroup()
                                        .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                                        .addGroup(dockPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(dockPanelLayout.createSequentialGroup()
                                                        .addGap(6, 6, 6)
                                                        .addGroup(dockPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addComponent(cmdSaveAs, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(cmdSave, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(cmdOpen, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(cmdDelete, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(dockPanelLayout.createSequentialGroup()
                                                        .addGap(18, 18, 18)
                                                        .addComponent(lblHelp))))
                                .addGroup(dockPanelLayout.createSequentialGroup()
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        dockPanelLayout.setVerticalGroup(
                dockPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, dockPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(dockPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(dockPanelLayout.createSequentialGroup()
                                        .addComponent(cmdDelete, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cmdOpen, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cmdSave, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cmdSaveAs, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lblHelp)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addGap(4, 4, 4)
                        .addComponent(editor, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(dockPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(dockPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );

    }

    private void cmdDeleteActionPerformed(ActionEvent evt)
    {
        // Removal runs from the last selected index to the first, so each removal leaves the lower
        // indices still to be removed unchanged. With indices 1 and 3 selected, removing 3 first
        // keeps item 1 in place, whereas removing 1 first would shift the old item 3 to index 2.
        // This relies on the indices coming in ascending order.
        int[] indicies = lstBlocks.getSelectedIndices();
        if (indicies.length > 0)
        {
            for (int x = indicies.length - 1; x >= 0; x--)
            {
                // Negative entries are skipped.
                if (indicies[x] > -1)
                {

                    lstBlocks.removeItem(indicies[x]);

                }
            }
        }
    }

    private void cmdSaveActionPerformed(ActionEvent evt)
    {
        save();
    }

    /**
     * The list is cleared before reading, so a failed or partial read leaves it empty or short.
     * currentFile changes only after every block has loaded; a failed read leaves no current
     * file, so Save asks where to save instead of overwriting the file loaded before.
     */
    private void open(File file)
    {
        lstBlocks.clear();
        // Both streams close when the block ends, whether reading succeeds or throws.
        try (FileInputStream fileInputStream = new FileInputStream(file);
                ObjectInputStream objectInputStream = openBlocksStream(fileInputStream))
        {

            // The file holds one object, the array written by save(). Blocks are added in array
            // order, so the saved list order comes back.
            SequenceExportFormat[] blocks = (SequenceExportFormat[]) objectInputStream.readObject();
            for (int x = 0; x < blocks.length; x++)
            {
                lstBlocks.addItem(new MobileBlock(blocks[x]));
            }
            currentFile = file;
        } catch (IOException | ClassNotFoundException ex)
        {
            // Classes rejected by openBlocksStream arrive here as InvalidClassException, which is
            // an IOException.
            Logger.getLogger(MobileBlocksPanel.class.getName()).log(Level.SEVERE, null, ex);
            currentFile = null;
            statusLabel.setText("Open failed!");
        }
    }

    /**
     * Wraps the input in an ObjectInputStream that builds only primitives, java.* classes and
     * classes loaded from the same code source as SequenceExportFormat. Any other class in the
     * stream throws InvalidClassException.
     */
    private static ObjectInputStream openBlocksStream(InputStream in) throws IOException
    {
        return new ObjectInputStream(in)
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                Class<?> cl = super.resolveClass(desc);
                Class<?> base = cl;
                // Array types are unwrapped to their element type, so SequenceExportFormat[] is
                // judged as SequenceExportFormat and int[][] as int.
                while (base.isArray())
                {
                    base = base.getComponentType();
                }
                if (base.isPrimitive() || base.getName().startsWith("java."))
                {
                    return cl;
                }
                // A matching code source means the class comes from the same jar or class
                // directory as SequenceExportFormat. If that source is null, only primitives and
                // java.* classes pass.
                CodeSource own = SequenceExportFormat.class.getProtectionDomain().getCodeSource();
                if (own != null && own.equals(base.getProtectionDomain().getCodeSource()))
                {
                    return cl;
                }
                throw new InvalidClassException(desc.getName(), "Unexpected class in blocks file");
            }
        };
    }

    private void save()
    {
        if (currentFile == null)
        {
            saveAs();
        }
        else
        {
            try
            {
                // Blocks are copied out in list order into one array, which is written as a single
                // object. An empty list writes a zero-length array, which opens back as an empty
                // list.
                int count = lstBlocks.getModel().getSize();
                SequenceExportFormat[] blocks = new SequenceExportFormat[count];
                for (int x = 0; x < count; x++)
                {
                    blocks[x] = (SequenceExportFormat) lstBlocks.getItem(x).getItem();
                }

                // FileOutputStream replaces any earlier contents of currentFile, and both streams
                // close after the write.
                try (FileOutputStream fileOutputStream = new FileOutputStream(currentFile);
                        ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream))
                {
                    objectOutputStream.writeObject(blocks);
                    objectOutputStream.flush();
                }
                // Reached only when the write and close both succeeded.
                statusLabel.setText("Saved to: " + currentFile.getAbsolutePath());
            } catch (IOException ex)
            {
                Logger.getLogger(MobileBlocksPanel.class.getName()).log(Level.SEVERE, null, ex);
                statusLabel.setText("Save failed!");
            }
        }
    }

    private void open()
    {
        // A new chooser is created each time, filtered to the .blocks extension and preset to the
        // last file used.
        JFileChooser c = new JFileChooser();
        c.setFileFilter(FileDialog.GenerateFilter("pLOT Sequence Blocks File", ext));

        if (currentFile != null)
        {
            c.setSelectedFile(currentFile);
        }

        int val = c.showOpenDialog(dockPanel.getParentWindow());

        if (val != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        File file = c.getSelectedFile();
  
        if (file != null)
        {
            // The name test ignores case, so "Lab.BLOCKS" opens; a file without the extension is
            // ignored and no message is shown.
            if (file.getName().toLowerCase().endsWith(ext))
            {                
                open(file);
            }
        }
    }
    /**
     * Used by both choosers' filters, by the extension check in open(), and as the suffix that
     * saveAs appends.
     */
    final String ext = ".blocks";

    private void saveAs()
    {
        JFileChooser c = new JFileChooser();
        c.setFileFilter(FileDialog.GenerateFilter("pLOT Sequence Blocks File", ext));
        int val = c.showSaveDialog(dockPanel.getParentWindow());

        if (val != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        File file = c.getSelectedFile();

        if (file != null)
        {
            // The extension is added when absent: choosing "primers" saves to "primers.blocks",
            // while "primers.Blocks" is kept as typed.
            if (!file.getName().toLowerCase().endsWith(ext))
            {
                file = new File(file.getAbsoluteFile() + ext);
            }
            // currentFile is set before save() so that save() takes its write branch instead of
            // calling saveAs again. It stays set even if that write fails.
            currentFile=file;
            save();         
        }
    }

    private void cmdSaveAsActionPerformed(ActionEvent e)
    {
        saveAs();        
    }                                         

    private void lstBlocksValueChanged(ListSelectionEvent evt)
    {
        // The preview is cleared first, so an empty list or an empty selection leaves it blank.
        editor.clear();
        if (lstBlocks.getModel().getSize() > 0)
        {
            int selIndex = lstBlocks.getSelectedIndex();
            if (selIndex > -1)
            {
                // Any selection enables Delete, but only an empty list disables it; with entries
                // and no selection, its state stays as it was.
                cmdDelete.setEnabled(true);
                Object item = lstBlocks.getItem(lstBlocks.getSelectedIndex()).getItem();
                if (item != null)
                {

                    SequenceExportFormat sef = ((SequenceExportFormat) item);
                    // The chosen block's sequence is loaded into the preview, with the caret at
                    // the start and nothing selected.
                    editor.getDocument().setSequence(sef);

                    editor.select(0);
                    editor.setSelectionLength(0);

                }
            }
        }
        else
        {
            cmdDelete.setEnabled(false);
        }
    }                                    

    private void cmdOpenActionPerformed(ActionEvent evt)
    {
        open();
    }                                       

}
