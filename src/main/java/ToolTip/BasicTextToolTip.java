package ToolTip;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A text tooltip bound to one component and moved by its caller. Coordinates are relative to
 * the owner; the tip sits a little below and right of that point so it stays off the pointer.
 */
public class BasicTextToolTip {

	public static Color TOOLTIP_GREEN = new Color(210, 255, 210);
	public static Color TOOLTIP_BLUE = new Color(210, 225, 255);
	public static Color TOOLTIP_YELLOW = new Color(255, 255, 210);

	private final JComponent owner;
	private final JToolTip tip = new JToolTip();
	private JWindow window;
	private boolean hideOnPress, hideOnDrag, hideOnMove, fadeIn;
	private int fadeStep;
	private float opacity = 1;

	public BasicTextToolTip(JComponent owner) {
		this.owner = owner;
		tip.setComponent(owner);
		// One adapter serves both: presses come through the mouse listener, moves and drags
		// through the motion listener.
		MouseAdapter m = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (hideOnPress) hide();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (hideOnDrag) hide();
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				if (hideOnMove) hide();
			}
		};
		owner.addMouseListener(m);
		owner.addMouseMotionListener(m);
	}

	public void setText(String text) {
		tip.setTipText(text);
		// Packs again so the window fits the new text.
		if (window != null) window.pack();
	}

	public void setBackground(Color color) {
		tip.setBackground(color);
	}

	/** Shows the tip at (x, y) of the owner; does nothing while the owner is not on screen. */
	public void show(int x, int y) {
		// getLocationOnScreen throws while the owner is not showing, hence the check.
		if (!owner.isShowing()) return;
		if (window == null) {
			// Created once and reused. It is owned by the owner's window, and is not focusable so
			// showing it leaves focus on the owner.
			window = new JWindow(SwingUtilities.getWindowAncestor(owner));
			window.setFocusableWindowState(false);
			window.add(tip);
		}
		// Packed before placing, so it takes the tip's size.
		window.pack();
		setLocation(x, y);
		window.setVisible(true);
	}

	/** Moves the tip while it is shown. */
	public void setLocation(int x, int y) {
		if (window == null || !owner.isShowing()) return;
		Point p = owner.getLocationOnScreen();
		// Example: an owner at screen (100, 200) and a point of (10, 5) put the tip at (122, 221).
		window.setLocation(p.x + x + 12, p.y + y + 16);
	}

	public void hide() {
		// Only hidden, so the next show reuses the window.
		if (window != null) window.setVisible(false);
	}

	public void setHideOnPress(boolean b) {
		hideOnPress = b;
	}

	public void setHideOnDrag(boolean b) {
		hideOnDrag = b;
	}

	public void setHideOnMove(boolean b) {
		hideOnMove = b;
	}

	public void setFadeIn(boolean b) {
		fadeIn = b;
	}

	public void setFadeStep(int step) {
		fadeStep = step;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
}
