package ScrollPanels;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A status strip that paints its icon and one line of text itself, so the layout its callers
 * give it decides its size. setText(text, ms) shows the text for ms milliseconds.
 */
@SuppressWarnings("serial")
public class StatusLabel extends JPanel {

	private String text = "";
	private Icon icon;
	/**
	 * Fires once, after the delay that the timed setText sets, and clears the text.
	 */
	private final Timer timer = new Timer(0, e -> setText(""));

	public StatusLabel() {
		timer.setRepeats(false);
	}

	/** Sets lasting text and cancels any timed text. */
	public void setText(String text) {
		timer.stop();
		this.text = text == null ? "" : text;
		repaint();
	}

	/** Shows the text, then clears it after ms milliseconds. */
	public void setText(String text, int ms) {
		// setText stops the timer, so restart must follow it. A negative ms throws
		// IllegalArgumentException.
		setText(text);
		timer.setInitialDelay(ms);
		timer.restart();
	}

	public String getText() {
		return text;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int x = 2;
		if (icon != null) {
			// The icon is centred vertically, with 4 pixels before the text.
			icon.paintIcon(this, g, x, (getHeight() - icon.getIconHeight()) / 2);
			x += icon.getIconWidth() + 4;
		}
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setColor(getForeground());
		// Centres the text line: height 20, ascent 12 and descent 3 give baseline 14.
		g.drawString(text, x, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
	}
}
