/*
 * Builds once, at class load, a case-insensitive table of display defaults for nine GenBank
 * feature types, so "CDS" and "cds" find the same entry.
 */
package Defaults;

import TelviDor.FeatureTypes;

import java.awt.Color;
import java.util.Map;
import java.util.TreeMap;

/** Display defaults by GenBank type; lookups ignore case. */
public class DefaultValues {
	public static final Map<String, GenbankType> GBTYPES = new TreeMap<String, GenbankType>(String.CASE_INSENSITIVE_ORDER);

	private static void add(String name, Color color, int loadedGraphicIndex) {
		// The text colour is left null; adding a name that differs only in case replaces the
		// earlier entry.
		GBTYPES.put(name, new GenbankType(name, color, null, loadedGraphicIndex));
	}
	static {
		// Primer sites use green darkened twice, to stand apart from the plain green of promoters.
		Color primer = Color.GREEN.darker().darker();
		add("primer_bind", primer, FeatureTypes.LOADED_TYPE_HARROW);
		add("rep_origin", Color.gray, FeatureTypes.LOADED_TYPE_BOX);
		add("cds", Color.yellow, FeatureTypes.LOADED_TYPE_ARROW);
		add("polyA_signal", Color.red, FeatureTypes.LOADED_TYPE_HARROW);
		add("terminator", Color.red, FeatureTypes.LOADED_TYPE_HARROW);
		add("promoter", Color.green, FeatureTypes.LOADED_TYPE_HARROW);
		add("intron", Color.gray, FeatureTypes.LOADED_TYPE_BOX);
		add("mult_cloning_site", Color.magenta, FeatureTypes.LOADED_TYPE_BOX);
		add("LTR", Color.blue.brighter(), FeatureTypes.LOADED_TYPE_BOX);
	}
}
