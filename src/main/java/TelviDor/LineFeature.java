package TelviDor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;

import plot.Globals;
import plot.ProjectDocument;

// implied line + box
public class LineFeature extends AbstractFeature
{
	@Override
	public String getName() {
		return "Line";
	}

	public LineFeature() {
		super(FeatureTypes.minLineWidth, FeatureTypes.defLineWidth, FeatureTypes.maxLineWidth,
				1.0f, FeatureTypes.TYPE_LINE);
	}

	public LineFeature(float min, float def, float max, float mult, int type) {
		super(min, def, max, mult, type);
	}

	@Override
	public void paint(Graphics2D gfx, int start, int end, float width, float offset, boolean antisense,
						boolean selected, Color color, GeneralPath[] shapes)
	{
		if (selected)
		{
			gfx.setColor(Globals.highlightedColor);
			gfx.setStroke(new BasicStroke(FeatureTypes.SELECTEDBORDERWIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			gfx.draw(shapes[0]);
			if (shapes[1] != null) {
				gfx.draw(shapes[1]);
			}
		}
		else
		{
			// shape
			gfx.setColor(color);
			// The stroke width is width/5 + 2, the same width the circular background box uses.
			// For example, width 5 gives 3.
			gfx.setStroke(new BasicStroke((width/5) + 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

			gfx.draw(shapes[2]);
			if(shapes[3] != null)
			{
				gfx.draw(shapes[3]);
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

			// Background box
			shapes[0] = makeCircleBox(start, end, (width/5)+2, offset, antisense, this, project);
			// Main line
			shapes[2] = makeCircleLine(start, end, offset, antisense, this, project);
		}
		else
		{
			offset = offsetToLinearOffset(offset,project);

			// width/2 uses float division, so the box spans the full width centered on Y_VAL.
			int Y_VAL, X_VAL_1, X_VAL_2;

			// wraps
			if (end < start)
			{

				int leftEnd = 10;
				// A wrapping line is cut at the right and left margins, 10 pixels from each edge.
				int rightStart = project.mapWd - 10;

				// compute x pixel of the start and end of our line
				Y_VAL = (int)(project.centerLinY - offset);
				// Base 1 maps to x = 10. For example, with pixPerBp 1.5, start 3 gives x = 13 and
				// end 3 gives x = 14.
				X_VAL_1 = (int)(project.pixPerBp * (start-1) + 10.0);
				X_VAL_2 = (int)(project.pixPerBp * end + 10.0);

				// draw background
				shapes[0] = new GeneralPath();
				// draw the top first (left to right)
				shapes[0].moveTo(X_VAL_1, Y_VAL - width/2);
				shapes[0].lineTo(rightStart, Y_VAL - width/2);
				shapes[0].lineTo(rightStart, Y_VAL + width/2);
				shapes[0].lineTo(X_VAL_1, Y_VAL + width/2);
				shapes[0].closePath();

				// draw the piece on the left
				shapes[1] = new GeneralPath();
				shapes[1].moveTo(leftEnd, Y_VAL - width/2);
				shapes[1].lineTo(X_VAL_2, Y_VAL - width/2);
				shapes[1].lineTo(X_VAL_2, Y_VAL + width/2);
				shapes[1].lineTo(leftEnd, Y_VAL + width/2);
				shapes[1].closePath();

				// draw a line
				shapes[2] = new GeneralPath();
				shapes[2].moveTo(X_VAL_1, Y_VAL);
				shapes[2].lineTo(rightStart, Y_VAL);

				// draw a line
				shapes[3] = new GeneralPath();
				shapes[3].moveTo(leftEnd, Y_VAL);
				shapes[3].lineTo(X_VAL_2, Y_VAL);

				// record initial start point
				this.start = new Point(X_VAL_1, Y_VAL);

			}

			// if not looped
			else
			{

				// compute x pixel of the start and end of our line
				Y_VAL = (int)(project.centerLinY - offset);
				X_VAL_1 = (int)(project.pixPerBp * (start-1) + 10.0);
				X_VAL_2 = (int)(project.pixPerBp * end + 10.0);

				// draw background
				shapes[0] = new GeneralPath();
				// draw the top first (left to right)
				shapes[0].moveTo(X_VAL_1, Y_VAL - width/2);
				shapes[0].lineTo(X_VAL_2, Y_VAL - width/2);
				shapes[0].lineTo(X_VAL_2, Y_VAL + width/2);
				shapes[0].lineTo(X_VAL_1, Y_VAL + width/2);
				shapes[0].closePath();

				// draw a line
				shapes[2] = new GeneralPath();
				shapes[2].moveTo(X_VAL_1, Y_VAL);
				shapes[2].lineTo(X_VAL_2, Y_VAL);

				// record an initial start point
				this.start = new Point(X_VAL_1, Y_VAL);
			}
		}

	}
}
