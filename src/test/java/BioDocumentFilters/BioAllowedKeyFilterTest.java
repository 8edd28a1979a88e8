/*
 * Checks that the key filters drop every character outside their allowed set, once through a text
 * field's document and once through filterText directly.
 */
package BioDocumentFilters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.Test;

class BioAllowedKeyFilterTest {

	@Test
	void dnaSearchBoxKeepsOnlyBasesCodesAndGaps() {
		JTextField box = new JTextField();
		((AbstractDocument) box.getDocument()).setDocumentFilter(BioAllowedKeyFilter.DNA_DEGEN_GAP_Filter);
		// The space, X, E, F and 1 are dropped, and the lowercase bases come out uppercase.
		box.setText("acg tXn-EF1");
		assertEquals("ACGTN-", box.getText());
	}

	@Test
	void nameFilterKeepsTheCharacterClassGiven() {
		assertEquals("5'UTR-a_1", new BioAllowedKeyFilter("\\w\\-'").filterText("5'UTR -a_1!"));
	}
}
