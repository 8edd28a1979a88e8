package plot;

import BrivaTec.ROI;

import Help.ChangesMade;
import Help.FrmHelp;

import JMOptionPanes.JMOptionPane;

import MiscTools.StringTools;

import ProteinTools.CodonTable;

import Sequences.SequenceExportFormat;

import StorageClasses.Feature;
import StorageClasses.LibraryFeature;
import StorageClasses.PrimerCategory;

import TelviDor.FeatureTypes;

import UndoRedo.ChangeEvent;
import UndoRedo.Undoable;
import UndoRedo.UndoableAction;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The main window's menus that open the dialogs of package plot and run the whole-sequence,
 * clipboard, map and help actions. Every action works on the window's current project, and every
 * change to it is one undo step.
 */
final class MainMenus {

	private MainMenus() {
	}

	/** Adds the menus to w.menuBar: items at the top of File, items at the end of Edit, then Sequence, Features, Tools, View and Help. */
	static void install(final FrmMain w) {
		JMenu file = w.mnuFile;
		// Indices 0 and 1, with the separator at 2, put these items above the existing File items.
		file.insert(item("New Sequence...", () -> new FrmNewSeq(w).setVisible(true)), 0);
		file.insert(item("Download from GenBank...", () -> new FrmGBDownload(w).setVisible(true)), 1);
		file.insertSeparator(2);

		JMenu edit = w.mnuEdit;
		edit.addSeparator();
		edit.add(FrmMain.menuItem("Cut", KeyEvent.VK_X, e -> cut(w)));
		edit.add(FrmMain.menuItem("Copy", KeyEvent.VK_C, e -> copy(w.getProject(), false)));
		edit.add(item("Copy as Text", () -> copy(w.getProject(), true)));
		edit.add(FrmMain.menuItem("Paste", KeyEvent.VK_V, e -> paste(w)));
		edit.addSeparator();
		edit.add(item("Edit Sequence...", () -> new FrmEditSeq(w).setVisible(true)));
		edit.add(item("Project Properties...", () -> new FrmAnnotations(w).setVisible(true)));
		edit.addSeparator();
		JMenu prefs = new JMenu("Preferences");
		prefs.add(item("Set external databases...", () -> setDatabases(w)));
		edit.add(prefs);

		JMenu seq = w.menuBar.add(new JMenu("Sequence"));
		seq.add(item("Reverse Complement", () -> run(w.getProject(), Undoables.createUndoable_antisense(w.getProject()))));
		seq.add(item("Set Origin...", () -> setOrigin(w)));
		final JCheckBoxMenuItem circular = new JCheckBoxMenuItem("Circular");
		// When the listener runs, isSelected() already holds the new state.
		circular.addActionListener(e -> run(w.getProject(), Undoables.createUndoable_Circular(w.getProject(), circular.isSelected())));
		seq.add(circular);
		final JMenu codon = new JMenu("Codon Table");
		// rebuilt on each opening, so the checked table is the project's current one
		onOpen(codon, () -> {
			CodonTable table = w.getProject().getCodonTable();
			for (int x = 0; x < table.getOrganismCount(); x++) {
				final int org = x;
				JRadioButtonMenuItem i = new JRadioButtonMenuItem(CodonTable.getOrganismName(x), x == table.getOrganismIndex());
				i.addActionListener(ev -> run(w.getProject(), Undoables.createUndoable_setCodonTable(w.getProject(), org)));
				codon.add(i);
			}
		});
		seq.add(codon);
		seq.add(item("Uppercase", () -> setCase(w.getProject(), true)));
		seq.add(item("Lowercase", () -> setCase(w.getProject(), false)));
		seq.addSeparator();
		seq.add(item("Clear Features", () -> run(w.getProject(), new Undoables().createUndoable_ClearFeatures(w.getProject()))));

		JMenu feat = w.menuBar.add(new JMenu("Features"));
		feat.add(item("Add Feature...", () -> new FeatureDlg(w, null).setVisible(true)));
		featureItems(w, feat);
		feat.addSeparator();
		feat.add(item("Auto-Annotate...", () -> {
			FrmAutoAnnotate d = new FrmAutoAnnotate(w, true);
			java.util.ArrayList<Feature> found = DefaultLibraries.findFeaturesAsArrayList(w);
			// When findFeatures returns null, the dialog opens without features.
			if (found != null)
				d.loadFeatures(found);
			d.setVisible(true);
		}));
		feat.add(item("Find Elements...", () -> new FrmElementFinder(w).setVisible(true)));
		feat.add(FrmMain.menuItem("Find...", KeyEvent.VK_F, e -> new FrmFind(w).setVisible(true)));
		feat.addSeparator();
		feat.add(item("Add Selected Features to Library...", () -> {
			Feature[] sel = w.getProject().getSelectedItems(ProjectDocument.TYPE_FEATURE);
			if (sel == null)
				return;
			FrmFLibEditor d = new FrmFLibEditor(w);
			for (Feature f : sel)
				d.addFeature(LibraryFeature.fromFeature(f, LibraryFeature.DNA_SEQ, w.getProject()));
			d.setVisible(true);
		}));

		JMenu tools = w.menuBar.add(new JMenu("Tools"));
		tools.add(item("Primer Editor...", () -> FrmEditPrimers.showEditor(w)));
		tools.add(item("Feature Library Editor...", () -> new FrmFLibEditor(w).setVisible(true)));
		tools.add(item("Ladder Editor...", () -> new FrmLadders(w).setVisible(true)));
		tools.add(item("Digest Gel...", () -> {
			// The gel window is made once and reused on every later opening.
			if (w.gelForm == null)
				w.gelForm = new FrmGel(w);
			w.gelForm.setVisible(true);
		}));
		tools.add(item("Sequence Blocks...", () -> Globals.showMolBlocksWindow()));

		JMenu view = w.menuBar.add(new JMenu("View"));
		view.add(item("Background Colour...", () -> Globals.setMapBackcolor(JColorChooser.showDialog(w, "Map background colour", Globals.mapBackcolor))));
		view.add(item("Zoom In", () -> zoom(w, w.getProject().zoomFactor * 1.25f)));
		view.add(item("Zoom Out", () -> zoom(w, w.getProject().zoomFactor / 1.25f)));
		view.add(item("Actual Size", () -> zoom(w, 1f)));
		view.addSeparator();
		// The order of these names must match the cases in shown (0 to 4).
		final String[] names = {"Show Labels", "Show Enzymes", "Show Primers", "Show User Primers", "Show Default Primers"};
		final JCheckBoxMenuItem[] shows = new JCheckBoxMenuItem[names.length];
		for (int x = 0; x < names.length; x++) {
			final int opt = x;
			shows[x] = new JCheckBoxMenuItem(names[x]);
			shows[x].addActionListener(e -> {
				shown(w.getProject(), opt, shows[opt].isSelected());
				w.resetMap();
			});
			view.add(shows[x]);
		}
		final JMenu categories = new JMenu("Primer Categories");
		onOpen(categories, () -> {
			for (final PrimerCategory cat : w.getProject().foundCategories) {
				final JCheckBoxMenuItem c = new JCheckBoxMenuItem(cat.name, cat.shown);
				c.addActionListener(e -> {
					// Category visibility is changed directly and is not an undo step.
					cat.shown = c.isSelected();
					w.resetMap();
				});
				categories.add(c);
			}
		});
		view.add(categories);
		// The check marks are read back from the current project, so they follow whatever project
		// the window shows.
		w.menuUpdaters.add(() -> {
			circular.setSelected(w.getProject().isCircular());
			for (int x = 0; x < shows.length; x++)
				shows[x].setSelected(shown(w.getProject(), x, null));
		});

		JMenu help = w.menuBar.add(new JMenu("Help"));
		help.add(item("Changes...", () -> new FrmHelp("pLOT Changes", ChangesMade.getHTML()).setVisible(true)));
		help.add(item("About...", () -> new FrmHelp("About " + Globals.APPNAME, FrmHelp.header + "<div class=main><b>" + Globals.APPNAME
				+ "</b><br>Version " + Globals.getVersion() + "<br>" + Globals.COPYRIGHT + "<br><a href=\"" + Globals.LINK_1 + "\">" + Globals.LINK_1
				+ "</a><br><a href=\"" + Globals.LINK_2 + "\">" + Globals.LINK_2 + "</a></div></html>").setVisible(true)));
	}

