package Help;

import java.awt.Desktop;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Window showing one HTML help page, such as ChangesMade.getHTML() or the About text. Links open in
 * the system browser.
 */
@SuppressWarnings("serial")
public class FrmHelp extends JFrame {

	/** Start of every help page: the html head with the page style, then the body. */
	public static final String header = "<html><head><style type=\"text/css\">"
			+ "body {font-family: sans-serif; font-size: 12pt;} .main {margin: 8px;}</style></head><body>";

	public final JEditorPane page = new JEditorPane("text/html", "");

	public FrmHelp(String title, String html) {
		super(title);
		page.setText(html);
		page.setEditable(false);
		// Caret at 0 makes the scroll pane open at the top of the page.
		page.setCaretPosition(0);
		page.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && Desktop.isDesktopSupported())
				try {
					// Any failure to open the link is swallowed, so nothing happens.
					Desktop.getDesktop().browse(e.getURL().toURI());
				} catch (Exception ex) {
				}
		});
		add(new JScrollPane(page));
		setSize(560, 480);
		// Closing disposes only this window.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
