package JMOptionPanes;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Option pane that subclasses fill with their own components, shown modally by showInputDialog.
 * The type codes of showConfirmDialog are 0 for a Yes/No question and any other value for a
 * notice with an OK button.
 */
@SuppressWarnings("serial")
public class JMOptionPane extends JOptionPane {

	public JMOptionPane() {
		removeAll(); // drops the message and button panels the UI added
	}

	/** Hides the dialog that hosts this pane, which ends a showInputDialog. */
	public void hideParentDialog() {
		Window w = SwingUtilities.getWindowAncestor(this);
		// A pane that is not displayed has no window, and then nothing happens.
		if (w != null) w.setVisible(false);
	}

	public static int showConfirmDialog(Component parent, Object message, String title, Icon icon, int type) {
		return showConfirmDialog(parent, message, title, icon, type, null);
	}

	/** extra, if not null, is shown under the message. Returns 0 for Yes (or OK). */
	public static int showConfirmDialog(Component parent, Object message, String title, Icon icon, int type, JComponent extra) {
		Object msg = extra == null ? message : new Object[] {message, extra};
		// Returns 0 for Yes and 1 for No. The notice returns 0 for OK. Closing either dialog
		// returns -1.
		return type == 0
				? JOptionPane.showConfirmDialog(parent, msg, title, YES_NO_OPTION, QUESTION_MESSAGE, icon)
				: JOptionPane.showConfirmDialog(parent, msg, title, DEFAULT_OPTION, INFORMATION_MESSAGE, icon);
	}

	/**
	 * A JMOptionPane message is shown itself in a modal dialog after its selection values and
	 * initial value are set; its input value is returned once the dialog is hidden or closed.
	 */
	public static Object showInputDialog(Component parent, Object message, String title, Icon icon,
			Object[] selectionValues, Object initialSelectionValue) {
		if (!(message instanceof JMOptionPane))
			return JOptionPane.showInputDialog(parent, message, title, QUESTION_MESSAGE, icon, selectionValues, initialSelectionValue);
		JMOptionPane pane = (JMOptionPane)message;
		// A null parent gives a dialog without an owner.
		Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
		JDialog d = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		d.setContentPane(pane);
		pane.setSelectionValues(selectionValues);
		pane.setInitialSelectionValue(initialSelectionValue);
		// Runs after the values are set, so the initial value exists to select.
		pane.selectInitialValue();
		d.pack();
		d.setLocationRelativeTo(parent);
		// This blocks until the pane hides the dialog or it is closed, because it is modal. It is
		// disposed right after.
		d.setVisible(true);
		d.dispose();
		return pane.getInputValue();
	}
}
