package StatusBarDialogs;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import JMScrollBars.JMProgressBar;

/**
 * Borderless start-up window sized to its image, with absolutely placed labels and a progress
 * bar on top of the image.
 */
@SuppressWarnings("serial")
public class SplashScreen extends JWindow {

	public SplashScreen(Frame owner, ImageIcon image) {
		super(owner);
		// With a null layout, the bounds set here and in place are kept.
		setContentPane(new JPanel(null));
		JLabel back = new JLabel(image);
		back.setBounds(0, 0, image.getIconWidth(), image.getIconHeight());
		add(back);
		// Sized before centring, since setLocationRelativeTo uses the size; null centres it on the
		// screen.
		setSize(image.getIconWidth(), image.getIconHeight());
		setLocationRelativeTo(null);
	}

	private <T extends JComponent> T place(T c, int x, int y, int w, int h) {
		c.setBounds(x, y, w, h);
		// Later additions also paint above earlier ones.
		getContentPane().add(c, 0); // index 0 paints above the image
		return c;
	}

	public JMProgressBar addJMProgressBar(int x, int y, int w, int h) {
		return place(new JMProgressBar(), x, y, w, h);
	}

	public JLabel addLabel(String text, int x, int y, int w, int h, int hAlign, Font font) {
		JLabel l = new JLabel(text, hAlign);
		l.setFont(font);
		return place(l, x, y, w, h);
	}

	/** Shows the splash, runs r on the calling thread and closes the splash when r ends. */
	public void run(ThreadRunner r) {
		setVisible(true);
		try {
			// An exception from r still reaches the caller, after dispose.
			r.run();
		} finally {
			dispose();
		}
	}
}
