/*
 * EnzymeMixList is a named collection of EnzymeMix objects in a BinaryTree keyed by each mix's
 * joined name. toExportString writes the collection as one "UserMix" line, made of a tag, the list
 * name and the mix names separated by commas. fromString reads such a line back, splits each mix
 * on "+", resolves every enzyme name against an enzyme source, drops unknown names and mixes left
 * empty, and sorts each mix's names so they follow addEnzyme's order.
 */
package StorageClasses;

import BinaryTrees.BinaryChain;
import BinaryTrees.BinaryTree;

import BrivaTec.ExtensibleArray;

import java.util.Comparator;

import plot.DefaultLibraries;
import plot.ProjectDocument;

public class EnzymeMixList
{
    /**
     * Natural String order, the same ordering Arrays.sort gives in EnzymeMix.addEnzyme, so parsed
     * mixes get the same joined names as mixes built with addEnzyme.
     */
    public static final Comparator sortComparator=new Comparator<String>()
    {
        @Override
        public int compare(String o1,String o2)
        {
            return o1.compareTo(o2);
        }
    };

    public final BinaryTree<EnzymeMix> enzymeMixes=new BinaryTree<EnzymeMix>();
    private String name;

    public EnzymeMixList()
    {
        this.name="New Mix";
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        // A null or empty name is ignored and the previous name is kept.
        if(name!=null&&name.length()>0)
        {
            this.name=name;
        }
    }

    public EnzymeMixList(String name)
    {
        this();
        this.setName(name);
    }

    @Override
    public String toString()
    {
        return this.getName();
    }

    public void addMix(EnzymeMix mix)
    {
        // The key is the joined name from getName, so two mixes with the same enzymes share a key.
        this.enzymeMixes.putIfAbsent(mix.getName(),mix);
    }

    public void addMix(Enzyme... enzymes)
    {

    }

    @Override
    public EnzymeMixList clone()
    {
        EnzymeMixList clone=new EnzymeMixList();
        clone.name=this.name;
        if(!this.enzymeMixes.isEmpty())
        {
            for(EnzymeMix mix: this.enzymeMixes)
            {
                // The clone holds the same EnzymeMix objects as the source, not copies.
                clone.enzymeMixes.put(mix);
            }
        }
        return clone;
    }

    public String toExportString()
    {
        // The trailing tab is always written, so an empty list still exports three tab-separated
        // fields for fromString.
        String retVal="UserMix\t"+this.name+"\t";

        int size=this.enzymeMixes.size();
        if(size>0)
        {
            int count=0;
            // Names are joined with commas in the tree's iteration order.
            for(EnzymeMix mix: this.enzymeMixes)
            {
                if(count==0)
                {
                    retVal+=mix.getName();
                }
                else
                {
                    retVal+=","+mix.getName();
                }
                count++;
            }
        }

        return retVal;
    }

    public static EnzymeMixList fromString(String datafileline)
    {
        return fromString(datafileline,DefaultLibraries.defaultEnzymes.items);
    }

    public static EnzymeMixList fromString(String datafileline,ProjectDocument doc)
    {
        return fromString(datafileline,doc.defaultEnzymes);
    }

    public static EnzymeMixList fromString(String datafileline,BinaryChain<Enzyme> src)
    {
        // datafileline must be non-null; lines starting with ';' are comments and return null.
        if(datafileline.startsWith(";"))
        {
            return null;
        }

        // A limit of -1 keeps trailing empty strings, so "UserMix\tname\t" still yields three
        // entries.
        String[] entries=datafileline.split("\t", -1);

        if(entries.length<3||!entries[0].equalsIgnoreCase("UserMix"))
        {
            return null;
        }

        EnzymeMixList outList=new EnzymeMixList();

        outList.name=entries[1];
        ExtensibleArray<String> enzymes=new ExtensibleArray<String>(String.class);

        //Pull out entries for multiple combinations
        String[] mixes=entries[2].split(",");

        //Iterate through the mixes array
        for(String mix: mixes)
        {
            // One buffer is reused for every mix, so it is cleared before each mix is parsed.
            enzymes.clear();
            String[] eNames=mix.split("\\+");
            for(String eName: eNames)
            {
                if(eName!=null&&eName.length()>0)
                {
                    // The name stored is the source enzyme's own name, not the text from the line.
                    Enzyme e=src.get(eName);
                    if(e!=null) //Only add valid enzymes
                    {
                        enzymes.append(e.name);
                    }
                }
            }

            // An empty third field splits to a single empty mix, which adds nothing and leaves the
            // list empty.
            if(!enzymes.isEmpty()) //Only add it if it has at least one valid enzyme name
            {
                EnzymeMix item=new EnzymeMix();
                // Sorting gives "B+A" the names ["A","B"], so its key becomes "A+B".
                enzymes.sort(EnzymeMixList.sortComparator);
                item.enzymes=enzymes.toArray();
                // A mix whose joined name is already in the list goes through addMix under the
                // same key.
                outList.addMix(item);
            }
        }

        return outList;
    }
}
