package UIRenderers;

import javax.swing.plaf.basic.BasicPopupMenuSeparatorUI;

/**
 * Separator UI for a menu section: position is SwingConstants.TOP (header), BOTTOM (footer) or
 * CENTER (middle).
 */
public class RenderedMenuSeparatorUI extends BasicPopupMenuSeparatorUI {

	final int position;

	public RenderedMenuSeparatorUI(int position) {
		// Not checked; any int is stored as given.
		this.position = position;
	}
}
