/*
 * Adapts a feature's label for spacing: the label rectangle's y is the position and its height is
 * the size.
 */
package RendaRa;

import StorageClasses.Feature;

public class CircularFeatureLabel extends SpacedObject<Feature> {
	public CircularFeatureLabel(Feature feature) {
		super(feature);
	}
	// SpacedObject methods
	public int getSortValue() {
		if (object.locus.antisense)
			return (object.locus.start);
		else
			return (object.locus.stop);
	}
	public int getSize() {
		return (object.label.labelRect.height);
	}
	public int getDistance() {
		return (object.label.labelRect.y);
	}
	public void setDistance(int distance) {
		object.label.labelRect.y = distance;
		// Y3 follows the label's vertical middle: y 40 with height 12 gives 46.
		object.label.Y3=distance+object.label.labelRect.height/2;
	}
}
