/*
 * Draws a feature as a filled, outlined shape built by the inherited arrow helpers, with the
 * boolean argument after antisense set to false. getShapes clears the four slots of the shared
 * array and fills slot 0, plus slot 1 when a linear feature wraps. paint fills and outlines those
 * slots, or only outlines them when the feature is selected. getShapes must run on the same array
 * before paint.
 */
package TelviDor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import plot.Globals;
import plot.ProjectDocument;

public class HeadlessArrowFeature extends AbstractFeature
{

	@Override
	public String getName() {
		return "Headless Arrow";
	}

	public HeadlessArrowFeature() {
		// Uses the same width limits and multiplier as BoxFeature, with its own TYPE_HARROW index.
		super(FeatureTypes.minBoxWidth, FeatureTypes.defBoxWidth, FeatureTypes.maxBoxWidth,
				10.0f, FeatureTypes.TYPE_HARROW);
	}

	public HeadlessArrowFeature(float min, float def, float max, float mult, int index) {
		super(min, def, max, mult, index);
	}

	@Override
    public void paint(Graphics2D gfx, int start, int end, float width, float offset, boolean antisense,
            		boolean selected, Color color, GeneralPath[] shapes)
	{
		if (!selected)
		{
			gfx.setColor(color);
			gfx.fill(shapes[0]);
			if (shapes[1] != null) {
				gfx.fill(shapes[1]);
			}

			// draw border
			gfx.setStroke(new BasicStroke(FeatureTypes.UNSELECTEDBORDERWIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			gfx.setColor(Color.BLACK);
			gfx.draw(shapes[0]);
			if (shapes[1] != null) {
				gfx.draw(shapes[1]);
			}
		}
		else
		{
			// shape
			gfx.setStroke(new BasicStroke(FeatureTypes.SELECTEDBORDERWIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			gfx.setColor(Globals.highlightedColor);
			gfx.draw(shapes[0]);
			if (shapes[1] != null) {
				gfx.draw(shapes[1]);
			}

			// border
			gfx.setStroke(new BasicStroke(1.0f));
			gfx.setColor(Color.BLACK);
			gfx.draw(shapes[0]);
			if (shapes[1] != null) {
				gfx.draw(shapes[1]);
			}
		}
	}

	@Override
	public void getShapes(GeneralPath[] shapes, int start, int end, float width, float offset, boolean antisense,
							ProjectDocument project)
	{
		shapes[0] = null;
		shapes[1] = null;
		shapes[2] = null;
		shapes[3] = null;
		if (project.isCircular())
		{
			offset = offsetToCircularOffset(offset, project);

			// Draw a circular headless arrow
			shapes[0] = makeCircleArrows(start, end, width, offset, antisense, false, this, project);
		}
		else
		{
			offset = offsetToLinearOffset(offset,project);

			// Only one part of a wrapped feature gets the arrow helper; the other is a plain box.
			// For antisense features the arrow part is start..length; otherwise it is 1..end. The
			// strand argument is given as a literal that matches the branch.
			if (end < start) // feature wraps around
			{
				if(antisense)
				{
					shapes[0] = makeArrows(start, project.length(), width, offset, true, false, this, project);
					shapes[1] = makeBox(1, end, width, offset, antisense, this, project);
				}
				else
				{
					shapes[0] = makeArrows(1, end, width, offset, false, false, this, project);
					shapes[1] = makeBox(start, project.length(), width, offset, antisense, this, project);
				}
			}
			else
			{
				shapes[0] = makeArrows(start, end, width, offset, antisense, false, this, project);
			}

		}
	}

}
