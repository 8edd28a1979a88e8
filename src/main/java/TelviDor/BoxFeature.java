/*
 * Draws a feature as a filled, outlined band on the map. getShapes clears all four slots of the
 * caller's shapes array, then fills slot 0, and also slot 1 when a linear feature is split in two,
 * using the shape helpers inherited from AbstractFeature. paint only reads those slots, so
 * getShapes must run on the same array before paint. A circular map gets a single curved box; on a
 * linear map, a feature whose end lies before its start is drawn as two boxes.
 */
package TelviDor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import plot.Globals;
import plot.ProjectDocument;

public class BoxFeature extends AbstractFeature
{

	@Override
	public String getName() {
		return "Box";
	}

	public BoxFeature() {
		// Uses the box width limits, a multiplier of 10 and the TYPE_BOX index, which is this
		// renderer's slot in FeatureTypes.drawFeatures.
		super(FeatureTypes.minBoxWidth, FeatureTypes.defBoxWidth, FeatureTypes.maxBoxWidth,
				10.0f, FeatureTypes.TYPE_BOX);
	}

	public BoxFeature(float min, float def, float max, float mult, int index) {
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
			// Inside this unselected branch the ternary always yields black.
			gfx.setColor(selected ? Globals.highlightedColor : Color.BLACK);
			gfx.draw(shapes[0]);
			if (shapes[1] != null) {
				gfx.draw(shapes[1]);
			}
		}
		else
		{
			// shape
			gfx.setStroke(new BasicStroke(FeatureTypes.SELECTEDBORDERWIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			// A selected box is not filled: a 4-pixel highlight outline is drawn first, then a
			// 1-pixel black outline over its centre.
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

			// Draw a circular box
			shapes[0] = makeCircleBox(start, end, width, offset, antisense, this, project);
		}
		else
		{
			offset = offsetToLinearOffset(offset,project);

			// For example, start 900 and end 100 on a length-1000 map gives pieces 900..1000 and
			// 1..100; only the slot order changes with strand.
			if (end < start) // feature wraps around
			{
				if(antisense)
				{
					shapes[0] = makeBox(start, project.length(), width, offset, antisense, this, project);
					shapes[1] = makeBox(1, end, width, offset, antisense, this, project);
				}
				else
				{
					shapes[0] = makeBox(1, end, width, offset, antisense, this, project);
					shapes[1] = makeBox(start, project.length(), width, offset, antisense, this, project);
				}
			}
			else
			{
				shapes[0] = makeBox(start, end, width, offset, antisense, this, project);
			}
		}
	}
}
