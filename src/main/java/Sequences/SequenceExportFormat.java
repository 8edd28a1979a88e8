/*
 * Serializable carrier for a sequence together with its name, topology, ROI annotations and
 * qualifiers, used to move sequences through the AWT data-transfer API. SequenceTransferable
 * offers the object either under its own flavor or as the bare sequence string. fromGenbankFile
 * builds an instance from a parsed GenBank file, and antisense turns the sequence and every
 * annotation locus around in place.
 */
package Sequences;

import GenbankFileReader.Annotation;
import GenbankFileReader.GenBankFile;
import GenbankFileReader.Qualifier;

import BrivaTec.ROI;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class SequenceExportFormat implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The flavor is built from this class, so its data is a Java object of type
	 * SequenceExportFormat.
	 */
	public static final DataFlavor copiedSequenceFlavor = new DataFlavor(SequenceExportFormat.class, "Copied Sequence");
	
	public String sequence;
	public boolean circular = false;
	public String name;
	public ROI[] annotations;
	public Qualifier[] qualifiers;
	
	public SequenceExportFormat() { }
	public SequenceExportFormat(String seq) { sequence = seq; name = "New Sequence"; }
	public SequenceExportFormat(String seq, String name) { this.sequence = seq; this.name = name; }
	
	public static SequenceTransferable createTransferable(SequenceExportFormat data) {
		return new SequenceTransferable(data);
	}
	
	public static class SequenceTransferable implements Transferable {
		
		SequenceExportFormat data;

		public SequenceTransferable(SequenceExportFormat seq) { data = seq; }
		/**
		 * Wrapping a bare string leaves the name null.
		 */
		public SequenceTransferable(String seq) {
			data = new SequenceExportFormat();
			data.sequence = seq;
		}
		
		@Override
		public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { copiedSequenceFlavor, DataFlavor.stringFlavor }; }

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			// With no data or a null sequence, no flavor is reported as supported, even though
			// getTransferDataFlavors still lists both.
			if (data == null || data.sequence == null)
				return false;
			return copiedSequenceFlavor .equals(flavor) || DataFlavor.stringFlavor .equals(flavor);
		}

		@Override
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			if (copiedSequenceFlavor .equals(flavor))
				return data;
			if (DataFlavor.stringFlavor .equals(flavor))
				return data.sequence;
			throw new UnsupportedFlavorException(flavor);
		}
		
	}
	
	public static SequenceExportFormat fromGenbankFile(GenBankFile src) {
		if (src != null) {
			// The sequence is filtered and upper-cased first. If nothing is left after filtering,
			// null is returned instead of an empty document.
			String seq = DNA.filterSequence(src.getSequence()).toUpperCase();
			int seqLen = seq.length();
			if (seqLen == 0)
				return null;
			SequenceExportFormat dest = new SequenceExportFormat();
			dest.name = src.getName();
			dest.circular = src.isCircular();
			dest.sequence = seq;
			if (src.header.qualifiers != null && src.header.qualifiers.length > 0) {
				// check for codon table
				for (int x=0; x<src.header.qualifiers.length; x++)
					if (src.header.qualifiers[x].key.equalsIgnoreCase("codon_table")) {
						
						break;
					}
			}
			// read annotations
			if (!src.features.isEmpty()) {
				// The array is sized to the feature count, and features that fall outside the
				// sequence leave a null slot at their own index. Example: with seqLen 100, a locus
				// ending at 100 is kept, while one ending at 101 or starting at 0 stays null, so
				// readers of annotations must skip nulls.
				dest.annotations = new ROI[src.features.size()];
				for (int x=0; x<src.features.size(); x++) {
					Annotation annotation = src.features.get(x);
					if (annotation.locus.start > 0 && annotation.locus.stop <= seqLen) {
						ROI roi = ROI.fromAnnotation(annotation);
						// An annotation with an empty name is given "misc_feature" as its name.
						if (roi.name.length() == 0)
							roi.name = "misc_feature";
						dest.annotations[x] = roi;
					}
				}
			}
			return dest;
		}
		return null;
	}
	
	// generate antisense of the sequence
	public void antisense() {
		// A null or empty sequence is left unchanged.
		if (sequence == null || sequence.length() == 0)
			return;
		sequence = DNA.getAntisense(sequence);
		if (annotations != null && annotations.length > 0) {
			// Each locus is passed the length of the turned sequence, and the null slots left by
			// fromGenbankFile are skipped.
			int seqLen = sequence.length();
			for (ROI roi : annotations)
				if (roi != null)
					roi.locus.antisense(seqLen);
		}
	}
	
	public boolean hasQualifiers() {
		return qualifiers != null && qualifiers.length > 0;
	}
	@Override
	public String toString() {
		// The text shows the sequence length rather than its contents.
		return "Name: " + name + ", Sequence: " + sequence.length() + ", annotations: " + ((annotations == null || annotations.length == 0) ? "0" : annotations.length);
	}
}
