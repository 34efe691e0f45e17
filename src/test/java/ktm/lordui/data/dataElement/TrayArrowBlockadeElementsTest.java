/*
 * Runs tray, arrow and blockade elements through ProcedureRun and checks their effects on the real
 * screen with a Robot. The arrow is checked by sampling pixel colours, and the blockade by
 * clicking over an undecorated frame that records presses. The tray test branches on
 * SystemTray.isSupported. The blockade tests start their procedure without waiting, click while it
 * is held, then wait for it to end.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.arrow.ArrowWindow;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.trayIcon.ShowTrayIconDataElement;

import org.junit.Test;

/**
 * The tray icon elements, the arrow that points at a place and the screen blockade that lets
 * clicks through only in its areas, each run in a procedure.
 */
public class TrayArrowBlockadeElementsTest {
	private final ProcedureRun r = new ProcedureRun();

	/**
	 * waitForIdle after the release, so the press has been delivered before the caller checks the
	 * result.
	 */
	private static void click(Robot robot, int x, int y) {
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/** Whether the arrow's red is drawn within 3 pixels of the point. */
	private static boolean redNear(Robot robot, int x, int y) {
		robot.waitForIdle();
		// A 7×7 capture centred on the point covers 3 pixels on each side.
		BufferedImage around = robot.createScreenCapture(new Rectangle(x - 3, y - 3, 7, 7));
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++) {
				Color c = new Color(around.getRGB(i, j));
				// Strong red: red above 200, with green and blue both below 80.
				if (c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80)
					return true;
			}
		return false;
	}

	/**
	 * Without a system tray (none here) the icon is refused where the element hands it to AWT's
	 * SystemTray; with one it shows, gets a menu item, a message and a new image, and hides.
	 */
	@Test
	public void trayIconUpToTheSystemTray() throws Exception {
		// The fields are the tray name and the item label; the run adds the item after TrayIconOn.
		DataElementGenericElementOwner item = r.element(DataElementType.TrayIconAddMenuElement, "\"tray\"", "\"Item\"");
		r.run(r.store("icon", "createImage(16, 16)"), r.element(DataElementType.TrayIconOn, "icon", "\"tray\"", true), item,
				r.element(DataElementType.TrayIconShowMessage, "\"Message\"", "\"tray\"", "\"Caption\""),
				r.element(DataElementType.TrayIconChangeIcon, "createImage(8, 8)", "\"tray\""),
				r.element(DataElementType.TrayIconOff, "\"tray\""), r.store("after", "1"));
		if (SystemTray.isSupported()) {
			assertTrue(r.errors.toString(), r.errors.isEmpty());
			assertEquals("Item", ((TrayIcon) r.global("tray")).getPopupMenu().getItem(0).getLabel());
			assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
		} else {
			// A single error, and after is never stored, so the run stops at TrayIconOn.
			assertEquals(1, r.errors.size());
			assertTrue(r.errors.get(0) instanceof UnsupportedOperationException);
			StackTraceElement[] trace = r.errors.get(0).getStackTrace();
			int i = 0;
			// Finds the element's frame in the trace; the frame one index lower is the method it
			// called, which must belong to SystemTray.
			while (!trace[i].getClassName().equals(ShowTrayIconDataElement.class.getName()))
				i++;
			assertEquals(SystemTray.class.getName(), trace[i - 1].getClassName());
			assertNull(r.global("after"));
		}
	}

	@Test
	public void arrowShowsMovesAndHides() throws Exception {
		r.run(r.element(DataElementType.ShowArrowElement, "\"arrow\"", "(400, 400)", true));
		ArrowWindow arrow = (ArrowWindow) r.global("arrow");
		assertTrue(arrow.windowIsVisible());
		Robot robot = new Robot();
		assertTrue(redNear(robot, 400, 400));
		r.run(r.element(DataElementType.ShowArrowElement, "\"arrow\"", "(600, 300)", true));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		// Showing again under the same name keeps the same window in arrow.
		assertEquals(arrow, r.global("arrow"));
		assertTrue(redNear(robot, 600, 300));
		// No red is left at the old point, so the window moved rather than a second one appearing.
		assertFalse(redNear(robot, 400, 400));
		r.run(r.element(DataElementType.HideArrowElement, "\"arrow\""));
		assertFalse(arrow.windowIsVisible());
	}

	@Test
	public void blockadeLetsClicksThroughOnlyInItsAreas() throws Exception {
		List<String> clicks = Collections.synchronizedList(new ArrayList<>());
		JFrame[] frame = new JFrame[1];
		// An undecorated frame at 200,200, sized 400×400, so screen points inside it become
		// presses on the content pane.
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame("under");
			frame[0].setUndecorated(true);
			frame[0].getContentPane().addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					clicks.add(e.getLocationOnScreen().x + "," + e.getLocationOnScreen().y);
				}
			});
			frame[0].setBounds(200, 200, 400, 400);
			frame[0].setVisible(true);
		});
		Robot robot = new Robot();
		robot.waitForIdle();
		try {
			// The area is 40×40 at 250,250, so 260,270 falls inside it and 500,500 outside. The
			// area's procedure sets areaClicked and turns the blockade off, which lets the
			// procedure go on.
			DataElementGenericElementOwner area = r.element(DataElementType.ScreenBlockadeProcedure, "(250, 250, 40, 40)", "ScreenBlockade");
			area.getProcedure(0).addElement(r.store("areaClicked", "1"));
			area.getProcedure(0).addElement(r.element(DataElementType.ScreenBlockadeOnOff, false, "\"ScreenBlockade\""));
			Procedure p = r.procedure("blockade", area, r.element(DataElementType.ScreenBlockadeOnOff, true, "\"ScreenBlockade\""),
					r.store("afterBlockade", "1"));
			r.start(p);
			// Time for the blockade to come up before the clicks.
			Thread.sleep(1500);
			click(robot, 500, 500);
			Thread.sleep(500);
			// The click at 500,500 is over the frame but outside the area, and it was swallowed.
			assertEquals(List.of(), clicks);
			click(robot, 260, 270);
			r.waitForEnd(10000);
			// The click inside the area both reached the frame and ran the area's procedure.
			assertEquals(List.of("260,270"), clicks);
			assertEquals(1, r.global("areaClicked"));
			assertEquals(1, r.global("afterBlockade"));

			// without its areas the blockade passes nothing on, and Escape ends it with its procedure
			Procedure removed = r.procedure("removed", area.copy(r.data),
					r.element(DataElementType.RemoveBlockingListener, "\"ScreenBlockade\""),
					r.element(DataElementType.ScreenBlockadeOnOff, true, "\"ScreenBlockade\""), r.store("afterRemoved", "1"));
			r.start(removed);
			Thread.sleep(1500);
			click(robot, 260, 270);
			robot.keyPress(KeyEvent.VK_ESCAPE);
			robot.keyRelease(KeyEvent.VK_ESCAPE);
			r.waitForEnd(10000);
			assertTrue(r.errors.toString(), r.errors.isEmpty());
			// Still only the first click, and afterRemoved stays null because Escape ended the
			// procedure.
			assertEquals(List.of("260,270"), clicks);
			assertNull(r.global("afterRemoved"));
		} finally {
			frame[0].dispose();
		}
	}
}
