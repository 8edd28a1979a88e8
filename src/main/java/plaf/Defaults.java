package plaf;

import javax.swing.JMenuBar;
import javax.swing.UIManager;

import UIRenderers.RenderedMenuSeparatorUI;

/**
 * Installs the application look and feel.
 */
public class Defaults {

	/** Sets the installed look and feel named theme; any other value keeps the current one. */
	public static void setUI(String theme) {
		// Every installed look and feel whose name matches, ignoring case, is set in turn. A
		// failed set only prints its stack trace and keeps the previous one.
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if (info.getName().equalsIgnoreCase(theme)) {
				try {
					UIManager.setLookAndFeel(info.getClassName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Look and feel only: the menus keep their plain separators. */
	public static void setMenuBarHeaderFooterUIs(JMenuBar bar, RenderedMenuSeparatorUI header, RenderedMenuSeparatorUI footer) {
	}
}