	/** The actions on the selected features, for the Features menu and the map's popup. */
	static void featureItems(final FrmMain w, JComponent menu) {
		menu.add(item("Edit Feature...", () -> {
			Feature f = w.getProject().getSelectedItem();
			// The exact class is checked, so subclasses of Feature are not opened in this dialog.
			if (f != null && f.getClass() == Feature.class)
				new FeatureDlg(w, f).setVisible(true);
		}));
		JMenuItem delete = item("Delete", () -> eachSelected(w, "Delete", f -> {
			w.getProject().features.delete(f);
			// The deleted feature is also dropped from the selection.
			w.getProject().setSelectedItem(f, false);
		}));
		delete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		menu.add(delete);
		menu.add(item("Reverse", () -> eachSelected(w, "Reverse", Feature::Antisense)));
		menu.add(item("Show/Hide Label", () -> eachSelected(w, "Label", f -> f.setShowLabel(!f.showLabel()))));
		menu.add(item("Colour...", () -> {
			Color c = JColorChooser.showDialog(w, "Feature colour", null);
			if (c != null)
				eachSelected(w, "Colour", f -> f.setBackColor(c));
		}));
		JMenu graphic = new JMenu("Graphic");
		for (int x = 0; x < Globals.graphicNames.length; x++) {
			final int type = x;
			// The index x must point to the same style in graphicNames, graphicIcons and
			// FeatureTypes.drawFeatures.
			graphic.add(item(Globals.graphicNames[x], () -> eachSelected(w, "Graphic", f -> f.setGraphicStyle(FeatureTypes.drawFeatures[type])))).setIcon(Globals.graphicIcons[x]);
		}
		menu.add(graphic);
		menu.add(item("Increase Width", () -> eachSelected(w, "Width", Feature::incWidth)));
		menu.add(item("Decrease Width", () -> eachSelected(w, "Width", Feature::decWidth)));
		menu.add(item("Increase Offset", () -> eachSelected(w, "Offset", Feature::incOffset)));
		menu.add(item("Decrease Offset", () -> eachSelected(w, "Offset", Feature::decOffset)));
	}

