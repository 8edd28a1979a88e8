package BrivaTec;

import GenbankFileReader.Locus;
import GenbankFileReader.Qualifier;

import ProteinTools.AminoAcid;
import ProteinTools.CodonTable;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import UndoRedo.ChangeEvent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A DNA sequence with its annotations and header fields. Positions are 1-based and inclusive.
 */
public class DNASequenceDocument extends SequenceDocument<Base> {
	public ExtensibleArray<Base> sequence = new ExtensibleArray<Base>(Base.class);
	public ExtensibleArray<ROI> features = new ExtensibleArray<ROI>(ROI.class);
	public String accession = "";
	public String source = "";
	public String notes = "";
	protected String organism = "";
	protected int baseOffset = 0;
	protected CodonTable codonTable = new CodonTable();
	protected AminoAcid.Table aminoAcids = new AminoAcid.Table();
	/** Translations of reading frames 1 to 3, rebuilt by regenAA. */
	protected String[] translations = { "", "", "" };

	public DNASequenceDocument() { }

	public int length() { return sequence.size(); }
	public String getSequence() { return getSequence(1, length()); }
	/** start > stop reads across the origin. */
	public String getSequence(int start, int stop) {
		StringBuilder sb = new StringBuilder();
		// Wraps only when start is within the sequence: with length 10, (8, 3) gives bases 8, 9,
		// 10, 1, 2, 3.
		if (start > stop && start <= length()) {
			sb.append(getSequence(start, length()));
			start = 1;
		}
		// Reads the backing array directly, so start must be at least 1 and stop at most length().
		for (int x = start - 1; x < stop; x++)
			sb.append(sequence.items[x].getBase());
		return sb.toString();
	}
	public String getSequence(int start, int stop, boolean antisense) {
		String s = getSequence(start, stop);
		return antisense ? DNA.getAntisense(s) : s;
	}
	/**
	 * Replaces the bases, keeping only nucleotide letters. Text with no base at all is rejected
	 * and changes nothing. Features are kept.
	 */
	public boolean setSequence(String seq) {
		if (seq == null)
			return false;
		String filtered = DNA.filterSequence(seq);
		// Non-empty text that filters to nothing is refused; an empty string clears the sequence.
		if (filtered.length() == 0 && seq.length() > 0)
			return false;
		sequence.clear();
		sequence.append(toBases(filtered.toCharArray()));
		// Translations are rebuilt before the event, so listeners see them up to date.
		regenAA();
		fireEvents(new ChangeEvent(PROPERTY_SEQUENCE_CHANGED));
		return true;
	}
	private static Base[] toBases(char[] bases) {
		Base[] array = new Base[bases.length];
		for (int x = 0; x < bases.length; x++)
			array[x] = new Base(bases[x]);
		return array;
	}
	/** Takes source, organism and codon table from the block's qualifiers. */
	protected void readQualifiers(SequenceExportFormat data) {
		if (data.hasQualifiers())
			for (Qualifier qual : data.qualifiers)
				if (qual.key.equals("source"))
					source = qual.value;
				else if (qual.key.equals("organism"))
					organism = qual.value;
				else if (qual.key.equals("codon_table"))
					setCodonTable(qual.value);
	}

	/** Takes name, topology, sequence and annotations (added to those present). */
	public void setSequence(SequenceExportFormat data) {
		// A refused sequence leaves the name, topology and features as they were.
		if (!setSequence(data.sequence))
			return;
		name = data.name;
		circular = data.circular;
		readQualifiers(data);
		// Clones, so later edits of the data do not reach this document.
		if (data.annotations != null)
			for (ROI roi : data.annotations)
				if (roi != null)
					features.append(roi.clone());
		fireEvents(new ChangeEvent(PROPERTY_DOCUMENT_CHANGED));
	}
	/** The bases start..stop with the features that overlap them, rebased to the range. */
	public SequenceExportFormat getSEF(int start, int stop) {
		SequenceExportFormat data = new SequenceExportFormat(getSequence(start, stop), getName());
		data.circular = circular;
		data.qualifiers = genSEFQualifiers();
		Locus selection = new Locus(start, stop);
		ArrayList<ROI> list = new ArrayList<ROI>();
		// Only the copies are rebased; the document's own features keep their loci.
		for (ROI roi : features)
			if (selection.intersects(roi.locus)) {
				ROI copy = roi.clone();
				Locus.adjustForSelection(copy.locus, selection);
				list.add(copy);
			}
		if (!list.isEmpty())
			data.annotations = list.toArray(new ROI[0]);
		return data;
	}
	protected Qualifier[] genSEFQualifiers() {
		return new Qualifier[] { new Qualifier("source", source), new Qualifier("organism", organism),
				new Qualifier("codon_table", codonTable.getOrganismName()) };
	}
	/** The live backing array; it may be longer than length(). */
	public Base[] getSequenceBaseArray() { return sequence.items; }

