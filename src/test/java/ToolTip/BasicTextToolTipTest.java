package ToolTip;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class BasicTextToolTipTest {

	@Test
	void tipFollowsOwnerRelativePointsAndHidesSafely() throws Exception {
		JFrame f = new JFrame();
		JPanel owner = new JPanel();
		f.add(owner);
		f.setBounds(100, 100, 300, 200);
		BasicTextToolTip tip = new BasicTextToolTip(owner);
		EventQueue.invokeAndWait(() -> {
			f.setVisible(true);
			tip.hide(); // FrmGel hides on focus loss before any band was hovered
			tip.setText("Bp(s) 1 - 10");
			tip.show(10, 20);
		});
		// a new window's own X events can set its bounds back for a while; read them once settled
		Robot robot = new Robot();
		robot.waitForIdle();
		// The tip's window is taken as the first window the frame owns.
		Window w = f.getOwnedWindows()[0];
		assertTrue(w.isVisible());
		Point a = w.getLocation();
		EventQueue.invokeAndWait(() -> tip.setLocation(40, 20));
		robot.waitForIdle();
		// Moving the owner-relative point from x 10 to 40 must move the window by the same 30
		// pixels.
		assertEquals(30, w.getX() - a.x);
		EventQueue.invokeAndWait(tip::hide);
		assertFalse(w.isVisible());
		f.dispose();
	}
}
