/*
 * Pairs an Enzyme with its cut loci and bands; the constructor makes an empty cut list and a new
 * position locus.
 */
package StorageClasses;

import GenbankFileReader.Locus;

import java.util.ArrayList;

public class FoundEnzyme {

    Enzyme enzyme;
    public transient ArrayList<Locus> cuts;
    public transient Locus[] bands;
    public transient Locus position;

    public FoundEnzyme() {
        cuts = new ArrayList<Locus>();
        position = new Locus();
    }

}
