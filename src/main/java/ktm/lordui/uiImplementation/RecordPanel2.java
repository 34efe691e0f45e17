package ktm.lordui.uiImplementation;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.transparentView.TransparentWindow;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

/**
 * Records the user's mouse clicks and keys into the procedure selected in the editor: a
 * see-through window over the screen takes each click or key, adds its element (a mouse click at
 * the point, a key click with its modifier keys pressed around it) to the end of the procedure,
 * then steps aside while a robot passes the click or key on to the screen below. Escape ends the
 * recording.
 */
public class RecordPanel2 extends TransparentWindow {
	private static final long serialVersionUID = 1L;

	/**
	 * Each row pairs a modifier's extended mask with its key code. The row order is the order in
	 * which held modifiers are recorded and pressed.
	 */
	private static final int[][] MODIFIERS = { { InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT },
			{ InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL }, { InputEvent.ALT_DOWN_MASK, KeyEvent.VK_ALT },
			{ InputEvent.META_DOWN_MASK, KeyEvent.VK_META } };

	private final MainPanel mainPanel;
	private final Procedure procedure;
	private final Robot robot;

	/** Holds showMe until the recording ends, when it waits; null otherwise. */
	private SecondaryLoop waiting;

	private RecordPanel2(MainPanel mainPanel, Procedure procedure) throws AWTException {
		// not modal: the window hides and shows again at every action
		super(false);
		this.mainPanel = mainPanel;
		this.procedure = procedure;
		this.robot = new Robot();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(final MouseEvent e) {
				final int x = e.getXOnScreen();
				final int y = e.getYOnScreen();
				final int button = e.getButton();
				// The click is recorded where the button was released. This happens before the
				// window hides.
				record(new MouseActionElement(MouseActionElement.CLICK, MouseActionElement.toLorduiButton(button), x, y));
				passOn(new Runnable() {
					@Override
					public void run() {
						robot.mouseMove(x, y);
						robot.mousePress(InputEvent.getMaskForButton(button));
						robot.mouseRelease(InputEvent.getMaskForButton(button));
					}
				});
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Escape and every other key are taken here and are never left to act on the
				// window.
				e.consume();
				final int key = e.getKeyCode();
				// Escape ends the recording. It is neither recorded nor passed on.
				if (key == KeyEvent.VK_ESCAPE) {
					finish();
					return;
				}
				final List<Integer> modifiers = new ArrayList<>();
				// A modifier pressed alone returns before anything is recorded, even when other
				// modifiers are already held.
				for (int[] m : MODIFIERS) {
					if (key == m[1]) {
						// recorded with the key they modify
						return;
					}
					if ((e.getModifiersEx() & m[0]) != 0) {
						modifiers.add(m[1]);
					}
				}
				for (int m : modifiers) {
					// Key codes are stored as decimal text. For example, Shift+A records press
					// "16", clicked "65", release "16".
					record(new PressElement(PressElement.ACTION_PRESS, "" + m));
				}
				record(new PressElement(PressElement.ACTION_CLICKED, "" + key));
				// Modifiers are released in the same order they were pressed, not in reverse. The
				// robot below does the same.
				for (int m : modifiers) {
					record(new PressElement(PressElement.ACTION_RELEASE, "" + m));
				}
				passOn(new Runnable() {
					@Override
					public void run() {
						for (int m : modifiers) {
							robot.keyPress(m);
						}
						robot.keyPress(key);
						robot.keyRelease(key);
						for (int m : modifiers) {
							robot.keyRelease(m);
						}
					}
				});
			}

			@Override
			public void keyReleased(KeyEvent e) {
				e.consume();
			}
		});
	}

	/**
	 * Starts recording into the procedure selected in the editor.
	 *
	 * @param wait whether this returns only when the recording has ended
	 */
	public static void showMe(MainPanel mainPanel, boolean wait) {
		Procedure procedure = mainPanel.getEditDataElementsMainPanel().getSelectedProcedure();
		if (procedure == null) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.selectProcedureFirst());
			return;
		}
		try {
			RecordPanel2 recorder = new RecordPanel2(mainPanel, procedure);
			recorder.dialog.setVisible(true);
			if (wait) {
				// The secondary loop keeps events dispatching while showMe blocks, so the window
				// still takes clicks and keys. finish exits it.
				recorder.waiting = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				recorder.waiting.enter();
			}
		} catch (AWTException e) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.errorOccured() + ": " + e.getLocalizedMessage());
		}
	}

	private void record(DataElement element) {
		procedure.addElement(element);
	}

	/**
	 * Hides the window while the robot repeats the user's action on the screen below, then shows
	 * it again over the changed screen.
	 */
	private void passOn(final Runnable action) {
		dialog.setVisible(false);
		// The robot waits on its own thread, so the event thread stays free to hide the window.
		new Thread("Recorder") {
			@Override
			public void run() {
				// These 200 ms let the window leave the screen before the robot acts. The 300 ms
				// after the action let the screen react before the window comes back.
				robot.delay(200);
				try {
					action.run();
					robot.delay(300);
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							dialog.setVisible(true);
							dialog.toFront();
						}
					});
				}
			}
		}.start();
	}

	private void finish() {
		dialog.setVisible(false);
		dialog.dispose();
		// The tree is told of the change so the recorded elements show in the editor.
		mainPanel.getData().getProcedures().treeStructureChanged(procedure.getPath());
		if (waiting != null) {
			waiting.exit();
		}
	}

	@Override
	protected String getWatermarkString() {
		return LangSupportEditor.recordingInto(procedure.getFullName());
	}

	@Override
	protected void canceled() {
		finish();
	}

	@Override
	protected void accepted() {
		// Enter is recorded like any other key
	}
}
