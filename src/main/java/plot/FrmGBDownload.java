/*
 * Downloads one nucleotide entry as GenBank flat-file text for an ID the user types, then hands
 * the parsed entry to the owning main window. Retrieve or OK runs getGB, which checks the ID, asks
 * the owner whether unsaved work may be dropped, disables the inputs and starts a DownloadTask.
 * The task reads the whole response into memory off the event thread and posts byte counts to the
 * status label. When the task ends, done re-enables the inputs and, unless the task was cancelled,
 * copies the bytes into fileContents and calls completedDownload, which parses them and loads the
 * result into the owner. Cancel stops a running task and closes with RET_CANCEL.
 */
package plot;

import Buttons.GlossyButton;

import GenbankFileReader.GenBankFile;

import GhostTextControls.GhostTextBox;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class FrmGBDownload extends MainExclusiveDlg implements PropertyChangeListener
{

    /**
     * Running byte count for the progress text, added to from the worker thread by DownloadTask
     * and read only to build the status label's text.
     */
    private int totalBytes = 0;
    /**
     * Size in bytes of the buffer each read fills; one progress update is posted per read call, so
     * a read that returns fewer bytes still gives its own update.
     */
    private static final int BUFFERSIZE = 1024;
    /**
     * Parsed entry set by completedDownload and returned by getGBFile; null until a download has
     * been parsed.
     */
    private GenBankFile gbr;
    /**
     * Trimmed ID of the latest request, used both in the query string and in every error message,
     * including those shown from the worker thread.
     */
    private String id = "";
    /**
     * Downloaded text, set in done only when the task was not cancelled; while it is empty,
     * completedDownload does nothing.
     */
    private String fileContents = "";
    private boolean gbLoaded = false;

    public boolean loaded()
    {
        return gbLoaded;
    }

    /**
     * Returns the parsed entry, or null before any download has parsed.
     */
    public GenBankFile getGBFile()
    {

        return gbr;
    }
    /**
     * A return status code - returned if Cancel button has been pressed
     */
    public final static int RET_CANCEL = 0;

    /**
     * A return status code - returned if OK button has been pressed
     */
    public final static int RET_OK = 1;

    /**
     * Creates new form FrmGBDownload
     */
    public FrmGBDownload(FrmMain parent)
    {
        super(parent);

        initComponents();

        // Centres the dialog over the main window.
        this.setLocationRelativeTo(parent);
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

        panelInput = new JPanel();
        lblGBID = new JLabel();
        txtGBID = new GhostTextBox();
        lblStatus = new JLabel();
        cmdGet = new GlossyButton();
        cmdCancel = new GlossyButton();

        setTitle("Fetch Genbank Sequence");
        // Closing the window from its frame goes through closeDialog and doClose, so it returns
        // RET_CANCEL; unlike the Cancel button, this path does not call task.cancel.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        lblGBID.setText("Genbank Entry ID");

        // The box starts with a sample ID already entered, so Retrieve can be pressed without
        // typing.
        txtGBID.setText("MN908947.3");
        txtGBID.setBlankText("Genbank ID (ex: MN908947.3)");

        txtGBID.setSelectionOnFocus(true);

        lblStatus.setHorizontalAlignment(SwingConstants.CENTER);

        cmdGet.setText("Retrieve");
        cmdGet.setColorHot(new Color(153, 153, 255));
        cmdGet.setColorNormal(new Color(240, 240, 240));
        cmdGet.setColorPressed(new Color(153, 153, 255));
        // Retrieve runs the same getGB as doOK.
        cmdGet.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdGetActionPerformed(evt);
            }
        });

        cmdCancel.setText("Cancel");
        cmdCancel.setColorHot(new Color(255, 102, 102));
        cmdCancel.setColorNormal(new Color(240, 240, 240));
        cmdCancel.setColorPressed(new Color(255, 102, 102));
        // Cancel goes through doCancel, which cancels a running download before closing.
        cmdCancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });

        // Stacks the heading, ID box, status label and the two buttons; each button is 122 pixels
        // wide, while the ID box and status label stretch to the panel's width.
        GroupLayout panelInputLayout = new GroupLayout(panelInput);
        panelInput.setLayout(panelInputLayout);
        panelInputLayout.setHorizontalGroup(
                panelInputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblGBID, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE)
                        .addGroup(panelInputLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelInputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(panelInputLayout.createSequentialGroup()
                                                .addComponent(cmdGet, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(GroupLayout.Alignment.TRAILING, panelInputLayout.createSequentialGroup()
                                                .addGroup(panelInputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(txtGBID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addContainerGap()))));
        // The status label gets a fixed height of 15 so there is room for status text even while
        // the label is empty.
        panelInputLayout.setVerticalGroup(
                panelInputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelInputLayout.createSequentialGroup()
                                .addComponent(lblGBID)
                                .addGap(8, 8, 8)
                                .addComponent(txtGBID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(panelInputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(cmdCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmdGet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(8, Short.MAX_VALUE)));

        // The input panel sits at its preferred size at the top of the content pane, with any
        // spare height below it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panelInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(panelInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Sizes the window to the preferred sizes set above.
        pack();
    }//GEN-END:initComponents

    private void closeDialog(WindowEvent evt)
    {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    /**
     * The download in progress, or the last one started; doCancel cancels it when set, and
     * cancelling a task that has already finished has no effect.
     */
    DownloadTask task = null;

    /**
     * Reads the ID, locks the input controls and starts the download in the background. A blank or
     * all-whitespace ID stops here with an error and starts no task, as does Cancel at the owner's
     * question about unsaved changes. The trimmed ID is put into the query string as is, with no
     * URL encoding. For example "MN908947.3" gives "...&id=MN908947.3&rettype=gb&retmode=text".
     */
    private void getGB()
    {
        id = txtGBID.getText().trim();
        if (id.length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Genbank ID cannot be blank", "Retrieval Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!owner.confirmDiscard())
        {
            return;
        }

        // The inputs stay disabled until DownloadTask.done re-enables them, so neither button can
        // start a second download while one runs.
        cmdGet.setEnabled(false);
        cmdCancel.setEnabled(false);
        txtGBID.setEnabled(false);
        // The query asks the nucleotide database for the entry in GenBank format as plain text.
        task = new DownloadTask(this, System.getProperty("plot.genbank.url", "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi") + "?db=nucleotide&id=" + id + "&rettype=gb&retmode=text");
        // Registers the dialog for the task's property-change events, which SwingWorker fires for
        // state and progress changes.
        task.addPropertyChangeListener(this);
        // execute schedules doInBackground on a worker thread and returns at once; done later runs
        // on the event thread.
        task.execute();
    }

    private void cmdGetActionPerformed(ActionEvent evt)
    {
        getGB();
    }

    private void cmdCancelActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_cmdCancelActionPerformed
        doCancel();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Records the status for getReturnStatus and only hides the dialog; it is not disposed here,
     * and a running task keeps going.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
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
    private GlossyButton cmdCancel;
    private GlossyButton cmdGet;
    private JLabel lblGBID;
    private JLabel lblStatus;
    private JPanel panelInput;
    private GhostTextBox txtGBID;
    // End of variables declaration//GEN-END:variables

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {

    }

    private void completedDownload()
    {
        // An empty download shows no message and leaves the dialog open with its inputs enabled by
        // done.
        if (fileContents.length() > 0)
        {
            // loadString returns null when the text cannot be parsed; the static error message
            // then gives the reason shown below.
            gbr = GenBankFile.loadString(fileContents);
            if (gbr != null)
            {
                // src is the same object as gbr; a null here or owner.loadFile returning false
                // both count as a failed load.
                GenBankFile src = getGBFile();
                if (src == null || !owner.loadFile(src))
                {
                    // The dialog is hidden first and the error box uses the main window as its
                    // parent, so the message appears over the main window.
                    hide();

                    JOptionPane.showMessageDialog(owner, "An error occurred while parsing the downloaded file\n" + getGBFile().getErrorMessage(), "Retrieval Error", JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    // The owner's map is reset only after the owner has accepted the file.
                    owner.resetMap();
                }
                // Reached after a successful load and after a failed load into the owner alike, so
                // RET_OK means an entry was downloaded and parsed, not that the owner accepted it.
                doClose(RET_OK);

            }
            else
            {
                // A parse failure keeps the dialog open with the inputs enabled, so the ID can be
                // corrected and retried.
                JOptionPane.showMessageDialog(this, "Failed to parse genbank entry " + id + "\n" + GenBankFile.getErrorMessage(), "Retrieval Error", JOptionPane.ERROR_MESSAGE);
                cmdGet.setEnabled(true);
                cmdCancel.setEnabled(true);
                txtGBID.setEnabled(true);

            }
        }
    }

    @Override
    public void doOK()
    {
        // OK retrieves as the Retrieve button does. The dialog closes with RET_OK only once
        // completedDownload has the entry; after an error it stays open for another try.
        getGB();
    }

    @Override
    public void doCancel()
    {
        if (task != null)
        {
            // cancel(true) interrupts the worker thread; done still runs, sees isCancelled and
            // skips parsing.
            task.cancel(true);
        }
        doClose(RET_CANCEL);
    }

    /**
     * Worker with no result and no interim values; it fills output in doInBackground, and done
     * hands the bytes to the dialog. It reads the dialog's fields directly, including id,
     * totalBytes and the Swing controls.
     */
    public class DownloadTask extends SwingWorker<Void, Void>
    {

        private String downloadURL;
        private FrmGBDownload gui;
        /**
         * Collects the whole response in memory; done reads it once.
         */
        private ByteArrayOutputStream output = new ByteArrayOutputStream();

        public DownloadTask(FrmGBDownload gui, String downloadURL)
        {
            this.gui = gui;
            this.downloadURL = downloadURL;
        }

        @Override
        protected Void doInBackground() throws Exception
        {
            InputStream in = null;
            try
            {
                // Swing components may only be touched on the event thread, so every label update
                // from this worker thread is posted with invokeLater.
                SwingUtilities.invokeLater(() -> lblStatus.setText("Connecting to Genbank.."));
                // A malformed address, for example a plot.genbank.url value with no protocol,
                // throws MalformedURLException here.
                URL url = new URL(downloadURL);
                // The stream opened here is closed in the finally block, on success or on error.
                in = url.openStream();

                byte[] buffer = new byte[BUFFERSIZE];

                while (true)
                {
                    // read blocks until at least one byte arrives, because the buffer is not
                    // empty, and returns -1 only at end of stream.
                    int bytesRead = in.read(buffer);
                    if (bytesRead == -1)
                    {
                        break;
                    }

                    totalBytes += bytesRead;

                    output.write(buffer, 0, bytesRead);
                    // Hands the Swing label its text on the event thread for each 1024-byte block.
                    // For example, a 5000-byte entry shows 1024, 2048, 3072, 4096 and then 5000.
                    String status = "Downloading: " + totalBytes;
                    SwingUtilities.invokeLater(() -> lblStatus.setText(status));
                }

            }
            catch (MalformedURLException ex)
            {
                // The label and the message are handled on the event thread; the task waits until
                // the message is closed.
                SwingUtilities.invokeLater(() -> lblStatus.setText("Download error"));
                SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(gui, "Failed to retreive genbank entry: " + id, "Retrieval Error", JOptionPane.ERROR_MESSAGE));
                // Cancelling from inside the task marks it cancelled, so done skips parsing; the
                // method then returns normally after the finally block.
                cancel(true);
            }
            catch (IOException ex)
            {
                SwingUtilities.invokeLater(() -> lblStatus.setText("Download error"));
                // Java's HTTP connection reports error codes in the exception text, so a 400 reply
                // is told apart by its message prefix; every other failure, whether another code
                // or a network error, is shown with its message as is.
                if (ex.getMessage().startsWith("Server returned HTTP response code: 400"))
                {
                    SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(gui, "Failed to retreive genbank entry: " + id + "\nServer could not find the file", "Retrieval Error", JOptionPane.ERROR_MESSAGE));
                }
                else
                {
                    SwingUtilities.invokeAndWait(() -> JOptionPane.showMessageDialog(gui, "Failed to retreive genbank entry: " + id + "\n" + ex.getMessage(), "Retrieval Error", JOptionPane.ERROR_MESSAGE));
                }
                cancel(true);
            }
            finally
            {
                // in stays null when the URL was bad or the connection failed before a stream
                // opened, so there is nothing to close.
                if (in != null)
                {
                    in.close();
                }
            }
            // The task has no result value; its outcome is the buffered bytes and whether it was
            // cancelled.
            return null;
        }

        @Override
        protected void done()
        {
            //Get the file contents and send the result to the GB parser
            cmdGet.setEnabled(true);
            cmdCancel.setEnabled(true);
            txtGBID.setEnabled(true);
            // A task cancelled by doCancel or by its own error paths leaves fileContents unchanged
            // and parses nothing.
            if (!isCancelled())
            {
                // toString decodes the bytes with the platform's default charset.
                fileContents = output.toString();
                completedDownload();
            }
        }

    }

}
