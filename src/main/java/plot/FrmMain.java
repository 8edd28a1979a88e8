/*
 * Main window that owns one ProjectDocument, is registered as its listener, and turns its change
 * events into updates of the enzyme panel, the gel, the title, the menus and the map.
 * propertyChanged first gathers flags over all events of one call, then runs each update at most
 * once, in a fixed order that ends with the map. resetMap marks the cached shapes stale and
 * syncList rebuilds mapItems, which drawMap paints, drawLabels fills with label hit areas, and
 * itemAt searches for mouse hits. Opening reads GenBank files or .ab1 base calls into a new
 * project through setProject, and saving writes the .plt text built by toPltString.
 */
package plot;

import BrivaTec.ROI;
import BrivaTec.SeqDragListener;
import BrivaTec.SequenceDocumentChangeListener;

import Chromatograms.Chromatogram;

import DockingPanel.DockPanel;

import GenbankFileReader.GenBankFile;
import GenbankFileReader.Locus;

import JalbeNex.FileSeqJalbeNexHandler;

import JalvoBex.AbiFile;

import RendaRa.CircularFeatureLabel;
import RendaRa.ObjectSpacer;
import RendaRa.SpacedObject;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import StatusBarDialogs.FrmStatusBar;

import StorageClasses.Enzyme;
import StorageClasses.EnzymeFeature;
import StorageClasses.EnzymeFilter;
import StorageClasses.EnzymeMix;
import StorageClasses.Feature;
import StorageClasses.Label;
import StorageClasses.PrimerFeature;

import TelviDor.TickMarkFeature;

import ToolTip.BasicTextToolTip;

import UndoRedo.ChangeEvent;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.ButtonModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;

/**
 * The main window: the plasmid map of one project, the tools and features docks, and the File and
 * Edit menus. It is the single change listener of its project.
 */
@SuppressWarnings("serial")
public class FrmMain extends JFrame implements SequenceDocumentChangeListener {

	/**
	 * Never null after construction; it is swapped only through setProject, which also moves the
	 * listener registration.
	 */
	private ProjectDocument project;
	/**
	 * May be null; closeWindow and redrawGel check it before use.
	 */
	FrmGel gelForm;
	/** Digest band hovered in the gel; highlighted on the map until it is cleared. */
	Locus gelBand;
	DockPanel dockTools;
	DockPanel dockFeatures;
	FrmStatusBar statusBarForm;
	EnzymePanel enzymePanel;
	/**
	 * Run at the end of every refreshMenus, so menu code installed elsewhere can update its own
	 * items whenever this window's menus are refreshed.
	 */
	final List<Runnable> menuUpdaters = new ArrayList<>();

	JMenuBar menuBar;
	JMenu mnuFile, mnuEdit, mnuRecent;
	private JMenuItem miSave, miSaveAs;
	JMenuItem miUndo, miRedo;
	/**
	 * Only its ButtonModel is handed out, through getToggleLinkModel, for other code to read or
	 * share.
	 */
	private final JCheckBoxMenuItem miLink = new JCheckBoxMenuItem("Link graphic and label colours");
	MapPanel mapPanel;
	private JScrollPane mapScroll;
	private final JLabel lblInfo = new JLabel(" ");
	/**
	 * Null until genToolTip runs; every mouse handler checks it first.
	 */
	private BasicTextToolTip tip;
	/** The features dock's list of the drawn features, enzyme sites and primer sites. */
	final JList<Feature> lstItems = new JList<>(new DefaultListModel<>());
	/**
	 * True while syncList changes the list's items and selection, so the list's selection listener
	 * does not treat those changes as user picks and fire selection events back into the project.
	 */
	private boolean listSyncing;

	/** Items the map draws, in drawing order, for painting and hit tests; collected by resetMap. */
	private final ArrayList<Feature> mapItems = new ArrayList<>();
	/**
	 * Widens every item shape by 3 px on each side for hit tests, so thin lines and ticks can be
	 * clicked.
	 */
	private static final BasicStroke HITSTROKE = new BasicStroke(6);

	/**
	 * The project is created first because the EnzymePanel built in initComponents calls
	 * refresh(), which reads it; refreshMenus must follow initComponents because it uses miSave
	 * and the undo items.
	 */
	public FrmMain() {
		project = new ProjectDocument(this);
		statusBarForm = new FrmStatusBar(this);
		initComponents();
		MainMenus.install(this);
		updateTitle();
		refreshMenus();
	}

