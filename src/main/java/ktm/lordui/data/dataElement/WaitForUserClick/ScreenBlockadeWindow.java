/*
 * Keeps click listeners together with screen rectangles, each computed once when it is added, and
 * outlines every rectangle in red. A mouse click starts at most one worker thread at a time. The
 * worker picks the matching listener and calls it unless the player reports pause or stop. The
 * areas list is also the lock for the list, the rectangle map and the runner field. turnOff hides
 * the dialog and releases a semaphore permit, which ScreenBlockadeOnOff waits on after turnOn.
 */
package ktm.lordui.data.dataElement.WaitForUserClick;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.WaitForUserClick.userObjects.ScreenBlockadeListener;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.ui.transparentView.TransparentWindow;

// window covering the screen that catches mouse clicks and passes them to the
// registered areas; 'escape' ends the blockade
public class ScreenBlockadeWindow extends TransparentWindow implements Runnable {
	private static final long serialVersionUID = 1L;

	// fields
	// ========================================================================================================
	private List<ScreenBlockadeListener> areas;
	/**
	 * Filled only in addScreenBlockade. The remove methods change only the list, so every lookup
	 * starts from the list.
	 */
	private Map<ScreenBlockadeListener, Rectangle> areasPlace;
	private Memory memory;
	/**
	 * Non-null while a click is being handled. Read and written only while holding the areas lock.
	 */
	private Thread taskRunner = null;
	private Semaphore semaphore;

	// ========================================================================================================

	public ScreenBlockadeWindow(Memory memoryArg) {
		super(false);

		this.memory = memoryArg;
		areas = new ArrayList<ScreenBlockadeListener>();
		areasPlace = new HashMap<ScreenBlockadeListener, Rectangle>();
		// aby nie blokowalo panelu co nie pozwoli uzyc mouse
		// eventow
		dialog.setModal(false);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent me) {
				// only one click is handled at a time, clicks arriving while
				// it runs are ignored
				synchronized (areas) {
					if (taskRunner == null) {
						// The event is handed to the thread through DataThread, because run takes
						// no arguments.
						taskRunner = new DataThread(me) {
							@Override
							public void run() {
								ScreenBlockadeListener listener = null;
								MouseEvent me = (MouseEvent) getData();

								synchronized (areas) {
									// The loop does not stop at the first hit, so the last
									// matching area in list order wins. With overlapping areas A
									// then B, a click in the overlap goes to B.
									for (int i = 0; i < areas.size(); i++) {
										ScreenBlockadeListener am = areas.get(i);

										Rectangle r = areasPlace.get(am);

										// The click is in window coordinates; adding
										// getTopZeroMove turns it into the screen coordinates the
										// rectangles use, and paintComponent subtracts the same
										// offset.
										if (r.contains(me.getX() + getTopZeroMove().x, me.getY() + getTopZeroMove().y))
											listener = am;
									}
								}
								// The listener is called outside the lock, so its work, which can
								// sleep for about 300 ms in ScreenBlockadeProcedureListener, does
								// not hold up painting or adding areas.
								if (!memory.getPlayer().checkPauseStop(false, memory) && listener != null)
									listener.clicked(memory, me.getX() + getTopZeroMove().x, me.getY() + getTopZeroMove().y);
								// Cleared under the same lock so the next click can start a new
								// runner, also when the run is stopped.
								synchronized (areas) {
									taskRunner = null;
								}
							}
						};
						// While paused or stopped, the runner is discarded unstarted, so the click
						// is dropped.
						if (memory.getPlayer().checkPauseStop(false, memory)) {
							taskRunner = null;
							return;
						}
						taskRunner.start();
					}
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				synchronized (areas) {
					// Escape stops the procedure from the player's first entry. turnOff then
					// releases the permit so a waiting ScreenBlockadeOnOff step resumes.
					if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
						Player player = memory.getPlayer();
						player.stopProcedure(player.getFirst());
						turnOff();
					}
				}
			}
		});
		// Starts with zero permits, so an acquire blocks until turnOff has run.
		semaphore = new Semaphore(0);
	}

	@Override
	protected String getWatermarkString() {
		return LangSupportEngine.HitEscOrAltF4ToEndTutorial();
	}

	private abstract class DataThread extends Thread {
		private Object data;

		public DataThread(Object data) {
			this.data = data;
		}

		protected Object getData() {
			return data;
		}
	}

	public Semaphore getWindowShownSemaphore() {
		return semaphore;
	}

	/**
	 * Only the list entry goes; the rectangle stays in areasPlace.
	 */
	public void removeScreenBlockadeObject(ScreenBlockadeListener obj) {
		synchronized (areas) {
			areas.remove(obj);
		}
	}

	public void addScreenBlockade(ScreenBlockadeListener obj) {
		synchronized (areas) {
			areas.add(obj);
			areasPlace.put(obj, obj.getArea(memory));
		}
		repaint();
	}

	public void removeAllListeners() {
		synchronized (areas) {
			areas.clear();
		}
		repaint();
	}

	@Override
	protected void canceled() {
	}

	@Override
	protected void accepted() {
	}

	public void turnOn() {
		// Showing does not touch the semaphore; only turnOff adds permits.
		dialog.setVisible(true);
		requestFocusInWindow();
	}

	public void turnOff() {
		dialog.setVisible(false);
		// Every call adds one permit, whether or not a thread is waiting.
		semaphore.release();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		g.setColor(Color.black);
		((Graphics2D) g).setStroke(new BasicStroke(1.0f));
		
		synchronized (areas) {
			for (int i = 0; i < areas.size(); i++) {
				Rectangle r = areasPlace.get(areas.get(i));
				
				g.setColor(Color.red);
				// The screen rectangle is moved back into window coordinates by subtracting the
				// offset that the click handler adds.
				g.drawRect(r.x - getTopZeroMove().x, r.y - getTopZeroMove().y, r.width, r.height);
			}
		}
	}

	public void hideForMoment() {
		// Unlike turnOff, this releases no permit, so a waiting step keeps waiting.
		dialog.setVisible(false);
	}

	public void showAgain() {
		dialog.setVisible(true);
	}

	@Override
	public void run() {
		turnOff();
	}
}
