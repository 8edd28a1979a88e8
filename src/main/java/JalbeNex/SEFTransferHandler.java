/*
 * Accepts drops carrying the copied-sequence flavor and passes the received SequenceExportFormat,
 * with the drop point, to droppedItems, which subclasses implement.
 */
package JalbeNex;

import Sequences.SequenceExportFormat;

import java.awt.Component;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

public abstract class SEFTransferHandler extends TransferHandler
{
    Component donor;

    public SEFTransferHandler(Component donor)
    {
        this.donor = donor;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport support)
    {
        // Pastes are refused, so only a drop gets through.
        if (!support.isDrop()) return false;
        return support.isDataFlavorSupported(SequenceExportFormat.copiedSequenceFlavor);
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport support)
    {
        // if we can't handle the import, say so
        if (!canImport(support))
        {
            return false;
        }

        try
        {
            SequenceExportFormat sef = (SequenceExportFormat) support.getTransferable().getTransferData(SequenceExportFormat.copiedSequenceFlavor);
    
            // A null payload or a failed read is reported as a rejected import.
            if (sef == null) return false;
            droppedItems(sef,support.getDropLocation().getDropPoint().x,support.getDropLocation().getDropPoint().y);
            return true;
        } catch (UnsupportedFlavorException | IOException e)
        {
            return false;
        }
    }

    /**
     * MobileBlocksPanel's subclass overrides importData and passes a list index as both x and y
     * instead of pixel coordinates.
     */
    public abstract void droppedItems(SequenceExportFormat sef, int x, int y);
}
