/*
 * Checks that showInputDialog shows the pane in a modal dialog, calls selectInitialValue, and
 * returns getInputValue once the pane hides its dialog. A one-shot Timer fires on the event thread
 * while the modal dialog blocks the call, records its checks, then closes the dialog.
 */
package JMOptionPanes;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class JMOptionPaneTest {

	@Test
	void inputDialogShowsThePaneModallyAndReturnsItsInputValue() {
		// state[0] records the selectInitialValue call; state[1] records whether the dialog was
		// showing and modal.
		boolean[] state = new boolean[2];
		JMOptionPane pane = new JMOptionPane() { // as PrefsPanel
			@Override
			public void selectInitialValue() {
				state[0] = true;
			}

			@Override
			public Object getInputValue() {
				return Boolean.TRUE;
			}
		};
		Timer t = new Timer(300, e -> {
			JDialog d = (JDialog)SwingUtilities.getWindowAncestor(pane);
			state[1] = d.isShowing() && d.getModalityType() != Dialog.ModalityType.MODELESS;
			pane.hideParentDialog(); // PrefsPanel's OK and Cancel
		});
		t.setRepeats(false);
		t.start();
		assertEquals(Boolean.TRUE, JMOptionPane.showInputDialog(null, pane, "Set locations", null, null, null));
		assertTrue(state[0]);
		assertTrue(state[1]);
	}
}
