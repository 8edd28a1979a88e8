/*
 * Draws a feature as a thin arrow-shaped band using the inherited arrow helpers with the flag
 * after antisense set to true. Every helper call gets half the given width. getShapes clears the
 * shared four-slot array and fills slot 0, plus slot 1 for a wrapped linear feature. paint then
 * fills those slots, or draws only a highlight outline when the feature is selected.
 */
package TelviDor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import plot.Globals;
import plot.ProjectDocument;

public class LineArrowFeature extends AbstractFeature
{

	@Override
	public String getName() {
		return "Line Arrow";
	}

	public LineArrowFeature() {
		// The default width of 3 equals minLineWidth, not defLineWidth.
		super(FeatureTypes.minLineWidth, 3.0f, FeatureTypes.maxLineWidth,
				1.0f, FeatureTypes.TYPE_LARROW);
	}

	public LineArrowFeature(float min, float def, float max, float mult, int feat) {
		super(min, def, max, mult, feat);
	}

	@Override
    public void paint(Graphics2D gfx, int start, int end, float width, float offset, boolean antisense,
            		boolean selected, Color color, GeneralPath[] shapes)
	{
		// Unlike BoxFeature, an unselected shape gets no black border, and a selected one is
		// outlined in the highlight colour without being filled.
		if (!selected)
		{
			// main shape
			gfx.setColor(color);
			gfx.fill(shapes[0]);
			if (shapes[1] != null){
				gfx.fill(shapes[1]);
			}
		}
		else{
			gfx.setStroke(new BasicStroke(FeatureTypes.SELECTEDBORDERWIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			gfx.setColor(Globals.highlightedColor);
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

			// Draw circular line arrows
			shapes[0] = makeCircleArrows(start, end, width / 2, offset, antisense, true, this, project);
		}
		else
		{
			offset = offsetToLinearOffset(offset,project);

			// The wrapped case is split like HeadlessArrowFeature: one arrow part and one plain
			// box part, with their ranges chosen by strand.
			if (end < start) // feature wraps around
			{
				if(antisense)
				{
					shapes[0] = makeArrows(start, project.length(), width / 2, offset, true, true, this, project);
					shapes[1] = makeBox(1, end, width / 2, offset, antisense, this, project);
				}
				else
				{
					shapes[0] = makeArrows(1, end, width / 2, offset, false, true, this, project);
					shapes[1] = makeBox(start, project.length(), width / 2, offset, antisense, this, project);
				}
			}
			else
			{
				shapes[0] = makeArrows(start, end, width / 2, offset, antisense, true, this, project);
			}
		}
	}

}
