package plot;

import java.awt.geom.Point2D;

/**
 * A map circle: centre, radius and the bounding square that the Arc2D frames of the renderers use.
 * getXY measures angles from 6 o'clock, counter-clockwise on screen, so getXY(a + 90) lies on the
 * Arc2D point at angle a.
 */
public class Circle {
	public double centerX;
	public double centerY;
	public double radius;
	public double diameter;
	public double x;
	public double y;

	public Circle(double centerX, double centerY, double radius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.diameter = 2 * radius;
		// x and y are the top-left corner of the bounding square, which is diameter wide.
		this.x = centerX - radius;
		this.y = centerY - radius;
	}

	public Point2D.Double getXY(double degree) {
		return getXY(degree, radius);
	}

	public Point2D.Double getXY(double degree, double radius) {
		double a = Math.toRadians(degree);
		// Degree 0 gives (centerX, centerY + radius), the bottom, because screen y grows downward;
		// degree 90 gives the right edge.
		return new Point2D.Double(centerX + radius * Math.sin(a), centerY + radius * Math.cos(a));
	}
}
