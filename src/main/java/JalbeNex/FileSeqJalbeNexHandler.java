/*
 * Receives drag-and-drop imports only, and hands each dropped item with its drop point to one of
 * three abstract callbacks that subclasses implement. canImport and importData share the
 * acceptFiles and acceptSeqs switches, so turning one off both hides the matching flavors and
 * stops them being read. importData tries a file list first, then a copied sequence, then plain
 * text; text starting with LOCUS is parsed as a GenBank record and any other text becomes a bare
 * sequence.
 */
package JalbeNex;

import GenbankFileReader.GenBankFile;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class FileSeqJalbeNexHandler extends TransferHandler
{
	public boolean acceptFiles=true;
	public boolean acceptSeqs=true;
	Component donor;
	public FileSeqJalbeNexHandler(Component donor)
	{
		this.donor=donor;
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport support)
	{   	

		// Pastes and keyboard transfers are refused; only a drop reaches importData.
		if (!support.isDrop()) return false;

		if ((acceptFiles&&support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))||
				(acceptSeqs&&support.isDataFlavorSupported(SequenceExportFormat.copiedSequenceFlavor))||
				(acceptSeqs&&support.isDataFlavorSupported(DataFlavor.stringFlavor)))
		{
			support.setShowDropLocation(true);
			return true;
		}
		else return false;

	}

	@Override
	protected Transferable createTransferable(JComponent c)
	{
		// No data is offered for export; this handler exists to receive drops.
		return null;
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action)
	{
	}

	@Override
	public int getSourceActions(JComponent c)
	{
		return MOVE;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support)
	{
		try
		{
			
			// When a drop offers several flavors, a file list wins over a copied sequence, which
			// wins over plain text.
			if (acceptFiles&&support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			{
				List cdata = (List) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				
				droppedFiles(cdata, support.getDropLocation().getDropPoint().x,support.getDropLocation().getDropPoint().y);
                return true;
			}
			else if (acceptSeqs&&support.isDataFlavorSupported(SequenceExportFormat.copiedSequenceFlavor))
			{
				SequenceExportFormat sef = (SequenceExportFormat) support.getTransferable().getTransferData(SequenceExportFormat.copiedSequenceFlavor);
				droppedSequence(sef,support.getDropLocation().getDropPoint().x,support.getDropLocation().getDropPoint().y);
				return  true;
			}
			else if (acceptSeqs&&support.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				String data = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);

				//Check for GB file
				if (data.startsWith("LOCUS"))
				{					
					GenBankFile file=GenBankFile.loadString(data);
					if (file!=null) droppedSequence(file, support.getDropLocation().getDropPoint().x,support.getDropLocation().getDropPoint().y);
					}
				else
				{					
					// Any other text becomes a new SequenceExportFormat whose sequence is the text
					// after DNA.filterSequence, with its other fields left at their defaults.
					SequenceExportFormat seq=new SequenceExportFormat();					
					seq.sequence=DNA.filterSequence(data);
					droppedSequence(seq, support.getDropLocation().getDropPoint().x,support.getDropLocation().getDropPoint().y);
					}
				return true;

			}



		} catch (UnsupportedFlavorException | IOException e)
		{
			// A flavor that cannot be read at this point makes the import fail instead of
			// throwing.
			return false;
		}

		return false;
	}



	/**
	 * x and y come from the drop point, in the target component's coordinates.
	 */
	public abstract void droppedFiles(List<File> cdata, int x, int y);
	public abstract void droppedSequence(SequenceExportFormat sef, int x, int y);
	public abstract void droppedSequence(GenBankFile sef, int x, int y);

	/**
	 * Gets the extension of a file.
	 *
	 * @param f the Inputted file
	 * @return the extension of the file name, or an empty string.
	 */
	public static String getExtension(File f)
	{

		return getExtension(f.getName());

	}

	/**
	 * Gets the extension of a file.
	 *
	 * @param filename the Inputted file
	 * @return the extension of the file name, or an empty string.
	 */
	public static String getExtension(String filename)
	{
		// Everything from the last dot is returned, dot included: "map.gb" gives ".gb", "a.tar.gz"
		// gives ".gz", and "README" gives "".
		int lestPer = filename.lastIndexOf(".");
		if (lestPer > -1) return filename.substring(lestPer);
		else return "";

	}	

}
