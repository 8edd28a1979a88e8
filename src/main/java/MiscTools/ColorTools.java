package MiscTools;

import java.awt.Color;

/** Colours as 24-bit RGB ints; alpha is kept elsewhere. */
public class ColorTools {
	/**
	 * Drops alpha: Color(10, 20, 30, 128) gives 0x0A141E.
	 */
	public static int colorToInt(Color c) { return c.getRGB() & 0xFFFFFF; }
	/**
	 * The high byte is ignored; the result is opaque.
	 */
	public static Color intToColor(int v) { return new Color(v & 0xFFFFFF); }
}
