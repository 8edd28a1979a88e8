/*
 * Renders an Integer table cell as a title and an icon picked by that integer from two parallel
 * arrays given to setValues or the constructor. Explicit colours from the setters win over the
 * table's colours, and white or black fill in when both are null.
 */
package RalvaTro;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class IconCellRenderer extends JLabel implements TableCellRenderer {
private String[] titles;
private Icon[] icons;
/**
 * The arrays are stored as given, not copied, and may differ in length.
 */
public void setValues(String[] titles,Icon[] icons) {
	this.titles=titles;
	this.icons=icons;
}
public void setSelectionBackColor(Color color) {
	selectionBackColor=color;
}
public Color getSelectionBackColor() {
	return(selectionBackColor);
}
public void setSelectionForeColor(Color color) {
	selectionForeColor=color;
}
public Color getSelectionForeColor() {
	return(selectionForeColor);
}
public void setBackColor(Color color) {
	backColor=color;
}
public Color getBackColor() {
	return(backColor);
}
public void setForeColor(Color color) {
	foreColor=color;
}
public Color getForeColor() {
	return(foreColor);
}
private Color selectionBackColor=null;
private Color selectionForeColor=null;
private Color foreColor=null;
private Color backColor=null;

public IconCellRenderer() {
	setOpaque(true);
}
public IconCellRenderer(String[] titles,Icon[] icons) {
	setOpaque(true);
	setValues(titles,icons);
}
@Override
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
	Color fColor;
	Color bColor;
	
	if (isSelected) {
		fColor=selectionForeColor!=null?selectionForeColor:table.getSelectionForeground();
		bColor=selectionBackColor!=null?selectionBackColor:table.getSelectionBackground();
	}
	else {
		fColor=foreColor!=null?foreColor:table.getForeground();
		bColor=backColor!=null?backColor:table.getBackground();
	}
	setBackground(bColor!=null?bColor:Color.WHITE);
	setForeground(fColor!=null?fColor:Color.BLACK);

	if (value!=null && value instanceof Integer) {
		int val=(Integer)value;
		// Each array is bounds-checked on its own, so with three titles and two icons the value 2
		// shows its title with no icon; a negative value or a null array blanks that part.
		if (titles!=null && val>=0 && val<titles.length) 
			setText(titles[val]);
		else
			setText("");
		if (icons!=null && val>=0 && val<icons.length) 
			setIcon(icons[val]);
		else
			setIcon(null);
	}
	else {
		setIcon(null);
		setText("");
	}

	return this;
}
}
