/*
 * Drives the sequence editor panel on a four-base sequence through its own listeners and selection
 * calls, and checks the text, the changed flag, the scroll position and the triple passed to the
 * selection listener.
 */
package BrivaTec;

import static org.junit.jupiter.api.Assertions.*;

import Sequences.SequenceExportFormat;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SequenceEditorPanelTest {

	private SequenceEditorPanel editor;
	private Component view;
	private int[] last;

	@BeforeEach
	void setUp() {
		editor = new SequenceEditorPanel();
		editor.setSize(400, 200);
		editor.validate();
		view = editor.getViewport().getView();
		// loaded the way the blocks preview does it
		editor.getDocument().setSequence(new SequenceExportFormat("ACGT", "t"));
		// Keeps the last selection change as {start, end, length}; a drag over C and G gives {1,
		// 3, 2}.
		editor.setSelectionChangeListener((s, e, n) -> last = new int[] { s, e, n });
	}

	private void key(int code, char c) {
		// Calls each of the view's listeners directly with a pressed and then a typed event, so
		// neither focus nor the event queue is involved.
		for (KeyListener l : view.getKeyListeners()) {
			l.keyPressed(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, code, c));
			l.keyTyped(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		}
	}

	private MouseEvent mouse(int id, int base) {
		int x = 0;
		// Walks right along y = 5 to the first x that maps to base; if none does, the event lands
		// at x = 999.
		while (x < 999 && editor.getBaseIndex(x, 5) != base)
			x++;
		Point p = SwingUtilities.convertPoint(editor, x, 5, view);
		return new MouseEvent(view, id, 0, MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1);
	}

	@Test
	void typingInsertsAtTheCaretAndMovesIt() {
		editor.select(2);
		assertFalse(editor.isChanged());
		// Caret 2 lies between C and G. The g goes in there in lowercase, and the caret moves to 3
		// with an empty selection.
		key(KeyEvent.VK_G, 'g');
		assertEquals("ACgGT", editor.getDocument().getSequence());
		assertArrayEquals(new int[] { 3, 3, 0 }, last);
		assertTrue(editor.isChanged());
	}

	@Test
	void backspaceRemovesTheBaseBeforeTheCaret() {
		editor.select(2);
		// From caret 2, backspace removes C and leaves the caret at 1.
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("AGT", editor.getDocument().getSequence());
		assertArrayEquals(new int[] { 1, 1, 0 }, last);
	}

	@Test
	void goToABasePositionScrollsItIntoView() {
		// With 6000 bases, base 5000 lies well below the first screen.
		editor.getDocument().setSequence("ACGT".repeat(1500));
		editor.validate();
		editor.select(5000);
		assertTrue(editor.getViewport().getViewPosition().y > 0);
	}

	@Test
	void mouseSelectionReachesTheListener() {
		for (MouseListener l : view.getMouseListeners())
			l.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 1));
		for (MouseMotionListener l : view.getMouseMotionListeners())
			l.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 3));
		assertArrayEquals(new int[] { 1, 3, 2 }, last);
		assertEquals("CG", editor.getSelection().sequence.toUpperCase());
	}

	@Test
	void reversedLocusSelectsTheSameBases() {
		// Ends given as 3, 2 still give positions 1 to 3, the same C and G as the drag.
		editor.select(3, 2);
		assertArrayEquals(new int[] { 1, 3, 2 }, last);
	}

	@Test
	void readOnlyPreviewIgnoresTyping() {
		editor.setEditable(false);
		key(KeyEvent.VK_A, 'a');
		assertEquals("ACGT", editor.getSequence());
	}
}
