/*
 * Renders list and combo-box cells whose values are Integer indexes into two parallel arrays, one
 * of titles and one of icons. One opaque JLabel is reused for every cell, and each call resets its
 * colours, font, text and icon. Colours are chosen in this order: the explicitly set fields, then
 * the UIManager "ComboBox" keys, then the list's own colours, and finally white and black.
 */
package RalvaTro;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class IconListRenderer extends JLabel implements ListCellRenderer<Object> {

	public void setSelectionBackColor(Color color) {
		selectionBackColor = color;
	}
	public Color getSelectionBackColor() {
		return selectionBackColor;
	}
	public void setSelectionForeColor(Color color) {
		selectionForeColor = color;
	}
	public Color getSelectionForeColor() {
		return selectionForeColor;
	}
	public void setBackColor(Color color) {
		backColor = color;
	}
	public Color getBackColor() {
		return backColor;
	}
	public void setForeColor(Color color) {
		foreColor = color;
	}
	public Color getForeColor() {
		return foreColor;
	}
	
	private Color selectionBackColor = null;
	private Color selectionForeColor = null;
	private Color foreColor = null;
	private Color backColor = null;
	private String[] titles;
	private Icon[] icons;

	/**
	 * The arrays are stored as given, so later changes to their contents show up in the next
	 * render.
	 */
	public void setValues(String[] titles, Icon[] icons) {
		this.titles = titles;
		this.icons = icons;
	}

	public IconListRenderer() {
		// JLabel does not paint its background unless it is opaque, so without this the chosen
		// background colour would not appear.
		setOpaque(true);
	}
	
	public IconListRenderer(String[] titles, Icon[] icons) {
		setOpaque(true);
		setValues(titles, icons);
	}
	
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		Color fColor, bColor;
		if (isSelected) {
			// Example: with no selection colours set and no UIManager entry, the list's selection
			// colours are used; if those are null too, white and black are applied below.
			fColor = selectionForeColor != null ? selectionForeColor : (Color)UIManager.get("ComboBox.selectionForeground");
			bColor = selectionBackColor != null ? selectionBackColor : (Color)UIManager.get("ComboBox.selectionBackground");
			if (bColor == null)
				bColor = list.getSelectionBackground();
			if (fColor == null)
				fColor = list.getSelectionForeground();
		} else { // unselected, and possibly showing in combo box
			fColor = foreColor != null ? foreColor : (Color)UIManager.get("ComboBox.foreground");
			bColor = backColor != null ? backColor : (Color)UIManager.get("ComboBox.background");
			if (bColor == null)
				bColor = list.getBackground();
			if (fColor == null)
				fColor = list.getForeground();
		}
		setBackground(bColor != null ? bColor : Color.WHITE);
		setForeground(fColor != null ? fColor : Color.BLACK);
		setFont(list.getFont());

		// Each array is bounds-checked on its own. For value 2 with three titles but two icons,
		// the cell shows the third title with no icon, and a value that is not an Integer gives a
		// blank cell.
		if (value != null && value instanceof Integer) {
			int val = (int)value;
			if (titles != null && val >= 0 && val < titles.length) {
				setText(titles[val]);
			} else {
				setText("");
			}
			if (icons != null && val >= 0 && val < icons.length) {
				setIcon(icons[val]);
			} else {
				setIcon(null);
			}
		} else {
			setIcon(null);
			setText("");
		}

		// The same component is returned for every cell, so nothing set here carries over from one
		// cell to the next.
		return this;
	}
}
