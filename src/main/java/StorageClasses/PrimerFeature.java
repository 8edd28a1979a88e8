/*
 * Marks one primer binding site as a Feature of GenBank type primer_bind, taking its displayed
 * name from the linked Primer.
 */
package StorageClasses;

import GenbankFileReader.Locus;

import plot.ProjectDocument;

public class PrimerFeature extends Feature
{
	public Primer primer;

	// setup a primer feature
	public PrimerFeature()
	{
		setGBType("primer_bind");
		setTextColor(ProjectDocument.primerColor);
	}

	@Override
	public PrimerFeature clone()
	{
		PrimerFeature clone = new PrimerFeature();
		clone.primer = primer;
		// The clone shares the same Primer object but gets its own copy of the locus.
		clone.locus.cloneFrom(locus.clone());
		return clone;
	}

	public PrimerFeature(Primer primer, int start, int stop, boolean antisense)
	{
		this();
		this.primer = primer;
		locus.start = start;
		locus.stop = stop;
		locus.antisense = antisense;
	}

	public PrimerFeature(Primer primer, Locus position)
	{
		this();
		this.primer = primer;
		locus.set(position.start, position.stop, position.antisense);
	}

	@Override
	public String getName()
	{
		return primer != null ? primer.name : "Unnamed";
	}

	@Override
	public String getLabelText()
	{
		// Antisense sites list stop before start, so primer P1 at 10 to 30 reads "P1 (30 - 10)
		// <<<<", or "P1 (10 - 30) >>>>" on the sense strand.
		if (locus.antisense)
			return getName() + " (" + locus.stop + " - " + locus.start + ") <<<<";
		else
			return getName() + " (" + locus.start + " - " + locus.stop + ") >>>>";
	}
}
