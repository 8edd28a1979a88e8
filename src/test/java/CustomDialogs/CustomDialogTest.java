/*
 * Runs CustomDialog on the Swing event thread and checks the reply it builds for list and text
 * input styles. Each test opens a dialog through shown and acts on its input component. It then
 * clicks the OK button, which ok finds by searching the content pane, and reads reply after
 * dispose. Every step that touches the dialog goes through EventQueue.invokeAndWait, so the
 * assertions run only after Swing has handled those events.
 */
package CustomDialogs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class CustomDialogTest {

	private static CustomDialog shown(CustomInputDialog.InputStyle style, Object defaultValue) throws Exception {
		// A one-element array carries the dialog out of the lambda, which can only capture
		// effectively final locals; invokeAndWait returns only after it is filled.
		CustomDialog[] d = new CustomDialog[1];
		EventQueue.invokeAndWait(() -> {
			d[0] = new CustomDialog(null, false);
			d[0].setDefaultValue(defaultValue);
			d[0].setInputStyle(style);
			d[0].setVisible(true);
		});
		return d[0];
	}

	/**
	 * Depth-first search of the component tree for the first button labelled OK; returns null when
	 * there is none.
	 */
	private static JButton ok(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && "OK".equals(((JButton) child).getText()))
				return (JButton) child;
			JButton b = child instanceof Container ? ok((Container) child) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	@Test
	void multiSelectAndIntervalListsReplyWithEverySelectedValue() throws Exception {
		for (CustomInputDialog.InputStyle style : new CustomInputDialog.InputStyle[] {
				CustomInputDialog.InputStyle.LIST_MULTISELECT, CustomInputDialog.InputStyle.LIST_INTERVAL_SELECT }) {
			CustomDialog d = shown(style, new String[] { "a", "b", "c" });
			EventQueue.invokeAndWait(() -> {
				((JList<?>) d.inputComponent).setSelectionInterval(1, 2);
				ok(d.getContentPane()).doClick();
				d.dispose();
			});
			// The style name is the failure message, telling which of the two list styles failed.
			assertArrayEquals(new Object[] { "b", "c" }, (Object[]) d.reply, style.toString());
		}
	}

	/** Enter in a text area starts a new line and leaves the dialog open; Enter in a text field still confirms. */
	@Test
	void enterInATextAreaStartsANewLineAndDoesNotConfirm() throws Exception {
		CustomDialog d = shown(CustomInputDialog.InputStyle.AUTO_DETECT, "line one\nline two");
		JTextArea area = ((CustomDialog.TextAreaInput) d.inputComponent).textArea;
		// Puts the caret at the end so Enter adds its newline after line two, giving the text
		// expected below.
		EventQueue.invokeAndWait(() -> area.setCaretPosition(area.getText().length()));
		enter(area);
		assertTrue(d.isVisible());
		assertEquals("line one\nline two\n", area.getText());
		EventQueue.invokeAndWait(() -> {
			ok(d.getContentPane()).doClick();
			d.dispose();
		});
		assertEquals("line one\nline two\n", d.reply);

		CustomDialog f = shown(CustomInputDialog.InputStyle.TEXT_FIELD, "12");
		enter((Component) f.inputComponent);
		EventQueue.invokeAndWait(f::dispose);
		assertEquals("12", f.reply);
	}

	/** Presses and releases Enter on the component; a release counts only after its press. */
	private static void enter(Component c) throws Exception {
		EventQueue.invokeAndWait(() -> {
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}
}
