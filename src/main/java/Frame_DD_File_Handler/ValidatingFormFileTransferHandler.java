/*
 * Accepts dragged file lists for a Swing component: importData reads the list, asks the subclass's
 * filesValid, and only then passes the files and drop point to droppedFiles.
 */
package Frame_DD_File_Handler;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * Takes dropped file lists; droppedFiles is called only for lists that filesValid accepts.
 */
public abstract class ValidatingFormFileTransferHandler extends TransferHandler {
	public abstract void droppedFiles(List<File> files, int x, int y);

	public abstract boolean filesValid(List<File> files);

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean importData(TransferSupport support) {
		if (!canImport(support))
			return false;
		try {
			List<File> files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			if (!filesValid(files))
				return false;
			// A paste rather than a drop has no location, so it reports point (0, 0).
			Point p = support.isDrop() ? support.getDropLocation().getDropPoint() : new Point();
			droppedFiles(files, p.x, p.y);
			return true;
		} catch (UnsupportedFlavorException | IOException e) {
			return false;
		}
	}
}
