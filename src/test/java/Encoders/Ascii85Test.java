/*
 * Checks that Ascii85 turns text with line breaks, tabs, accented, euro and NUL characters into
 * output free of tabs and newlines that decodes back exactly.
 */
package Encoders;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Ascii85Test {
	@Test
	void roundTripsMultiLineTextWithoutTabsOrBreaks() {
		String note = "line one\n\ttabbed\u00e9\u20ac\0\0\0\0end";
		String encoded = Ascii85.encode(note);
		assertFalse(encoded.contains("\t") || encoded.contains("\n"));
		assertEquals(note, Ascii85.decode(encoded));
		assertEquals("", Ascii85.decode(""));
	}
}
