package ScrollPanels;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A drawing panel with its own scroll bars. Subclasses paint through customDisplayPaint and hear
 * the bars' values and the mouse moves on displayPanel through the other hooks. The bars have no
 * visible extent, so their value runs from minimum to maximum.
 */
@SuppressWarnings("serial")
public class ScrollPanel extends JPanel {

	/**
	 * Not opaque, so the outer panel's background shows through. The hook runs after super, so it
	 * draws over the cleared area.
	 */
	public JPanel displayPanel = new JPanel() {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			customDisplayPaint(g, getWidth(), getHeight());
		}
	};
	/**
	 * Value, extent, minimum and maximum all start at 0; callers set the range.
	 */
	private final JScrollBar hBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 0);
	private final JScrollBar vBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 0);
	private boolean handleMouseMotion;
	private int scrollBars = -1, hValue, vValue;

	public ScrollPanel() {
		super(new BorderLayout());
		displayPanel.setOpaque(false);
		add(displayPanel, BorderLayout.CENTER);
		add(hBar, BorderLayout.SOUTH);
		add(vBar, BorderLayout.EAST);
		hBar.setVisible(false);
		vBar.setVisible(false);
		hBar.addAdjustmentListener(e -> {
			// hValue is updated before the hook runs, and an unchanged value fires no hook.
			if (e.getValue() != hValue) hScrollValueChanged(hValue = e.getValue());
		});
		vBar.addAdjustmentListener(e -> {
			if (e.getValue() != vValue) vScrollValueChanged(vValue = e.getValue());
		});
		// Only moves reach the hook; drags do not.
		displayPanel.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				if (handleMouseMotion) displayPanelMouseMoved(e);
			}
		});
	}

	public void customDisplayPaint(Graphics g, int width, int height) {
	}

	public void hScrollValueChanged(long newValue) {
	}

	public void vScrollValueChanged(long newValue) {
	}

	public void displayPanelMouseMoved(MouseEvent e) {
	}

	public void setHandleMouseMotion(boolean b) {
		handleMouseMotion = b;
	}

	/** -1 hides both bars, 0 shows the horizontal bar, 1 the vertical bar, 2 both. */
	public void setScrollBars(int bars) {
		// scrollBars starts at -1 with both bars hidden, so a first call with -1 changes nothing.
		if (bars == scrollBars) return;
		scrollBars = bars;
		// Values other than -1 to 2 hide both bars but are stored as given.
		hBar.setVisible(bars == 0 || bars == 2);
		vBar.setVisible(bars == 1 || bars == 2);
		// Lays out again so BorderLayout gives the display panel the room freed or taken.
		revalidate();
	}

	public int getScrollBars() {
		return scrollBars;
	}

	/**
	 * Changes to its value go through the listener and reach hScrollValueChanged.
	 */
	public JScrollBar getHScrollBar() {
		return hBar;
	}
}
