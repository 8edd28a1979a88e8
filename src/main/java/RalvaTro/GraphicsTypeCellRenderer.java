/*
 * Renders a table cell holding a drawing feature or an Integer feature type index as the type's
 * name with its icon. Colours come only from the table's normal or selection colours, with a white
 * background and black text when the table gives null.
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
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import plot.Globals;

public class GraphicsTypeCellRenderer extends JLabel implements TableCellRenderer {

public GraphicsTypeCellRenderer() {
	setOpaque(true);
}

public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
	Color bColor;
	Color fColor;
	
	if (isSelected) {
		bColor=table.getSelectionBackground();
		fColor=table.getSelectionForeground();
	}
	else {
		bColor=table.getBackground();
		fColor=table.getForeground();
	}
	setBackground(bColor!=null?bColor:Color.WHITE);
	setForeground(fColor!=null?fColor:Color.BLACK);
	setFont(table.getFont());

	if (value!=null) {
		// The feature's name is shown, and its class, tested in this order, picks the icon; a
		// feature of none of these classes keeps the icon from the last cell drawn.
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
			// Indexes 0 to 7 read the icon and the feature type name at that same position; any
			// other number, such as 8 or -1, gives an empty cell without an icon.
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
