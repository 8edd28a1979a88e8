/*
 * Renders list entries, such as combo-box items, that stand for drawing feature types, showing
 * each as a name with its icon. Colours are resolved per cell: a colour set through the setters
 * wins, then the look-and-feel ComboBox colour, then the list's own, then a white background or
 * black text. The value may be a feature object, whose class picks the icon, or an Integer feature
 * type index; null and out-of-range indexes give an empty cell.
 */
package RalvaTro;

import TelviDor.AbstractFeature;
import TelviDor.BoxArrowFeature;
import TelviDor.BoxFeature;
import TelviDor.BracketFeature;
import TelviDor.FeatureTypes;
import TelviDor.HeadlessArrowFeature;
import TelviDor.LineArrowFeature;
import TelviDor.LineFeature;
import TelviDor.NoGraphicFeature;
import TelviDor.TickMarkFeature;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import plot.Globals;

public class GraphicsListRenderer extends JLabel implements ListCellRenderer<Object> {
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
/**
 * Each colour stays null until its setter is called, and null means the look-and-feel or list
 * colour is used.
 */
private Color selectionBackColor=null;
private Color selectionForeColor=null;
private Color foreColor=null;
private Color backColor=null;

public GraphicsListRenderer() {
	setOpaque(true);
}

@Override
public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	Color fColor,bColor;

	if (isSelected) {
		fColor=selectionForeColor!=null?selectionForeColor:(Color)UIManager.get("ComboBox.selectionForeground");
		bColor=selectionBackColor!=null?selectionBackColor:(Color)UIManager.get("ComboBox.selectionBackground");
		if (bColor==null)
			bColor=list.getSelectionBackground();
		if (fColor==null)
			fColor=list.getSelectionForeground();
	}
	else {
		fColor=foreColor!=null?foreColor:(Color)UIManager.get("ComboBox.foreground");
		bColor=backColor!=null?backColor:(Color)UIManager.get("ComboBox.background");
		if (bColor==null)
			bColor=list.getBackground();
		if (fColor==null)
			fColor=list.getForeground();
	}

	setBackground(bColor!=null?bColor:Color.WHITE);
	setForeground(fColor!=null?fColor:Color.BLACK);
	setFont(list.getFont());
	setEnabled(list.isEnabled());

	if (value!=null) {
		// A feature shows its own name, and the first class in this chain that it is an instance
		// of picks the icon; when none matches, setIcon is not called and the label keeps whatever
		// icon it last had.
		if (value instanceof AbstractFeature) {
			setText(((AbstractFeature)value).getName());
			if (value instanceof BoxArrowFeature)
				setIcon(Globals.graphicIcons[FeatureTypes.TYPE_ARROW]);
			else if (value instanceof HeadlessArrowFeature)
				setIcon(Globals.graphicIcons[FeatureTypes.TYPE_HARROW]);
			else if (value instanceof LineArrowFeature)
				setIcon(Globals.graphicIcons[FeatureTypes.TYPE_LARROW]);
			else if (value instanceof LineFeature)
				setIcon(Globals.graphicIcons[FeatureTypes.TYPE_LINE]);
			else if (value instanceof TickMarkFeature)
				setIcon(Globals.graphicIcons[FeatureTypes.TYPE_TICKMARK]);
			else if (value instanceof BoxFeature)
				setIcon(Globals.graphicIcons[FeatureTypes.TYPE_BOX]);
			else if (value instanceof BracketFeature)
				setIcon(Globals.graphicIcons[FeatureTypes.TYPE_BRACKET]);
			else if (value instanceof NoGraphicFeature)
				setIcon(Globals.graphicIcons[FeatureTypes.TYPE_NONE]);
		}
		else if (value instanceof Integer) {
			int val=(Integer)value;
			// Indexes 0 to 7 take the icon and the name from the same position in the icon array
			// and the feature type table, so index 3 shows entry 3 of both; other numbers blank
			// the cell. Values of any other type leave text and icon unchanged.
			switch(val) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				setIcon(Globals.graphicIcons[val]);
				setText(FeatureTypes.drawFeatures[val].getName());
				break;
			default:
				setIcon(null);
				setText("");
			}
		}
	}
	else {
		setIcon(null);
		setText("");
	}

	return this;
}
}
