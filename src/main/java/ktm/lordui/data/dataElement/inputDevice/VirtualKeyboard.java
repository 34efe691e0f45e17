package ktm.lordui.data.dataElement.inputDevice;

import java.awt.Robot;
import java.awt.event.KeyEvent;

/**
 * Types text through the robot: for each character the key strokes of a US keyboard (shift held
 * for capitals and the upper signs), waiting the given time after every press and release.
 */
public class VirtualKeyboard {
	/**
	 * Signs typed with shift, each above the sign at the same place in UNSHIFTED.
	 */
	private static final String SHIFTED = "~!@#$%^&*()_+{}|:\"<>?";
	private static final String UNSHIFTED = "`1234567890-=[]\\;',./";

	private final Robot robot;
	private final int sleepLength;

	public VirtualKeyboard(Robot robot, int sleepLength) {
		this.robot = robot;
		this.sleepLength = sleepLength;
	}

	/**
	 * A character with no key throws; the characters before it have been typed already.
	 */
	public void type(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// "\r\n" is one line break, typed once by its '\n'
			if (c == '\r')
				continue;
			int shiftedNo = SHIFTED.indexOf(c);
			boolean shift = shiftedNo >= 0 || Character.isUpperCase(c);
			// '!' is typed as shift with '1' and 'A' as shift with 'a'; other characters are typed
			// as they are.
			char key = shiftedNo >= 0 ? UNSHIFTED.charAt(shiftedNo) : Character.toLowerCase(c);
			int keyCode = KeyEvent.getExtendedKeyCodeForChar(key);
			// Thrown before shift is pressed, so a character with no key leaves no key held down.
			if (keyCode == KeyEvent.VK_UNDEFINED)
				throw new IllegalArgumentException("No key for '" + c + "'");
			if (shift)
				press(KeyEvent.VK_SHIFT);
			press(keyCode);
			release(keyCode);
			if (shift)
				release(KeyEvent.VK_SHIFT);
		}
	}

	private void press(int keyCode) {
		robot.keyPress(keyCode);
		sleep();
	}

	private void release(int keyCode) {
		robot.keyRelease(keyCode);
		sleep();
	}

	private void sleep() {
		// A length of zero or less types with no wait at all.
		if (sleepLength > 0)
			robot.delay(sleepLength);
	}
}
