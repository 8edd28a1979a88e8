/*
 * Places a rectangle vertically, using its y as position and its height as size; every sort value
 * is 0.
 */
package RendaRa;

import java.awt.Rectangle;

public class SpacedRect extends SpacedObject<Rectangle>{
public SpacedRect(Rectangle o) {
	super(o);
}

public int getSortValue() {
	return (0);
}
public int getSize() {
	return (object.height);
}
public int getDistance() {
	return (object.y);
}

public void setDistance(int distance) {
	object.y=distance;
}
}
