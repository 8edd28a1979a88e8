package Buttons;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * JButton with the style setters of the dialogs. The normal colour is the button's background,
 * so setColorNormal, setAllBackColors and setBackground all change what getColorNormal returns.
 */
@SuppressWarnings("serial")
public class GlossyButton extends JButton {

	/**
	 * Style, alignments, shift flag and hot/pressed colours are only stored; nothing in this class
	 * paints with them.
	 */
	private ButtonRenderer.ButtonStyle buttonStyle;
	private ButtonRenderer.Alignment captionAlignment, iconAlignment;
	private boolean shiftOnPress;
	private Color colorHot, colorPressed;

	public GlossyButton() {
	}

	public void setButtonStyle(ButtonRenderer.ButtonStyle style) {
		buttonStyle = style;
	}

	public void setShiftOnPress(boolean shift) {
		shiftOnPress = shift;
	}

	public void setCaptionAlignment(ButtonRenderer.Alignment a) {
		captionAlignment = a;
	}

	public void setIconAlignment(ButtonRenderer.Alignment a) {
		iconAlignment = a;
	}

	/**
	 * Hot and pressed icons map onto Swing's rollover and pressed icons.
	 */
	public void setIconHot(Icon icon) {
		setRolloverIcon(icon);
	}

	public void setIconPressed(Icon icon) {
		setPressedIcon(icon);
	}

	public void setColorHot(Color c) {
		colorHot = c;
	}

	public void setColorPressed(Color c) {
		colorPressed = c;
	}

	public void setColorNormal(Color c) {
		setBackground(c);
	}

	public Color getColorNormal() {
		return getBackground();
	}

	/** Sets the normal, hot and pressed colours at once. */
	public void setAllBackColors(Color c) {
		colorHot = c;
		colorPressed = c;
		setBackground(c);
	}
}
