/*
 * Shows a DNA document as wrapped rows of bases in a scrolling text area and edits it through a
 * caret and selection. An inner display component does the painting and turns mouse and key input
 * into calls on the outer panel. Every caret or selection change goes through moveTo, which clamps
 * both ends, tells the single listener and repaints. Every edit that replaces text goes through
 * replace, which deletes the selection, inserts a copy and sets the changed flag. The display
 * reads the view flags (frames, antisense, numbers, autoCols) on each paint to work out its row
 * layout, so any setter that changes them must call reDraw.
 */
package BrivaTec;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Sequence text editor: shows its document's bases in rows with the annotation colours, the
 * optional antisense strand and reading-frame translations, and keeps a caret and selection.
 * Positions are 0-based caret positions between bases (0 to length).
 */
public class SequenceEditorPanel extends JScrollPane {

	public enum HorizontalAlignment { LEFT, CENTER, RIGHT, TILED }

	/**
	 * Keys that keyTyped inserts, in upper and lower case; any other typed character is ignored.
	 */
	private static final String BASES = "ACGTUNRYKMSWBDHVacgtunrykmswbdhv";
	private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 13);
	private static final Color SELECTION = new Color(0, 0, 255, 70);
	/**
	 * Pixels between rows; half of it is left above each row's first line.
	 */
	private static final int GAP = 6;

	private DNASequenceDocument doc = new DNASequenceDocument();
	private CursorSelectionChangeListener listener;
	/**
	 * The anchor is the fixed end of the selection and the caret the moving one, in either order;
	 * moveTo keeps both within 0..length.
	 */
	private int anchor, caret;
	private boolean changed, editable = true, antisense, numbers = true, blend, autoCols;
	/**
	 * Index 0..2 stands for reading frames 1..3, matching the document's getTranslation(frame).
	 */
	private final boolean[] frames = new boolean[3];
	private Icon icon;
	// look-and-feel values that are only stored
	private boolean blinking, focusGained, focusLost;
	private HorizontalAlignment iconAlignment;
	private final Color[] barColors = new Color[6];

	private final Display display = new Display();

	public SequenceEditorPanel() {
		// Rows wrap to the viewport width because the display tracks it, so a horizontal scroll
		// bar is never needed.
		setViewportView(display);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
	}

	// Document binding
	public DNASequenceDocument getDocument() { return doc; }
	public void setDocument(DNASequenceDocument document) {
		// No listener is registered on the new document, so its own change events do not repaint
		// this editor; moveTo(0, 0) below does.
		doc = document;
		changed = false;
		moveTo(0, 0);
	}
	/** Starts over on a new empty document, dropping sequence and annotations. */
	public void clear() { setDocument(new DNASequenceDocument()); }
	public String getSequence() { return doc.getSequence(); }
	public int length() { return doc.length(); }
	public void setCircular(boolean circular) { doc.setCircular(circular); }
	/** True once the user has edited the document through this editor. */
	public boolean isChanged() { return changed; }
	public void setEditable(boolean editable) { this.editable = editable; }

	// Cursor and selection
	private int selStart() { return Math.min(anchor, caret); }
	public int getSelectionLength() { return Math.abs(caret - anchor); }
	public int getCaretPosition() { return caret; }
	public void select(int pos) { moveTo(pos, pos); scrollTo(caret); }
	/** Selects the 1-based inclusive range; start may be above stop. */
	public void select(int start, int stop) { moveTo(Math.min(start, stop) - 1, Math.max(start, stop)); }
	public void selectAll() { moveTo(0, doc.length()); }
	/**
	 * The start is kept and the caret moves; moveTo clamps the end, so a length past the document
	 * stops at its end.
	 */
	public void setSelectionLength(int length) { moveTo(selStart(), selStart() + length); }
	public void setSelectionChangeListener(CursorSelectionChangeListener l) { listener = l; }
	public String getSelectionToolTip() {
		int s = selStart(), n = getSelectionLength();
		// For example anchor 5 and caret 2 give "Selected 3 - 5 (3 bp)"; with no selection the
		// 0-based caret is shown.
		return n == 0 ? "Position " + caret : "Selected " + (s + 1) + " - " + (s + n) + " (" + n + " bp)";
	}
	/** A fresh copy of the selected bases and the annotations over them. */
	public SequenceExportFormat getSelection() {
		int s = selStart(), n = getSelectionLength();
		// The 0-based half-open range s..s+n maps to the document's 1-based inclusive s+1..s+n.
		return n > 0 ? doc.getSEF(s + 1, s + n) : new SequenceExportFormat("", doc.getName());
	}
	public void setSelection(SequenceExportFormat sef) { replace(sef); }
	/** Replaces the selection with the text; "" deletes it. */
	public void setSelection(String seq) { replace(new SequenceExportFormat(seq)); }
	/** Scrolls the row of the selection start into view. */
	public void gotoSelection(boolean unused) { scrollTo(selStart()); }
	private void scrollTo(int pos) {
		// A one-pixel-wide rectangle on the row that holds pos; with 60 columns, pos 130 is on row
		// 2.
		display.scrollRectToVisible(new Rectangle(0, pos / display.cols() * display.rowH(), 1, display.rowH()));
	}
	/** The caret position under a point in this editor's pixels. */
	public int getBaseIndex(int x, int y) {
		Point p = SwingUtilities.convertPoint(this, x, y, display);
		return display.indexAt(p.x, p.y);
	}

	/**
	 * Each end is clamped on its own, so a move past either edge collapses onto it instead of
	 * failing.
	 */
	private void moveTo(int a, int c) {
		int len = doc.length();
		anchor = Math.max(0, Math.min(len, a));
		caret = Math.max(0, Math.min(len, c));
		if (listener != null)
			listener.selectionChanged(selStart(), selStart() + getSelectionLength(), getSelectionLength());
		reDraw();
	}

	/** Replaces the selection with a copy of sef (annotations included) and puts the caret after it. */
	private void replace(SequenceExportFormat sef) {
		// A read-only editor leaves even the caret where it is.
		if (!editable)
			return;
		int s = selStart(), n = getSelectionLength();
		// The deletion runs first, so the insert position s+1 refers to the shortened sequence.
		if (n > 0 && doc.delete(s + 1, s + n))
			changed = true;
		// The document gets a copy, so the annotations it stores are never the objects that came
		// in sef.
		if (sef.sequence != null && sef.sequence.length() > 0 && doc.insert(s + 1, copy(sef))) {
			changed = true;
			s += sef.sequence.length();
		}
		// After a failed insert the caret stays at the selection start; after a success it sits
		// just past the inserted bases.
		moveTo(s, s);
	}

	/** True when the menu (null for none) or one of its submenus has an item with this accelerator. */
	private static boolean isMenuKey(MenuElement menu, KeyStroke key) {
		if (menu != null)
			for (MenuElement m : menu.getSubElements())
				if (m instanceof JMenuItem && key.equals(((JMenuItem) m).getAccelerator()) || isMenuKey(m, key))
					return true;
		return false;
	}
	private static SequenceExportFormat copy(SequenceExportFormat sef) {
		SequenceExportFormat c = new SequenceExportFormat(sef.sequence, sef.name);
		c.circular = sef.circular;
		// Only the annotations are cloned, with null entries dropped; the qualifier array is the
		// same reference as in sef.
		c.qualifiers = sef.qualifiers;
		if (sef.annotations != null)
			c.annotations = Arrays.stream(sef.annotations).filter(Objects::nonNull).map(ROI::clone).toArray(ROI[]::new);
		return c;
	}

	// Editing commands
	public void copySelectionToClipboard() {
		// With nothing selected the clipboard keeps its old contents.
		if (getSelectionLength() > 0)
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(SequenceExportFormat.createTransferable(getSelection()), null);
	}
	/** Inserts the clipboard sequence; an empty document also takes its name and topology. */
	public void pasteFromClipboard() {
		try {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			SequenceExportFormat sef;
			// The sequence flavour is tried first because it carries annotations; plain text gives
			// bases only.
			if (cb.isDataFlavorAvailable(SequenceExportFormat.copiedSequenceFlavor))
				sef = (SequenceExportFormat) cb.getData(SequenceExportFormat.copiedSequenceFlavor);
			else if (cb.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				sef = new SequenceExportFormat();
				sef.sequence = DNA.filterSequence((String) cb.getData(DataFlavor.stringFlavor));
			}
			else
				return;
			// Read before replace, because afterwards the document is no longer empty.
			boolean wasEmpty = doc.length() == 0;
			replace(sef);
			if (wasEmpty && doc.length() > 0) {
				doc.setName(sef.name);
				doc.setCircular(sef.circular);
			}
		} catch (UnsupportedFlavorException | IOException e) {
			// the clipboard changed between the check and the read; nothing is pasted
		}
	}
	public void uppercase() { changeCase(true); }
	public void lowercase() { changeCase(false); }
	private void changeCase(boolean upper) {
		// Bases are changed in place through the live backing array, so the document fires no
		// event and its translations are not rebuilt here.
		Base[] bases = doc.getSequenceBaseArray();
		for (int i = selStart(); i < selStart() + getSelectionLength(); i++)
			if (upper)
				bases[i].uppercase();
			else
				bases[i].lowercase();
		changed |= getSelectionLength() > 0;
		reDraw();
	}

	// Annotations
	public boolean containsROI(ROI roi) { return roi != null && doc.features.indexOf(roi) >= 0; }
	public void addROI(ROI roi) {
		// Appended straight to the features, so the document fires no event; reDraw repaints this
		// editor.
		doc.features.append(roi);
		changed = true;
		reDraw();
	}
	public void reDraw() {
		display.revalidate();
		display.repaint();
	}
	/**
	 * Opens an editor for roi (null or not held: a new annotation); subclasses show their own and
	 * write the result back with containsROI/addROI. Null means no editor is kept.
	 */
	public AnnotationEditor showROIEditor(ROI roi, int length) { return null; }
	private void editROI(ROI roi) {
		if (roi == null) {
			roi = new ROI();
			// With no selection the new annotation covers the one base after the caret, e.g. caret
			// 4 gives locus 5..5.
			int s = selStart(), n = Math.max(1, getSelectionLength());
			roi.locus.set(s + 1, Math.min(doc.length(), s + n), false);
		}
		else
			changed = true;
		showROIEditor(roi, doc.length());
		reDraw();
	}
	public void setBlendROIColors(boolean blend) { this.blend = blend; reDraw(); }

	// Translation and view options
	public boolean isShowFrame1() { return frames[0]; }
	public boolean isShowFrame2() { return frames[1]; }
	public boolean isShowFrame3() { return frames[2]; }
	public void setShowFrame1(boolean show) { frames[0] = show; reDraw(); }
	public void setShowFrame2(boolean show) { frames[1] = show; reDraw(); }
	public void setShowFrame3(boolean show) { frames[2] = show; reDraw(); }
	public boolean isShowAntisense() { return antisense; }
	public void setShowAntisense(boolean show) { antisense = show; reDraw(); }
	public boolean isShowNumbers() { return numbers; }
	public void setShowNumbers(boolean show) { numbers = show; reDraw(); }
	/** The codon-table index used for the translations. */
	public int getOrganism() { return doc.getCodonTableIndex(); }
	/**
	 * The document rebuilds its translations when the table changes; the repaint shows them.
	 */
	public void setOrganism(int index) { doc.setCodonTable(index); reDraw(); }
	public Icon getIcon() { return icon; }
	public void setIcon(Icon icon) { this.icon = icon; }
	public void setHorizontalIconAlignment(HorizontalAlignment a) { iconAlignment = a; }
	public void setAutoColumnCount(boolean auto) { autoCols = auto; reDraw(); }
	public void setBlinking(boolean b) { blinking = b; }
	public void setHandleFocusGained(boolean b) { focusGained = b; }
	public void setHandleFocusLost(boolean b) { focusLost = b; }
	public void setDisplayPanelBackground(Color c) { display.setBackground(c); }
	public void setScrollbarThumbColorOut(Color c) { barColors[0] = c; }
	public void setScrollbarThumbColorPressed(Color c) { barColors[1] = c; }
	public void setScrollbarThumbColorRollOver(Color c) { barColors[2] = c; }
	public void setScrollbarTrackColor(Color c) { barColors[3] = c; }
	public void setScrollbarTrackColorPressed(Color c) { barColors[4] = c; }
	public void setScrollbarTrackColorRollover(Color c) { barColors[5] = c; }
	public void hideToolTip() { }
	@Override
	public void requestFocus() { display.requestFocusInWindow(); }

	// Popup menu
	/** The menu for the base at (x, y) in display pixels; null shows nothing. */
	public JPopupMenu getPopupMenu(int x, int y) {
		// The caret position under the point is read as the 0-based index of base i+1.
		int i = display.indexAt(x, y);
		JPopupMenu menu = new JPopupMenu();
		menu.add(genMenuSeparator(codonText(i)));
		if (editable) {
			menu.add(genMenuItem("New annotation", "Annotates the selection.", e -> editROI(null)));
			JMenu edit = genMenu("Edit annotation", "Edits an annotation at this base.", null);
			// A feature is listed when it covers base i+1, whichever way round its start and stop
			// lie.
			for (ROI roi : doc.features)
				if (Math.min(roi.locus.start, roi.locus.stop) <= i + 1 && i + 1 <= Math.max(roi.locus.start, roi.locus.stop))
					edit.add(genMenuItem(roi.getName(), null, e -> editROI(roi)));
			if (edit.getItemCount() > 0)
				menu.add(edit);
		}
		menu.add(genMenuItem("Copy", "Copies the selection.", e -> copySelectionToClipboard()));
		if (editable)
			menu.add(genMenuItem("Paste", "Pastes at the caret.", e -> pasteFromClipboard()));
		return menu;
	}
	/** The codon of the first shown frame that holds base i, with its translation. */
	private String codonText(int i) {
		for (int f = 0; f < 3; f++)
			if (frames[f] && i >= f) {
				// s is the 0-based start of frame f's codon holding i; for f = 1 both i = 7 and i
				// = 8 give s = 7.
				int s = i - (i - f) % 3;
				// A frame whose codon would run past the end is skipped, and the next shown frame
				// is tried.
				if (s + 3 <= doc.length()) {
					String codon = doc.getSequence(s + 1, s + 3);
					return codon + " = " + doc.getCodonTable().translate(codon);
				}
			}
		return "Base " + (i + 1);
	}
	public JPopupMenu.Separator genMenuSeparator(String text) {
		JPopupMenu.Separator sep = new JPopupMenu.Separator();
		sep.setToolTipText(text);
		return sep;
	}
	public JMenuItem genMenuItem(String text, String tooltiptext, ActionListener l) {
		JMenuItem item = new JMenuItem(text);
		item.setToolTipText(tooltiptext);
		item.addActionListener(l);
		return item;
	}
	public JMenu genMenu(String text, String tooltiptext, ActionListener l) {
		JMenu menu = new JMenu(text);
		menu.setToolTipText(tooltiptext);
		menu.addActionListener(l);
		return menu;
	}

	/** The painted, focusable text area inside the scroll pane. */
	private class Display extends JComponent implements Scrollable {
		/**
		 * Every width and height is measured with the painted font, so clicks and painting agree
		 * on positions.
		 */
		private final FontMetrics fm = getFontMetrics(FONT);

		Display() {
			setOpaque(true);
			setBackground(Color.WHITE);
			setFocusable(true);
			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// The popup trigger is checked on both press and release, since platforms
					// differ in which one carries it.
					requestFocusInWindow();
					// Shift keeps the anchor, so a shift-click extends the existing selection.
					if (!popup(e) && SwingUtilities.isLeftMouseButton(e))
						moveTo(e.isShiftDown() ? anchor : indexAt(e.getX(), e.getY()), indexAt(e.getX(), e.getY()));
				}
				@Override
				public void mouseReleased(MouseEvent e) { popup(e); }
				@Override
				public void mouseDragged(MouseEvent e) {
					if (SwingUtilities.isLeftMouseButton(e))
						moveTo(anchor, indexAt(e.getX(), e.getY()));
				}
				private boolean popup(MouseEvent e) {
					if (!e.isPopupTrigger())
						return false;
					JPopupMenu menu = getPopupMenu(e.getX(), e.getY());
					if (menu != null)
						menu.show(Display.this, e.getX(), e.getY());
					return true;
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
			addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Typing replaces the selection with one base; setSelection does nothing when
					// the editor is read-only.
					if (!e.isControlDown() && BASES.indexOf(e.getKeyChar()) >= 0)
						setSelection(String.valueOf(e.getKeyChar()));
				}
				@Override
				public void keyPressed(KeyEvent e) {
					// MIN_VALUE marks a key that moves nothing; moveTo clamps the rest, so Up from
					// caret 10 with 60 columns lands on 0.
					int to = Integer.MIN_VALUE;
					switch (e.getKeyCode()) {
						case KeyEvent.VK_LEFT: to = caret - 1; break;
						case KeyEvent.VK_RIGHT: to = caret + 1; break;
						case KeyEvent.VK_UP: to = caret - cols(); break;
						case KeyEvent.VK_DOWN: to = caret + cols(); break;
						case KeyEvent.VK_HOME: to = 0; break;
						case KeyEvent.VK_END: to = doc.length(); break;
						case KeyEvent.VK_BACK_SPACE:
						case KeyEvent.VK_DELETE:
							// with no selection the base before (Backspace) or after (Delete) the caret goes
							if (editable && getSelectionLength() == 0)
								moveTo(caret, e.getKeyCode() == KeyEvent.VK_DELETE ? caret + 1 : caret - 1);
							setSelection("");
							return;
					}
					if (to != Integer.MIN_VALUE) {
						moveTo(e.isShiftDown() ? anchor : to, to);
						scrollTo(caret);
					}
					// a key that the window's menu holds runs its menu command there, once
					else if (e.isControlDown() && !isMenuKey(getRootPane() == null ? null : getRootPane().getJMenuBar(),
							KeyStroke.getKeyStrokeForEvent(e)))
						switch (e.getKeyCode()) {
							case KeyEvent.VK_A: selectAll(); break;
							case KeyEvent.VK_C: copySelectionToClipboard(); break;
							case KeyEvent.VK_X: copySelectionToClipboard(); setSelection(""); break;
							case KeyEvent.VK_V: pasteFromClipboard(); break;
						}
				}
			});
		}

		int charW() { return fm.charWidth('A'); }
		/**
		 * Room for a seven-digit base number and a space, or a thin margin when numbers are
		 * hidden.
		 */
		int margin() { return numbers ? fm.stringWidth("0000000 ") : 4; }
		int cols() {
			int w = getParent() == null ? 0 : getParent().getWidth();
			// Auto columns fill the viewport in whole tens, at least 10; a 628-pixel usable width
			// at 8 pixels per character gives 78, rounded down to 70.
			return autoCols ? Math.max(10, (w - margin() - 8) / charW() / 10 * 10) : 60;
		}
		int lines() {
			// One line for the bases, plus one each for the antisense strand and every shown
			// frame.
			return 1 + (antisense ? 1 : 0) + (frames[0] ? 1 : 0) + (frames[1] ? 1 : 0) + (frames[2] ? 1 : 0);
		}
		int rowH() { return lines() * fm.getHeight() + GAP; }
		/**
		 * Rounds up, and never below one row, so an empty document still has a row for the caret;
		 * 125 bases at 60 columns give 3.
		 */
		int rows() { return Math.max(1, (doc.length() + cols() - 1) / cols()); }
		int indexAt(int x, int y) {
			// x is rounded to the nearest gap between characters; clicking past the end of a row
			// gives column cols, the start of the next row.
			int col = Math.max(0, Math.min(cols(), Math.round((x - margin()) / (float) charW())));
			return Math.max(0, Math.min(doc.length(), Math.max(0, y) / rowH() * cols() + col));
		}

		@Override
		protected void paintComponent(Graphics g) {
			Rectangle clip = g.getClipBounds();
			g.setColor(getBackground());
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
			g.setFont(FONT);
			String seq = doc.getSequence();
			int len = seq.length(), cols = cols(), rowH = rowH(), cw = charW(), lh = fm.getHeight(), asc = fm.getAscent(), m = margin();
			// Only rows that meet the clip rectangle are painted.
			for (int r = clip.y / rowH; r < rows() && r * rowH < clip.y + clip.height; r++) {
				// a..b is the 0-based half-open range of bases shown in row r.
				int y = r * rowH + GAP / 2, a = r * cols, b = Math.min(len, a + cols);
				for (ROI roi : doc.features) {
					Color c = roi.color;
					// The feature's range is made 0-based and half-open and then clipped to the
					// row; locus 55..70 in the row 60..120 gives 60..70.
					int lo = Math.max(a, Math.min(roi.locus.start, roi.locus.stop) - 1), hi = Math.min(b, Math.max(roi.locus.start, roi.locus.stop));
					// Annotations without a colour are not filled.
					if (c != null && lo < hi) {
						g.setColor(blend ? new Color(c.getRed(), c.getGreen(), c.getBlue(), 110) : c);
						g.fillRect(m + (lo - a) * cw, y, (hi - lo) * cw, lh);
					}
				}
				int lo = Math.max(a, selStart()), hi = Math.min(b, selStart() + getSelectionLength());
				if (lo < hi) {
					g.setColor(SELECTION);
					// The selection tint covers every line of the row, not only the bases.
					g.fillRect(m + (lo - a) * cw, y, (hi - lo) * cw, lines() * lh);
				}
				g.setColor(getForeground());
				if (numbers)
					g.drawString(String.valueOf(a + 1), 2, y + asc);
				String part = seq.substring(a, b);
				g.drawString(part, m, y + asc);
				int line = 1;
				if (antisense)
					g.drawString(new StringBuilder(DNA.getAntisense(part)).reverse().toString(), m, y + line++ * lh + asc);
				for (int f = 0; f < 3; f++)
					if (frames[f]) {
						// each amino acid is drawn under the middle base of its codon
						for (int i = Math.max(a, f + 1); i < b && i + 2 <= len; i++)
							if ((i - 1 - f) % 3 == 0) {
								String aa = doc.getCodonTable().translate(seq.substring(i - 1, i + 2));
								Color c = aa.isEmpty() ? null : doc.getAminoAcids().getColor(aa.charAt(0));
								if (c != null) {
									g.setColor(c);
									g.fillRect(m + (Math.max(i - 1, a) - a) * cw, y + line * lh, (i + 2 - Math.max(i - 1, a)) * cw, lh);
									g.setColor(getForeground());
								}
								g.drawString(aa, m + (i - a) * cw, y + line * lh + asc);
							}
						line++;
					}
				// A caret at a + cols belongs to the next row, except at the end of a document
				// that exactly fills its last row, which has no next row; with 120 bases and 60
				// columns, caret 120 is drawn at the end of row 1.
				if (caret >= a && (caret < a + cols || caret == len && len <= a + cols) && hasFocus())
					g.fillRect(m + (caret - a) * cw - 1, y, 2, lh);
			}
		}

		@Override
		public Dimension getPreferredSize() { return new Dimension(100, rows() * rowH()); }
		@Override
		public Dimension getPreferredScrollableViewportSize() { return getPreferredSize(); }
		@Override
		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) { return rowH(); }
		@Override
		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) { return visible.height; }
		@Override
		public boolean getScrollableTracksViewportWidth() { return true; }
		/**
		 * In a viewport taller than the rows the display stretches to fill it, so the painted
		 * background covers the whole view.
		 */
		@Override
		public boolean getScrollableTracksViewportHeight() { return getParent().getHeight() > getPreferredSize().height; }
	}
}
