package Defaults;

import java.awt.Color;

/** Display defaults of one GenBank feature type. */
public class GenbankType {
	public String name;
	public Color color;
	/**
	 * DefaultValues always leaves this null.
	 */
	public Color textColor;
	/** Index into FeatureTypes.loadedDrawFeatures. */
	public int loadedGraphicIndex;

	public GenbankType(String name, Color color, Color textColor, int loadedGraphicIndex) {
		this.name = name;
		this.color = color;
		this.textColor = textColor;
		this.loadedGraphicIndex = loadedGraphicIndex;
	}
}
