package ktm.lordui.ui.transparentView;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * The area that the user marks on the see-through window, as its callers (the value fields, the
 * variables window) get it back.
 */
public class SelectImagePanelTest {

	/**
	 * A click without a drag marks nothing and leaves the window open; a drag up and to the left
	 * gives the rectangle between its ends, in screen coordinates.
	 */
	@Test
	public void dragMarksTheRectangleWhicheverWayTheMouseGoes() throws Exception {
		// doShow blocks until an area is marked, so it runs on its own thread and the result comes
		// back through the FutureTask.
		FutureTask<Rectangle> marked = new FutureTask<>(() -> SelectImagePanel.doShow((Rectangle) null));
		new Thread(marked).start();
		Robot robot = new Robot();
		for (int i = 0; i < 100 && !windowShown(); i++)
			Thread.sleep(50);
		robot.waitForIdle();
		// This extra wait lets the window take mouse input after the event queue is idle.
		Thread.sleep(500);
		robot.mouseMove(50, 50);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// A plain click must mark nothing; otherwise get would return a rectangle at (50, 50).
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseMove(300, 200);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// The intermediate move makes sure a drag is seen between press and release.
		robot.mouseMove(270, 185);
		robot.mouseMove(250, 170);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// From (300, 200) to (250, 170): x 250, y 170, width 50, height 30.
		assertEquals(new Rectangle(250, 170, 50, 30), marked.get(10, TimeUnit.SECONDS));
	}

	private static boolean windowShown() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return true;
		return false;
	}
}
