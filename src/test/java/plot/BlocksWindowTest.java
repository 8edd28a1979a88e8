package plot;

import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.ROI;

import DockingPanel.DockPanel;

import JalbeNex.MobileBlocksPanel;

import Sequences.SequenceExportFormat;

import TordeTra.DefaultIconListItem;
import TordeTra.IconListBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class BlocksWindowTest {

	/** The blocks window opens, is hidden with its dock button and opens again. */
	@Test
	void blocksWindowOpensHidesAndOpensAgain() throws Exception {
		EventQueue.invokeAndWait(Globals::showMolBlocksWindow);
		DockPanel d = Globals.molBlocksPanel;
		Frame w = d.getParentWindow();
		assertTrue(w.isVisible());
		assertSame(w, SwingUtilities.getWindowAncestor(d));
		EventQueue.invokeAndWait(() -> d.getDockButton().doClick()); // "Hide window"
		assertFalse(w.isVisible());
		EventQueue.invokeAndWait(Globals::showMolBlocksWindow);
		// An empty task queued after the show lets the events it posted run before visibility is
		// read.
		EventQueue.invokeAndWait(() -> {});
		assertTrue(w.isVisible());
		assertSame(w, SwingUtilities.getWindowAncestor(d));
		assertTrue(w.getWidth() > 100 && w.getHeight() > 100);
		w.dispose();
	}

	/** A block list takes a block before it is in a window, and in one not yet laid out. */
	@Test
	void aBlockListNotYetShownTakesABlock() throws Exception {
		EventQueue.invokeAndWait(() -> {
			IconListBox list = new IconListBox();
			list.clear();
			list.addItem(new DefaultIconListItem("b1", null));
			JFrame w = new JFrame();
			w.add(list);
			// addNotify makes the frame displayable without showing it or laying it out, the
			// second case the list must handle.
			w.addNotify();
			list.addItem(new DefaultIconListItem("b2", null));
			w.dispose();
			assertEquals(2, list.getItemCount());
		});
	}

	/** After a blocks file fails to open, Save asks where to save and leaves the file opened before as it was. */
	@Test
	@Timeout(60)
	void saveAfterAFailedOpenLeavesTheFileOpenedBeforeAlone() throws Exception {
		File good = File.createTempFile("good", ".blocks"), bad = File.createTempFile("bad", ".blocks");
		good.deleteOnExit();
		bad.deleteOnExit();
		SequenceExportFormat block = new SequenceExportFormat("ACGT", "b1");
		block.annotations = new ROI[0];
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(good))) {
			out.writeObject(new SequenceExportFormat[] { block });
		}
		Files.writeString(bad.toPath(), "not a blocks file");
		byte[] before = Files.readAllBytes(good.toPath());
		Frame[] w = new Frame[1];
		EventQueue.invokeAndWait(() -> {
			DockPanel d = new MobileBlocksPanel().dockPanel;
			d.setDocked(false);
			w[0] = d.getParentWindow();
			w[0].pack();
			w[0].setVisible(true);
		});
		assertTrue(press(w[0], "Open", good));
		// Opening this file fails, and the good file opened before must not stay the file that
		// Save writes over.
		assertTrue(press(w[0], "Open", bad));
		// Save must open a chooser, which is cancelled, so the good file's bytes must stay as read
		// before.
		boolean asked = press(w[0], "Save", null);
		assertArrayEquals(before, Files.readAllBytes(good.toPath()));
		assertTrue(asked);
		EventQueue.invokeAndWait(w[0]::dispose);
	}

	/**
	 * Clicks the button with the text and answers the file dialog it opens with the file, or
	 * cancels it when the file is null. Returns false when no file dialog opens within 5 s.
	 */
	private static boolean press(Container c, String text, File file) throws Exception {
		AbstractButton b = (AbstractButton) find(c, x -> x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()));
		// The click is queued rather than waited for, because the chooser it opens blocks until it
		// is answered below.
		EventQueue.invokeLater(b::doClick);
		JFileChooser chooser = shownChooser();
		EventQueue.invokeAndWait(() -> {
			if (chooser == null)
				return;
			if (file == null)
				chooser.cancelSelection();
			else {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		// Lets the work that follows the chooser's closing finish before the caller reads files or
		// results.
		EventQueue.invokeAndWait(() -> {});
		return chooser != null;
	}

	/** The file chooser that a showing window holds, waited for up to 5 s; null when none opens. */
	static JFileChooser shownChooser() throws InterruptedException {
		JFileChooser fc = null;
		// 100 tries of 50 ms give the 5 s limit.
		for (int i = 0; i < 100 && fc == null; i++) {
			Thread.sleep(50);
			for (Window win : Window.getWindows())
				if (fc == null && win.isShowing())
					fc = (JFileChooser) find(win, x -> x instanceof JFileChooser);
		}
		return fc;
	}

	private static Component find(Container c, Predicate<Component> p) {
		for (Component child : c.getComponents()) {
			// Searches depth first. A matching container is returned without looking inside it.
			Component f = p.test(child) ? child : child instanceof Container ? find((Container) child, p) : null;
			if (f != null)
				return f;
		}
		return null;
	}
}
