/*
 * Checks that getColorNormal has a colour from construction on and then returns whichever colour
 * setAllBackColors or setBackground set last.
 */
package Buttons;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class GlossyButtonTest {

	/** FrmNewFeature reads the feature colours back with getColorNormal. */
	@Test
	void normalColourFollowsEveryColourSetter() {
		GlossyButton b = new GlossyButton();
		assertNotNull(b.getColorNormal());
		b.setAllBackColors(Color.red);
		assertEquals(Color.red, b.getColorNormal());
		b.setBackground(Color.cyan); // FrmNewFeature.setROI(null)
		assertEquals(Color.cyan, b.getColorNormal());
	}
}
