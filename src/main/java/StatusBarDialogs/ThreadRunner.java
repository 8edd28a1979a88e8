package StatusBarDialogs;

/**
 * A unit of work handed to SplashScreen.run or FrmStatusBar.run, or run directly.
 */
public abstract class ThreadRunner implements Runnable {

	/**
	 * Subclasses must supply run; FrmStatusBar calls it off the event thread.
	 */
	@Override
	public abstract void run();
}
