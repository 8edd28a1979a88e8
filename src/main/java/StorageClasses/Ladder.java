/*
 * Stores a named list of integer bands and converts it to and from text. bandsToText and
 * textToBands turn the band array into a delimited string and back through shared private helpers.
 * toSaveString and fromString use one line holding the name, a tab, then comma-separated bands.
 * Ladders sort by name through sortComparator, and clone gives the copy its own bands array when
 * there is one.
 */
package StorageClasses;

import java.io.Serializable;
import java.util.Comparator;

public class Ladder implements Serializable
{
	public static final Comparator sortComparator = new Comparator<Ladder>()
	{
		@Override
		public int compare(Ladder o1, Ladder o2)
		{
			return o1.name.compareTo(o2.name);
		}
	};
	private static final long serialVersionUID = 1L;
	/**
	 * Because it is transient, isDefault is not written when a Ladder is serialized and reads back
	 * as false.
	 */
	public transient boolean isDefault = false;
	public String name = "";
	public int[] bands;

	public Ladder(String Name, int... bands)
	{
		this.name = Name;
		this.bands = bands;
	}

	public Ladder()
	{
		name = "Ladder";
		bands = new int[0];
	}

	public void setBands(int... bands)
	{
		this.bands = bands;
	}

	public boolean equals(Ladder ladder)
	{
		return this.name.equals(ladder.name);
	}

	@Override
	public String toString()
	{
		return name;
	}

	public String bandsToText()
	{
		return pBandsToText(bands, "\n");
	}

	public String bandsToText(String delimiter)
	{
		return pBandsToText(bands, delimiter);
	}

	public void textToBands(String text)
	{
		bands = pTextToBands(text, "\n");
	}

	public void textToBands(String text, String delimiter)
	{
		bands = pTextToBands(text, delimiter);
	}

	@Override
	public Ladder clone()
	{
		// Only a non-empty array is copied; a null or empty bands array is handed to the new
		// Ladder as the same reference.
		if (bands != null && bands.length > 0)
		{
			int[] cloneBands = new int[bands.length];
			System.arraycopy(bands, 0, cloneBands, 0, bands.length);
			return new Ladder(this.name, cloneBands);
		} else
		{
			return new Ladder(this.name, bands);
		}
	}

	private static int[] pTextToBands(String text, String delimiter)
	{
		// The delimiter is treated as a regular expression by String.split. Empty pieces from
		// doubled delimiters are skipped so the result has no gaps: "10\n\n20" gives two bands.
		String[] splitBands = text.split(delimiter);
		int bandCount = 0;
		for (int x = 0; x < splitBands.length; x++)
		{
			if (splitBands[x].length() > 0)
			{
				bandCount++;
			}
		}
		int[] outBands = new int[bandCount];
		int bandIndex = 0;
		for (int x = 0; x < splitBands.length; x++)
		{
			if (splitBands[x].length() > 0)
			{
				outBands[bandIndex] = MiscTools.StringTools.filterStringToInt(splitBands[x], 1);
				bandIndex++;
			}
		}

		return outBands;
	}

	private static String pBandsToText(int[] bands, String delimiter)
	{
		StringBuilder sBands = new StringBuilder();
		// For bands [10, 20, 30] and "," the result is "10,20,30"; an empty array gives "".
		int lastIndex = bands.length - 1;
		for (int x = 0; x < bands.length; x++)
		{
			sBands.append(String.valueOf(bands[x]));
			if (x < lastIndex)
			{
				sBands.append(delimiter);
			}
		}
		return sBands.toString();
	}

	public String toSaveString(Ladder ladder)
	{
		return ladder.name + "\t" + ladder.bandsToText(",");
	}

	public static Ladder fromString(String line)
	{
		String cur = "";
		try
		{
			if (line == null || line.length() <= 0 || line.startsWith(";"))
			{
				return null; // skip comments and empty lines
			}
			// A valid line has exactly two tab fields; "Mix\t100,200,,300" gives name "Mix" and
			// bands [100, 200, 300].
			String[] fields = line.split("\t");
			if (fields.length != 2)
			{
				return null; // malformed line so return null;
			}
			Ladder ladder = new Ladder();
			ladder.name = fields[0].trim();
			String[] bandTexts = fields[1].split(",");
			// tmp is sized for every piece, empty ones included, and only the first index entries
			// are copied out below.
			int[] tmp = new int[bandTexts.length];
			int index = 0;

			for (int x = 0; x < bandTexts.length; x++)
			{
				if (bandTexts[x].length() > 0)
				{
					cur = bandTexts[x];
					tmp[index] = MiscTools.StringTools.filterStringToInt(bandTexts[x], 0);
					index++;
				}
			}
			// trim any zero length bands off;
			if (index <= 0)
			{
				return null;
			} else
			{
				ladder.bands = new int[index];
				for (int x = 0; x < index; x++)
				{
					ladder.bands[x] = tmp[x];
				}
				return ladder;
			}
		} catch (Exception e)
		{
			System.out.println(e.getLocalizedMessage());
			return null;
		}
	}
}
