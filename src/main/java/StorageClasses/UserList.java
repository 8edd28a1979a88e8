/*
 * Holds a named list of enzyme names and reads or writes it as one tab-separated line: "UserList",
 * the name, then the enzymes joined by commas.
 */
package StorageClasses;

import java.util.Comparator;

public class UserList
{
	public static final Comparator byName = new Comparator<UserList>()
	{
		@Override
		public int compare(UserList o1, UserList o2)
		{
			return (o1.name.compareTo(o2.name));
		}
	};
	public String name;
	public String[] enzymes;

	public static UserList fromString(String datafileline)
	{
		UserList item = new UserList();
		if (datafileline.startsWith(";"))
		{
			return null; // comment line so return null
		}
		String[] entries = datafileline.split("\t");
		// The leading tag is matched without regard to case, and any fields after the third are
		// ignored.
		if (entries.length < 3 || entries[0].equalsIgnoreCase("UserList") == false)
		{
			return null;
		}
		item.name = entries[1];
		item.enzymes = entries[2].split(",");
		return item;
	}
	
	public String toExportString()
	{
		String outVal = "UserList" + "\t" + name + "\t";
		// With no enzymes, the line ends in the tab after the name.
		if (enzymes != null && enzymes.length > 0)
		{
			for (int x = 0; x < enzymes.length; x++)
			{
				if (x == 0)
				{
					outVal = outVal + enzymes[x];
				} else
				{
					outVal = outVal + "," + enzymes[x];
				}
			}
		}
		return outVal;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