	public CodonTable getCodonTable() { return codonTable; }
	public int getCodonTableIndex() { return codonTable.getOrganismIndex(); }
	public void setCodonTable(CodonTable table) { setCodonTable(table.getOrganismIndex()); }
	public void setCodonTable(int index) {
		codonTable.setOrganism(index);
		regenAA();
		fireEvents(new ChangeEvent(PROPERTY_CODON_TABLE_CHANGED));
	}
	public void setCodonTable(String organismName) { setCodonTable(CodonTable.getOrganismIndex(organismName)); }

	public String getSource() { return source; }
	public void setSource(String source) {
		String old = this.source;
		this.source = source;
		fireEvents(new ChangeEvent(PROPERTY_SOURCE, old, source));
	}
	public String getOrganism() { return organism; }
	public void setOrganism(String organism) {
		String old = this.organism;
		this.organism = organism;
		fireEvents(new ChangeEvent(PROPERTY_ORGANISM, old, organism));
	}
	public String getAccession() { return accession; }
	public void setAccession(String accession) {
		String old = this.accession;
		this.accession = accession;
		fireEvents(new ChangeEvent(PROPERTY_ACCESSION, old, accession));
	}

	/** Colour table of the translation. */
	public AminoAcid.Table getAminoAcids() { return aminoAcids; }
	/** Translation of reading frame 1, 2 or 3. */
	public String getTranslation(int frame) { return translations[frame - 1]; }
	public void regenAA() {
		String s = getSequence();
		for (int f = 0; f < 3; f++)
			translations[f] = s.length() > f ? codonTable.translate(s.substring(f)) : "";
	}

