/*
 * Renders list entries as one reused opaque label, mostly for enzymes and enzyme mixes. The List
 * colours are read from the look and feel once, in the constructor, and any that is null there
 * falls back to the list's own colour on every render.
 */
package RalvaTro;

import StorageClasses.Enzyme;
import StorageClasses.EnzymeMix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class EnzymeListCellRenderer extends JLabel implements ListCellRenderer {
private Color selectionBackColor=null;
private Color selectionForeColor=null;
private Color backColor=null;
private Color foreColor=null;

public EnzymeListCellRenderer() {
	setOpaque(true);
	selectionForeColor=UIManager.getColor("List.selectionForeground");
	selectionBackColor=UIManager.getColor("List.selectionBackground");
	foreColor=UIManager.getColor("List.foreground");
	backColor=UIManager.getColor("List.background");
}

public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	setComponentOrientation(list.getComponentOrientation());
	if (isSelected) {
		setForeground(selectionForeColor!=null?selectionForeColor:list.getSelectionForeground());
		setBackground(selectionBackColor!=null?selectionBackColor:list.getSelectionBackground());
	}
	else {
		setForeground(foreColor!=null?foreColor:list.getForeground());
		setBackground(backColor!=null?backColor:list.getBackground());
	}
	setEnabled(list.isEnabled());
	setFont(list.getFont());

	// Text is chosen by type; a value of none of these types uses toString, and null gives empty
	// text.
	if (value instanceof Enzyme){
		Enzyme enzyme=(Enzyme)(value);
		// An enzyme shows its name and the length of its cuts array, so three cuts give "name (3)"
		// and a null array gives "name (0)".
		setText(enzyme.name+" ("+(enzyme.cuts!=null?String.valueOf(enzyme.cuts.length):"0")+")");
	}
	else if (value instanceof EnzymeMix){
		setText(((EnzymeMix)value).getName());
	}
	else if (value instanceof String) {
		setText((String)value);
	}
	else
		setText(value!=null?value.toString():"");
	setIconTextGap(7);
	return this;
}
}
