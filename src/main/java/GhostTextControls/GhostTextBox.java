package GhostTextControls;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

/**
 * Text field that paints a grey hint while its document is empty. The hint is only painted,
 * so getText() always returns the document text.
 */
@SuppressWarnings("serial")
public class GhostTextBox extends JTextField {

	private String blankText = "";
	private boolean selectionOnFocus, deselectOnFocus;

	public GhostTextBox() {
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				if (selectionOnFocus) selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Moving the caret to its own position collapses the selection.
				if (deselectOnFocus) setCaretPosition(getCaretPosition());
			}
		});
	}

	public void setBlankText(String text) {
		blankText = text;
		repaint();
	}

	public void setSelectionOnFocus(boolean b) {
		selectionOnFocus = b;
	}

	public void setDeselectOnFocus(boolean b) {
		deselectOnFocus = b;
	}

	/** Installs the filter on the field's document; null removes the current one. */
	public void setDocumentFilter(DocumentFilter filter) {
		((AbstractDocument)getDocument()).setDocumentFilter(filter);
	}

	/** Text set by the program passes no filter: the filter is for what the user types. */
	@Override
	public void setText(String text) {
		AbstractDocument doc = (AbstractDocument)getDocument();
		DocumentFilter filter = doc.getDocumentFilter();
		// The filter is detached for this call and put back afterwards.
		doc.setDocumentFilter(null);
		super.setText(text);
		doc.setDocumentFilter(filter);
	}

	/** The flag has no effect on the text that is set. */
	public void setText(String text, boolean flag) {
		setText(text);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The hint shows whenever the document is empty, even with focus.
		if (getDocument().getLength() == 0 && blankText != null) {
			Insets in = getInsets();
			FontMetrics fm = g.getFontMetrics(getFont());
			g.setColor(Color.gray);
			// Centres the baseline vertically. With height 24, ascent 12 and descent 4, it is (24
			// + 12 - 4) / 2 = 16.
			g.drawString(blankText, in.left, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
		}
	}
}
