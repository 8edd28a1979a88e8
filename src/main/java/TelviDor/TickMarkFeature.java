/*
 * Draws a tick-mark feature as one line from the sequence backbone outward, on circular or linear
 * maps. getShapes fills the caller's GeneralPath array: slot 2 holds the tick line and slot 0 a
 * surrounding box, with slots 1 and 3 left null. paint strokes only slot 2, so getShapes must run
 * first.
 */
package TelviDor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import plot.Globals;
import plot.ProjectDocument;

public class TickMarkFeature extends AbstractFeature {
	@Override
	public String getName() {
		return "Tickmark";
	}

	public TickMarkFeature() {
		super(FeatureTypes.minTickWidth, FeatureTypes.defTickWidth, FeatureTypes.maxTickWidth, 1, FeatureTypes.TYPE_TICKMARK);
	}

	public TickMarkFeature(float mn, float df, float mx, float stp, int index) {
		super(mn, df, mx, stp, index);
	}

	@Override
	public void paint(Graphics2D gfx, int bpStart, int bpStop, float width, float offset, boolean antisense,
			boolean isHighlighted, Color color, GeneralPath[] shapes) {
		gfx.setColor(isHighlighted ? Globals.highlightedColor : color);
		// The stroke is a fifth of the feature width; width 10 gives a 2-pixel line.
		gfx.setStroke(new BasicStroke(width / 5,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
		gfx.draw(shapes[2]);
	}

	@Override
	public void getShapes(GeneralPath[] shapes, int bpStart, int bpStop, float width, float offset, boolean antisense,
			ProjectDocument pd) {
		// Cleared first so slots a branch doesn't build keep no shapes from an earlier call.
		shapes[0] = shapes[1] = shapes[2] = shapes[3] = null;
		// On the antisense strand the tick sits at bpStop instead of bpStart.
		int startBp = antisense ? bpStop : bpStart;
		Point2D.Double pt1, pt2;
		if (pd.isCircular()) {
			float rOffset = offsetToCircularOffset(offset, pd);
			shapes[0] = makeCircleTickBox(bpStart, bpStop, rOffset, antisense, this, pd);
			// Base of the tick on the circle; pt2 uses the same angle with a radius derived from
			// the offset.
			pt1 = pd.pCircle.getXY(pd.bpToDegree(startBp) + 90);
			// the tick length uses the unconverted offset scaled by the circle radius
			pt2 = pd.pCircle.getXY(pd.bpToDegree(startBp) + 90, offset * pd.pCircle.radius);
			shapes[2] = new GeneralPath();
			shapes[2].moveTo(pt1.x, pt1.y);
			shapes[2].lineTo(pt2.x, pt2.y);
		} else {
			offset = offsetToLinearOffset(offset, pd);
			int x = pd.bpToX(startBp);
			// Screen y grows downward, so a positive offset puts the tip above the center line.
			// Example: centerLinY 200, offset 40, x 100 gives a line from (100,200) to (100,160).
			int y = (int) (pd.centerLinY - offset);
			shapes[2] = new GeneralPath();
			shapes[2].moveTo(x, pd.centerLinY);
			shapes[2].lineTo(x, y);
			// The box spans width on each side of the tick, from the center line to the tip; width
			// 3 at x 100 covers x 97 to 103.
			shapes[0] = new GeneralPath();
			shapes[0].moveTo(x - width, pd.centerLinY);
			shapes[0].lineTo(x - width, y);
			shapes[0].lineTo(x + width, y);
			shapes[0].lineTo(x + width, pd.centerLinY);
			shapes[0].closePath();
			// start is set only in the linear layout.
			start = new Point(x, y);
		}
	}

}
