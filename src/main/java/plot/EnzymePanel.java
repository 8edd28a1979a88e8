/*
 * Shows and edits the enzyme choices of the owner window's current project: a combo of the
 * project's default enzymes, a list of chosen enzymes, filter hits and mixes, and a list of
 * cut-count filters. Every button edits the project returned by owner.getProject() at click time,
 * then calls changed(). changed() recomputes the found sites, marks the project dirty, fires
 * redraw events and rebuilds both lists through refresh(). refresh() remembers which project and
 * sequence length it last showed, so it refills the combo and resets the bp limit only when one of
 * these differs.
 */
package plot;

import RalvaTro.EnzymeListCellRenderer;

import StorageClasses.Enzyme;
import StorageClasses.EnzymeFeature;
import StorageClasses.EnzymeFilter;
import StorageClasses.EnzymeMix;

import UndoRedo.ChangeEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The tools dock's enzyme list: the project's enzymes, mixes and filter hits with their cut
 * counts, adding and removing enzymes and mixes, and cut-count filters such as single cutters.
 */
public class EnzymePanel extends JPanel {

    /**
     * Source of the current project for every handler, so after the window adopts another project
     * the buttons act on that one without re-wiring.
     */
    private final FrmMain owner;
    /**
     * The project the combo was last filled for; refresh compares it by identity, not by equals.
     */
    private ProjectDocument shown;
    /**
     * Starts at -1 so the first refresh always sets spnMaxBp, since every real length, 0 included,
     * differs from it.
     */
    private int shownLength = -1;

