package plot;

import static org.junit.jupiter.api.Assertions.*;

import DockingPanel.DockPanel;

import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BlocksWindowTest {

	/** Job 21: the blocks window opens, is hidden with its dock button and opens again. */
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
		EventQueue.invokeAndWait(() -> {});
		assertTrue(w.isVisible());
		assertSame(w, SwingUtilities.getWindowAncestor(d));
		assertTrue(w.getWidth() > 100 && w.getHeight() > 100);
		w.dispose();
	}
}
