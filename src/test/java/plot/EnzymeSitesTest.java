/*
 * Checks restriction-site search and digest band sizes on one 100 bp sequence, read both as
 * circular and as linear, then drives the enzyme panel, the gel window, Set Origin with undo and
 * redo, and primer search through the same project type. Each test builds its own project, through
 * project or by hand. The only state the tests share is the static libraries set up once before
 * all of them, plus the user primer library, which one test adds to and restores in a finally
 * block.
 */
package plot;

import static org.junit.jupiter.api.Assertions.*;

import Data.DefaultEnzymes;
import GenbankFileReader.Locus;
import Sequences.DNA;
import StorageClasses.Enzyme;
import StorageClasses.EnzymeMix;
import StorageClasses.Primer;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The 60 s limit applies to each test in the class, including those that build a main window on
 * the event thread.
 */
@Timeout(60)
class EnzymeSitesTest {
    // 100 bp: EcoRI at 23-28 and across the origin (97-100, 1-2), BamHI at 59-64.
    static final String SEQ = "TC" + "CGTACGTCCGCGTAGCTAGC" + "GAATTC" + "ACGTACGCGTCCTAGGCTTACGCGCTACGC" + "GGATCC"
            + "CGCGTACGCTAGCTAGCCGTAGCGCGTACGCG" + "GAAT";

    @BeforeAll
    static void libraries() {
        Globals.icon = new ImageIcon(Globals.class.getResource("/images64/pLOT_Icon.png"));
        // The default enzyme library is static and may already have been made by another test
        // class in the same run, so it is only created when still null and is then shared.
        if (DefaultLibraries.defaultEnzymes == null) DefaultLibraries.defaultEnzymes = new DefaultEnzymes();
    }

    /**
     * findEnzymes runs before the project is returned, so each enzyme's cut count and cut
     * positions are ready before gel or an assertion reads them.
     */
    static ProjectDocument project(boolean circular) {
        ProjectDocument p = new ProjectDocument();
        p.setSequence(SEQ);
        p.setCircular(circular);
        DefaultLibraries.findEnzymes(p);
        return p;
    }

    /** Band sizes as the gel gets them: a single enzyme's own digest, or a mix's. */
    static int[] gel(ProjectDocument p, String names) {
        Locus[] bands;
        // Names joined with "+" take the mix path, where genCuts runs before generateDigestBands
        // so the bands come from the mix's own cuts; a single enzyme uses the cuts that
        // findEnzymes already stored on it.
        if (names.contains("+")) {
            EnzymeMix mix = ProjectDocument.fromEnzymeNames(p, names);
            p.genCuts(mix);
            p.generateDigestBands(mix);
            bands = mix.bands;
        } else {
            Enzyme e = p.defaultEnzymes.get(names);
            p.generateDigestBands(e);
            bands = e.bands;
        }
        // Each band's length is measured against the whole sequence length, which lets a circular
        // band that wraps past the origin be sized; sorting lets the expected arrays be written
        // smallest first.
        return Arrays.stream(bands).mapToInt(b -> b.getLength(p.length())).sorted().toArray();
    }

    @Test
    void circularCutsAndBands() {
        ProjectDocument p = project(true);
        // On the circle EcoRI cuts after bases 23 and 97, the second from the site that spans the
        // origin, while BamHI cuts once, after base 59.
        assertEquals(2, p.defaultEnzymes.get("EcoRI").getCutCount());
        assertEquals(1, p.defaultEnzymes.get("BamHI").getCutCount());
        // EcoRI's two cuts give 97 - 23 = 74 bp and 100 - 74 = 26 bp; BamHI's single cut only
        // opens the circle, leaving one 100 bp band.
        assertArrayEquals(new int[] {26, 74}, gel(p, "EcoRI"));
        assertArrayEquals(new int[] {100}, gel(p, "BamHI"));
        // Cuts after 23, 59 and 97 give 24-59 = 36, 60-97 = 38 and the wrapping 98-23 = 3 + 23 =
        // 26.
        assertArrayEquals(new int[] {26, 36, 38}, gel(p, "EcoRI+BamHI"));
        // As on a linear molecule, a band runs from one base after a cut to the next cut (EcoRI: 23, 97).
        Locus band = p.defaultEnzymes.get("EcoRI").bands[0];
        assertEquals("24-97", band.start + "-" + band.stop);
    }

    @Test
    void linearCutsAndBands() {
        // Linear, the EcoRI site split across the origin is gone, so only the cut after base 23
        // remains: 23 and 100 - 23 = 77; BamHI's cut after 59 gives 59 and 41.
        ProjectDocument p = project(false);
        assertEquals(1, p.defaultEnzymes.get("EcoRI").getCutCount());
        assertArrayEquals(new int[] {23, 77}, gel(p, "EcoRI"));
        assertArrayEquals(new int[] {41, 59}, gel(p, "BamHI"));
        // Cuts after 23 and 59 on a linear molecule give 1-23, 24-59 and 60-100, that is 23, 36
        // and 41.
        assertArrayEquals(new int[] {23, 36, 41}, gel(p, "EcoRI+BamHI"));
    }

