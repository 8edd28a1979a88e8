package GhostTextControls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextArea;

/**
 * Text area that paints a grey hint while its document is empty; getText() never returns it.
 */
@SuppressWarnings("serial")
public class GhostTextArea extends JTextArea {

	private String blankText = "";

	public GhostTextArea() {
	}

	public void setBlankText(String text) {
		blankText = text;
		repaint();
	}

	public void setBackcolor(Color c) {
		setBackground(c);
	}

	/** The flag has no effect on the text that is set. */
	public void setText(String text, boolean flag) {
		setText(text);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The hint depends only on the document being empty, so it stays while focused until
		// typing starts.
		if (getDocument().getLength() == 0 && blankText != null) {
			Insets in = getInsets();
			g.setColor(Color.gray);
			// A baseline of top inset plus ascent places the hint on the first line.
			g.drawString(blankText, in.left, in.top + g.getFontMetrics(getFont()).getAscent());
		}
	}
}
