package plaf;

import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane UI of the program's windows.
 */
public class BaseRootPaneUI extends BasicRootPaneUI {

	/** Look and feel only: the plain title bar has no always-on-top control to add. */
	public static void addAlwaysOnTop(JFrame frame, MouseListener l) {
	}
}
