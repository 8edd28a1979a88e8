package StatusBarDialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import JMScrollBars.JMProgressBar;

/**
 * Modal progress window. run(r) starts r on a worker thread, shows the window and returns once r
 * has finished, so the caller can read r's results. The bar may be updated from any thread.
 */
@SuppressWarnings("serial")
public class FrmStatusBar extends JDialog {

	public JMProgressBar progressBar = new JMProgressBar();

	public FrmStatusBar(Frame owner) {
		super(owner, true);
		// The user cannot close the window; only the end of the worker hides it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p.add(progressBar);
		setContentPane(p);
		setSize(350, 75);
	}

	public void setMaximum(final int max) {
		// Queued to the event thread, so the worker may call it.
		EventQueue.invokeLater(() -> progressBar.setMaximum(max));
	}

	public void setValue(final int value) {
		EventQueue.invokeLater(() -> progressBar.setValue(value));
	}

	public void setBarFillColor(Color c) {
		// Not queued; call it on the event thread.
		progressBar.setThumbColors(c);
	}

	public void run(final ThreadRunner r) {
		if (!EventQueue.isDispatchThread()) {
			// The hide below must not reach the event thread before the show.
			try {
				// The caller waits here until the window has closed, so r's results are ready on
				// return.
				EventQueue.invokeAndWait(() -> run(r));
			} catch (InterruptedException | InvocationTargetException e) {
				throw new RuntimeException(e);
			}
			return;
		}
		// Started before the modal show. A hide queued early still runs only once the show's event
		// loop is running.
		new Thread(() -> {
			try {
				r.run();
			} finally {
				// In finally, so the window closes even when r throws; that exception does not
				// reach the caller.
				EventQueue.invokeLater(() -> setVisible(false));
			}
		}).start();
		setLocationRelativeTo(getOwner());
		// Modal: blocks here until the hide, while events keep being handled.
		setVisible(true);
	}
}
