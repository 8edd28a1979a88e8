package RendaRa;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.util.ArrayList;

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
		assertEquals(0, y(list, 0));
		assertEquals(90, y(list, 1));
	}
}