	/** Empties the menu and runs fill each time it opens, so its items follow the current project. */
	static void onOpen(final JMenu menu, final Runnable fill) {
		menu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				// Without removeAll, every opening would add the items again.
				menu.removeAll();
				fill.run();
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	private static JMenuItem item(String text, Runnable action) {
		return FrmMain.menuItem(text, 0, e -> action.run());
	}

	/** Reads (value null) or sets one of the project's map flags, in the order of the View menu. */
	private static boolean shown(ProjectDocument p, int opt, Boolean value) {
		switch (opt) {
		case 0:
			if (value != null) p.showLabels = value;
			return p.showLabels;
		case 1:
			if (value != null) p.showEnzymes = value;
			return p.showEnzymes;
		case 2:
			if (value != null) p.showPrimers = value;
			return p.showPrimers;
		case 3:
			if (value != null) p.showUserPrimers = value;
			return p.showUserPrimers;
		// Index 4, and any index above it, maps to showDefaultPrimers.
		default:
			if (value != null) p.showDefaultPrimers = value;
			return p.showDefaultPrimers;
		}
	}

	private static void zoom(FrmMain w, float zoom) {
		// The result is clamped to ZOOM_MIN..ZOOM_MAX. From 1, Zoom In gives 1.25 and Zoom Out
		// then gives back 1.
		w.getProject().zoomFactor = Math.max(Globals.ZOOM_MIN, Math.min(Globals.ZOOM_MAX, zoom));
		w.resetMap();
	}

	/**
	 * Runs edit as one undo step. After it runs, is undone or redone, the selection is cleared,
	 * enzymes and primers are found again and the window redraws; the project is marked changed, or
	 * gets back its earlier flag on undo. A null edit (nothing to change) does nothing.
	 */
	static void run(ProjectDocument p, Undoable edit) {
		if (edit == null)
			return;
		edit.setAfterRedoAction(refresh(p, true));
		// p.isChanged() is read here, before runEdit, so undo gives back the flag the project had
		// before this edit. Redo (the line above) always marks the project changed.
		edit.setAfterUndoAction(refresh(p, p.isChanged()));
		p.runEdit(edit);
	}

	private static UndoableAction refresh(final ProjectDocument p, final boolean changed) {
		return new UndoableAction() {
			@Override
			public boolean run() {
				// Undoing back to an unchanged project also clears the sequence-changed flag.
				if (!changed)
					p.setSeqChanged(false);
				p.setSelectedItem(null, false);
				p.fireEvents(new ChangeEvent(ProjectDocument.PROPERTY_FIND_ENZYMES), new ChangeEvent(ProjectDocument.PROPERTY_FIND_PRIMERS));
				p.fireEvents(ProjectDocument.restorePointEvents);
				// The flag is set last, so it is the value left once the events above have fired.
				p.setChanged(changed);
				return true;
			}
		};
	}

	/** An edit that makes change on its first redo and afterwards swaps whole restore points of the sequence and features. */
	static Undoable restorePoint(final ProjectDocument p, final UndoableAction change) {
		// The before state is captured now, when the edit is built, which is before change has
		// run.
		final UndoableAction before = p.createRestorePointAction();
		return new Undoable() {
			UndoableAction after;

			@Override
			public boolean undo() {
				return before.run();
			}

			@Override
			public boolean redo() {
				// After the first successful redo, later redos restore the captured state instead
				// of running change again on whatever the sequence then holds.
				if (after != null)
					return after.run();
				// When change fails, after stays null, so the next redo tries change again.
				if (!change.run())
					return false;
				after = p.createRestorePointAction();
				return true;
			}
		};
	}

	/**
	 * The range 1..length covers the whole sequence, with bases counted from 1 and both ends
	 * included.
	 */
	private static void setCase(final ProjectDocument p, final boolean upper) {
		run(p, restorePoint(p, new UndoableAction() {
			@Override
			public boolean run() {
				return upper ? Undoables.main_uppercase(p, 1, p.length()) : Undoables.main_lowercase(p, 1, p.length());
			}
		}));
	}

	private static void setOrigin(FrmMain w) {
		ProjectDocument p = w.getProject();
		Feature f = p.getSelectedItem();
		// The suggested value is the start of the selected feature, or 1 when none is selected.
		Object bp = JOptionPane.showInputDialog(w, "Base that becomes position 1 (2 - " + p.length() + ")", (f == null) ? 1 : f.locus.start);
		// Cancel gives null, and then nothing changes.
		if (bp != null)
			run(p, Undoables.createUndoable_setOrigin(p, StringTools.filterStringToInt(bp.toString(), 0)));
	}

	/** Applies change to every selected feature as one restore-point undo step. */
	private static void eachSelected(FrmMain w, String title, final Consumer<Feature> change) {
		final ProjectDocument p = w.getProject();
		final Feature[] sel = p.getSelectedItems(ProjectDocument.TYPE_FEATURE);
		// With no selected feature there is no undo step and no change.
		if (sel != null)
			p.runRestorePointUndoable(() -> {
				for (Feature f : sel)
					change.accept(f);
				p.setChanged(true);
				return true;
			}, title);
	}

	/** First and last base of the selected features, or null when no feature is selected. */
	private static int[] span(Feature[] sel) {
		if (sel == null)
			return null;
		// The first feature seeds the minimum and maximum. A non-null array must hold at least one
		// feature.
		int[] s = {sel[0].locus.start, sel[0].locus.stop};
		for (Feature f : sel) {
			s[0] = Math.min(s[0], f.locus.start);
			s[1] = Math.max(s[1], f.locus.stop);
		}
		return s;
	}

	/**
	 * Puts the selected features' bases with their annotations on the clipboard (one feature: its
	 * own name, colour and type too), or the whole sequence when none is selected; asText puts the
	 * bases alone as plain text.
	 */
	static void copy(ProjectDocument p, boolean asText) {
		// An empty sequence leaves the clipboard as it was.
		if (p.length() == 0)
			return;
		Feature[] sel = p.getSelectedItems(ProjectDocument.TYPE_FEATURE);
		int[] s = span(sel);
		// With no selection the whole sequence is copied. With one feature, getSEF gets the
		// feature itself. With several, the range from the lowest start to the highest stop is
		// copied.
		SequenceExportFormat sef = (sel == null) ? p.getSEF(1, p.length()) : (sel.length == 1) ? p.getSEF(sel[0]) : p.getSEF(s[0], s[1]);
		if (asText)
			myClipboard.set(sef.sequence);
		else
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(SequenceExportFormat.createTransferable(sef), null);
	}

	/** Copies the selected features and removes them with their bases. */
	private static void cut(FrmMain w) {
		final ProjectDocument p = w.getProject();
		final Feature[] sel = p.getSelectedItems(ProjectDocument.TYPE_FEATURE);
		if (sel == null)
			return;
		// The clipboard is filled before the deletion, so it gets the bases and annotations as
		// they were.
		copy(p, false);
		// The span is taken before the features are deleted.
		final int[] s = span(sel);
		run(p, restorePoint(p, new UndoableAction() {
			@Override
			public boolean run() {
				for (Feature f : sel)
					p.features.delete(f);
				// This removes every base from the first start to the last stop, including bases
				// between selected features that do not touch. For example, features at 10-20 and
				// 50-60 remove bases 10 to 60.
				return p.delete(s[0], s[1]);
			}
		}));
	}

	/**
	 * Inserts the clipboard's sequence, with its annotations when it has them, before the selected
	 * feature, or at base 1 when nothing is selected.
	 */
	private static void paste(FrmMain w) {
		final ProjectDocument p = w.getProject();
		// The insertion point is the start of the selected feature, so pasted bases go in front of
		// it.
		final int bp = (p.getSelectedItem() == null) ? 1 : p.getSelectedItem().locus.start;
		Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			// Annotated clipboard data is preferred; otherwise the plain text is used.
			final Object data = c.isDataFlavorAvailable(SequenceExportFormat.copiedSequenceFlavor)
					? copyOf((SequenceExportFormat) c.getData(SequenceExportFormat.copiedSequenceFlavor)) : myClipboard.getString();
			run(p, restorePoint(p, new UndoableAction() {
				@Override
				public boolean run() {
					return (data instanceof String) ? p.insert(bp, (String) data) : p.insert(bp, (SequenceExportFormat) data);
				}
			}));
		} catch (UnsupportedFlavorException | IOException e) {
		}
	}

