/*
 * Before each test, the event thread builds an undecorated 400 by 200 window at (100, 100). A 400
 * by 50 text field fills its top, and the panel under it logs each mouse press and release with
 * its button and screen point into the mouse list. The window is closed after each test. The tests
 * run mouse, key and text elements against the window and then read the field's text, the mouse
 * log and the pointer's place. They also check that listener elements start their procedures until
 * stopped, and that the wait for a click holds a procedure until a real click.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Mouse actions, key presses, typed text, pointing out with the cursor, the keyboard and mouse
 * listeners and the wait for a click, run in procedures against a window of the test's own: a
 * text field at (100, 100) above a panel.
 */
public class InputDeviceElementsTest {
	private final ProcedureRun r = new ProcedureRun();
	/**
	 * Synchronized because the listener adds to it on the event thread while the test reads it on
	 * its own thread.
	 */
	private final List<String> mouse = Collections.synchronizedList(new ArrayList<>());
	private JFrame frame;
	private JTextField field;

	@Before
	public void showWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("input");
			// Without decorations the content starts at the frame's screen origin. The field then
			// covers screen y 100 to 150, so (150, 120) hits the field and (300, 250) hits the
			// panel.
			frame.setUndecorated(true);
			field = new JTextField();
			field.setBounds(0, 0, 400, 50);
			JPanel panel = new JPanel(null);
			panel.add(field);
			panel.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					mouse.add("press " + e.getButton() + " " + e.getLocationOnScreen());
				}

				public void mouseReleased(MouseEvent e) {
					mouse.add("release " + e.getButton() + " " + e.getLocationOnScreen());
				}
			});
			frame.setContentPane(panel);
			frame.setBounds(100, 100, 400, 200);
			frame.setVisible(true);
		});
		// Waits until the window is on screen before any input is sent to it.
		new Robot().waitForIdle();
	}

	@After
	public void close() {
		frame.dispose();
	}

	private MouseActionElement mouse(int action, int button, String point) {
		return r.element(DataElementType.MouseAction, action, button, point);
	}

	/**
	 * Waits for queued events, then reads the text on the event thread through a one-element
	 * array.
	 */
	private String text() throws Exception {
		new Robot().waitForIdle();
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> text[0] = field.getText());
		return text[0];
	}

	@Test
	public void mouseKeysTextAndPointing() throws Exception {
		// Moves to (480, 260), still inside the window, with the constant move algorithm. No
		// button is pressed, so the move adds nothing to the log.
		MouseActionElement glide = mouse(MouseActionElement.MOVE, MouseActionElement.button1, "(480, 260)");
		glide.setValue(MouseActionElement.MOVE_TYPE_FIELD, MouseActionElement.MOVE_ALGORITHM_MOVE_CONSTANT);
		glide.setValue(MouseActionElement.MOVE_PROPERTIES_COLLECTION, 0, "15");
		// The click on the field gives it focus, and those clicks don't reach the panel's
		// listener. Key code 48 + 1 = 49 is the AWT code for 1, which types the "1" after the
		// text. The button 3 press and release are made on the panel.
		r.run(mouse(MouseActionElement.CLICK, MouseActionElement.button1, "(150, 120)"),
				r.element(DataElementType.TextInput, "\"Hi, \" + \"there!\"", 0),
				r.element(DataElementType.KeyboardEvent, 202, "48 + 1"),
				mouse(MouseActionElement.PRESS, MouseActionElement.button3, "(300, 250)"),
				mouse(MouseActionElement.RELEASE, MouseActionElement.button3, "(310, 250)"), glide);
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals("Hi, there!1", text());
		// The release is logged where it happened, at (310, 250), ten pixels right of the press.
		assertEquals("[press 3 java.awt.Point[x=300,y=250], release 3 java.awt.Point[x=310,y=250]]", mouse.toString());
		assertEquals(new Point(480, 260), MouseInfo.getPointerInfo().getLocation());

		r.run(r.element(DataElementType.MousePointOut, "(300, 300)", "20", "300"));
		// The pointer should end 20 pixels from (300, 300), within 1.5 pixels for rounding.
		assertEquals(20, MouseInfo.getPointerInfo().getLocation().distance(300, 300), 1.5);
	}

	@Test
	public void listenersStartProceduresUntilStopped() throws Exception {
		// Key code 66 is the AWT code for B, so only that key starts the procedure that counts
		// keys.
		DataElementGenericElementOwner keys = r.element(DataElementType.StartKeyboardListener, "keyCode = 66");
		keys.getProcedure(0).addElement(r.store("keys", "keys + 1"));
		DataElementGenericElementOwner clicks = r.element(DataElementType.StartMouseListener, "button = 3001");
		clicks.getProcedure(0).addElement(r.store("clickedAt", "position"));
		// This stops only the keyboard listener, so the mouse listener keeps running.
		DataElementGeneric stopKeys = r.element(DataElementType.StopListeners, "\"KeyboardListener\"");
		// Key code 65 types a and 66 types b, which adds one to keys. After the stop another b is
		// typed but not counted, so the text is "abb" and keys is 1. The click at (150, 120) gives
		// clickedAt.
		r.run(r.store("keys", "0"), keys, clicks,
				mouse(MouseActionElement.CLICK, MouseActionElement.button1, "(150, 120)"),
				r.element(DataElementType.KeyboardEvent, 202, "65"), r.element(DataElementType.KeyboardEvent, 202, "66"),
				r.element(DataElementType.Sleep, "500"), stopKeys, r.element(DataElementType.Sleep, "200"),
				r.element(DataElementType.KeyboardEvent, 202, "66"), r.element(DataElementType.Sleep, "500"));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals("abb", text());
		assertEquals(1, r.global("keys"));
		assertEquals(new Point(150, 120), r.global("clickedAt"));
	}

	@Test
	public void waitForMouseClickedHoldsTheProcedure() throws Exception {
		Procedure waiting = r.procedure("waiting", r.element(DataElementType.WaitUntilMouseClicked), r.store("clicked", "1"));
		r.start(waiting);
		// After half a second with no click, the procedure must still be waiting and clicked must
		// be unset.
		Thread.sleep(500);
		assertNull(r.global("clicked"));
		Robot robot = new Robot();
		// The robot clicks on the panel at (200, 200), which ends the wait.
		robot.mouseMove(200, 200);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.waitForEnd(5000);
		assertEquals(1, r.global("clicked"));
	}
}
