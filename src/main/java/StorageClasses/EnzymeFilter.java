/*
 * EnzymeFilter holds four integer limits, minimum and maximum cut count and minimum and maximum
 * base pairs. fromValues builds one from four strings, and toGBString writes the limits as a
 * tab-separated COMMENT line in the same column order.
 */
package StorageClasses;

import MiscTools.StringTools;

import java.io.Serializable;

import plot.ProjectDocument;

public class EnzymeFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The dest argument is not used; exactly four values are needed, in the order minCuts,
     * maxCuts, minBp, maxBp, and any other count returns null.
     */
    public static EnzymeFilter fromValues(ProjectDocument dest, String... values)
    {
        if(values.length!=4)
        {
            return null;
        }
        EnzymeFilter filter=new EnzymeFilter();
        filter.minCuts=StringTools.filterStringToInt(values[0],1);
        filter.maxCuts=StringTools.filterStringToInt(values[1],1);
        filter.minBp=StringTools.filterStringToInt(values[2],1);
        filter.maxBp=StringTools.filterStringToInt(values[3],1);
        return filter;
    }

    public int minCuts;
    public int maxCuts;
    public int minBp;
    public int maxBp;

    public EnzymeFilter()
    {
        // A new filter starts with all four limits at 0.
        this.minCuts=this.maxCuts=this.minBp=this.maxBp=0;
    }

    public String toGBString()
    {
        // Fields follow the label in the same order that fromValues reads them, so the values
        // after the label can be passed back to it.
        return "COMMENT RE_Filter:\t"+
                this.minCuts+"\t"+
                this.maxCuts+"\t"+
                this.minBp+"\t"+
                this.maxBp;
    }

    @Override
    public String toString()
    {
        return "Filter: minCuts="+this.minCuts+", maxCuts="+this.maxCuts+
                ", minBp="+this.minBp+", maxBp="+this.maxBp;
    }

    @Override
    public EnzymeFilter clone()
    {
        EnzymeFilter clone=new EnzymeFilter();
        clone.maxBp=this.maxBp;
        clone.maxCuts=this.maxCuts;
        clone.minBp=this.minBp;
        clone.minCuts=this.minCuts;
        return clone;
    }
}
