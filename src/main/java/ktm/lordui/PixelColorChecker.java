package ktm.lordui;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import ktm.lordui.imageOperations.ImageOperations;

/**
 * Thread that checks the color of the pixel under the mouse cursor.
 */
public abstract class PixelColorChecker extends Thread {

	/** Thread should stop? */
	private boolean stop;

	/**
	 * Creates the checker thread.
	 */
	public PixelColorChecker() {
		super("Color checker");
	}

	@Override
	public void run() {
		// Resetting here means stopChecker() has no effect if it is called before the thread
		// starts.
		stop = false;
		Robot robot;
		try {
			robot = new Robot();
		} catch (AWTException e1) {
			e1.printStackTrace();
			return;
		}
		// A one-pixel area; only x and y change, so each pass captures exactly the pixel under the
		// cursor.
		Rectangle area = new Rectangle(1, 1, 1, 1);
		// This busy loop has no sleep and captures the screen as fast as it can until stopped.
		while (!isStopped()) {
			Point coordinates = MouseInfo.getPointerInfo().getLocation();
			area.x = coordinates.x;
			area.y = coordinates.y;
			BufferedImage im = ImageOperations.createScreenShot(robot, area);
			currentColor(im.getRGB(0, 0));
		}

	}

	/**
	 * Checks if this pixel color checker should be stopped.
	 * Allows stopping the checker from other thread.
	 *
	 * @return
	 */
	private boolean isStopped() {
		// Reads the flag under the same lock as stopChecker, so the loop sees a stop request made
		// from another thread.
		boolean stop;
		synchronized (this) {
			stop = this.stop;
		}
		return stop;
	}

	/**
	 * Allows stopping this thread from any thread.
	 */
	public void stopChecker() {
		synchronized (this) {
			stop = true;
		}
	}

	/**
	 * Method called when new pixel is read. This should perform with the given pixel color.
	 *
	 * @param color Color of the previously checked pixel.
	 */
	protected abstract void currentColor(int color);

}
