/*
 * Lets the default list renderer style each entry, then shows an IconListItem's own text and icon.
 */
package TordeTra;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws an IconListItem with its text and icon.
 */
public class IconListRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// This runs first so selection colours and the focus border still apply, and other values
		// keep the default text.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof IconListItem) {
			setText(((IconListItem<?>) value).getText());
			setIcon(((IconListItem<?>) value).getIcon());
		}
		return this;
	}
}