    @Test
    void panelAddsMixesRemovesAndFiltersSingleCutters() throws Exception {
        ProjectDocument p = new ProjectDocument();
        p.setSequence(SEQ);
        p.setCircular(true);
        // The window and its panel are Swing components, so all building and clicking runs on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> {
            FrmMain w = new FrmMain();
            try {
                w.setProject(p);
                EnzymePanel panel = w.enzymePanel;
                for (String name : new String[] {"EcoRI", "BamHI"}) {
                    panel.cmbEnzymes.setSelectedItem(p.defaultEnzymes.get(name));
                    panel.btnAdd.doClick();
                }
                // Three found sites are expected: EcoRI's two plus BamHI's one.
                assertEquals(3, p.foundEnzymes.size());
                JLabel cell = (JLabel) panel.lstEnzymes.getCellRenderer().getListCellRendererComponent(panel.lstEnzymes,
                        p.defaultEnzymes.get("EcoRI"), 0, false, false);
                // The list cell shows each enzyme's cut count in brackets after its name.
                assertEquals("EcoRI (2)", cell.getText());
                panel.lstEnzymes.setSelectionInterval(0, 1);
                // With every row selected, the Remove button's text becomes "Remove all".
                assertEquals("Remove all", panel.btnRemove.getText());
                panel.btnMix.doClick();
                // The expected mix name puts BamHI before EcoRI, the reverse of the order in which
                // they were added.
                assertEquals("BamHI+EcoRI", p.enzymeMixes.get(0).getName());
                panel.lstEnzymes.setSelectionInterval(0, 2);
                panel.btnRemove.doClick();
                // Rows 0 to 2 hold both enzymes and the mix, so removing them empties the
                // selected, mix and found lists together.
                assertTrue(p.selectedEnzymes.isEmpty() && p.enzymeMixes.isEmpty() && p.foundEnzymes.isEmpty());
                // The filter's defaults: 1 to 1 cuts over the whole sequence.
                panel.btnAddFilter.doClick();
                // On this circle BamHI cuts once and EcoRI twice, so a one-cut filter keeps BamHI
                // and drops EcoRI.
                assertTrue(p.foundEnzymes.stream().allMatch(f -> f.enzyme.getCutCount() == 1));
                assertTrue(p.linkedEnzymes.containsKey("BamHI"));
                assertFalse(p.linkedEnzymes.containsKey("EcoRI"));
                // The list model shown in the panel must hold exactly the enzymes the filter
                // linked.
                assertEquals(p.linkedEnzymes.size(), panel.listModel.size());
            } finally {
                // Disposing in finally keeps a failed assertion from leaving a main window open
                // for later tests.
                w.dispose();
            }
        });
    }

    @Test
    void gelShowsTheSmallestBandOfAMix() throws Exception {
        ProjectDocument p = project(false);
        p.addEnzymeMix("EcoRI+BamHI");
        // The ladder library is created lazily, like the enzymes, because FrmGel reads it.
        if (DefaultLibraries.defaultLadders == null) DefaultLibraries.defaultLadders = new Data.DefaultLadders();
        SwingUtilities.invokeAndWait(() -> {
            FrmMain w = new FrmMain();
            try {
                w.setProject(p);
                FrmGel gel = new FrmGel(w);
                // bands 23, 36 and 41, in that order: 23 must not fall below the gel
                assertEquals(23.0, (Double) MainMenusTest.field(gel, "minBp"));
                gel.dispose();
            } catch (Exception e) {
                // The reflective read throws a checked exception that the Runnable cannot pass on,
                // so it becomes an assertion failure.
                throw new AssertionError(e);
            } finally {
                w.dispose();
            }
        });
    }

    /** Set Origin moves the found sites and redraws the views; a restore point keeps its sites after a flip. */
    @Test
    void originMovesFoundSitesAndRestorePointsKeepTheirOwn() {
        ProjectDocument p = project(true);
        p.addFoundEnzyme("BamHI");
        ArrayList<Integer> events = new ArrayList<>();
        // The listener records each change's property code so the test can look for the redraw
        // event.
        p.setListener(e -> Arrays.stream(e).forEach(c -> events.add(c.property)));
        assertTrue(p.setOrigin(11));
        assertTrue(events.contains(ProjectDocument.PROPERTY_REDRAW_NEEDED));
        int site = p.foundEnzymes.get(0).locus.start;
        // Origin 11 moves every base back by 10 places, so BamHI's site start goes from 59 to 59 -
        // 11 + 1 = 49.
        assertEquals(49, site);
        // An empty restore point that returns true gives one undo step to move across, around the
        // in-place flip.
        p.runRestorePointUndoable(() -> true, "nothing");
        p.undo();
        p.antisense(1, p.length()); // flips the found sites in place
        p.redo();
        p.undo();
        // After undo, redo and undo again, the found site must be back at 49, not at the position
        // the flip gave it.
        assertEquals(site, p.foundEnzymes.get(0).locus.start);
    }

    @Test
    void primerAnnealingOnTheAntisenseStrand() {
        ProjectDocument p = project(false);
        Primer primer = new Primer();
        primer.name = "rev";
        // Its 3' 15 bases pair with bp 41-55 of the sense strand.
        primer.sequence = DNA.getAntisense(SEQ.substring(40, 65));
        // The primer is in the shared user library only while findPrimers runs, and is removed in
        // finally so no other test finds it.
        DefaultLibraries.userLibrary.items.add(primer);
        try {
            DefaultLibraries.findPrimers(p, null);
        } finally {
            DefaultLibraries.userLibrary.items.remove(primer);
        }
        assertEquals(1, p.foundPrimers.size());
        Locus l = p.foundPrimers.get(0).locus;
        // The hit lies on the antisense strand but is reported in sense-strand numbering, 41 to
        // 55.
        assertTrue(l.antisense);
        assertEquals(41, l.start);
        assertEquals(55, l.stop);
    }
}
