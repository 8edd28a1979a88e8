package TordeTra;

import javax.swing.Icon;

/**
 * An entry of an IconListBox: a payload shown with a text and an icon.
 */
public abstract class IconListItem<T> {
	/**
	 * null until setItem; it is shown only if a subclass uses it.
	 */
	private T item;

	public void setItem(T item) {
		this.item = item;
	}

	public T getItem() {
		return item;
	}

	public abstract String getText();

	public abstract Icon getIcon();
}
