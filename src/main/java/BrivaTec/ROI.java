package BrivaTec;

import GenbankFileReader.Annotation;
import GenbankFileReader.Qualifier;

import MiscTools.ColorTools;
import MiscTools.StringTools;

import java.awt.Color;
import java.io.Serializable;

/**
 * A region of interest: an annotation with a display colour.
 */
public class ROI extends Annotation implements Serializable {
	private static final long serialVersionUID = 1L;
	public Color color = Color.gray;

	public ROI() { }

	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public String getName() { return name; }
	/**
	 * A null name is stored as an empty one.
	 */
	public void setName(String name) { this.name = name == null ? "" : name; }
	public void setStart(int start) { locus.start = start; }
	public void setAntisense(boolean antisense) { locus.antisense = antisense; }
	public boolean isAntisense() { return locus.antisense; }

	/** A deep copy: locus and qualifiers are copied, not shared. */
	@Override
	public ROI clone() {
		ROI clone = new ROI();
		clone.cloneFrom(this);
		return clone;
	}
	public void cloneFrom(ROI src) {
		name = src.name;
		gbType = src.gbType;
		color = src.color;
		// Copied into this ROI's own locus, so the two never share it.
		locus.cloneFrom(src.locus);
		// A null list stays null; otherwise each qualifier is cloned.
		qualifiers = copy(src.qualifiers);
	}
	private static Qualifier[] copy(Qualifier[] src) {
		if (src == null)
			return null;
		Qualifier[] out = new Qualifier[src.length];
		for (int x = 0; x < src.length; x++)
			out[x] = src[x].clone();
		return out;
	}

	/**
	 * A new ROI with a's name, type, locus and qualifiers. Its colour comes from a colour
	 * qualifier (plot_color, color or backcolor), else it is null so the reader picks one.
	 */
	public static ROI fromAnnotation(Annotation a) {
		ROI roi = new ROI();
		roi.name = a.name;
		roi.gbType = a.gbType;
		// A cloned locus, so edits of the ROI do not move a's locus.
		roi.locus = a.locus.clone();
		roi.qualifiers = copy(a.qualifiers);
		// With no colour qualifier the colour stays null. When several qualifiers match, the last
		// one wins.
		roi.color = null;
		if (a.qualifiers != null)
			for (Qualifier q : a.qualifiers)
				if (q.key.equalsIgnoreCase("plot_color") || q.key.equalsIgnoreCase("color") || q.key.equalsIgnoreCase("backcolor"))
					roi.color = ColorTools.intToColor(StringTools.filterStringToInt(q.value, 0));
		return roi;
	}
}
