/*
 * Holds the geometry for placing a feature's label: angles in degrees, inner and outer radii, a
 * bounding rectangle, connector lines and a hit-test shape, which Feature.resetShape clears.
 */
package StorageClasses;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class Label {

    private static final double RadiansPerDegree = 0.0174533;
    private static final double DegreesPerRadian = 57.2958;
    public static final int FEATURE_LABEL = 0;
    public static final int PRIMER_LABEL = 1;
    public static final int RE_LABEL = 2;
    Feature feature;
    public double labelOffset;
    public double degreeAngleSweep;
    public double degreeAngleStart;
    public double degreeAngleStop;
    public double innerRadius;
    public double outerRadius;
    public int midLabelAngle = 0;
    public Rectangle labelRect = new Rectangle();
    public GeneralPath labelLines;
    public GeneralPath hitTestShape;
    private Object DataObject;

    public Point2D.Double point1;
    public Point2D.Double point2;
    public Point2D.Double point3;
    public int Y3;

    /**
     * Only feature, DataObject, labelLines and labelRect are carried over, and they are shared,
     * not copied; angles, radii, points and hitTestShape start at their defaults.
     */
    @Override
    public Label clone() {
        Label label = new Label();
        label.feature = feature;
        label.DataObject = DataObject;
        label.labelLines = labelLines;
        label.labelRect = labelRect;

        return label;
    }
}
