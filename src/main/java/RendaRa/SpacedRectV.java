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
	return ((int)object.height);
}
/**
 * Distance is x while size stays the height, so this is only correct for rectangles whose height
 * is the extent along x.
 */
public int getDistance() {
	return ((int)object.x);
}

public void setDistance(int distance) {
	object.x=distance;
}
}