    final JComboBox<Enzyme> cmbEnzymes = new JComboBox<>();
    final DefaultListModel<Object> listModel = new DefaultListModel<>();
    final JList<Object> lstEnzymes = new JList<>(listModel);
    final DefaultListModel<EnzymeFilter> filterModel = new DefaultListModel<>();
    final JList<EnzymeFilter> lstFilters = new JList<>(filterModel);
    final JButton btnAdd = new JButton("Add");
    final JButton btnRemove = new JButton("Remove");
    final JButton btnMix = new JButton("Add as mix");
    final JButton btnAddFilter = new JButton("Add filter");
    final JButton btnRemoveFilter = new JButton("Remove filter");
    // Filter limits: cut counts, then the bp range the cuts are counted in. 1 and 1 give single cutters.
    final JSpinner spnMinCuts = new JSpinner(new SpinnerNumberModel(1, 0, 1000, 1));
    final JSpinner spnMaxCuts = new JSpinner(new SpinnerNumberModel(1, 0, 1000, 1));
    /**
     * Both bp spinners have a floor of 1; refresh moves the upper one to the sequence length.
     */
    final JSpinner spnMinBp = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
    final JSpinner spnMaxBp = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));

    /**
     * refresh() runs at the end of this constructor, so owner.getProject() must already be
     * non-null here; FrmMain creates its project before building this panel.
     */
    public EnzymePanel(FrmMain owner) {
        super(new BorderLayout());
        this.owner = owner;
        cmbEnzymes.setRenderer(new EnzymeListCellRenderer());
        lstEnzymes.setCellRenderer(new EnzymeListCellRenderer());

        JPanel top = new JPanel(new BorderLayout());
        top.add(cmbEnzymes, BorderLayout.CENTER);
        top.add(btnAdd, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(lstEnzymes), BorderLayout.CENTER);

        JPanel south = new JPanel();
        south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(btnRemove);
        buttons.add(btnMix);
        south.add(buttons);
        JPanel limits = new JPanel(new GridLayout(2, 4, 4, 2));
        limits.add(new JLabel("Min cuts"));
        limits.add(new JLabel("Max cuts"));
        limits.add(new JLabel("From bp"));
        limits.add(new JLabel("To bp"));
        limits.add(spnMinCuts);
        limits.add(spnMaxCuts);
        limits.add(spnMinBp);
        limits.add(spnMaxBp);
        south.add(limits);
        south.add(new JScrollPane(lstFilters));
        JPanel filterButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterButtons.add(btnAddFilter);
        filterButtons.add(btnRemoveFilter);
        south.add(filterButtons);
        add(south, BorderLayout.SOUTH);

        // Enzymes are added by name; with an empty combo the selected item is null and nothing
        // happens.
        btnAdd.addActionListener(e -> {
            Enzyme enzyme = (Enzyme) cmbEnzymes.getSelectedItem();
            if (enzyme != null) {
                owner.getProject().addEnzyme(enzyme.name);
                changed();
            }
        });
        // List items are either EnzymeMix or Enzyme, filter hits included, so the cast in the else
        // branch holds for everything refresh puts in the list. changed() runs even when nothing
        // was selected.
        btnRemove.addActionListener(e -> {
            ProjectDocument project = owner.getProject();
            for (Object item : lstEnzymes.getSelectedValuesList()) {
                if (item instanceof EnzymeMix) {
                    project.enzymeMixes.remove(((EnzymeMix) item).getName());
                } else {
                    project.removeEnzyme(((Enzyme) item).name);
                }
            }
            changed();
        });
        // Mixes in the selection are skipped and at least two enzymes are needed; enzymes A and B
        // selected give a mix named "A+B".
        btnMix.addActionListener(e -> {
            List<String> names = new ArrayList<>();
            for (Object item : lstEnzymes.getSelectedValuesList()) {
                if (item instanceof Enzyme) {
                    names.add(((Enzyme) item).name);
                }
            }
            if (names.size() > 1) {
                owner.getProject().addEnzymeMix(String.join("+", names));
                changed();
            }
        });
        // With several items selected, Remove removes them all.
        lstEnzymes.addListSelectionListener(e -> btnRemove.setText(lstEnzymes.getSelectedIndices().length > 1 ? "Remove all" : "Remove"));
        // The four spinner values reach EnzymeFilter.fromValues as strings; this panel does not
        // check that min is at most max.
        btnAddFilter.addActionListener(e -> {
            EnzymeFilter filter = EnzymeFilter.fromValues(owner.getProject(), spnMinCuts.getValue().toString(),
                    spnMaxCuts.getValue().toString(), spnMinBp.getValue().toString(), spnMaxBp.getValue().toString());
            owner.getProject().enzymeFilters.append(filter);
            changed();
        });
        // Every selected filter is deleted before one changed() call, so the redraw happens once.
        btnRemoveFilter.addActionListener(e -> {
            for (EnzymeFilter filter : lstFilters.getSelectedValuesList()) {
                owner.getProject().enzymeFilters.delete(filter);
            }
            changed();
        });
        // Fills the combo and both lists for the project as it is now.
        refresh();
    }

    /**
     * Rebuilds the found enzymes, marks the project changed and fires the events that redraw the map
     * and the gel.
     */
    void changed() {
        // updateREs runs before the events so the redraw and the gel already see the new sites,
        // and refresh runs last so the list shows the new filter hits.
        ProjectDocument project = owner.getProject();
        project.updateREs();
        project.setChanged(true);
        // Both events reach FrmMain.propertyChanged in one call; REDRAW_NEEDED there redraws the
        // map and title, REDRAW_GEL the gel.
        project.fireEvents(new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED), new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_GEL));
        refresh();
    }

    /** Reloads the lists from the owner's project, e.g. after its enzymes' cuts were found. */
    public void refresh() {
        ProjectDocument project = owner.getProject();
        // The combo is refilled only when a different project object is shown; for the same
        // project the default enzymes are kept as loaded.
        if (project != shown) {
            shown = project;
            List<Enzyme> all = new ArrayList<>();
            for (Enzyme e : project.defaultEnzymes) {
                all.add(e);
            }
            // Sorted on a copy, so the project's own defaultEnzymes order is untouched.
            all.sort(Enzyme.sortComparator);
            cmbEnzymes.removeAllItems();
            for (Enzyme e : all) {
                cmbEnzymes.addItem(e);
            }
        }
        if (project.length() != shownLength) {
            // the range ends at the sequence's end, also after an edit changed its length
            shownLength = project.length();
            // The spinner's floor is 1, so an empty sequence still sets 1 here, not 0.
            spnMaxBp.setValue(Math.max(1, shownLength));
        }
        // The list is rebuilt on every refresh, so the user's selection in it does not carry over.
        listModel.clear();
        for (Enzyme e : project.selectedEnzymes) {
            listModel.addElement(e);
        }
        // Enzymes that only passed the filters follow, once each.
        for (EnzymeFeature[] sites : project.linkedEnzymes) {
            // Empty site arrays are skipped to avoid reading sites[0], and contains() keeps an
            // enzyme that is already listed from appearing twice.
            if (sites.length > 0 && !listModel.contains(sites[0].enzyme)) {
                listModel.addElement(sites[0].enzyme);
            }
        }
        // Mixes always come after the single enzymes.
        for (EnzymeMix mix : project.enzymeMixes) {
            listModel.addElement(mix);
        }
        // Filters are reloaded too, so a filter added or removed elsewhere shows up here.
        filterModel.clear();
        for (EnzymeFilter filter : project.enzymeFilters) {
            filterModel.addElement(filter);
        }
    }
}
