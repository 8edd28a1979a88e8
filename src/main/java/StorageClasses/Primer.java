package StorageClasses;

import Encoders.Ascii85;

import GenbankFileReader.Locus;

import BrivaTec.ExtensibleArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

import plot.DefaultLibraries;
import plot.ProjectDocument;

public class Primer implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Oligos shorter than this after filtering are rejected by fromString.
	 */
	public static final int MIN_PRIMER_LEN = 5;
	public static final Comparator sortComparator = new Comparator<Primer>()
	{
		@Override
		public int compare(Primer o1, Primer o2)
		{
			return (o1.name.compareTo(o2.name));
		}
	};

	/**
	 * Null, empty or all-whitespace names are ignored and the current name is kept. Otherwise the
	 * trimmed value is stored.
	 */
	public void setName(String name) {
		if (name != null && name.length() > 0) {
			name = name.trim();
			if (name != null && name.length() > 0) {
				this.name = name;
			}
		}
	}

	public String getName() {
		return this.name;
	}

	public int getMinAnneal() {
		return this.minAnneal;
	}

	/**
	 * The sequence is kept only if something is left after DNA filtering; otherwise the old one
	 * stays.
	 */
	public void setSequence(String sequence) {
		if (sequence == null || sequence.length() == 0) {
			return;
		}
		String fSeq = Sequences.DNA.filterSequence(sequence);
		if (fSeq == null || fSeq.length() == 0) {
			return;
		}
		this.sequence = fSeq;
		return;
	}

	public void setLocation(String location) {
		if (location == null || location.length() == 0) {
			return;
		}
		this.location = location;
		return;
	}

	public void setComment(String comment) {
		if (comment == null || comment.length() == 0) {
			return;
		}
		this.comment = comment;
		return;
	}

	/**
	 * Non-positive values are ignored. The String overload also ignores text that does not parse.
	 */
	public void setMinAnneal(int minAnneal) {
		if (minAnneal > 0)
			this.minAnneal = minAnneal;
	}

	public void setMinAnneal(String annealLenString) {
		if (annealLenString != null && annealLenString.length() > 0) {
			try {
				int intMinAnneal = Integer.parseInt(annealLenString);
				setMinAnneal(intMinAnneal);
			} catch (NumberFormatException e) { }
		}
	}

	public boolean isDefault = false;
	public String name = "";
	public String sequence = "";
	public String comment = "";
	/**
	 * Number of 3' bases that must match a site; it sets how long searchSeq is.
	 */
	public int minAnneal = 15;
	/**
	 * Cached 3' search string. It is built lazily in findSites and also serves as the key into
	 * project.linkedPrimers.
	 */
	public String searchSeq;
	public String location = "";
	public int siteCount = 0;
	public transient PrimerCategory category;

	@Override
	public Primer clone()
	{
		Primer clone = new Primer();
		clone.isDefault = isDefault;
		clone.name = name;
		clone.sequence = sequence;
		clone.searchSeq = searchSeq;
		clone.minAnneal = minAnneal;
		clone.location = location;
		clone.comment = comment;
		clone.category = category;
		clone.siteCount = siteCount;
		return clone;
	}

	public String getCategoryName()
	{
		return this.category != null ? this.category.name : "";
	}

	public String toExportString()
	{
		return
			"Primer"
			+ "\t" + name
			+ "\t" + sequence
			+ "\t" + ( (comment != null) && (comment.length() > 0) ? Ascii85.encode(comment) : "")
			+ "\t" + minAnneal
			+ "\t" + (category != null ? category.name : "")
			+ "\t" + ( (location != null) && (location.length() > 0) ? Ascii85.encode(location) : "")
		;
	}

	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * Finds sites for the 3'-most minAnneal bases of the primer. Sites are recorded as 1-based
	 * loci, siteCount is reset and recounted, and hits are added to the project's found and linked
	 * primers and to the category count.
	 */
	public static void findSites(Primer primer, String sequence, int maxLen, boolean searchSense, boolean searchAntisense, ProjectDocument project)
	{
		// create the list to hold the DNA matches
		ArrayList<Locus> bindingSites = new ArrayList<>();

		// look for binding sites
		if (primer.searchSeq == null || primer.searchSeq.length() == 0)
		{ //  in the case that the search seq hasn't been generated yet
			// For example, a 20-base primer with minAnneal 15 searches its last 15 bases. Primers
			// no longer than minAnneal search their whole sequence.
			if (primer.minAnneal < primer.sequence.length())
				primer.searchSeq = primer.sequence.substring(primer.sequence.length() - primer.minAnneal);
			else
				primer.searchSeq = primer.sequence;
		}

		String searchSeq = primer.searchSeq;
		int seqLen = searchSeq.length();
		primer.siteCount = 0;

		int index;

		// search sense
		if (searchSense)
		{
			index = sequence.indexOf(searchSeq, 0);
			// Matches may overlap because the next search starts one base on. Only starts below
			// maxLen are kept, so hits that start in sequence past maxLen are dropped.
			while (index > -1 && index < maxLen)
			{
				Locus pos = new Locus(index + 1, index + seqLen, false, maxLen);
				bindingSites.add(pos);
				primer.siteCount++;
				index = sequence.indexOf(searchSeq, index + 1);
			}
		}

		// search antiSense
		if (searchAntisense)
		{
			// Antisense hits are found by searching the reverse complement. The reported locus is
			// flagged antisense but has the same span length.
			searchSeq = Sequences.DNA.getAntisense(searchSeq);
			index = sequence.indexOf(searchSeq, 0);
			while (index > -1 && index < maxLen)
			{
				Locus pos = new Locus(index + 1, index + seqLen, true, maxLen);
				bindingSites.add(pos);
				primer.siteCount++;
				index = sequence.indexOf(searchSeq, index + 1);
			}
		}

		// if we found at least one binding site
		if (bindingSites.isEmpty() == false)
		{
			// if the primer has no category assign it to the default "No Category"
			if (primer.category == null) {
				primer.category = DefaultLibraries.catNoCategory;
			}
			
			// generate an empty array of primerFeatures for the currentPrimer in the current project
			ExtensibleArray<PrimerFeature> list = new ExtensibleArray<>(PrimerFeature.class);
			// if there are already other features for this primer, add them to the list
			list.insert(0, project.linkedPrimers.get(primer.searchSeq));

			// add the category for this primer to the list of found categories in the project
			project.foundCategories.add(primer.category, primer.category.name);
			
			// increment that category's use count by the number of found instances
			primer.category.count += bindingSites.size();

			// for each of the found instances of the primer, create a primerFeature and add it to the found features in the project
			Primer clone = primer.clone();
			// One clone is shared by every feature from this call, so later edits to the original
			// primer do not reach them.
			for (int x = 0; x < bindingSites.size(); x++)
			{
				PrimerFeature pf = new PrimerFeature(clone, bindingSites.get(x));
				project.foundPrimers.add(pf);
				list.append(pf);
			}

			// add the list of created PrimerFeatures to the project linkedPrimers
			if (list.size() > 0)
				project.linkedPrimers.add(list.toArray(), primer.searchSeq);
		}
	}

	/**
	 * Accepts only lines with at least seven tab fields whose first field is "Primer"; anything
	 * else gives null. A null line throws.
	 */
	public static Primer fromString(String datafileline)
	{
		if (datafileline.startsWith(";"))
		{
			return null; // not a primer line so return null
		}
		String[] entries = datafileline.split("\t", -1);

		// ensure there are an appropriate number of entries and the first entry is "Primer"
		if (entries.length >= 7 && entries[0].equalsIgnoreCase("Primer"))
		{
			Primer outPrimer = new Primer();
			outPrimer.name = entries[1].trim();
			outPrimer.sequence = Sequences.DNA.filterSequence(entries[2]);

			// check that the oligo is long enough
			if (outPrimer.sequence.length() < MIN_PRIMER_LEN) {
				return null;
			}
		
			outPrimer.comment = Ascii85.decode(entries[3]);
			outPrimer.minAnneal = MiscTools.StringTools.filterStringToInt(entries[4]);

			//check if there is an existing category loaded and if not create a category
			if (entries[5].length() == 0 || entries[5].trim().equalsIgnoreCase("[No Category]"))
			{
				outPrimer.category = DefaultLibraries.catNoCategory;
			} else
			{
				if (DefaultLibraries.primerCategories.containsKey(entries[5]))
				{
					outPrimer.category = DefaultLibraries.primerCategories.get(entries[5]);
				} else
				{
					PrimerCategory cat = new PrimerCategory(entries[5]);
					outPrimer.category = cat;
					DefaultLibraries.primerCategories.add(cat, cat.name);
				}
			}

			// store the location for the primer
			outPrimer.location = Ascii85.decode(entries[6]);

			return outPrimer;
		}
		return null; // improperly formatted line so return null
	}

}