	/** Reverse-complements the whole sequence and mirrors every feature. */
	public boolean antisense() {
		// An empty sequence returns false and leaves the features alone.
		if (!main_AntisenseSeq(sequence))
			return false;
		main_AntisenseFeatures(features, length());
		regenAA();
		fireEvents(new ChangeEvent(PROPERTY_SEQUENCE_CHANGED));
		return true;
	}
	/** Reverse-complements startBp..stopBp; features inside the range are mirrored within it. */
	public boolean antisense(int startBp, int stopBp) {
		if (startBp < 1 || stopBp > length() || startBp > stopBp)
			return false;
		reverseComplement(sequence.items, startBp - 1, stopBp - 1);
		// Only features wholly inside the range move; those crossing its ends are left as they
		// are.
		for (ROI roi : features)
			if (roi.locus.start >= startBp && roi.locus.stop <= stopBp)
				roi.locus.antisense(startBp + stopBp - 1); // mirrored as in a sequence ending at startBp + stopBp - 1
		regenAA();
		fireEvents(new ChangeEvent(PROPERTY_SEQUENCE_CHANGED));
		return true;
	}
	/** Renumbers the sequence and the features so that base newOrigin becomes 1. */
	public boolean setOrigin(int newOrigin) {
		int seqLen = length();
		// Origin 1 is already in place and is refused; rotateTo refuses anything past length().
		// With length 10 and newOrigin 4, base 4 becomes base 1.
		if (newOrigin < 2 || !sequence.rotateTo(newOrigin - 1))
			return false;
		for (ROI roi : features)
			roi.locus.rotateOrigin(newOrigin, seqLen);
		regenAA();
		fireEvents(new ChangeEvent(PROPERTY_SEQUENCE_CHANGED));
		return true;
	}
	/**
	 * Removes bpStart..bpStop. Features inside it are removed, overlapping ones are clipped and
	 * later ones move down.
	 */
	public boolean delete(int bpStart, int bpStop) {
		if (bpStart < 1 || bpStop > length() || bpStart > bpStop)
			return false;
		int count = bpStop - bpStart + 1;
		// The array is rebuilt from the kept pieces: length 10 without 3..5 keeps 1-2 and 6-10,
		// with count 3.
		Base[] all = sequence.toArray();
		sequence.clear();
		sequence.append(Arrays.copyOfRange(all, 0, bpStart - 1));
		sequence.append(Arrays.copyOfRange(all, bpStop, all.length));
		// Loops over a copy, since features.delete shifts the list under a live iterator.
		for (ROI roi : features.toArray()) {
			Locus l = roi.locus;
			if (l.start >= bpStart && l.stop <= bpStop)
				features.delete(roi);
			else {
				// Deleting 3..5 (count 3): 2..8 becomes 2..5, 4..9 becomes 3..6, and 1..4 becomes
				// 1..2.
				l.start = l.start > bpStop ? l.start - count : Math.min(l.start, bpStart);
				l.stop = l.stop > bpStop ? l.stop - count : Math.min(l.stop, bpStart - 1);
			}
		}
		seqChanged = true;
		regenAA();
		fireEvents(new ChangeEvent(PROPERTY_SEQUENCE_CHANGED));
		return true;
	}
	public boolean insert(int bpPosition, String seq) {
		// Null text, or text with no base left after filtering, inserts nothing.
		return seq != null && insertFiltered(bpPosition, DNA.filterSequence(seq).toCharArray());
	}
	/** Inserts the bases and then the data's annotations, moved to the insert position. */
	public boolean insert(int bpPosition, SequenceExportFormat data) {
		// The data's sequence is inserted as it stands, without DNA.filterSequence.
		if (data == null || data.sequence == null || !insertFiltered(bpPosition, data.sequence.toCharArray()))
			return false;
		// These are appended after insertFiltered has shifted the existing features, so they are
		// not shifted twice. Their position 1 lands on bpPosition: 1..3 inserted at 11 becomes
		// 11..13.
		if (data.annotations != null)
			for (ROI roi : data.annotations)
				if (roi != null) {
					ROI copy = roi.clone();
					copy.locus.start += bpPosition - 1;
					copy.locus.stop += bpPosition - 1;
					features.append(copy);
				}
		return true;
	}
	/**
	 * Inserts valid bases so that the first one becomes base bpPosition (1 to length+1).
	 * Features at or after it move up; features spanning it grow.
	 */
	protected boolean insertFiltered(int bpPosition, char[] bases) {
		// An empty insert is refused, so no event fires without a change.
		if (bases.length == 0 || bpPosition < 1 || bpPosition > length() + 1)
			return false;
		sequence.insert(bpPosition - 1, toBases(bases));
		for (ROI roi : features) {
			// Three bases inserted at 5: 5..8 becomes 8..11, 2..6 becomes 2..9, and 1..4 stays.
			if (roi.locus.start >= bpPosition)
				roi.locus.start += bases.length;
			if (roi.locus.stop >= bpPosition)
				roi.locus.stop += bases.length;
		}
		seqChanged = true;
		regenAA();
		fireEvents(new ChangeEvent(PROPERTY_SEQUENCE_CHANGED));
		return true;
	}

	/** Reverses and complements seq in place; false when it is empty. */
	protected boolean main_AntisenseSeq(ExtensibleArray<Base> seq) {
		int len = seq.size();
		if (len == 0)
			return false;
		reverseComplement(seq.items, 0, len - 1);
		return true;
	}
	/** Reverses bases i..j in place, complementing each base once. */
	private static void reverseComplement(Base[] bases, int i, int j) {
		// Swaps from both ends inward, complementing every base exactly once.
		for (; i <= j; i++, j--) {
			Base b = bases[i];
			bases[i] = bases[j];
			bases[j] = b;
			bases[i].complement();
			// At the middle of an odd range, b is the base just complemented.
			if (i != j)
				b.complement();
		}
	}
	/** Mirrors every feature onto the other strand. */
	protected void main_AntisenseFeatures(ExtensibleArray<ROI> features, int seqLen) {
		for (ROI roi : features)
			roi.locus.antisense(seqLen);
	}
}
