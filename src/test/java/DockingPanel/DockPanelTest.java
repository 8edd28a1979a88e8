/*
 * Checks that a DockPanel can float into its own window and dock back into the frame's west
 * region. dockIn builds a panel whose beforeDock returns allowDock and whose afterUndocked counts
 * its calls in undocked, so each test sets the veto and reads the count. The panel's own window
 * remains after docking, and each test disposes it along with the frame.
 */
package DockingPanel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DockPanelTest {

	int undocked;
	boolean allowDock;

	DockPanel dockIn(JFrame main) {
		DockPanel d = new DockPanel() {
			@Override
			public boolean beforeDock() {
				// Returning false vetoes the dock; allowDock starts false.
				return allowDock;
			}

			@Override
			public void afterUndocked() {
				// The panel's window must already exist when this callback runs.
				assertNotNull(getParentWindow());
				undocked++;
			}
		};
		d.getContentPane().add(new JLabel("Tools"));
		main.getContentPane().add(d, BorderLayout.WEST); // as FrmMain places dockTools
		main.getContentPane().add(new JLabel("map"), BorderLayout.CENTER);
		return d;
	}

	@Test
	void floatedAndDockedAgainIsBackInItsPlace() throws Exception {
		JFrame main = new JFrame();
		DockPanel d = dockIn(main);
		d.setDocked(false);
		assertFalse(d.isDocked());
		// Floating the panel ran the callback once.
		assertEquals(1, undocked);
		assertSame(d.getParentWindow(), SwingUtilities.getWindowAncestor(d));
		allowDock = true;
		d.setDocked(true);
		assertTrue(d.isDocked());
		assertSame(main, SwingUtilities.getWindowAncestor(d));
		// The panel returns under the same BorderLayout constraint it had before floating.
		assertEquals(BorderLayout.WEST, ((BorderLayout)main.getContentPane().getLayout()).getConstraints(d));
		assertNotNull(d.getParentWindow()); // still there for Globals.showMolBlocksWindow
		main.dispose();
		d.getParentWindow().dispose();
	}

	@Test
	void vetoedDockKeepsItFloating() {
		JFrame main = new JFrame();
		DockPanel d = dockIn(main);
		d.setDocked(false);
		d.setDocked(true);
		assertFalse(d.isDocked());
		assertSame(d.getParentWindow(), SwingUtilities.getWindowAncestor(d));
		main.dispose();
		d.getParentWindow().dispose();
	}

	@Test
	void showingTheHiddenWindowFloatsThePanelAgain() throws Exception {
		JFrame main = new JFrame();
		DockPanel d = dockIn(main);
		allowDock = true;
		EventQueue.invokeAndWait(() -> {
			d.setDocked(false);
			d.getDockButton().doClick(); // "Hide window" in the blocks panel
		});
		assertTrue(d.isDocked());
		EventQueue.invokeAndWait(() -> d.getParentWindow().setVisible(true));
		// An empty task queued after setVisible returns only after the events that showing the
		// window posted earlier have been handled.
		EventQueue.invokeAndWait(() -> {});
		assertFalse(d.isDocked());
		assertSame(d.getParentWindow(), SwingUtilities.getWindowAncestor(d));
		// Two undocks: the first float, and the one caused by showing the window.
		assertEquals(2, undocked);
		main.dispose();
		d.getParentWindow().dispose();
	}
}