	private void initComponents() {
		// Closing goes through closeWindow, which can be cancelled at the unsaved-changes prompt.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});
		if (Globals.icon != null)
			setIconImage(Globals.icon.getImage());

		// The map panel's preferred size reads mapScroll's viewport, so it must always sit inside
		// that scroll pane.
		mapPanel = new MapPanel();
		mapScroll = new JScrollPane(mapPanel);
		enzymePanel = new EnzymePanel(this);
		dockTools = new DockPanel();
		dockTools.setTitle("Tools");
		dockTools.setIcon(Globals.iconRE);
		dockTools.getContentPane().setLayout(new BorderLayout());
		dockTools.getContentPane().add(enzymePanel, BorderLayout.CENTER);
		// Only the width matters in the WEST slot; BorderLayout stretches the height.
		dockTools.setPreferredSize(new Dimension(260, 0));
		dockFeatures = new DockPanel();
		dockFeatures.setTitle("Features");
		dockFeatures.setIcon(Globals.iconFeature);
		dockFeatures.getContentPane().setLayout(new BorderLayout());
		dockFeatures.getContentPane().add(lblInfo, BorderLayout.NORTH);
		dockFeatures.getContentPane().add(new JScrollPane(lstItems), BorderLayout.CENTER);
		dockFeatures.setPreferredSize(new Dimension(0, 170));
		dockTools.setDockIconRenderer(Globals.genDockRenderer(true));
		dockFeatures.setDockIconRenderer(Globals.genDockRenderer(false));
		lstItems.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Rows show the feature's label text and an icon by type instead of the object's
				// toString.
				Feature f = (Feature) value;
				super.getListCellRendererComponent(list, f.getLabelText(), index, isSelected, cellHasFocus);
				setIcon(f instanceof PrimerFeature ? Globals.iconPrimer : f instanceof EnzymeFeature ? Globals.iconRE : Globals.iconFeature);
				return this;
			}
		});
		lstItems.setTransferHandler(null); // so Ctrl+C/X/V reach the Edit menu, not the list's own text copy
		// the list's selection becomes the map's
		lstItems.addListSelectionListener(e -> {
			// Skips intermediate events while the user is still dragging a selection, and events
			// caused by syncList.
			if (e.getValueIsAdjusting() || listSyncing)
				return;
			// The selection is cleared and refilled from the list, then a single selection event
			// is fired, which comes back through propertyChanged to redraw the map.
			project.setSelectedItem(null, false);
			for (Feature f : lstItems.getSelectedValuesList())
				project.setSelectedItem(f, false);
			project.fireEvents(ProjectDocument.PROPERTY_SELECTION_CHANGE);
		});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(dockTools, BorderLayout.WEST);
		getContentPane().add(mapScroll, BorderLayout.CENTER);
		getContentPane().add(dockFeatures, BorderLayout.SOUTH);

		menuBar = new JMenuBar();
		mnuFile = new JMenu("File");
		// Keys are virtual key codes that menuItem pairs with Ctrl, so this is Ctrl+O.
		mnuFile.add(menuItem("Open...", KeyEvent.VK_O, e -> showOpen()));
		miSave = mnuFile.add(menuItem("Save", KeyEvent.VK_S, e -> save()));
		miSaveAs = mnuFile.add(menuItem("Save As...", 0, e -> saveAs()));
		mnuRecent = new JMenu("Recent");
		MainMenus.onOpen(mnuRecent, this::fillRecent);
		mnuFile.add(mnuRecent);
		mnuFile.addSeparator();
		mnuFile.add(menuItem("New window", 0, e -> Globals.newWindow()));
		mnuFile.add(menuItem("Close window", KeyEvent.VK_W, e -> closeWindow()));
		mnuEdit = new JMenu("Edit");
		// The menu text shows the project's undo description; refreshMenus keeps it current.
		miUndo = mnuEdit.add(menuItem("Undo", KeyEvent.VK_Z, e -> project.undo()));
		miRedo = mnuEdit.add(menuItem("Redo", KeyEvent.VK_Y, e -> project.redo()));
		mnuEdit.addSeparator();
		mnuEdit.add(miLink);
		menuBar.add(mnuFile);
		menuBar.add(mnuEdit);
		setJMenuBar(menuBar);

		setSize(1100, 750);
		setLocationByPlatform(true);
	}

	/**
	 * A key of 0 gives an item with no accelerator; any other code becomes Ctrl plus that key.
	 */
	static JMenuItem menuItem(String text, int key, ActionListener l) {
		JMenuItem item = new JMenuItem(text);
		if (key != 0)
			item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
		item.addActionListener(l);
		return item;
	}

	public ProjectDocument getProject() {
		return project;
	}

	/** Adopts p as this window's project: listener, selection, enzyme and primer sites, title, map. */
	public void setProject(ProjectDocument p) {
		// The old project stops reporting to this window; when p is the same object it is simply
		// registered again.
		if (project != null && project != p)
			project.setListener(null);
		project = p;
		p.setListener(this);
		// Selection, hover and gel band belonged to the old project, so all three are reset.
		p.setSelectedItem(null, false);
		p.mouseoverItem = null;
		gelBand = null;
		// DOCUMENT_LOADED sets every flag in propertyChanged: sites and primers are searched, the
		// gel, title and menus are refreshed, and the map is rebuilt.
		propertyChanged(new ChangeEvent(ProjectDocument.PROPERTY_DOCUMENT_LOADED));
	}

	/** Drops the cached shapes and labels so the next paint rebuilds them from the project. */
	public void resetMap() {
		// needPaths makes the next drawMap call setMapSize and rebuild every item's shapes.
		project.needPaths = true;
		// The panel is created in initComponents, so calls that come before it only mark the paths
		// and sync the list.
		if (mapPanel != null) {
			mapPanel.revalidate();
			mapPanel.repaint();
		}
		syncList();
	}

	/** Fills the features dock with the items the map draws and selects the project's selection in it. */
	private void syncList() {
		DefaultListModel<Feature> model = (DefaultListModel<Feature>) lstItems.getModel();
		mapItems.clear();
		// Sequences of 0 or 1 base get no items, matching drawMap, which also draws nothing for
		// them.
		if (project.length() > 1)
			mapItems.addAll(collectItems());
		listSyncing = true;
		// List equality compares element by element, so the model is replaced only when the items
		// or their order changed, which keeps scrolling otherwise.
		if (!mapItems.equals(Collections.list(model.elements()))) {
			model.clear();
			model.addAll(mapItems);
		} else {
			// the same items may stand at new positions: their rows are drawn again
			for (int i = 0; i < model.size(); i++)
				model.set(i, mapItems.get(i));
		}
		// Maps the project's selection to list rows, drops items not in the list (index -1) and
		// sorts, because getSelectedIndices is ascending; a selection at rows 5 and 2 becomes [2,
		// 5].
		int[] sel = project.selectedItems.stream().mapToInt(model::indexOf).filter(i -> i >= 0).sorted().toArray();
		// The list selection is set only when it differs, and the first selected row is scrolled
		// into view.
		if (!Arrays.equals(sel, lstItems.getSelectedIndices())) {
			lstItems.setSelectedIndices(sel);
			if (sel.length > 0)
				lstItems.ensureIndexIsVisible(sel[0]);
		}
		listSyncing = false;
	}

	/**
	 * A null file or one with no sequence counts as a failed load. The loaded project starts
	 * unchanged and has no file here; openFile sets one for .plt and .pl2.
	 */
	public boolean loadFile(GenBankFile f) {
		if (f == null)
			return false;
		ProjectDocument p = new ProjectDocument();
		ProjectDocument.fromGenbankFile(f, p);
		if (p.length() == 0)
			return false;
		p.setChanged(false);
		setProject(p);
		return true;
	}

	/** Opens a GenBank-format file (.plt and others) or the base calls of an .ab1 chromatogram. */
	public boolean openFile(File f) {
		// Cancelling the save prompt keeps the current project open.
		if (!confirmDiscard())
			return false;
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		// The part after the last dot, in lower case: "run.AB1" gives "ab1", and a name without a
		// dot gives "".
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
		if (ext.equals("ab1")) {
			Chromatogram c = AbiFile.LoadFile(f);
			// A null chromatogram or sequence becomes "", and filterSequence can also leave
			// nothing; both lead to the error message.
			String seq = c == null || c.sequence == null ? "" : DNA.filterSequence(c.sequence);
			if (seq.length() == 0) {
				showError("The chromatogram file could not be read.");
				return false;
			}
			ProjectDocument p = new ProjectDocument();
			// dot is at least 0 here because the extension was "ab1"; "run.ab1" becomes the
			// project name "run". No file is set, so Save will ask for a name.
			p.setName(name.substring(0, dot));
			p.setSequence(seq);
			setProject(p);
		} else {
			// Every extension other than ab1 is read as GenBank text.
			GenBankFile gb = GenBankFile.loadFile(f);
			if (!loadFile(gb)) {
				showError(GenBankFile.getErrorMessage());
				return false;
			}
			// Only .plt and .pl2 become the save target; for any other file project.getFile()
			// stays null, so Save opens Save As instead of overwriting the opened file.
			if (ext.equals("plt") || ext.equals("pl2"))
				project.setFile(f);
		}
		Globals.setCurrentFile(f.getAbsolutePath());
		return true;
	}

	private void showError(String message) {
		JOptionPane.showMessageDialog(this, message, Globals.APPNAME, JOptionPane.ERROR_MESSAGE);
	}

	private void showOpen() {
		if (FileDialogs.showOpen(this, project.getFile()))
			openFile(FileDialogs.projectOpenDlg.getSelectedFile());
	}

	private boolean save() {
		// Without a save target, the user is asked for one.
		return project.getFile() == null ? saveAs() : saveFile(project.getFile());
	}

	private boolean saveAs() {
		// The default name comes from the project name plus ".plt".
		File def = project.getFile() != null ? project.getFile() : new File(project.getName() + ".plt");
		if (!FileDialogs.showSave(this, def))
			return false;
		File f = FileDialogs.projectSaveDlg.getSelectedFile();
		// The extension test ignores case: "map.PLT" is kept, "map" becomes "map.plt" and "map.gb"
		// becomes "map.gb.plt".
		if (!f.getName().toLowerCase().endsWith(".plt"))
			f = new File(f.getPath() + ".plt");
		// Answering anything but Yes, including closing the dialog, cancels the save.
		if (f.exists() && JOptionPane.showConfirmDialog(this, f.getName() + " already exists. Overwrite it?",
				Globals.APPNAME, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;
		return saveFile(f);
	}

	/** Writes the project in the .plt form (GenBank with the program's COMMENT lines) to f. */
	boolean saveFile(File f) {
		try {
			// On an IOException the error is shown and the file, changed flag and title stay as
			// they were.
			Files.writeString(f.toPath(), toPltString(project));
		} catch (IOException ex) {
			showError("Could not save " + f.getName() + ": " + ex.getMessage());
			return false;
		}
		// These steps run only after a successful write, so a failed save leaves the project
		// marked as changed.
		project.setFile(f);
		Globals.setCurrentFile(f.getAbsolutePath());
		project.setChanged(false);
		updateTitle();
		return true;
	}

	/** The .plt form of a project: GenBank header, the program's COMMENT lines, features and sequence. */
	public static String toPltString(ProjectDocument project) {
		// The order is the GenBank header, the selected enzymes, the mixes and the filters as
		// COMMENT lines, then FEATURES and ORIGIN.
		StringBuilder sb = new StringBuilder(project.toGBString());
		for (Enzyme e : project.selectedEnzymes)
			sb.append("\nCOMMENT ENZYME = ").append(e.name);
		for (EnzymeMix mix : project.enzymeMixes)
			sb.append('\n').append(mix.toGBString());
		for (EnzymeFilter filter : project.enzymeFilters)
			sb.append('\n').append(filter.toGBString());
		sb.append("\nFEATURES             Location/Qualifiers");
		for (ROI roi : project.features)
			sb.append('\n').append(roi.toGBString());
		sb.append("\nORIGIN");
		String seq = project.getSequence();
		// Each ORIGIN line holds up to 60 bases in groups of 10, after the 1-based start position
		// right-aligned in 9 columns. For 125 bases the lines start at 1, 61 and 121, and the last
		// one holds a single group of 5 bases.
		for (int x = 0; x < seq.length(); x += 60) {
			sb.append('\n').append(String.format("%9d", x + 1));
			// Math.min cuts the last group and the last line short at the end of the sequence.
			for (int y = x; y < Math.min(x + 60, seq.length()); y += 10)
				sb.append(' ').append(seq, y, Math.min(y + 10, seq.length()));
		}
		// The record ends with "//" and a newline.
		return sb.append("\n//\n").toString();
	}

	/** Asks about unsaved changes; false when the user cancels or the save fails. */
	boolean confirmDiscard() {
		// An unchanged project is discarded without asking.
		if (!project.isChanged())
			return true;
		int answer = JOptionPane.showConfirmDialog(this, "Save the changes to " + project.getName() + "?",
				Globals.APPNAME, JOptionPane.YES_NO_CANCEL_OPTION);
		// Yes returns whether the save succeeded, so a cancelled Save As or a failed write keeps
		// the window open; Cancel or closing the dialog returns false, and only No discards.
		if (answer == JOptionPane.YES_OPTION)
			return save();
		return answer == JOptionPane.NO_OPTION;
	}

	void closeWindow() {
		if (!confirmDiscard())
			return;
		if (gelForm != null)
			gelForm.dispose();
		// A floating dock lives in its own window, which would stay open after this frame is
		// disposed.
		for (DockPanel dock : new DockPanel[] {dockTools, dockFeatures})
			if (!dock.isDocked() && dock.getParentWindow() != null)
				dock.getParentWindow().dispose();
		dispose();
		Globals.windows.remove(this);
		// The program exits once the last window is closed.
		if (Globals.windows.isEmpty())
			System.exit(0);
	}

	private void fillRecent() {
		// Keeps only the recent paths that still exist on disk.
		mnuRecent.add(menuItem("Remove dead links", 0, e -> {
			ArrayList<String> files = Globals.getRecentFiles();
			files.removeIf(name -> !new File(name).exists());
			Globals.setRecentFiles(files);
		}));
		mnuRecent.addSeparator();
		for (String name : Globals.getRecentFiles())
			mnuRecent.add(menuItem(name, 0, e -> {
				File f = new File(name);
				if (f.exists())
					openFile(f);
				else
					showError(name + " no longer exists.");
			}));
	}

	public void genToolTip() {
		// The tooltip stays visible while the mouse moves because mapMouseMoved moves it along; a
		// press or drag hides it.
		tip = new BasicTextToolTip(mapPanel);
		tip.setHideOnPress(true);
		tip.setHideOnDrag(true);
		tip.setHideOnMove(false);
	}

	public ButtonModel getToggleLinkModel() {
		return miLink.getModel();
	}

	void refreshMenus() {
		// Saving needs at least one base.
		boolean hasSeq = project.length() > 0;
		miSave.setEnabled(hasSeq);
		miSaveAs.setEnabled(hasSeq);
		String undo = project.getUndoText(), redo = project.getRedoText();
		miUndo.setEnabled(project.canUndo());
		// Without undo text the item falls back to plain "Undo"; the same holds for Redo.
		miUndo.setText(project.canUndo() && undo != null ? undo : "Undo");
		miRedo.setEnabled(project.canRedo());
		miRedo.setText(project.canRedo() && redo != null ? redo : "Redo");
		for (Runnable r : menuUpdaters)
			r.run();
	}

	private void updateTitle() {
		File f = project.getFile();
		// The file name is preferred over the project name, and " *" marks unsaved changes.
		setTitle(Globals.APPNAME + " - " + (f != null ? f.getName() : project.getName())
				+ (project.isChanged() ? " *" : ""));
		Feature sel = project.getSelectedItem();
		// Reads like "p1: 4000 bp, circular, organism, source   Selected: label"; empty organism
		// and source parts are left out.
		lblInfo.setText(project.getName() + ": " + project.length() + " bp, "
				+ (project.isCircular() ? "circular" : "linear")
				+ (project.getOrganism() != null && project.getOrganism().length() > 0 ? ", " + project.getOrganism() : "")
				+ (project.source != null && project.source.length() > 0 ? ", " + project.source : "")
				+ (sel != null ? "   Selected: " + sel.getLabelText() : ""));
	}

	private void findEnzymes() {
		// Empty sequences are not searched, but the enzyme panel is refreshed either way so its
		// lists match the project.
		if (project.length() > 0)
			DefaultLibraries.findEnzymes(project);
		if (enzymePanel != null)
			enzymePanel.refresh();
	}

	private void findPrimers() {
		// Old primer results are cleared so the search replaces them instead of adding to them.
		project.foundPrimers.clear();
		project.linkedPrimers.clear();
		DefaultLibraries.findPrimers(project, statusBarForm);
	}

	private void redrawGel() {
		// With no gel window open there is nothing to update.
		if (gelForm != null) {
			gelForm.resetEnzymes();
			gelForm.regenerateWells();
			gelForm.reDraw(true);
		}
	}

	@Override
	public void propertyChanged(ChangeEvent... events) {
		// Flags gather over all events, so a batch such as DOCUMENT_LOADED plus SELECTION_CHANGE
		// runs each update once. Sites and primers are searched before the gel, title and map use
		// them, and resetMap runs last.
		boolean redraw = false, title = false, menus = false, gel = false, enzymes = false, primers = false;
		for (ChangeEvent e : events) {
			switch (e.property) {
			case ProjectDocument.PROPERTY_NAME:
			case ProjectDocument.PROPERTY_ORGANISM:
			case ProjectDocument.PROPERTY_SOURCE:
			case ProjectDocument.PROPERTY_ACCESSION:
			case ProjectDocument.PROPERTY_FILE:
				title = true;
				break;
			case ProjectDocument.PROPERTY_DOCUMENT_LOADED:
				enzymes = primers = gel = title = menus = redraw = true;
				break;
			case ProjectDocument.PROPERTY_SEQUENCE_CHANGED:
			case ProjectDocument.PROPERTY_TOPOLOGY:
			case ProjectDocument.PROPERTY_REDRAW_NEEDED:
				redraw = title = true;
				break;
			case ProjectDocument.PROPERTY_DOCUMENT_CHANGED:
			case ProjectDocument.PROPERTY_UNDOREDO:
			case ProjectDocument.PROPERTY_UPDATE_MENU_ACCESS:
				title = menus = true;
				break;
			case ProjectDocument.PROPERTY_RESET:
			case ProjectDocument.PROPERTY_CLEAR_SELECTION:
				// The selection and hover are dropped before the redraw so no stale item stays
				// highlighted.
				project.setSelectedItem(null, false);
				project.mouseoverItem = null;
				redraw = title = menus = true;
				break;
			case ProjectDocument.PROPERTY_SELECTION_CHANGE:
				redraw = title = menus = true;
				break;
			case ProjectDocument.PROPERTY_REDRAW_GEL:
				gel = true;
				break;
			case ProjectDocument.PROPERTY_FIND_PRIMERS:
				primers = redraw = true;
				break;
			case ProjectDocument.PROPERTY_FIND_ENZYMES:
				enzymes = redraw = true;
				break;
			// Properties not listed here are ignored.
			default:
				break;
			}
		}
		if (enzymes)
			findEnzymes();
		if (primers)
			findPrimers();
		if (gel)
			redrawGel();
		if (title)
			updateTitle();
		if (menus)
			refreshMenus();
		if (redraw)
			resetMap();
	}

	// # ======================================================== #
	// # Map

	/** Features, then the shown enzyme sites and primer sites, in drawing order. */
	private ArrayList<Feature> collectItems() {
		ArrayList<Feature> items = new ArrayList<>();
		// Only Feature regions that are not hidden are drawn; other ROI types are skipped.
		for (ROI roi : project.features)
			if (roi instanceof Feature && !((Feature) roi).isHidden())
				items.add((Feature) roi);
		ArrayList<Feature> sites = new ArrayList<>();
		if (project.showEnzymes)
			sites.addAll(project.foundEnzymes);
		// A primer site without a primer is always shown; otherwise its default or user flag must
		// be on, and its category, if it has one, must be shown.
		if (project.showPrimers)
			for (PrimerFeature pf : project.foundPrimers)
				if ((pf.primer == null || (pf.primer.isDefault ? project.showDefaultPrimers : project.showUserPrimers))
						&& (pf.primer == null || pf.primer.category == null || pf.primer.category.shown))
					sites.add(pf);
		for (Feature f : sites) {
			// Sites keep the tick renderer; at the default offset a circular tick has no length.
			if (f.getOffset() == 100)
				f.setOffset(110);
			// Sites come after features in the list, so they are painted later, lie on top, and
			// win hit tests in itemAt.
			items.add(f);
		}
		return items;
	}

	private boolean isHighlighted(Feature f) {
		// Hovered and selected items are drawn highlighted in the same way.
		return f == project.mouseoverItem || project.selectedItems.contains(f);
	}

	/** Draws the whole map of the project at w x h: shapes, backbone, labels and the gel band. */
	void drawMap(Graphics2D g, int w, int h) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Globals.mapBackcolor);
		g.fillRect(0, 0, w, h);
		// The map geometry is recomputed when it was reset, when the drawn size changed, or when
		// no circle exists yet.
		if (project.needPaths || project.mapWd != w || project.mapHt != h || project.pCircle == null)
			project.setMapSize(w, h);
		Circle pc = project.pCircle;
		// The watermark is centred on the plasmid circle even for a linear map.
		if (Globals.watermark != null)
			Globals.watermark.paintIcon(mapPanel, g, (int) pc.centerX - Globals.watermark.getIconWidth() / 2,
					(int) pc.centerY - Globals.watermark.getIconHeight() / 2);
		if (project.length() > 1) {
			boolean circular = project.isCircular();
			// backbone
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(2));
			if (circular)
				g.draw(new Arc2D.Double(pc.x, pc.y, pc.diameter, pc.diameter, 0, 360, Arc2D.OPEN));
			else
				g.draw(new Line2D.Double(project.bpToX(1), project.centerLinY, project.bpToX(project.length()), project.centerLinY));
			for (Feature f : mapItems) {
				f.label.hitTestShape = null; // drawLabels sets it again if the label is drawn
				// Shapes are filled into the feature's own array and reused on later paints until
				// needPaths is set again.
				if (project.needPaths || f.shapes[0] == null)
					f.renderer.getShapes(f.shapes, f.locus.start, f.locus.stop, f.width, f.rOffset, f.locus.antisense, project);
				f.renderer.paint(g, f.locus.start, f.locus.stop, f.width, f.rOffset, f.locus.antisense,
						isHighlighted(f), f.color != null ? f.color : f.getTextColor(), f.shapes);
			}
			if (gelBand != null) {
				g.setColor(Globals.gelBandColor);
				// The band is drawn as a thick stroke as high as a feature box; CAP_BUTT keeps it
				// from running past the band's ends.
				g.setStroke(new BasicStroke((float) project.box_Height, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
				if (circular) {
					// Both angles come from bpToDegree: a at the band's last base and b at the
					// base before its first.
					double a = project.bpToDegree(gelBand.stop), b = project.bpToDegree(gelBand.start - 1);
					// a band as long as the sequence goes all the way round
					double sweep = gelBand.getLength(project.length()) >= project.length() ? 360 : ProjectDocument.angleSweep(a, b);
					g.draw(new Arc2D.Double(pc.x, pc.y, pc.diameter, pc.diameter, a, sweep, Arc2D.OPEN));
				} else
					g.draw(new Line2D.Double(project.bpToX(gelBand.start), project.centerLinY, project.bpToX(gelBand.stop), project.centerLinY));
			}
			if (project.showLabels)
				drawLabels(g);
		}
		// The overlay colour is painted last, over the whole map and its labels.
		if (Globals.overlay != null) {
			g.setColor(Globals.overlay);
			g.fillRect(0, 0, w, h);
		}
		// Cleared only after every item has rebuilt its shapes in this paint; resetMap sets it
		// again.
		project.needPaths = false;
	}

	/** Places the labels in a right and a left column, spaced so none overlaps another, with lines to their features. */
	private void drawLabels(Graphics2D g) {
		// A first pass sizes each label, sets its line anchors and puts it into a column;
		// ObjectSpacer then spaces each column; a second pass sets x, builds the leader line and
		// hit area, and paints.
		g.setFont(Globals.LABELFONT);
		FontMetrics fm = g.getFontMetrics();
		boolean circular = project.isCircular();
		Circle pc = project.pCircle, jc = project.jCircle, lc = project.lCircle;
		ArrayList<SpacedObject> right = new ArrayList<>(), left = new ArrayList<>();
		ArrayList<Feature> labelled = new ArrayList<>();
		int linearMax = project.mapHt;
		for (Feature f : mapItems) {
			if (!f.showLabel())
				continue;
			Label lb = f.label;
			// The 4 extra pixels give 2 px of padding on each side, matching drawString at r.x +
			// 2.
			lb.labelRect.setSize(fm.stringWidth(f.getLabelText()) + 4, fm.getHeight());
			// a tick stands at its feature's first base (the last on the antisense strand), as TickMarkFeature draws it
			int bp = f.locus.antisense != f.renderer instanceof TickMarkFeature ? f.locus.start : f.locus.stop;
			if (circular) {
				double deg = project.bpToDegree(bp);
				// Following Circle, getXY(deg + 90) is the point at Arc2D angle deg; point1 sits
				// just outside the feature's drawn band and point2 on the circle jc.
				lb.point1 = pc.getXY(deg + 90, f.rOffset * pc.radius + f.width);
				lb.point2 = jc.getXY(deg + 90);
				lb.labelRect.y = (int) lb.point2.y - lb.labelRect.height / 2;
				(Math.cos(Math.toRadians(deg)) >= 0 ? right : left).add(new CircularFeatureLabel(f));
			} else {
				int x = project.bpToX(bp);
				// y lies above the backbone by the feature's offset and width, where the feature's
				// outer edge is drawn.
				double y = project.centerLinY - project.offsetToLinearOffset(f.rOffset) - f.width;
				lb.point1 = new Point2D.Double(x, y);
				// After the loop linearMax lies BUFFERSIZE above the highest feature edge, and
				// every linear label is spaced between 0 and that height.
				linearMax = Math.min(linearMax, (int) y - Globals.BUFFERSIZE);
				// The label's x starts 4 px right of its base and is clamped into the map width.
				lb.labelRect.x = Math.max(0, Math.min(x + 4, project.mapWd - lb.labelRect.width));
				lb.labelRect.y = project.mapHt;
				// A linear map has a single column.
				right.add(new CircularFeatureLabel(f));
			}
			labelled.add(f);
		}
		if (circular) {
			// Each circular column is spaced over the full map height, the right one in ascending
			// and the left one in descending order.
			ObjectSpacer.spaceObjects(right, 0, project.mapHt, ObjectSpacer.ASCENDING);
			ObjectSpacer.spaceObjects(left, 0, project.mapHt, ObjectSpacer.DESCENDING);
		} else
			ObjectSpacer.spaceObjects(right, 0, linearMax, ObjectSpacer.ASCENDING);
		for (Feature f : labelled) {
			Label lb = f.label;
			Rectangle r = lb.labelRect;
			// Linear labels are always treated as right-hand labels; circular ones use the side of
			// jc their point2 lies on.
			boolean isRight = !circular || lb.point2.x >= jc.centerX;
			if (circular) {
				// each column follows the label circle at the label's spaced height
				double dy = Math.max(-lc.radius, Math.min(lc.radius, lb.Y3 - lc.centerY));
				double dx = Math.sqrt(lc.radius * lc.radius - dy * dy);
				// Right labels start on the label circle and left labels end on it.
				r.x = isRight ? (int) (lc.centerX + dx) : (int) (lc.centerX - dx) - r.width;
				r.x = Math.max(0, Math.min(r.x, project.mapWd - r.width)); // inside the map when it is nearly square
			} else
				lb.point2 = new Point2D.Double(lb.point1.x, lb.Y3);
			// a label pushed over its line is reached at its nearer edge, not through its text
			boolean over = isRight ? r.x < lb.point2.x : r.x + r.width > lb.point2.x;
			if (over)
				lb.point2 = new Point2D.Double(lb.point2.x, lb.Y3 < lb.point1.y ? r.y + r.height : r.y);
			// Otherwise the leader ends with a horizontal stretch at Y3 to the label's near edge.
			lb.point3 = over ? lb.point2 : new Point2D.Double(isRight ? r.x : r.x + r.width, lb.Y3);
			lb.labelLines = new GeneralPath();
			lb.labelLines.moveTo(lb.point1.x, lb.point1.y);
			lb.labelLines.lineTo(lb.point2.x, lb.point2.y);
			lb.labelLines.lineTo(lb.point3.x, lb.point3.y);
			// The label rectangle becomes its hit area for itemAt until the next paint clears it.
			lb.hitTestShape = new GeneralPath(r);
			if (isHighlighted(f)) {
				g.setColor(Globals.highlightedColor);
				g.fill(r);
			}
			g.setStroke(new BasicStroke(1));
			g.setColor(Color.GRAY);
			g.draw(lb.labelLines);
			g.setColor(f.getTextColor());
			// The text baseline is the rectangle's top plus the font ascent.
			g.drawString(f.getLabelText(), r.x + 2, r.y + fm.getAscent());
		}
	}

	/** The topmost drawn item under (x, y), by its shapes or its label. */
	Feature itemAt(int x, int y) {
		// Items are searched in reverse drawing order, so the one painted on top wins; an item's
		// label is tested before its shapes.
		for (int i = mapItems.size() - 1; i >= 0; i--) {
			Feature f = mapItems.get(i);
			if (f.label.hitTestShape != null && f.label.hitTestShape.contains(x, y))
				return f;
			for (Shape s : f.shapes)
				if (s != null && (s.contains(x, y) || HITSTROKE.createStrokedShape(s).contains(x, y)))
					return f;
		}
		return null;
	}

	private void mapMouseMoved(MouseEvent e) {
		Feature f = itemAt(e.getX(), e.getY());
		// Repaint and tooltip text change only when the hovered item changes; otherwise the
		// tooltip just follows the pointer.
		if (f != project.mouseoverItem) {
			project.mouseoverItem = f;
			mapPanel.repaint();
			if (tip != null) {
				if (f == null)
					tip.hide();
				else {
					// Enzyme sites also show their enzyme's cut count, and a non-empty note is
					// added on a second line.
					tip.setText("<html><b>" + f.getLabelText() + "</b>" + (f instanceof EnzymeFeature ? ", cuts: " + ((EnzymeFeature) f).enzyme.getCutCount() : "")
							+ (f.getNote() != null && f.getNote().length() > 0 ? "<br>" + f.getNote() : ""));
					// The tooltip colour is chosen by kind: primer sites first, then CDS features,
					// then everything else.
					tip.setBackground(f instanceof PrimerFeature ? ProjectDocument.ttPrimerColor
							: "CDS".equals(f.getGBType()) ? ProjectDocument.ttCDSColor : ProjectDocument.ttGeneralColor);
					tip.show(e.getX(), e.getY());
				}
			}
		} else if (f != null && tip != null)
			tip.setLocation(e.getX(), e.getY());
	}

	/** Click selects one item, ctrl+click adds or removes it. */
	void mapClicked(Feature f, boolean ctrl) {
		// Without Ctrl the selection is cleared first, so the click leaves only f selected, or
		// nothing when it hit empty space.
		if (!ctrl)
			project.setSelectedItem(null, f == null);
		if (f != null)
			project.setSelectedItem(f);
	}

	/**
	 * The popup for the selection, after an item under the pointer that is not selected becomes
	 * the selection: the feature actions, or Remove all and Add as mix for several enzymes; null
	 * for anything else.
	 */
	JPopupMenu mapPopup(Feature under) {
		// Right-clicking a selected item keeps a multi-item selection; right-clicking any other
		// item replaces the selection with it.
		if (under != null && !project.selectedItems.contains(under))
			mapClicked(under, false);
		JPopupMenu popup = new JPopupMenu();
		// When the selection contains features, the feature actions are shown whatever else is
		// selected.
		if (project.getSelectedItems(ProjectDocument.TYPE_FEATURE) != null) {
			MainMenus.featureItems(this, popup);
			return popup;
		}
		Feature[] sel = project.getSelectedItems();
		if (sel == null || sel.length < 2)
			return null;
		// Names keep their order and each appears once, so two sites of X and one of Y give "X+Y",
		// while several sites of a single enzyme give one name.
		LinkedHashSet<String> names = new LinkedHashSet<>();
		for (Feature f : sel) {
			if (!(f instanceof EnzymeFeature))
				return null;
			names.add(((EnzymeFeature) f).enzyme.name);
		}
		// Both actions go through enzymesChanged, which clears the selection and rebuilds the
		// sites.
		popup.add(menuItem("Remove all", 0, a -> enzymesChanged(() -> names.forEach(project::removeEnzyme))));
		popup.add(menuItem("Add as mix", 0, a -> enzymesChanged(() -> project.addEnzymeMix(String.join("+", names)))));
		return popup;
	}

	private void showPopup(MouseEvent e) {
		// Called on press and on release because the platform decides which of the two is the
		// popup trigger.
		JPopupMenu popup = mapPopup(itemAt(e.getX(), e.getY()));
		if (popup != null)
			popup.show(mapPanel, e.getX(), e.getY());
	}

	private void enzymesChanged(Runnable change) {
		change.run();
		// The selected sites may no longer exist after the change, so the selection is dropped
		// before the sites are rebuilt.
		project.setSelectedItem(null, false);
		enzymePanel.changed();
	}

	/** The base under (x, y), by the angle round the circle or the place along the line; a drop inserts before it. */
	int bpAt(int x, int y) {
		Circle pc = project.pCircle;
		// On a circle, atan2 gives the mathematical angle with y pointing up, and 450 minus it,
		// mod 360, is the clockwise angle from 12 o'clock. A point right of the centre gives 90,
		// so f is 0.25; with 1000 bases that is round(250) + 1 = 251. On a line, x = 10 gives base
		// 1 and x = mapWd - 10 gives the last base.
		double f = project.isCircular() ? ((450 - Math.toDegrees(Math.atan2(pc.centerY - y, x - pc.centerX))) % 360) / 360
				: (x - 10) / (project.mapWd - 20.0);
		// The fraction is clamped to 0..1 first; a circle scales by length, so a point just left
		// of 12 o'clock can give length + 1, one past the last base.
		return (int) Math.round(Math.max(0, Math.min(1, f)) * (project.length() - (project.isCircular() ? 0 : 1))) + 1;
	}

	/** Inserts a dropped block before the base under (x, y) as one undo step; the map's own drag is not dropped on itself. */
	void dropped(SequenceExportFormat sef, int x, int y) {
		// An empty project takes the drop at base 1.
		final int bp = project.length() == 0 ? 1 : bpAt(x, y);
		// The insert runs under MainMenus.restorePoint, so it forms a single undo step.
		if (sef != null && sef != mapPanel.dragged)
			MainMenus.run(project, MainMenus.restorePoint(project, () -> project.insert(bp, MainMenus.copyOf(sef))));
	}

	/** The map surface; it fills the viewport, times the project's zoom factor. */
	class MapPanel extends JPanel implements Scrollable {
		/** The block last dragged out of the map. */
		SequenceExportFormat dragged;

		MapPanel() {
			new SeqDragListener(this) {
				@Override
				public SequenceExportFormat getSEF() {
					Feature f = project.mouseoverItem;
					// Only items of exactly the Feature class can be dragged, not enzyme or primer
					// sites; the block is remembered so dropped can tell it apart.
					return dragged = f != null && f.getClass() == Feature.class ? project.getSEF(f) : null;
				}
			};
			setTransferHandler(new FileSeqJalbeNexHandler(this) {
				@Override
				public void droppedFiles(List<File> files, int x, int y) {
					// Only the first of the dropped files is read.
					GenBankFile gb = GenBankFile.loadFile(files.get(0));
					if (gb == null)
						showError(GenBankFile.getErrorMessage());
					droppedSequence(gb, x, y);
				}
				@Override
				public void droppedSequence(GenBankFile gb, int x, int y) {
					ProjectDocument d = ProjectDocument.fromGenbank(gb);
					// The whole dropped sequence, 1 to its length, is inserted; an empty one is
					// ignored.
					if (d.length() > 0)
						dropped(d.getSEF(1, d.length()), x, y);
				}
				@Override
				public void droppedSequence(SequenceExportFormat sef, int x, int y) {
					dropped(sef, x, y);
				}
			});
			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mouseMoved(MouseEvent e) {
					mapMouseMoved(e);
				}
				@Override
				public void mousePressed(MouseEvent e) {
					// A press is either a popup trigger or, for the left button, a click handled
					// by mapClicked.
					if (e.isPopupTrigger())
						showPopup(e);
					else if (e.getButton() == MouseEvent.BUTTON1)
						mapClicked(itemAt(e.getX(), e.getY()), e.isControlDown());
				}
				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger())
						showPopup(e);
				}
				@Override
				public void mouseExited(MouseEvent e) {
					// Leaving the panel clears the hover highlight and hides the tooltip.
					if (project.mouseoverItem != null) {
						project.mouseoverItem = null;
						repaint();
					}
					if (tip != null)
						tip.hide();
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(Globals.mapBackcolor);
			g.fillRect(0, 0, getWidth(), getHeight());
			// The zoom is capped at 1 for drawing: panel 800 x 600 at zoom 0.5 draws a 400 x 300
			// map in the top-left, while zoom 2 enlarges the panel itself and draws at its full
			// size.
			float zoom = Math.min(1, project.zoomFactor);
			drawMap((Graphics2D) g, (int) (getWidth() * zoom), (int) (getHeight() * zoom));
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension d = mapScroll.getViewport().getExtentSize();
			// The panel is the viewport's visible size times the zoom, so zooming above 1 makes it
			// larger than the view and scrollable.
			return new Dimension((int) (d.width * project.zoomFactor), (int) (d.height * project.zoomFactor));
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		@Override
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			// One scroll step moves 16 px, a block step 160 px.
			return 16;
		}

		@Override
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			return 160;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			// Up to zoom 1 the panel is stretched to the viewport, so no scrollbars appear; above
			// it, the panel keeps its preferred size.
			return project.zoomFactor <= 1;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return project.zoomFactor <= 1;
		}
	}
}
