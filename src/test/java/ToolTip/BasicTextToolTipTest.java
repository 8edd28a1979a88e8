package ToolTip;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Point;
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
		EventQueue.invokeAndWait(() -> {
			f.setVisible(true);
			BasicTextToolTip tip = new BasicTextToolTip(owner);
			tip.hide(); // FrmGel hides on focus loss before any band was hovered
			tip.setText("Bp(s) 1 - 10");
			tip.show(10, 20);
			Window w = f.getOwnedWindows()[0];
			assertTrue(w.isVisible());
			Point a = w.getLocation();
			tip.setLocation(40, 20);
			assertEquals(30, w.getX() - a.x);
			tip.hide();
			assertFalse(w.isVisible());
		});
		f.dispose();
	}
}
