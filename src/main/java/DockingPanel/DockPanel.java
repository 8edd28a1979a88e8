package DockingPanel;

import IconRenderers.ControlButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with a title strip that sits docked in its parent or floats in its own frame. While it
 * floats, a hidden placeholder keeps its place in the parent, so docking puts it back where it
 * was. The frame is made once and kept, so getParentWindow() stays non-null after the first
 * float. Showing the frame while docked floats the panel again.
 */
@SuppressWarnings("serial")
public class DockPanel extends JPanel {

	private final JPanel placeholder = new JPanel();
	private final JPanel content = new JPanel();
	private final JLabel title = new JLabel();
	private final JButton dockButton = new JButton("D"), topButton = new JButton("T"),
			minButton = new JButton("_"), maxButton = new JButton("+"), closeButton = new JButton("x");
	private JFrame frame;
	/**
	 * The container the panel was docked in; null if it floated before being added anywhere, and
	 * then docking only takes it out of the frame.
	 */
	private Container home;
	private boolean docked = true;

	public DockPanel() {
		super(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JButton[] all = {dockButton, topButton, minButton, maxButton, closeButton};
		String[] tips = {"Dock or float", "Always on top", "Minimize", "Maximize", "Close"};
		for (int i = 0; i < all.length; i++) {
			all[i].setToolTipText(tips[i]);
			buttons.add(all[i]);
		}
		JPanel strip = new JPanel(new BorderLayout());
		strip.add(title, BorderLayout.CENTER);
		strip.add(buttons, BorderLayout.EAST);
		add(strip, BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);
		placeholder.setVisible(false);
		dockButton.addActionListener(e -> {
			setDocked(!docked);
			// The frame is shown whenever the panel is left floating, including when beforeDock
			// refuses to dock it.
			if (!docked) frame.setVisible(true);
		});
		topButton.addActionListener(e -> setAlwaysOnTop(!isAlwaysOnTop()));
		minButton.addActionListener(e -> {
			if (frame != null && !docked) frame.setExtendedState(Frame.ICONIFIED);
		});
		maxButton.addActionListener(e -> {
			if (frame != null && !docked) frame.setExtendedState(frame.getExtendedState() ^ Frame.MAXIMIZED_BOTH);
		});
		closeButton.addActionListener(e -> {
			// Closing only hides, so the panel or its frame can be shown again later.
			if (docked) setVisible(false);
			else frame.setVisible(false);
		});
	}

	/** Called before the panel docks again; returning false keeps it floating. */
	public boolean beforeDock() {
		return true;
	}

	/** Called once the panel is in the floating frame. */
	public void afterUndocked() {
	}

	public void setDocked(boolean dock) {
		// Repeated calls do nothing; this also absorbs the componentShown callback that follows
		// the dock button showing the frame.
		if (dock == docked) return;
		if (dock) {
			if (!beforeDock()) return;
			docked = true;
			if (home != null) swap(home, placeholder, this);
			else frame.getContentPane().remove(this);
			// Hiding the frame fires no componentShown, so it does not float the panel again.
			frame.setVisible(false);
		} else {
			if (frame == null) {
				frame = new JFrame(title.getText());
				if (title.getIcon() instanceof ImageIcon) frame.setIconImage(((ImageIcon)title.getIcon()).getImage());
				// Showing the frame from outside floats the panel into it; the early return above
				// stops this from looping.
				frame.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentShown(ComponentEvent e) {
						setDocked(false);
					}
				});
			}
			docked = false;
			// Read before the swap, while this panel is still home's child.
			home = getParent();
			// A frame that already has a size keeps it on later floats.
			if (frame.getWidth() == 0) frame.setSize(getSize()); // the first float keeps the docked size
			// Swapped out of home before being added to the frame, because adding would remove it
			// from home and lose its index.
			if (home != null) swap(home, this, placeholder);
			frame.getContentPane().add(this, BorderLayout.CENTER);
			frame.validate();
			afterUndocked();
		}
	}

	/** Puts in at the place of out in p, keeping out's layout constraints. */
	private static void swap(Container p, Component out, Component in) {
		// GroupLayout keeps its own constraints, so it replaces in place; with BorderLayout the
		// region is reused, e.g. a panel in EAST comes back in EAST, and other layouts keep only
		// the index.
		LayoutManager lm = p.getLayout();
		if (lm instanceof GroupLayout) {
			((GroupLayout)lm).replace(out, in);
		} else {
			Object c = lm instanceof BorderLayout ? ((BorderLayout)lm).getConstraints(out) : null;
			int i = Arrays.asList(p.getComponents()).indexOf(out);
			// Removed by index and re-added at that same index so the order of home's children is
			// unchanged.
			p.remove(i);
			p.add(in, c, i);
		}
		p.revalidate();
		p.repaint();
	}

	public boolean isDocked() {
		return docked;
	}

	/** The floating frame, or null before the panel first floated. */
	public Frame getParentWindow() {
		return frame;
	}

	public boolean isAlwaysOnTop() {
		// False until the first float; the top button does nothing before then.
		return frame != null && frame.isAlwaysOnTop();
	}

	public void setAlwaysOnTop(boolean b) {
		if (frame != null) frame.setAlwaysOnTop(b);
	}

	public Container getContentPane() {
		return content;
	}

	public void setTitle(String text) {
		title.setText(text);
		if (frame != null) frame.setTitle(text);
	}

	public void setIcon(Icon icon) {
		// The frame takes its icon only when it is first made, and only from an ImageIcon.
		title.setIcon(icon);
	}

	public void setShowMaxButton(boolean b) {
		maxButton.setVisible(b);
	}

	public void setShowMinButton(boolean b) {
		minButton.setVisible(b);
	}

	/** Paints the dock button's glyph with r in place of its text. */
	public void setDockIconRenderer(final ControlButtonRenderer r) {
		// The text is cleared so only the 12×12 glyph shows.
		dockButton.setText(null);
		dockButton.setIcon(new Icon() {
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// This 12×12 box must match getIconWidth and getIconHeight.
				r.paintIcon(g, c, 0, new Rectangle(x, y, 12, 12), 0);
			}

			@Override
			public int getIconWidth() {
				return 12;
			}

			@Override
			public int getIconHeight() {
				return 12;
			}
		});
	}

	public JButton getDockButton() {
		return dockButton;
	}

	public JButton getAlwaysOnTopButton() {
		return topButton;
	}

	public JButton getMinimizeButton() {
		return minButton;
	}

	public JButton getMaximizeButton() {
		return maxButton;
	}

	public JButton getCloseButton() {
		return closeButton;
	}
}
