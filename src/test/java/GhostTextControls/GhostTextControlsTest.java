/*
 * Checks that the hint text of GhostTextBox and GhostTextArea only paints and never reaches
 * getText, and that passing null removes a document filter set earlier. Painting into offscreen
 * images runs the paint code without any window.
 */
package GhostTextControls;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.junit.jupiter.api.Test;

class GhostTextControlsTest {

	@Test
	void hintNeverReachesGetText() {
		GhostTextBox box = new GhostTextBox();
		GhostTextArea area = new GhostTextArea();
		box.setBlankText("Enter Sequence Name");
		area.setBlankText("Notes");
		box.setSize(200, 25);
		area.setSize(200, 80);
		// Painting comes first, so the hint has been drawn before getText is read.
		box.paint(new BufferedImage(200, 25, BufferedImage.TYPE_INT_RGB).getGraphics());
		area.paint(new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals("", box.getText());
		assertEquals("", area.getText());
		box.setText("pUC19", false);
		assertEquals("pUC19", box.getText());
	}

	@Test
	void nullFilterRemovesTheEarlierFilter() {
		GhostTextBox box = new GhostTextBox();
		box.setDocumentFilter(new DocumentFilter() { // digits only, like NumberFilter
			@Override
			public void insertString(FilterBypass fb, int off, String s, AttributeSet a) throws BadLocationException {
				if (s.matches("\\d*")) super.insertString(fb, off, s, a);
			}

			@Override
			public void replace(FilterBypass fb, int off, int len, String s, AttributeSet a) throws BadLocationException {
				// replace can get a null string when text is only removed, and the filter lets
				// that through.
				if (s == null || s.matches("\\d*")) super.replace(fb, off, len, s, a);
			}
		});
		// replaceSelection passes through the filter, and the whole string -5 fails the digits
		// test, so nothing is inserted.
		box.replaceSelection("-5");
		assertEquals("", box.getText());
		box.setText("-5"); // text set by the program, such as a name loaded into a table editor, is kept whole
		assertEquals("-5", box.getText());
		box.setText("");
		box.setDocumentFilter(null); // FrmFind: the filters come off first so "-" can be entered
		box.replaceSelection("-5");
		assertEquals("-5", box.getText());
	}
}
