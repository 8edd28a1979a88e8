/*
 * Holds one library feature and moves it between a live Feature in a project, a copy, and a single
 * tab-delimited text line. fromFeature builds an entry from a feature's locus, reading either its
 * bases or their codon-table translation. exportToString writes twelve fields, which fromString
 * reads back by the same positions. The comment field passes through Ascii85.encode on export and
 * Ascii85.decode on import, while references85 is stored as is.
 */
package StorageClasses;

import Encoders.Ascii85;

import MiscTools.ColorTools;

import java.awt.Color;
import java.io.Serializable;

import plot.ProjectDocument;

/**
 * The LibraryFeature is a lightweight data carrier for storing and managing
 * library features in tab-delimited format.
 *
 */
public class LibraryFeature
	implements Serializable
{
	private static final long serialVersionUID = 1L;
	/*
	 * Feature Format: 0 : Text1 : name 1 : Text2 : DNA seq 2 : Number1 : type 3 :
	 * hiddenNumber1 : Color 4 : Number2 : renderer group 5 : Text3 : category 6 :
	 * Text4 : GB/User type 7 : comment 8 : key 9 : version 10 : igversion 11 : Text5 : compressed references 
	 */
	public static final int DNA_SEQ = 0;
	/**
	 * type holds one of these two values, and fromFeature uses it to choose between the raw
	 * sequence and its translation.
	 */
	public static final int AA_SEQ = 1;

	public boolean isDefault = false;
	public String name = "";
	public String seq = "";
	public int type = DNA_SEQ;
	public Color color = Color.CYAN;
	public String category = "";
	public String gbType = "";
	public String comment = "";
	public String key = "";
	public int graphicType = 0;
	public String version = "";
	public String igVersion = "";
	public String references85 = ""; // ascii85 compressed
	public GenbankFileReader.Reference[] references; // decompressed

	public String exportToString() {
		// The field order here must match the indices read in fromString: 0 name, 1 seq, 2 type, 3
		// color as int, 4 graphicType, 5 category, 6 gbType, 7 encoded comment, 8 key, 9 version,
		// 10 igVersion, 11 references85.
		return name +
		"\t" + seq + 
		"\t" + type + 
		"\t" + ColorTools.colorToInt(color) + 
		"\t" + graphicType + 
		"\t" + category + 
		"\t" + gbType + 
		"\t" + Ascii85.encode(comment) + 
		"\t" + key + 
		"\t" + version + 
		"\t" + igVersion + 
		"\t" + references85 ;
	}
	
	@Override
	public LibraryFeature clone()
	{
		// The clone always gets isDefault false. key, version, igVersion and references keep
		// the defaults of a new instance.
		LibraryFeature l = new LibraryFeature();
		l.name = this.name;
		l.seq = this.seq;
		l.type = this.type;
		l.color = this.color;
		l.category = this.category;
		l.graphicType = this.graphicType;
		l.gbType = this.gbType;
		l.references85 = this.references85;
		l.comment = this.comment;
		l.isDefault = false;
		return l;
	}

	public static LibraryFeature fromFeature(Feature f, int type, ProjectDocument project)
	{
		LibraryFeature l = new LibraryFeature();
		l.name = f.name;
		l.type = type;
		if (type == DNA_SEQ) {
			// The project returns the bases from start to stop, from the antisense strand when the
			// locus is antisense; any type other than DNA_SEQ gets that same stretch translated.
			l.seq = project.getSequence(f.locus.start, f.locus.stop, f.locus.antisense);
		} else {
			l.seq = project.getCodonTable().translate(
				project.getSequence(f.locus.start, f.locus.stop, f.locus.antisense));
		}
		l.color = f.getBackColor();
		l.graphicType = TelviDor.FeatureTypes.getFeatureSortIndex(f);
		l.gbType = f.getGBType();
		if (f.note != null && f.note.length() > 0) {
			l.comment = f.note;
		} else {
			l.comment = "";
		}
		l.category = "";
		l.key = "";
		l.version = "";
		l.igVersion = "";
		l.references85 = "";
		return l;
	}

	public static LibraryFeature fromString(String line)
	{
		if (line == null || line.length() <= 0 || line.startsWith(";"))
		{
			return null; // skip comments and empty lines
		}
		// String.split drops trailing empty fields, so a short line fills only the leading fields
		// and the rest keep their defaults; "GFP\tatg" sets name GFP and seq ATG.
		String[] strings = line.split("\t");
		LibraryFeature feature = new LibraryFeature();
		if (strings.length > 0)
		{
			feature.name = strings[0];
		}
		if (strings.length > 1)
		{
			// Sequences are upper-cased on import, so lower-case letters in the file are not kept.
			feature.seq = strings[1].toUpperCase();
		}
		if (strings.length > 2)
		{
			feature.type = MiscTools.StringTools.filterStringToInt(strings[2]);
		}
		if (strings.length > 3)
		{
			feature.color = ColorTools.intToColor(MiscTools.StringTools.filterStringToInt(strings[3]));
		}
		if (strings.length > 4)
		{
			feature.graphicType = MiscTools.StringTools.filterStringToInt(strings[4]);
		}
		if (strings.length > 5)
		{
			feature.category = strings[5];
		}
		if (strings.length > 6)
		{
			feature.gbType = strings[6];
		}
		if (strings.length > 7)
		{
			feature.comment = Ascii85.decode(strings[7]);
		}
		if (strings.length > 8)
		{
			feature.key = strings[8];
		}
		if (strings.length > 9)
		{
			feature.version = strings[9];
		}
		if (strings.length > 10)
		{
			feature.igVersion = strings[10];
		}
		if (strings.length > 11)
		{
			feature.references85 = strings[11];
		}
		
		return feature;
	}
}
