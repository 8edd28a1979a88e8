/*
 * Serializes a one-element document whose attribute holds & and <, puts an XML declaration in
 * front, and expects the load to succeed with the value restored unchanged.
 */
package GaltaTec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class XMLDocumentTest {
	@Test
	void writtenDocumentWithDeclarationReadsBackTheSame() {
		XMLElement a = new XMLElement("a");
		a.attributes = new ArrayList<>();
		a.attributes.add(new XMLAttribute("v", "R&D <1>"));
		XMLDocument doc = new XMLDocument();
		doc.addElement(a);
		XMLDocument back = new XMLDocument();
		assertTrue(back.loadData("<?xml version=\"1.0\"?>" + doc.serialize()));
		assertEquals("", back.getRoot().value);
		assertEquals("R&D <1>", back.getElement(0).attributes.get(0).value);
	}
}
