package IconRenderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints the glyph of a window-control button.
 */
public class ControlButtonRenderer {

	/**
	 * With no os.name property, this is "", so isWindows is false.
	 */
	protected boolean isWindows = System.getProperty("os.name", "").startsWith("Windows");
	protected ControlColors colors = new ControlColors();

	/** Draws a small square in the middle of rect. */
	public void paintIcon(Graphics g, Component c, int direction, Rectangle rect, int state) {
		g.setColor(c.getForeground());
		// Drawn in the foreground colour. direction and state do not change it.
		g.drawRect(rect.x + rect.width / 2 - 4, rect.y + rect.height / 2 - 4, 8, 8);
	}

	/** The colours of the button states. */
	public static class ControlColors {
		/** The plain renderer sets no state colours, so callers fall back to their own. */
		public Color getActiveColor(int state) {
			// Callers must handle null.
			return null;
		}
	}
}
