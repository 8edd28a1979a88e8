package Buttons;

/**
 * Namespace for the button style and alignment constants used by GlossyButton.
 */
public class ButtonRenderer {

	/**
	 * GlossyButton only stores these values in its fields.
	 */
	public enum ButtonStyle { Galaxy, Flat }

	public enum Alignment { LeftCenter }
}
