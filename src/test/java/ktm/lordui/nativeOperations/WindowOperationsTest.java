/*
 * Drives real window elements on the desktop, so it needs a display. Two Swing frames are shown,
 * the other one last, and a procedure reads the active title, activates the own frame by title
 * prefix, stores its coordinates, resizes it and reads them again. The results are read from
 * persistent globals after the player ends and compared with the frame's own bounds.
 */
package ktm.lordui.nativeOperations;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import ktm.lordui.TestProjects;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;

/**
 * The window elements and functions on the X server, with xdotool (and xwininfo where no window
 * manager runs).
 */
public class WindowOperationsTest {

	/**
	 * Both titles share the prefix "CoreTest ", but only this one starts with "CoreTest own".
	 */
	private final JFrame own = new JFrame("CoreTest own window");
	private final JFrame other = new JFrame("CoreTest other window");

	/**
	 * Disposing after each test also runs when an assertion fails.
	 */
	@After
	public void close() {
		own.dispose();
		other.dispose();
	}

	@Test
	public void windowIsActivatedMeasuredAndResized() throws Exception {
		own.setBounds(100, 100, 200, 150);
		own.setVisible(true);
		// the other window is shown once the own has its focus, which under load can come late
		for (int i = 0; i < 50 && !own.isFocused(); i++)
			Thread.sleep(100);
		other.setBounds(400, 300, 250, 180);
		other.setVisible(true);
		// A fixed second lets the window system make the other frame active before the procedure
		// reads it.
		Thread.sleep(1000);
		AutoclickerData data = new AutoclickerData(false, null, null);
		Procedure p = TestProjects.procedure(data, "main");
		p.addElement(TestProjects.setVariable(data, "first", "activeWindowTitle()", true));
		DataElementGeneric activate = (DataElementGeneric) DataElementType.ActivateWindow.createInstance(data);
		activate.setValue(0, "getWindowWithTitlePrefix(\"CoreTest own\")");
		p.addElement(activate);
		p.addElement(TestProjects.setVariable(data, "title", "activeWindowTitle()", true));
		DataElementGeneric rectangle = (DataElementGeneric) DataElementType.GetActiveWindowCoordinates.createInstance(data);
		// The first field is a string expression naming the global that gets the rectangle, read
		// later as "before".
		rectangle.setValue(0, "\"before\"");
		rectangle.setValue(1, true);
		p.addElement(rectangle);
		DataElementGeneric resize = (DataElementGeneric) DataElementType.resizeWindow.createInstance(data);
		// Only field 1 is set, the target rectangle; the asserts show it acts on the active
		// window, which is then the own frame.
		resize.setValue(1, "(10, 20, 300, 200)");
		p.addElement(resize);
		p.addElement(TestProjects.setVariable(data, "after", "activeWindowCoordinates()", true));

		TestProjects.start(data, p.getDefaultCall());
		TestProjects.waitForEnd(data);
		assertEquals("CoreTest other window", TestProjects.global(data, "first"));
		assertEquals("CoreTest own window", TestProjects.global(data, "title"));
		assertEquals(new Rectangle(100, 100, 200, 150), TestProjects.global(data, "before"));
		assertEquals(new Rectangle(10, 20, 300, 200), TestProjects.global(data, "after"));
		// The frame itself has moved, not just the value the procedure read.
		assertEquals(new Rectangle(10, 20, 300, 200), own.getBounds());
	}
}
