/*
 * Searches a project's sequence against shared libraries of features, primers and restriction
 * enzymes, and records the hits on the project. The library holders are static fields; the default
 * ones are assigned outside this class and checked for null before use, while the user ones are
 * created here. Feature and primer searches build a ThreadRunner and hand it to the status-bar
 * form when one is given, otherwise they run it on the calling thread. Enzyme searches parse each
 * enzyme's cut mark, match both strands with IUPAC-aware regular expressions, and then call
 * project.updateREs() to rebuild the found enzymes.
 */
package plot;

import BinaryTrees.BinaryChain;

import DNATools.DegenerateFinder;

import Data.DefaultEnzymes;
import Data.DefaultFeatures;
import Data.DefaultLadders;
import Data.DefaultPrimers;
import Data.UserFeatures;
import Data.UserLadders;
import Data.UserLibrary;

import GenbankFileReader.Locus;

import MiscTools.StringTools;

import Sequences.DNA;

import StatusBarDialogs.FrmStatusBar;
import StatusBarDialogs.ThreadRunner;

import StorageClasses.Enzyme;
import StorageClasses.Feature;
import StorageClasses.LibraryFeature;
import StorageClasses.Primer;
import StorageClasses.PrimerCategory;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultLibraries {

    /**
     * Overhang kinds: 5 and 3 name the end that carries the single-stranded overhang, and 0 means
     * blunt.
     */
    public static final int OVERHANG_5 = 5;
    public static final int OVERHANG_3 = 3;
    public static final int OVERHANG_BLUNT = 0;

    public static DefaultFeatures defaultFeatures;
    public static DefaultPrimers defaultPrimers;
    public static DefaultLadders defaultLadders;
    public static DefaultEnzymes defaultEnzymes;

    public static final UserFeatures userFeatures = new UserFeatures();
    public static final UserLadders userLadders = new UserLadders();
    public static final UserLibrary userLibrary = new UserLibrary();

    /**
     * Catch-all category; its label is padded with spaces on both sides.
     */
    public static final PrimerCategory catNoCategory = new PrimerCategory(" [No Category] ");
    public static final BinaryChain<PrimerCategory> primerCategories = new BinaryChain<>();

    /**
     * Appends every library feature found in the owner's open project; nothing is appended when
     * the search returns null or an empty list.
     */
    public static void findFeatures(FrmMain owner) {
        ArrayList<Feature> results = findFeaturesAsArrayList(owner);
        if ((results != null) && !results.isEmpty()) {
            ProjectDocument project = owner.getProject();
            for (Feature f : results) {
                project.features.append(f);
            }
        }

    }

    public static void findFeatures(ProjectDocument project, FrmStatusBar statusBarForm) {
        ArrayList<Feature> results = findFeaturesAsArrayList(project, statusBarForm);
        if ((results != null) && !results.isEmpty()) {
            for (Feature f : results) {
                project.features.append(f);
            }
        }

    }

    /**
     * Looks the name up in the default enzyme library only; user libraries are not consulted.
     */
    public static Enzyme getEnzyme(String enzyme) {
        return defaultEnzymes.items.get(enzyme);
    }

    /**
     * Gives the anonymous search thread a list that the caller reads back after the run.
     */
    abstract static class FeatureThreadRunner extends ThreadRunner {

        final ArrayList<Feature> results;

        public FeatureThreadRunner() {
            super();
            results = new ArrayList<>();
        }
    }

    public static ArrayList<Feature> findFeaturesAsArrayList(FrmMain owner) {
        return findFeaturesAsArrayList(owner.getProject(), owner.statusBarForm);

    }

    /**
     * Returns null rather than an empty list when the sequence is empty or no library holds a
     * feature; otherwise returns the runner's list, one Feature per hit.
     */
    public static ArrayList<Feature> findFeaturesAsArrayList(ProjectDocument project, FrmStatusBar statusBarForm) {
        //Counts the number of features to find

        int featureCount = ((defaultFeatures == null) ? 0 : defaultFeatures.items.length) + ((userFeatures == null) ? 0 : userFeatures.items.size());
        if ((project.length() == 0) || (featureCount == 0)) {
            return null;
        }

        FeatureThreadRunner t = new FeatureThreadRunner() {
            @Override
            public void run() {
                // Counts every library entry, including those skipped as too short, so the bar
                // ends at featureCount.
                int cValue = 0;
                Locus[] hits;

                // A single finder serves both libraries, using the project's circularity and codon
                // table for amino-acid matches.
                DegenerateFinder finder = new DegenerateFinder(project.getSequence(), project.isCircular());
                finder.setCodonTable(project.getCodonTable());

                if ((defaultFeatures != null) && (defaultFeatures.items.length > 0)) {
                    for (LibraryFeature feature : defaultFeatures.items) {
                        // Sequences of three characters or fewer are not searched.
                        if (feature.seq.length() > 3) {
                            // type 0 is a DNA feature, anything else is searched as amino acids
                            if (feature.type == LibraryFeature.DNA_SEQ) {
                                hits = finder.findDNASequence(feature.seq, true, true);
                            } else {
                                hits = finder.findAASequence(feature.seq, true, true);
                            }
                            if ((hits != null) && (hits.length > 0)) {
                                for (Locus pos : hits) {
                                    // Each hit gets a fresh copy of the library feature, so
                                    // several loci never share one Feature.
                                    Feature f = Feature.fromLibraryFeature(feature);
                                    f.locus.set(pos.start, pos.stop, pos.antisense);
                                    results.add(f);
                                }
                            }
                        }
                        if (statusBarForm != null) {
                            statusBarForm.setValue(++cValue);
                        }
                    }
                }

                if ((userFeatures != null) && !userFeatures.items.isEmpty()) {
                    for (LibraryFeature feature : userFeatures.items) {
                        if (feature.seq.length() > 3) {
                            if (feature.type == LibraryFeature.DNA_SEQ) {
                                hits = finder.findDNASequence(feature.seq, true, true);
                            } else {
                                hits = finder.findAASequence(feature.seq, true, true);
                            }
                            if ((hits != null) && (hits.length > 0)) {
                                for (Locus pos : hits) {
                                    Feature f = Feature.fromLibraryFeature(feature);
                                    f.locus.set(pos.start, pos.stop, pos.antisense);
                                    results.add(f);
                                }
                            }
                        }
                        if (statusBarForm != null) {
                            statusBarForm.setValue(++cValue);
                        }
                    }
                }
            }
        };
        if (statusBarForm != null) {
            statusBarForm.setTitle("Finding Features");
            statusBarForm.setMaximum(featureCount);
            statusBarForm.setValue(0);
            statusBarForm.progressBar.getActiveThumbRenderer().getColors().setColor(1, 0, Color.blue);
            // With no status bar, the search runs synchronously before results is returned.
            statusBarForm.run(t);
        } else {
            t.run();
        }
        return t.results;
    }

    //Returns null if file doesn't exist
    public static FileTime getFileLastModTime(String path) {
        // Returns null for a null or empty path, a missing file, or an attribute read that throws
        // IOException.
        if ((path == null) || (path.length() == 0)) {
            return null;
        }
        Path file = Paths.get(path);
        File tmpFile = file.toFile();
        if (!tmpFile.exists()) {
            return null;
        }

        try {
            BasicFileAttributes attr = Files.readAttributes(file, BasicFileAttributes.class);
            return attr.lastModifiedTime();
        } catch (IOException ex) {
            return null;
        }
    }

    public static void findPrimers(ProjectDocument project, FrmStatusBar statusBarForm) {
        if (project == null) {
            return;
        }
        // Found categories are cleared before the empty-sequence check, so an empty project ends
        // with none.
        project.foundCategories.clear();

        if (project.length() == 0) {
            return;
        }

        int primerCount = (defaultPrimers == null ? 0 : DefaultPrimers.items.length) + (userLibrary == null ? 0 : userLibrary.items.size());
        if (primerCount == 0) {
            return;
        }

        final ThreadRunner runner = new ThreadRunner() {
            @Override
            public void run() {
                // Uppercased so matching against the library does not depend on case.
                String seq = project.getSequence().toUpperCase();
                int seqLen = seq.length();
                if (project.isCircular()) {
                    // A circular sequence is doubled so sites spanning the origin can match;
                    // seqLen still passes the true length to findSites.
                    seq = seq + seq;
                }
                int processed = 0;
                if (defaultPrimers != null) {
                    if (DefaultPrimers.items.length > 0) {
                        for (int x = 0; x < DefaultPrimers.items.length; x++) {
                            Primer.findSites(DefaultPrimers.items[x], seq, seqLen, true, true, project);
                            processed += 1;
                            if (statusBarForm != null) {
                                statusBarForm.setValue(processed);
                            }
                        }
                    }
                }

                if ((userLibrary != null) && !userLibrary.items.isEmpty()) {
                    for (Primer primer : userLibrary.items) {
                        Primer.findSites(primer, seq, seqLen, true, true, project);
                        processed += 1;
                        if (statusBarForm != null) {
                            statusBarForm.setValue(processed);
                        }
                    }
                }
            }
        };
        if (statusBarForm != null) {
            statusBarForm.setTitle("Finding Primers");
            statusBarForm.setMaximum(primerCount);
            statusBarForm.setValue(0);
            statusBarForm.setBarFillColor(Color.green);
            statusBarForm.run(runner);
        } else {
            runner.run();
        }

    }

    /**
     * Sets the cuts of every project enzyme, one Locus per cut (start = stop = the last base before
     * the top-strand cut, as generateDigestBands reads it), searching both strands and, on a
     * circular sequence, across the origin; then rebuilds the found enzymes.
     */
    public static void findEnzymes(ProjectDocument project) {
        String seq = project.getSequence().toUpperCase();
        int n = seq.length();
        for (Enzyme e : project.defaultEnzymes) {
            e.cuts = null;
            e.bands = null;
            // The bare site is filteredSeq; sequence carries the cut mark, G^AATTC or GGTCTC(1/5).
            String site = (e.filteredSeq.length() > 0 ? e.filteredSeq : e.sequence.replaceAll("[^A-Za-z]", "")).toUpperCase();
            int len = site.length();
            if (len == 0 || n == 0) {
                continue;
            }
            int mark = e.sequence.indexOf('^');
            int paren = e.sequence.indexOf('(');
            // The cut is the number of site letters before '^', so G^AATTC gives 1; with a '(' the
            // number before '/' is added after the site, so GGTCTC(1/5) reading 1 gives 6 + 1 = 7;
            // with neither, the cut is 0.
            int cut = mark >= 0 ? e.sequence.substring(0, mark).replaceAll("[^A-Za-z]", "").length()
                    : paren >= 0 ? len + StringTools.filterStringToInt(e.sequence.substring(paren + 1, e.sequence.indexOf('/', paren))) : 0;
            // The compiled pattern is cached on the enzyme and reused on later calls.
            if (e.regExPattern == null) {
                e.regExPattern = Pattern.compile(e.regExString != null && e.regExString.length() > 0 ? e.regExString : iupacRegEx(site));
            }
            // On a circular sequence, the first len - 1 bases are appended so a site crossing the
            // origin can match once; a 6-base site on a 100-base sequence is searched in 105
            // characters.
            String text = project.isCircular() ? seq + seq.substring(0, Math.min(n, len - 1)) : seq;
            ArrayList<Locus> cuts = new ArrayList<>();
            String anti = DNA.getAntisense(site);
            addCuts(cuts, e.regExPattern, text, n, cut, false, project.isCircular());
            // A palindromic site such as GAATTC matches the same places on both strands, so the
            // reverse search runs only when the reverse site differs; its offset len - cut mirrors
            // the top-strand cut, 6 - 7 = -1 for the 7 above.
            if (!anti.equals(site)) {
                addCuts(cuts, Pattern.compile(iupacRegEx(anti)), text, n, len - cut, true, project.isCircular());
            }
            e.cuts = cuts.isEmpty() ? null : cuts.toArray(new Locus[0]);
        }
        project.updateREs();
    }

    private static void addCuts(ArrayList<Locus> cuts, Pattern p, String text, int n, int cut, boolean antisense, boolean circular) {
        Matcher m = p.matcher(text);
        // find(i) restarts at i and the next start is one past the previous match, so overlapping
        // sites are all found; the loop also stops when no match remains.
        for (int i = 0; i < n && m.find(i); i = m.start() + 1) {
            // Matches starting inside the appended copy were already found at their first
            // position.
            if (m.start() >= n) {
                break;
            }
            int c = m.start() + cut;
            if (circular) {
                // Wraps into 1..n: with n = 100, c = 103 becomes 3 and c = 0 becomes 100.
                c = ((c - 1) % n + n) % n + 1;
            } else if (c < 1 || c >= n) {
                // On a linear sequence, cuts before base 1 or at or beyond the last base are
                // dropped.
                continue;
            }
            Locus l = new Locus();
            // start and stop are the same single position, the base just before the cut.
            l.set(c, c, antisense);
            cuts.add(l);
        }
    }

    /**
     * Parallel to IUPAC_SETS: the code letter at index i matches the character class at index i.
     */
    private static final String IUPAC = "ACGTRYKMSWBDHVN";
    private static final String[] IUPAC_SETS = {"A", "C", "G", "T", "[AG]", "[CT]", "[GT]", "[AC]", "[CG]", "[AT]", "[CGT]", "[AGT]", "[ACT]", "[ACG]", "[ACGT]"};

    /**
     * Example: GANTC becomes GA[ACGT]TC; characters outside IUPAC are copied unchanged.
     */
    private static String iupacRegEx(String site) {
        StringBuilder sb = new StringBuilder();
        for (char c : site.toCharArray()) {
            int i = IUPAC.indexOf(c);
            sb.append(i >= 0 ? IUPAC_SETS[i] : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * Gives the project its own copy of every default enzyme; when sShared is set, proto is looked
     * up by that name among the project's copies rather than in the library.
     */
    public static void initEnzymes(ProjectDocument project) {
        Enzyme clone;
        for (Enzyme e : defaultEnzymes.items) {
            clone = e.clone();
            project.defaultEnzymes.add(clone);
            if (clone.sShared != null) {
                clone.proto = project.defaultEnzymes.get(clone.sShared);
            }
        }
    }

}
