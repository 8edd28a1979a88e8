/*
 * Enzyme holds one restriction enzyme record: fields written to and read from data files, plus
 * transient runtime fields for the compiled pattern, the cut and band loci and a position.
 * fromString builds an instance from one tab-separated line by column position, and columns
 * missing from the line keep the constructor's defaults. clone copies the record fields,
 * regExPattern and isDefault, but leaves cuts and bands null, gives a fresh position and clears
 * proto. The two comparators order enzymes by name or put non-isoschizomers first.
 */
package StorageClasses;

import GenbankFileReader.Locus;

import MiscTools.StringTools;

import java.io.Serializable;
import java.util.Comparator;
import java.util.regex.Pattern;

public class Enzyme implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int OVERHANG_3_PRIME=3;
    public static final int OVERHANG_5_PRIME=5;
    public static final int OVERHANG_BLUNT=0;

    /**
     * Orders by name with case-sensitive String.compareTo, so uppercase letters sort before
     * lowercase; a null name throws NullPointerException.
     */
    public static final Comparator sortComparator=
            new Comparator<Enzyme>()
            {
                @Override
                public int compare(Enzyme o1, Enzyme o2)
                {
                    return o1.name.compareTo(o2.name);
                }
            };

    public String name;
    public String sShared;
    public String sequence;
    public String filteredSeq;
    public String tempComment;
    public int overhang;
    public boolean asymetrical;
    public boolean degenerate;
    public boolean isoschizomer;
    public boolean homing;
    public int isDam;
    public int isDcm;
    public int isCpG;
    public int requiresMeth;
    public boolean requiresMult;
    public int optTemp;
    public String optTempComment;

    public String regExString;

    //Not saved (isDefault is transient)
    public transient boolean isDefault;

    //Runtime only
    public transient Enzyme proto;

    //Runtime parsing (not saved)
    public transient Pattern regExPattern;
    public transient Locus[] cuts;
    public transient Locus[] bands;
    public transient Locus position;

    public int getCutCount()
    {
        // Yields 0 while cuts is still null, e.g. before any digest result has been stored.
        return this.cuts!=null?this.cuts.length:0;
    }

    public Enzyme()
    {
        this.name=this.sequence=this.filteredSeq=this.tempComment="";
        // sShared is left null rather than empty because fromString derives isoschizomer from
        // whether it is non-null.
        this.sShared=null;
        this.asymetrical=this.degenerate=this.isoschizomer=this.homing=false;
        this.isDam=this.isDcm=this.isCpG=this.requiresMeth=0;
        this.requiresMult=false;
        // Stays 37 unless fromString finds a non-empty column 15.
        this.optTemp=37;
        this.optTempComment=null;

        this.isDefault=false;
        this.proto=null;
        this.regExPattern=null;
        this.cuts=null;
        this.bands=null;

        // position is the only runtime field given an object here, so callers can set it without a
        // null check.
        this.position=new Locus();
    }

    @Override
    public Enzyme clone()
    {
        // Starting from a new Enzyme means cuts and bands stay null and position is a fresh Locus,
        // so a clone carries no digest results; regExPattern is shared with the source, not
        // recompiled.
        Enzyme clone=new Enzyme();
        clone.asymetrical=this.asymetrical;
        clone.degenerate=this.degenerate;
        clone.filteredSeq=this.filteredSeq;
        clone.homing=this.homing;
        clone.isCpG=this.isCpG;
        clone.isDam=this.isDam;
        clone.isDcm=this.isDcm;
        clone.isDefault=this.isDefault;
        clone.isoschizomer=this.isoschizomer;
        clone.name=this.name;
        clone.optTemp=this.optTemp;
        clone.optTempComment=this.optTempComment;
        clone.overhang=this.overhang;
        clone.regExPattern=this.regExPattern;
        clone.regExString=this.regExString;
        clone.requiresMeth=this.requiresMeth;
        clone.requiresMult=this.requiresMult;
        clone.proto=null;
        clone.sequence=this.sequence;
        clone.sShared=this.sShared;
        clone.tempComment=this.tempComment;

        return clone;
    }

    @Override
    public String toString()
    {
        return this.name;
    }

    public static final Comparator schizoComp=
            new Comparator<Enzyme>()
            {
                @Override
                public int compare(Enzyme o1, Enzyme o2)
                {
                    // Equal flags compare as 0, so a stable sort keeps the earlier order within
                    // each group, e.g. name order from sortComparator, while non-isoschizomers
                    // move first.
                    if(o1.isoschizomer==o2.isoschizomer)
                    {
                        return 0;
                    }
                    return o1.isoschizomer?1:-1;
                }
            };

    public static Enzyme fromString(String line)
    {
        // Lines starting with ';' are comments; null, empty and comment lines yield null, so
        // callers must skip null results.
        if(line==null||line.length()==0||line.startsWith(";"))
        {
            return null;
        }

        // split drops trailing empty strings, so "N\t\tS\t\t" gives only three entries:
        // filteredSeq becomes "S" and sequence keeps its default.
        String[] strings=line.split("\t");

        Enzyme enzyme=new Enzyme();

        if(strings.length>0)
        {
            enzyme.name=strings[0];
        }

        // An empty column 1 leaves sShared null, which later makes isoschizomer false.
        if(strings.length>1&&strings[1].length()>0)
        {
            enzyme.sShared=strings[1];
        }
        if(strings.length>2)
        {
            enzyme.filteredSeq=strings[2];
        }
        if(strings.length>3)
        {
            enzyme.sequence=strings[3];
        }
        if(strings.length>4)
        {
            // Without column 4, overhang keeps its default 0, the same value as OVERHANG_BLUNT.
            enzyme.overhang=StringTools.filterStringToInt(strings[4]);
        }
        if(strings.length>5)
        {
            // Flag columns are true only for exactly "1"; any other text gives false.
            enzyme.asymetrical=strings[5].equals("1");
        }
        if(strings.length>6)
        {
            enzyme.degenerate=strings[6].equals("1");
        }
        if(strings.length>7)
        {
            enzyme.homing=strings[7].equals("1");
        }
        if(strings.length>8)
        {
            // The text of column 8 is not read; the flag comes from column 1, and only on lines
            // with more than eight columns.
            enzyme.isoschizomer=enzyme.sShared!=null;
        }
        if(strings.length>9)
        {
            enzyme.isDam=StringTools.filterStringToInt(strings[9]);
        }
        if(strings.length>10)
        {
            enzyme.isDcm=StringTools.filterStringToInt(strings[10]);
        }
        if(strings.length>11)
        {
            enzyme.isCpG=StringTools.filterStringToInt(strings[11]);
        }
        if(strings.length>12)
        {
            enzyme.requiresMeth=StringTools.filterStringToInt(strings[12]);
        }
        if(strings.length>13)
        {
            enzyme.requiresMult=strings[13].equals("1");
        }
        if(strings.length>14)
        {
            enzyme.optTempComment=strings[14];
        }
        // An empty column 15 keeps the default temperature of 37.
        if(strings.length>15&&strings[15].length()>0)
        {
            enzyme.optTemp=StringTools.filterStringToInt(strings[15]);
        }
        if(strings.length>16)
        {
            // Without column 16, regExString stays null, since the constructor never sets it.
            enzyme.regExString=strings[16];
        }

        return enzyme;
    }
}
