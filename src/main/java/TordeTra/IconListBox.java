/*
 * A Swing list that shows IconListItem entries through IconListRenderer and manages them by index
 * through the DefaultListModel held in listModel. Reads and removals check the index and return
 * null or do nothing when it is out of range. Adding an item repaints at once through refresh. The
 * no-argument constructor fills the list with six sample icons loaded from classpath resources
 * under /Icons.
 */
package TordeTra;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class IconListBox extends JList<IconListItem> {
	/**
	 * Must be the model installed with setModel; every item method works on this reference, so
	 * installing another model through JList.setModel would leave them acting on the old one.
	 */
	private DefaultListModel<IconListItem> listModel;

	/**
	 * The valid range is 0 to size - 1, so an empty list accepts no index.
	 */
	private boolean isValidIndex(int itemIndex) {
		if (itemIndex >= 0 && itemIndex < listModel.getSize()) {
			return true;
		}
		return false;
	}

	public IconListItem getItem(int itemIndex) {
		if (isValidIndex(itemIndex)) {
			return listModel.getElementAt(itemIndex);
		}
		return null;
	}

	/**
	 * Paints the whole list into an offscreen image, then copies it to the screen in one call.
	 * A list not yet in a window, or not yet laid out, has nothing on screen to refresh; it paints
	 * itself when shown.
	 */
	public void refresh() {

		if (!isDisplayable() || getWidth() <= 0 || getHeight() <= 0)
			return;
		Image bufferimage = createImage(this.getWidth(), this.getHeight());
		Graphics bg = bufferimage.getGraphics();
		paint(bg);
		bg.dispose();
		Graphics g = this.getGraphics();
		g.drawImage(bufferimage, 0, 0, this);
		g.dispose();

	}

	public void setModel() {

	}

	public IconListBox(DefaultListModel<IconListItem> newListModel) {
		setCellRenderer(new IconListRenderer());
		listModel = newListModel;
		setModel(listModel);
	}

	public IconListBox() {
		setCellRenderer(new IconListRenderer());
		listModel = new DefaultListModel<>();
		listModel.addElement(
				new DefaultIconListItem("Bold", new ImageIcon(IconListBox.class.getResource("/Icons/Bold.png"))));
		listModel.addElement(new DefaultIconListItem("ArrowDown",
				new ImageIcon(IconListBox.class.getResource("/Icons/ArrowDown.png"))));
		listModel.addElement(new DefaultIconListItem("Center",
				new ImageIcon(IconListBox.class.getResource("/Icons/Center.png"))));
		listModel.addElement(
				new DefaultIconListItem("Font", new ImageIcon(IconListBox.class.getResource("/Icons/Font.png"))));
		listModel.addElement(new DefaultIconListItem("Italics",
				new ImageIcon(IconListBox.class.getResource("/Icons/Italics.png"))));
		listModel.addElement(
				new DefaultIconListItem("Notes", new ImageIcon(IconListBox.class.getResource("/Icons/NOTES.png"))));

		setModel(listModel);
	}

	public void clear() {
		listModel.removeAllElements();
	}

	public int getItemCount() {
		return listModel.getSize();
	}

	public void removeItem(int itemIndex) {
		if (isValidIndex(itemIndex)) {
			listModel.removeElementAt(itemIndex);
		}
	}

	public void moveItemTo(int itemIndex, int newIndex) {
		if (isValidIndex(itemIndex) && isValidIndex(newIndex)) {
			// Both indices are checked against the size before removal; after removal the list is
			// one shorter, so a newIndex equal to the old last index appends. Example: with four
			// items, moving 0 to 3 puts the first item last.
			IconListItem tmpItem = listModel.remove(itemIndex);
			listModel.add(newIndex, tmpItem);
		}
	}

	public int addItem(IconListItem item) {
		listModel.addElement(item);
		refresh();
		// Returns the new item's index, the last position.
		return listModel.size() - 1;
	}

	public int addItem(IconListItem item, int index) {
		// No range check here, unlike removeItem; DefaultListModel.add accepts 0 to size. The
		// return value is size - 1, the last position, whatever index was given.
		listModel.add(index, item);
		refresh();
		return listModel.size() - 1;
	}

}
