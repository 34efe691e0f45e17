package ktm.lordui.data.dataElement.inputDevice;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.concurrent.Semaphore;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.player.Player;

/**
 * Waits until a mouse button is pressed and released. The clicks come through AWT, so only those
 * on this program's windows are seen; stopping the procedure ends the wait.
 */
public class WaitForMouseClicked extends DataElementGeneric {

	@Override
	public DataElementType getType() {
		return DataElementType.WaitUntilMouseClicked;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		return null;
	}

	@Override
	public int getFieldsCount() {
		return 0;
	}

	@Override
	public void run(Player player, Memory memory) {
		// Starts with no permit, so acquire blocks until a click or a halt releases one.
		final Semaphore clicked = new Semaphore(0);
		AWTEventListener mouse = new AWTEventListener() {
			private boolean pressed = false;

			@Override
			public void eventDispatched(AWTEvent event) {
				// a click is a press followed by a release; a release alone (the button was
				// down before the wait began) does not count
				if (event.getID() == MouseEvent.MOUSE_PRESSED)
					pressed = true;
				else if (event.getID() == MouseEvent.MOUSE_RELEASED && pressed)
					clicked.release();
			}
		};
		Runnable halt = new Runnable() {
			@Override
			public void run() {
				clicked.release();
			}
		};
		// Registered before the wait, so stopping the procedure releases the semaphore and ends
		// the wait.
		memory.addHaltActionListener(halt);
		Toolkit.getDefaultToolkit().addAWTEventListener(mouse, AWTEvent.MOUSE_EVENT_MASK);
		try {
			// An interrupt also ends the wait, as a click does.
			clicked.acquire();
		} catch (InterruptedException e) {
		} finally {
			// Both listeners are removed however the wait ended, so no later click or halt reaches
			// a finished wait.
			Toolkit.getDefaultToolkit().removeAWTEventListener(mouse);
			memory.removeHaltActionListener(halt);
		}
	}
}
