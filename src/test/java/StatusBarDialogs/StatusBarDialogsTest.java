/*
 * Checks that FrmStatusBar.run and SplashScreen.run return only after the runner's run has
 * finished, with the status bar visible while it runs. Search sleeps 300 ms, records whether its
 * bar was visible, then sets results, so an early return would leave results null.
 */
package StatusBarDialogs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class StatusBarDialogsTest {

	/** Like DefaultLibraries' FeatureThreadRunner: the caller reads the results right after run. */
	static class Search extends ThreadRunner {
		/**
		 * volatile because the runner's thread writes it and the test thread reads it.
		 */
		volatile String results;
		boolean shownWhileRunning;
		FrmStatusBar bar;

		@Override
		public void run() {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			// Without a bar, as in the splash test, this check is skipped as true.
			shownWhileRunning = bar == null || bar.isVisible();
			results = "found";
		}
	}

	@Test
	void statusBarRunReturnsOnlyAfterTheRunnerFilledItsResults() throws Exception {
		FrmStatusBar bar = new FrmStatusBar(null);
		for (int i = 0; i < 2; i++) { // reused, as FrmMain reuses its statusBarForm
			Search s = new Search();
			s.bar = bar;
			if (i == 0) bar.run(s); // from a worker thread
			else EventQueue.invokeAndWait(() -> bar.run(s)); // from an action listener
			assertEquals("found", s.results);
			assertTrue(s.shownWhileRunning);
			// Visibility is read on the event thread, after any work already queued there.
			EventQueue.invokeAndWait(() -> assertFalse(bar.isVisible()));
		}
		bar.dispose();
	}

	@Test
	void splashRunBlocksUntilInitFinishedAndClosesTheSplash() {
		SplashScreen splash = new SplashScreen(null, new ImageIcon(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB)));
		assertEquals(300, splash.getWidth());
		Search s = new Search();
		splash.run(s);
		assertEquals("found", s.results);
		// Once the runner ends, the splash is disposed, not just hidden.
		assertFalse(splash.isDisplayable());
	}
}
