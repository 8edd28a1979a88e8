/*
 * EnzymeListItem wraps an Enzyme for display as its name and cut count, e.g. "name (3)" for three
 * cuts, or empty text without an enzyme.
 */
package StorageClasses;

public class EnzymeListItem
{
    public Enzyme enzyme;

    public EnzymeListItem()
    {
        
    }

    public EnzymeListItem(Enzyme enzyme)
    {
        this.enzyme=enzyme;
    }

    @Override
    public String toString()
    {
        return enzyme!=null
                   ?enzyme.name+" ("+String.valueOf(enzyme.getCutCount())+")"
                   :"";
    }
}
