/*
 * EnzymeMix is a set of enzyme names kept sorted and without duplicates, with a cached display
 * name and cut and band results. addEnzyme accepts only names found in the default enzyme library
 * and clears the cached name whenever the set changes. getName rebuilds the name lazily by joining
 * the names with "+", and toGBString looks each name up again to write a COMMENT ENZMIX line of
 * names and recognition sequences.
 */
package StorageClasses;

import GenbankFileReader.Locus;

import java.util.Arrays;
import java.util.Comparator;

import plot.DefaultLibraries;

public class EnzymeMix
{
    /**
     * Sorting calls getName, which may build and cache each mix's name as a side effect.
     */
    public static final Comparator sortEnzymeMix=new Comparator<EnzymeMix>()
    {
        @Override
        public int compare(EnzymeMix o1, EnzymeMix o2)
        {
            return o1.getName().compareTo(o2.getName());
        }
    };

    /**
     * Null until the first accepted addEnzyme; kept in sorted order after each addition.
     */
    public String[] enzymes;
    /**
     * Cached joined name; null means getName must rebuild it.
     */
    private String name;
    public int cutsCount=0;
    public Locus[] cuts;
    public Locus[] bands=null;

    public EnzymeMix()
    {
        super();
    }

    public String getName()
    {
        return this.name==null?pGetName(this):this.name;
    }

    @Override
    public String toString()
    {
        return this.getName();
    }

    public void addEnzyme(String name)
    {
        // Names missing from the default library are dropped silently.
        if(!DefaultLibraries.defaultEnzymes.items.containsKey(name))
        {
            return;
        }

        if(this.enzymes==null||this.enzymes.length==0)
        {
            this.enzymes=new String[1];
            this.enzymes[0]=name;
            this.name=null;
        }
        else
        {
            for(String e: enzymes)
            {
                // Adding a name already present leaves the array and the cached name unchanged.
                if(e.equals(name))
                {
                    return;
                }
            }

            String[] tmp=new String[enzymes.length+1];
            System.arraycopy(enzymes, 0, tmp, 0, enzymes.length);
            tmp[tmp.length-1]=name;
            this.enzymes=tmp;

            if(this.enzymes.length>1)
            {
                // Sorting makes the joined name independent of insertion order, e.g. adding "B"
                // and then "A" gives "A+B".
                Arrays.sort(this.enzymes, 0, this.enzymes.length);
            }
            // The cache is cleared here as in the first-enzyme branch.
            this.name=null;
        }
    }

    public String toGBString()
    {
        return pToGBString(this);
    }

    @Override
    public EnzymeMix clone()
    {
        // Loci are copied with Locus.clone and the name array is copied; arrays that are null or
        // empty in the source stay null in the clone.
        EnzymeMix clone=new EnzymeMix();
        clone.name=this.name;
        clone.cutsCount=this.cutsCount;
        
        if(this.bands!=null&&this.bands.length>0)
        {
            clone.bands=new Locus[this.bands.length];
            for(int x=0;x<this.bands.length;x++)
            {
                clone.bands[x]=this.bands[x].clone();
            }
        }
        
        if(this.cuts!=null&&this.cuts.length>0)
        {
            clone.cuts=new Locus[this.cuts.length];
            for(int x=0;x<this.cuts.length;x++)
            {
                clone.cuts[x]=this.cuts[x].clone();
            }
        }
        
        if(this.enzymes!=null&&this.enzymes.length>0)
        {
            clone.enzymes=new String[this.enzymes.length];
            System.arraycopy(this.enzymes,0,clone.enzymes,0,this.enzymes.length);
        }
        
        return clone;
    }

    private static String pGetName(EnzymeMix mix)
    {
        // The name is built directly in the cache field. enzymes must be non-null here:
        // ["A","B","C"] has lastEntry 2 and gives "A+", then "A+B+", then "A+B+C", while an empty
        // array gives an empty name.
        mix.name=new String();

        int n=-1;
        int lastEntry=mix.enzymes.length-1;

        while(++n<mix.enzymes.length)
        {
            if(n<lastEntry)
            {
                mix.name+=(mix.enzymes[n]+"+");
            }
            else
            {
                mix.name+=mix.enzymes[n];
            }
        }

        return mix.name;
    }

    /**
     * Names the library does not find are skipped, with their separators.
     */
    private static String pToGBString(EnzymeMix mix)
    {
        String nameString="";
        String seqString="";
        for(int x=0;x<mix.enzymes.length;x++)
        {
            // Each name goes through DefaultLibraries.getEnzyme, and the output uses the library
            // enzyme's name, e.g. two found names give "COMMENT ENZMIX = [A+B],[seqA,seqB]".
            Enzyme e=DefaultLibraries.getEnzyme(mix.enzymes[x]);
            if(e!=null)
            {
                if(nameString.length()>0)
                {
                    nameString+="+";
                    seqString+=",";
                }
                nameString+=e.name;
                seqString+=e.sequence;
            }
        }

        return "COMMENT ENZMIX = ["+nameString+"],["+seqString+"]";
    }

}
