/*
 * Names a group of primers; Primer.findSites adds each primer's binding-site count to count, and
 * sortComparator orders categories by name ignoring case.
 */
package StorageClasses;

import java.util.Comparator;

public class PrimerCategory
{
	public static final Comparator sortComparator = new Comparator<PrimerCategory>()
	{
		@Override
		public int compare(PrimerCategory o1, PrimerCategory o2)
		{
			return (o1.name.toLowerCase().compareTo(o2.name.toLowerCase()));
		}
	};
	public String name;
	public int count = 0;
	public boolean shown = true;

	public PrimerCategory(String name)
	{
		super();
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
