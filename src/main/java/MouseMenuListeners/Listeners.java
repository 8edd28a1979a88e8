package MouseMenuListeners;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Adds one mouse listener to every item of a menu bar or tool bar.
 */
public class Listeners {

	/** Adds l to every menu, item and separator reachable from bar. */
	public static void setMenuBarListeners(JMenuBar bar, MouseListener l) {
		// Components added to the bar later get no listener, and calling twice adds l twice.
		for (Component c : bar.getComponents())
			add(c, l);
	}

	public static void setToolbarListeners(JToolBar bar, MouseListener l) {
		// Only direct children; tool bar items are not searched further.
		for (Component c : bar.getComponents())
			c.addMouseListener(l);
	}

	private static void add(Component c, MouseListener l) {
		c.addMouseListener(l);
		// Submenus are reached through their popup items, to any depth.
		if (c instanceof JMenu)
			for (Component child : ((JMenu)c).getMenuComponents())
				add(child, l);
	}
}
