/*
 * Draws a feature as a bracket: an open line rising from the map axis at the start, running across
 * at the offset height, and dropping back at the end. getShapes fills slots 2 and 3 with these
 * open strokes and slots 0 and 1 with closed copies of them, which enclose the area under the
 * bracket. paint strokes only slots 2 and 3, so getShapes must have filled the same array first. A
 * linear feature that wraps past the map end is split into a right piece and a left piece, each
 * with one leg.
 */
package TelviDor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import plot.Globals;
import plot.ProjectDocument;

public class BracketFeature extends AbstractFeature {

    @Override
    public String getName() {
        return "Bracket";
    }

    public BracketFeature() {
        super(FeatureTypes.minLineWidth, FeatureTypes.defLineWidth, FeatureTypes.maxLineWidth,
                1.0f, FeatureTypes.TYPE_BRACKET);
    }

    public BracketFeature(float min, float def, float max, float mult, int index) {
        super(min, def, max, mult, index);
    }

    @Override
    public void paint(Graphics2D gfx, int start, int end, float width, float offset, boolean antisense,
                        boolean selected, Color color, GeneralPath[] shapes)
    {
        // The highlight stroke is the line width plus SELECTEDBORDERWIDTH (4). The line is then
        // redrawn in its own colour at the plain width, so about 2 pixels of highlight show on
        // each side, since a BasicStroke is centred on the path.
        if (selected)
        {
            gfx.setColor(Globals.highlightedColor);
            gfx.setStroke(new BasicStroke(FeatureTypes.SELECTEDBORDERWIDTH + width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

            gfx.draw(shapes[2]);
            if(shapes[3] != null)
            {
                gfx.draw(shapes[3]);
            }

            // redraw at normal thickness over the highlight
            gfx.setColor(color);
            gfx.setStroke(new BasicStroke(width));

            gfx.draw(shapes[2]);
            if(shapes[3] != null)
            {
                gfx.draw(shapes[3]);
            }
        }
        else
        {
            // shape
            gfx.setColor(color);
            gfx.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

            gfx.setStroke(new BasicStroke(width));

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
            // The circular case fills only slots 2 and 0; slots 1 and 3 stay null, so paint draws
            // a single path.
            shapes[2] = makeCircleBracket(start, end, offset, antisense, this, project);
            shapes[0] = makeCircleBracketBox(start, end, offset, antisense, this, project);
            shapes[0].closePath();
        }
        else
        {
            offset = offsetToLinearOffset(offset, project);

            int yVal, xVal1, xVal2;

            if (end < start) // wraps the end
            {
                // compute the x position of our start and end
                xVal1 = (int)(project.pixPerBp * (start-1) + 10.0);
                xVal2 = (int)(project.pixPerBp * end + 10.0);

                // left and right ends of the linear map
                int leftStart = 10;
                int rightEnd = project.mapWd - 10;

                // y position of the bracket top
                yVal = (int)(project.centerLinY - offset);


                // make right piece (x starts at start point, runs to the linear map end)
                shapes[2] = new GeneralPath();
                // The right piece has a leg only at the start and stays open at the map edge,
                // because the bracket continues from the left edge.
                shapes[2].moveTo(xVal1, project.centerLinY);
                shapes[2].lineTo(xVal1, yVal);
                shapes[2].lineTo(rightEnd, yVal);

                // The clone is closed down to the axis at the right edge, giving an area for slot
                // 0 while slot 2 stays an open stroke.
                shapes[0] = (GeneralPath)shapes[2].clone();
                shapes[0].lineTo(rightEnd, project.centerLinY);
                shapes[0].closePath();

                // draw left side (begins at the map start, moves to x end)
                shapes[3] = new GeneralPath();
                // The left piece starts flat at the left margin with no leg and drops only at the
                // end position.
                shapes[3].moveTo(leftStart, yVal);
                shapes[3].lineTo(xVal2, yVal);
                shapes[3].lineTo(xVal2, project.centerLinY);

                shapes[1] = (GeneralPath)shapes[3].clone();
                shapes[1].lineTo(leftStart, project.centerLinY);
                shapes[1].closePath();



            }
            else
            {
                // compute the x position of our start and end
                xVal1 = (int)(project.pixPerBp * (start-1) + 10.0);
                xVal2 = (int)(project.pixPerBp * end + 10.0);

                // y position of the bracket top
                yVal = (int)(project.centerLinY  - offset);

                // make top piece (x starts at start point, y starts at center)
                shapes[2] = new GeneralPath();
                shapes[2].moveTo(xVal1, project.centerLinY);
                shapes[2].lineTo(xVal1, yVal);
                shapes[2].lineTo(xVal2, yVal);
                shapes[2].lineTo(xVal2, project.centerLinY);

                // Closing the clone joins the two legs along the axis, so slot 0 encloses the area
                // under the bracket.
                shapes[0] = (GeneralPath)shapes[2].clone();
                shapes[0].closePath();
            }
        }
    }

}
