/*
 * Shows a SequenceExportFormat as a list item with a name and a small generated icon. setItem
 * first reads the name, plot_ftype and color qualifiers, then fills any missing color or style
 * from the item's annotations. getIcon draws a 24 by 24 image in the chosen color and shape once
 * and reuses it afterwards. MobileBlocks sort by name, case-sensitively, through sortComparator.
 */
package StorageClasses;

import Defaults.DefaultValues;
import Defaults.GenbankType;

import GenbankFileReader.Qualifier;

import TordeTra.IconListItem;

import TelviDor.FeatureTypes;

import MiscTools.ColorTools;

import BrivaTec.ROI;

import Sequences.SequenceExportFormat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MobileBlock extends IconListItem<SequenceExportFormat>
{
	// The annotations saved with these objects can specify what color and mark the
	// shape will be and what will be written as the name of the object

	// ID	MM001
	// name	5' MobileBlock, Method 1
	// plot_ftype	6
	// color 16250871
	// description	This is a description
	// gb_type	misc_feature

	private static final int iconWidth = 24;
	private static final int iconHeight = 24;
	private static final int iconMidX = iconWidth / 2;
	private static final int iconMidY = iconHeight / 2;
	private static final Color defColor = Color.GREEN.darker();

	/**
	 * Holds a FeatureTypes loaded-graphic index; setItem overwrites it with LOADED_TYPE_HARROW
	 * before reading the qualifiers.
	 */
	private int style = FeatureTypes.LOADED_TYPE_BOX;
	private Icon icon;
	private String name = "";
	/**
	 * A null color means none was found, and genIcon then draws in defColor.
	 */
	private Color color = null;
	private Color borderColor = Color.black;
	public static final Comparator sortComparator = new Comparator<MobileBlock>()
	{
		@Override
		public int compare(MobileBlock o1, MobileBlock o2)
		{
			return (o1.name.compareTo(o2.name));
		}
	};
	
	public MobileBlock(SequenceExportFormat sef)
	{
		// name is taken from the item first, so a "name" qualifier read in setItem can replace it.
		name = sef.name;
		setItem(sef);
	}

	@Override
	public void setItem(SequenceExportFormat item)
	{
		super.setItem(item);
		style = FeatureTypes.LOADED_TYPE_HARROW;
		boolean colorFound = false;
		boolean styleFound = false;
		boolean roiTaken = false;
		if (item.qualifiers != null)
		{
			for (Qualifier qual : item.qualifiers)
			{
				if (qual.key.equalsIgnoreCase("name"))
				{
					name = qual.value;
				} else if (qual.key.equalsIgnoreCase("plot_ftype"))
				{
					// Integer.parseInt throws NumberFormatException if the value is not a plain
					// integer.
					style = Integer.parseInt(qual.value);
					styleFound = true;
				} else if (qual.key.equalsIgnoreCase("color"))
				{
					int bcolVal = MiscTools.StringTools.filterStringToInt(qual.value, 0);
					color = ColorTools.intToColor(bcolVal);
					colorFound = true;
				}
			}
		}

		if (!colorFound || !styleFound)
		{
			// This fallback loops over item.annotations, which must be non-null whenever either
			// value is still missing. An annotation with a color that spans 1 to the full sequence
			// length wins and ends the search. Otherwise the first colored annotation supplies the
			// values, though a later full-span one still overrides them.
			int seqLen = item.sequence.length();
			for (ROI roi : item.annotations)
			{
				if (roi.locus.start == 1 && roi.locus.stop == seqLen && roi.color != null)
				{
					if (!colorFound)
						color = roi.color;
					if (!styleFound)
						style = getDefaultROIGraphic(roi);
					break;
				}
				else if (!roiTaken && roi.color != null)
				{
					roiTaken = true;
					if (!colorFound)
						color = roi.color;
					if (!styleFound)
						style = getDefaultROIGraphic(roi);
				}
			}
		}
	}

	/**
	 * Features report their renderer's load index directly. Other regions start from the GenBank
	 * type's loadedGraphicIndex, or LOADED_TYPE_BOX for an unknown type, and a plot_ftype
	 * qualifier on the region takes precedence over both.
	 */
	public static int getDefaultROIGraphic(ROI roi)
	{
		if (roi instanceof Feature)
			return ((Feature)roi).renderer.getLoadIndex();
		else
		{
			int retVal = FeatureTypes.LOADED_TYPE_BOX;
			GenbankType gbtype = DefaultValues.GBTYPES.get(roi.getGBType());
			if (gbtype != null)
				retVal = gbtype.loadedGraphicIndex;
		
			for (Qualifier qual : roi.qualifiers)
			{
				if (qual.key.equalsIgnoreCase("plot_ftype"))
				{
					return Integer.parseInt(qual.value);
				}
			}
			return retVal;
		}
	}

	@Override
	public String getText()
	{
		return name != null ? name : getItem().name;
	}

	@Override
	public Icon getIcon()
	{
		// Once genIcon has run, the cached icon is returned and style is not read again.
		return icon != null ? icon : genIcon(style);
	}

	private Icon genIcon(int style)
	{
		Color iconColor = color != null ? color : defColor;	
		BufferedImage icon = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2d = icon.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		switch (style)
		{
			case FeatureTypes.LOADED_TYPE_ARROW:
			case FeatureTypes.LOADED_TYPE_HARROW:
			case FeatureTypes.LOADED_TYPE_LARROW:
				{
					// In the 24-pixel icon the body runs from x 0 to 13 between y 6 and 18, the
					// shoulders reach out to y 3 and 21, and the tip sits at (23, 12).
					// LOADED_TYPE_HARROW goes straight from the body corners to the tip.
					GeneralPath path = new GeneralPath();
					path.moveTo(0, iconMidY / 2);
					path.lineTo(iconMidX + 1, iconMidY / 2);

					// style 6 draws the arrow head without the shoulders
					if (style != FeatureTypes.LOADED_TYPE_HARROW)
						path.lineTo(iconMidX + 1, iconMidY / 2 - 3);
					path.lineTo(iconWidth - 1, iconMidY);
					if (style != FeatureTypes.LOADED_TYPE_HARROW)
						path.lineTo(iconMidX + 1, iconHeight - iconMidY / 2 + 3);
					path.lineTo(iconMidX + 1, iconHeight - iconMidY / 2);
					path.lineTo(0, iconHeight - iconMidY / 2);
					path.closePath();

					g2d.setColor(iconColor);
					g2d.fill(path);
					g2d.setColor(borderColor);
					g2d.draw(path);
					break;
				}
			case FeatureTypes.LOADED_TYPE_TICKMARK:
			{
				// Draws a black baseline at y 15 with a colored tick at x 12 rising from y 9 to
				// 15.
				g2d.setColor(Color.black);
				g2d.drawLine(0, iconMidY + 3, iconWidth - 1, iconMidY + 3);
				g2d.setColor(iconColor);
				g2d.drawLine(iconMidX, iconMidY - 3, iconMidX, iconMidY + 3);
				break;
			} 
			case FeatureTypes.LOADED_TYPE_LINE:
			{
				g2d.setColor(iconColor);
				g2d.drawLine(0, iconHeight/2, iconWidth-1, iconHeight/2);
				break;
			}
			default:
			{
				g2d.setColor(iconColor);
				// Any other style draws a box 23 wide and 12 tall starting at y 6, filled in the
				// icon color and outlined in borderColor.
				g2d.fillRect(0, iconMidY / 2, iconWidth - 1, iconHeight/2);
				g2d.setColor(borderColor);
				g2d.drawRect(0, iconMidY / 2, iconWidth - 1, iconHeight/2);
				break;
			}
		}

		this.icon = new ImageIcon(icon);
		return this.icon;
	}
}
