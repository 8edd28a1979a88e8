package RendaRa;

import java.awt.Rectangle;

public class SpacedRectV extends SpacedObject<Rectangle>{
public SpacedRectV(Rectangle o) {
	super(o);
}

public int getSortValue() {
	return (0);
}
public int getSize() {
	return (object.width);
}
/**
 * Distance is the horizontal x, so rectangles are spaced left and right.
 */
public int getDistance() {
	return (object.x);
}

public void setDistance(int distance) {
	object.x=distance;
}
}
