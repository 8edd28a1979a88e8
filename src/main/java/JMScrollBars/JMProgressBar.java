package JMScrollBars;

import java.awt.Color;

import javax.swing.JProgressBar;

import JMConstants.Constants;

/**
 * JProgressBar with the style setters of the program. The thumb is the filled part of the bar;
 * its colour is the bar's foreground.
 */
@SuppressWarnings("serial")
public class JMProgressBar extends JProgressBar {

	private Constants.DEFAULTRENDERERS trackStyle, progressBarStyle;
	/**
	 * A single renderer per bar, returned on every call.
	 */
	private final ThumbRenderer thumbRenderer = new ThumbRenderer();

	public void setTrackStyle(Constants.DEFAULTRENDERERS style) {
		trackStyle = style;
	}

	public void setProgressBarStyle(Constants.DEFAULTRENDERERS style) {
		progressBarStyle = style;
	}

	public void setThumbColors(Color c) {
		setForeground(c);
	}

	public ThumbRenderer getActiveThumbRenderer() {
		return thumbRenderer;
	}

	/** Paints the thumb; its colours are held by ThumbColors. */
	public class ThumbRenderer {
		private final ThumbColors colors = new ThumbColors();

		public ThumbColors getColors() {
			return colors;
		}
	}

	/** Every colour slot of the thumb is its fill colour. */
	public class ThumbColors {
		public void setColor(int index, int state, Color c) {
			// index and state are ignored; every call sets the bar's foreground, so the last call
			// wins.
			setThumbColors(c);
		}
	}
}
