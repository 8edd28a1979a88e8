/*
 * Checks StatusLabel's timed text and the value ScrollPanel reports from its horizontal bar. The
 * timing tests sleep 600 ms, well past the 100 ms timeouts, before reading the label.
 */
package ScrollPanels;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScrollPanelsTest {

	@Test
	void timedStatusTextClearsAfterItsTime() throws Exception {
		StatusLabel l = new StatusLabel();
		// A null timed text must not disturb the timed text set right after it.
		l.setText(null, 100); // a hovered item without a tooltip
		l.setText("Remove selected item", 100);
		assertEquals("Remove selected item", l.getText());
		Thread.sleep(600);
		assertEquals("", l.getText());
	}

	@Test
	void lastingTextIsNotWipedByAnEarlierTimedText() throws Exception {
		StatusLabel l = new StatusLabel();
		l.setText("hint", 100);
		// Text set without a time must outlast the earlier timed text's timer.
		l.setText("Saved to: a.blocks");
		Thread.sleep(600);
		assertEquals("Saved to: a.blocks", l.getText());
	}

	@Test
	void horizontalValueReachesTheOverflowMaximum() {
		long[] seen = {-1};
		ScrollPanel p = new ScrollPanel() {
			@Override
			public void hScrollValueChanged(long v) {
				seen[0] = v;
			}
		};
		p.setScrollBars(0);
		p.getHScrollBar().setMaximum(250); // FrmGel: maxX - cWidth
		p.getHScrollBar().setValue(250);
		// The callback must receive the maximum itself, 250.
		assertEquals(250, seen[0]);
	}
}