	/**
	 * A copy with copied annotations: insert moves the annotations of the object it gets, and the
	 * clipboard hands out the same object on every paste.
	 */
	static SequenceExportFormat copyOf(SequenceExportFormat src) {
		SequenceExportFormat sef = new SequenceExportFormat(src.sequence, src.name);
		if (src.annotations != null) {
			sef.annotations = new ROI[src.annotations.length];
			for (int x = 0; x < sef.annotations.length; x++)
				sef.annotations[x] = src.annotations[x].clone();
		}
		return sef;
	}

	/** Edit>Preferences>Set external databases: stores the accepted paths and opens the libraries again from them. */
	private static void setDatabases(FrmMain w) {
		PrefsPanel pp = new PrefsPanel();
		if (!(Boolean) JMOptionPane.showInputDialog(w, pp, "Set pLOT database file locations", null, null, null))
			return;
		Preferences prefs = Globals.history.getUserPref();
		if (pp.uLibChanged) {
			prefs.put("userlibpath", pp.newULibPath);
			// An empty path is still stored, but no library is opened from it.
			if (pp.newULibPath.length() > 0)
				DefaultLibraries.userLibrary.open(pp.newULibPath);
		}
		if (pp.fLibChanged) {
			prefs.put("userfeatureslibpath", pp.newFLibPath);
			if (pp.newFLibPath.length() > 0)
				DefaultLibraries.userFeatures.open(pp.newFLibPath);
		}
		if (pp.lLibChanged) {
			prefs.put("userladderlibpath", pp.newLLibPath);
			if (pp.newLLibPath.length() > 0)
				DefaultLibraries.userLadders.open(pp.newLLibPath);
		}
		// user primers are shown on the map, so they are looked up again in every window
		for (FrmMain window : Globals.windows)
			window.getProject().fireEvents(ProjectDocument.PROPERTY_FIND_PRIMERS);
	}

