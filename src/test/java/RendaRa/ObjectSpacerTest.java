/*
 * Checks ObjectSpacer.spaceObjects on 50-by-10 rectangles standing in for labels. They are wrapped
 * in SpacedRect to space along y, or in SpacedRectV to space along x. rects builds one rectangle
 * per given y, and y reads a wrapped rectangle's top after spacing.
 */
package RendaRa;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ObjectSpacerTest {

	private static ArrayList<SpacedObject> rects(int... ys) {
		ArrayList<SpacedObject> list = new ArrayList<>();
		for (int y : ys)
			list.add(new SpacedRect(new Rectangle(0, y, 50, 10)));
		return list;
	}

	private static int y(ArrayList<SpacedObject> list, int i) {
		return ((Rectangle) list.get(i).getObject()).y;
	}

	@Test
	void overlappingLabelsArePushedApartWithinTheBounds() {
		// Tops at 40, 42 and 44 with height 10 all overlap; afterwards each top must lie at least
		// 10 below the one before.
		ArrayList<SpacedObject> list = rects(40, 42, 44);
		ObjectSpacer.spaceObjects(list, 0, 200, ObjectSpacer.NONE);
		for (int i = 1; i < list.size(); i++)
			assertTrue(y(list, i) >= y(list, i - 1) + 10, "label " + i + " overlaps the one before it");
		assertTrue(y(list, 0) >= 0 && y(list, 2) + 10 <= 200);
	}

	@Test
	void labelsPastTheEdgesAreKeptInside() {
		ArrayList<SpacedObject> list = rects(-20, 195);
		ObjectSpacer.spaceObjects(list, 0, 100, ObjectSpacer.NONE);
		// Kept inside 0 to 100: the top at -20 moves to 0, and the one at 195 moves to 90, so its
		// bottom sits at 100.
		assertEquals(0, y(list, 0));
		assertEquals(90, y(list, 1));
	}

	/** Spacing the same labels again, after they moved and their order changed, keeps each where it now is. */
	@Test
	void labelsSpacedASecondTimeKeepTheirNewPlaces() {
		ArrayList<SpacedObject> list = rects(40, 42, 44);
		ObjectSpacer.spaceObjects(list, 0, 200, ObjectSpacer.NONE);
		((Rectangle) list.get(0).getObject()).y = 150;
		((Rectangle) list.get(1).getObject()).y = 100;
		((Rectangle) list.get(2).getObject()).y = 10;
		// Reversed so the list order matches the new tops 10, 100 and 150; none overlap, so none
		// may move.
		Collections.reverse(list);
		ObjectSpacer.spaceObjects(list, 0, 200, ObjectSpacer.NONE);
		assertEquals(10, y(list, 0));
		assertEquals(100, y(list, 1));
		assertEquals(150, y(list, 2));
	}

	/** SpacedRectV spaces wide rectangles along x by their width. */
	@Test
	void rectanglesSpacedAlongXDoNotOverlap() {
		ArrayList<SpacedObject> list = new ArrayList<>();
		for (int x : new int[] { 40, 45, 50 })
			list.add(new SpacedRectV(new Rectangle(x, 0, 30, 10)));
		ObjectSpacer.spaceObjects(list, 0, 300, ObjectSpacer.NONE);
		for (int i = 1; i < list.size(); i++)
			assertTrue(((Rectangle) list.get(i).getObject()).x >= ((Rectangle) list.get(i - 1).getObject()).x + 30,
					"rectangle " + i + " overlaps the one before it");
	}
}
