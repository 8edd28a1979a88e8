/*
 * Holds one literature reference and prints it as a five-line GenBank REFERENCE block, recording
 * in index the number it was printed under.
 */
package StorageClasses;

import java.io.Serializable;

public class Reference implements Serializable{
    private static final long serialVersionUID = 1L;
	public String title = "";
	public String authors = "";
	public String pmid = "";
	public String journal = "";
	public Integer start = 0;
	public Integer end = 0;
	public int index = 0;
	
	public String toGBString(Integer refNum, Integer bpStart, Integer bpStop){
		// printed so it looks pretty in the genbank file
		this.index = refNum;
		// When both bpStart and bpStop are non-zero they replace the stored start and end; refNum
		// 2 with 1 and 500 gives "REFERENCE    2 (bases 1 to 500)". A zero in either one falls
		// back to start and end. Both are unboxed here, so a null throws NullPointerException.
		if (bpStart != 0 && bpStop != 0){
			return ("REFERENCE    " + refNum + " (bases " + bpStart + " to " + bpStop + ")" +
					"\n" + "AUTHORS      " + this.authors +
					"\n" + "TITLE        " + this.title +
					"\n" + "JOURNAL      " + this.journal +
					"\n" + "PUBMED       " + this.pmid);
		}
		
		return (	"REFERENCE    " + refNum + " (bases " + this.start + " to " + this.end + ")" +
				"\n" + "AUTHORS      " + this.authors +
				"\n" + "TITLE        " + this.title +
				"\n" + "JOURNAL      " + this.journal +
				"\n" + "PUBMED       " + this.pmid);
	}
	public String toGBString(Integer refNum){
		// printed so it looks pretty in the genbank file
		this.index = refNum;
		return (	"REFERENCE    " + refNum + " (bases " + this.start + " to " + this.end + ")" +
				"\n" + "AUTHORS      " + this.authors +
				"\n" + "TITLE        " + this.title +
				"\n" + "JOURNAL      " + this.journal +
				"\n" + "PUBMED       " + this.pmid);
	}
}