	/**
	 * Features>Add Feature and Edit Feature. OK appends the new feature, or applies the dialog to
	 * the edited feature through restore points of it, as one undo step.
	 */
	static class FeatureDlg extends FrmNewFeature {

		/** The feature being edited, or null when a new one is added. */
		final Feature target;

		FeatureDlg(FrmMain w, Feature target) {
			super(w, true);
			this.target = target;
			setROI(target);
		}

		@Override
		public void doOK() {
			saved = true;
			final ProjectDocument p = getProject();
			final Feature f = (Feature) getROI();
			if (target == null) {
				// Nothing is appended here: the append is in redo, which runEdit runs first. Undo
				// deletes the same feature object again.
				run(p, new Undoable() {
					@Override
					public boolean undo() {
						p.features.delete(f);
						return true;
					}

					@Override
					public boolean redo() {
						p.features.append(f);
						return true;
					}
				});
			} else {
				// The restore point of target is taken before cloneFrom overwrites it. The one
				// after is taken once the dialog's values are in.
				final UndoableAction before = p.createFeatureRestorePoint(target);
				target.cloneFrom(f);
				p.setChanged(true);
				final UndoableAction after = p.createFeatureRestorePoint(target);
				// The change is already made, so the step is only recorded (addEdit) and not run.
				// Because it does not go through run, there is no selection clearing or enzyme and
				// primer refresh.
				p.addEdit(new Undoable() {
					@Override
					public boolean undo() {
						return before.run();
					}

					@Override
					public boolean redo() {
						return after.run();
					}
				});
				after.run();
			}
			dispose();
		}
	}
}
