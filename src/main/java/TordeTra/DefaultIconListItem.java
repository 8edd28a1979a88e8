package TordeTra;

import javax.swing.Icon;

/**
 * An IconListItem with a fixed text and icon.
 */
public class DefaultIconListItem extends IconListItem<Object> {
	private final String text;
	private final Icon icon;

	/**
	 * Text and icon never change; the payload is still set through setItem.
	 */
	public DefaultIconListItem(String text, Icon icon) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}
}
