/*
 * Renderer for features that show nothing: paint draws nothing, and getShapes nulls all four
 * slots, so no shapes from an earlier renderer stay in the array.
 */
package TelviDor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import plot.ProjectDocument;

public class NoGraphicFeature extends AbstractFeature
{
	@Override
	public String getName() {
		return "No Graphic";
	}

	public NoGraphicFeature() {
		// Uses the box width limits with TYPE_NONE, the last entry of FeatureTypes.drawFeatures.
		super(FeatureTypes.minBoxWidth, FeatureTypes.defBoxWidth, FeatureTypes.maxBoxWidth,
				10.0f, FeatureTypes.TYPE_NONE);
	}

	public NoGraphicFeature(float min, float def, float max, float mult, int index) {
		super(min, def, max, mult, index);
	}

	/**
	 * Draws nothing.
	 */
	@Override
    public void paint(Graphics2D gfx, int start, int end, float width, float offset, boolean antisense,
            		boolean selected, Color color, GeneralPath[] shapes){}


	/**
	 * Clears all shapes; this feature has no graphic.
	 */
	@Override
	public void getShapes(GeneralPath[] shapes, int start, int end, float width, float offset, boolean antisense,
							ProjectDocument project){
		shapes[0] = null;
		shapes[1] = null;
		shapes[2] = null;
		shapes[3] = null;
	}
}
