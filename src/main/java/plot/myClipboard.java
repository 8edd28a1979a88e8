package plot;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Wrapper for java.awt.Clipboard
 */
public class myClipboard {
    
    /**
     * Set the system clipboard with the given String
     * @param string to put into the system clipboard
     */
    public static void set(String string)
    {
        // A null owner means no notification arrives when another application replaces the
        // contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new StringSelection(string),
                null
        );
    }
    
    /**
     * Retrieve String from clipboard
     * @return String stored in clipboard
     */
    public static String getString()
    {
        try
        {
            Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            // No contents, contents that are not text, or that cannot be read, produce an empty
            // string rather than null or an exception.
            return (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) ?
                (String)t.getTransferData(DataFlavor.stringFlavor)
                    : "";
        }
        catch (UnsupportedFlavorException | IOException ex)
        {
            return "";
        }
    }
    
}
