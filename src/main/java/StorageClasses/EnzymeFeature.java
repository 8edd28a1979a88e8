/*
 * EnzymeFeature turns one cut site of an Enzyme into a Feature of type "restriction site". It
 * takes that cut's locus, names itself from the enzyme's name and recognition sequence, and
 * colours its text by how many times the enzyme cuts.
 */
package StorageClasses;

import GenbankFileReader.Locus;

import java.awt.Color;

public class EnzymeFeature extends Feature
{
    public Enzyme enzyme;

    public EnzymeFeature(Enzyme e, int cutIndex)
    {
        this.enzyme=e;
        this.gbType="restriction site";
        // cuts must be non-null and cutIndex within its bounds, or this throws.
        Locus pos=e.cuts[cutIndex];
        this.locus.set(pos.start, pos.stop, pos.antisense);
    }

    public EnzymeFeature()
    {

    }

    @Override
    public EnzymeFeature clone()
    {
        EnzymeFeature clone=new EnzymeFeature();
        clone.enzyme=this.enzyme;
        clone.gbType=this.gbType;
        // The clone shares the enzyme object but copies the locus values into its own locus.
        clone.locus.cloneFrom(this.locus);
        return clone;
    }

    @Override
    public String getName()
    {
        return enzyme!=null?enzyme.name+" ("+enzyme.sequence+")":"";
    }

    @Override
    public Color getTextColor()
    {
        // Unlike getName, this needs a non-null enzyme; 1 to 4 cuts map to blue, red, green and
        // magenta, while 0 or 5 and more give black.
        switch(this.enzyme.getCutCount())
        {
            case 1 : return Color.BLUE;
            case 2 : return Color.RED;
            case 3 : return Color.GREEN;
            case 4 : return Color.MAGENTA;
            default: return Color.BLACK;
        }
    }

    @Override
    public String toString()
    {
        return getName()+" "+this.locus.start+"-"+this.locus.stop;
    }
}
