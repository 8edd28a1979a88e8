/*
 * Checks that Listeners.setMenuBarListeners adds the given mouse listener at every depth of a menu
 * bar: the top menu, its submenu, the submenu's item and a separator.
 */
package MouseMenuListeners;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseAdapter;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class ListenersTest {

	@Test
	void reachesNestedItemsAndSeparators() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File"), sub = new JMenu("Recent");
		JMenuItem item = new JMenuItem("a");
		JPopupMenu.Separator sep = new JPopupMenu.Separator();
		sub.add(item);
		file.add(sub);
		file.add(sep);
		bar.add(file);
		// An empty adapter is enough, since only its presence in each listener list is checked.
		MouseAdapter l = new MouseAdapter() {
		};
		Listeners.setMenuBarListeners(bar, l);
		for (java.awt.Component c : new java.awt.Component[] {file, sub, item, sep})
			assertTrue(Arrays.asList(c.getMouseListeners()).contains(l));
	}
}
