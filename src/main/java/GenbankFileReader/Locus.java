package GenbankFileReader;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A 1-based, inclusive base range with a strand. start > stop means the range wraps the origin.
 */
public class Locus implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Ascending start. */
	public static final Comparator<Locus> firstToLast = new Comparator<Locus>() {
		@Override
		public int compare(Locus o1, Locus o2) { return Integer.compare(o1.start, o2.start); }
	};

	public int start;
	public int stop;
	public boolean antisense;

	public Locus() { }
	public Locus(int start, int stop) { this.start = start; this.stop = stop; }
	/** Positions past maxLen (hits in a doubled circular sequence) are wrapped back into range. */
	public Locus(int start, int stop, boolean antisense, int maxLen) {
		// Subtracts maxLen once: with maxLen 100, start 103 becomes 3.
		this.start = start > maxLen ? start - maxLen : start;
		this.stop = stop > maxLen ? stop - maxLen : stop;
		this.antisense = antisense;
	}

	public void set(int start, int stop, boolean antisense) {
		this.start = start;
		this.stop = stop;
		this.antisense = antisense;
	}
	/** Antisense finder hits keep start > stop; other loci with start > stop wrap the origin. */
	public int getLength(int seqLen) {
		if (start <= stop)
			return stop - start + 1;
		// With seqLen 100, sense 95..5 gives 100 - 95 + 1 + 5 = 11. Antisense 9..3 gives 7.
		return antisense ? start - stop + 1 : seqLen - start + 1 + stop;
	}
	/** Mirrors the locus onto the other strand of a sequence of length seqLen. */
	public void antisense(int seqLen) {
		int oldStart = start;
		// Ends swap strands: with seqLen 100, 10..20 becomes 81..91.
		start = seqLen - stop + 1;
		stop = seqLen - oldStart + 1;
		antisense = !antisense;
	}
	/** Renumbers so that base newOrigin becomes 1. */
	public void rotateOrigin(int newOrigin, int seqLen) {
		// The double modulo keeps positions before the new origin positive. With seqLen 100 and
		// newOrigin 11, base 5 becomes 95 and base 11 becomes 1.
		start = ((start - newOrigin) % seqLen + seqLen) % seqLen + 1;
		stop = ((stop - newOrigin) % seqLen + seqLen) % seqLen + 1;
	}
	public boolean intersects(Locus other) {
		// Ends are inclusive, so 1..5 and 5..9 intersect. Both loci are taken as plain ranges.
		return start <= other.stop && other.start <= stop;
	}
	/** Clips l to the selection and makes it 1-based within it. */
	public static void adjustForSelection(Locus l, Locus selection) {
		// Selection 10..50 and l at 5..20 give 1..11.
		l.start = Math.max(l.start, selection.start) - selection.start + 1;
		l.stop = Math.min(l.stop, selection.stop) - selection.start + 1;
	}
	@Override
	public Locus clone() {
		Locus clone = new Locus();
		clone.cloneFrom(this);
		return clone;
	}
	public void cloneFrom(Locus src) { set(src.start, src.stop, src.antisense); }
	/**
	 * This overloads rather than overrides equals(Object), so collections compare Locus objects by
	 * identity.
	 */
	public boolean equals(Locus other) {
		return other != null && start == other.start && stop == other.stop && antisense == other.antisense;
	}
	public boolean isAntisense() { return antisense; }
	public void setAntisense(boolean antisense) { this.antisense = antisense; }
	public void setStart(int start) { this.start = start; }
	public void setStop(int stop) { this.stop = stop; }
	@Override
	public String toString() {
		// This is the GenBank location text that Annotation.toGBString writes.
		return antisense ? "complement(" + start + ".." + stop + ")" : start + ".." + stop;
	}
}
