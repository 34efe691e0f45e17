package ktm.lordui.player;

import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.player.event.PlayerEvent;

/**
 * A named queue of {@link PlayerEvent}s in start time order. The player's own thread, alive while
 * the queue is not empty, gives its single ticket to the first due event that is not running and
 * waits until the ticket is pushed back, so only one procedure of a player runs at a time; a
 * procedure that sleeps with thread change allowed pushes it back early.
 */
public class Player {
	private final String name;
	private final PlayerManager manager;
	private final List<PlayerEvent> queue = new ArrayList<>();
	/**
	 * The thread that holds the ticket, or null.
	 */
	private Thread ticketHolder;
	private Thread thread;
	private boolean paused;
	/** Set by step: a procedure held by the pause goes on to its next element. */
	private boolean step;

	Player(final String name, final PlayerManager manager) {
		this.name = name;
		this.manager = manager;
	}

	public String getName() {
		return name;
	}

	public AutoclickerData getData() {
		return manager.getData();
	}

	/**
	 * Queues the event after those due no later than it.
	 */
	public void addPlayerEvent(final PlayerEvent event) {
		int index;
		synchronized (queue) {
			index = 0;
			// <= puts the event after all events with the same start time, so equal times keep the
			// order in which they were added.
			while (index < queue.size() && queue.get(index).getStartTime() <= event.getStartTime()) {
				index++;
			}
			queue.add(index, event);
			// thread is null only while no play loop runs. The loop clears it under this same lock
			// just before it ends, so an event added after that starts a new thread.
			if (thread == null) {
				thread = new Thread(this::play, "Player " + name);
				thread.start();
			}
			// Wakes the play loop, which may be waiting for a later start time than the new
			// event's.
			queue.notifyAll();
		}
		// Listeners are told outside the lock; index is where the event went in.
		manager.fireAddedPlayerEvent(this, event, index);
	}

	public void removePlayerEvent(final PlayerEvent event) {
		int index;
		synchronized (queue) {
			index = queue.indexOf(event);
			if (index < 0) {
				return;
			}
			queue.remove(index);
			queue.notifyAll();
		}
		manager.fireRemovedPlayerEvent(this, event, index);
	}

	public int getSize() {
		synchronized (queue) {
			return queue.size();
		}
	}

	/**
	 * @return whether an event waits or runs on the player (one that sleeps with the ticket given
	 *         back waits through its sleep event)
	 */
	boolean isActive() {
		synchronized (queue) {
			return !queue.isEmpty() || ticketHolder != null;
		}
	}

	/**
	 * @return the first event of the queue (the running one, if any), or null
	 */
	public PlayerEvent getFirst() {
		synchronized (queue) {
			return queue.isEmpty() ? null : queue.get(0);
		}
	}

	/**
	 * The ticket comes back from the thread that holds it: the player may start its next event.
	 */
	public void pushPlayerTicket(final PlayerEvent event) {
		synchronized (queue) {
			// Only the thread holding the ticket gives it back. A call from any other thread, or a
			// second call, changes nothing.
			if (ticketHolder == Thread.currentThread()) {
				ticketHolder = null;
				queue.notifyAll();
			}
		}
	}

	private void play() {
		synchronized (queue) {
			while (true) {
				PlayerEvent next = null;
				// No event starts while the ticket is held or the player is paused. Running events
				// are passed over: they keep their place in the queue until they end.
				if (ticketHolder == null && !paused) {
					for (PlayerEvent event : queue) {
						if (!event.isRunning()) {
							next = event;
							break;
						}
					}
				}
				// The loop ends only when nothing waits and no one holds the ticket. While the
				// ticket is held, its return is awaited even with an empty queue.
				if (queue.isEmpty() && ticketHolder == null) {
					break;
				}
				// With no candidate the delay is 0, and wait(0) waits until notified. E.g. next
				// due at 1500 ms with now at 1000 waits 500 ms, then looks again.
				long delay = next == null ? 0 : next.getStartTime() - System.currentTimeMillis();
				if (next != null && delay <= 0) {
					// The next round sees the holder and waits for the ticket to come back.
					ticketHolder = next.takeTicket(this);
					continue;
				}
				try {
					queue.wait(Math.max(delay, 0));
				} catch (InterruptedException e) {
					// the queue is looked at again
				}
			}
			// Cleared under the lock, so addPlayerEvent starts a new thread for any event added
			// after the loop left.
			thread = null;
		}
		// Outside the queue lock. removePlayer asks isActive again, so an event added meanwhile
		// keeps the player.
		if (getData().stopPlayerWhenPlaylistIsEmpty()) {
			manager.removePlayer(this);
		}
	}

	/**
	 * Tells whether the procedure of memory was stopped and has to end. With wait true this is a
	 * point where the procedure enters its next element: a paused player holds it here until it is
	 * continued or stopped. With wait false the pause is left to the next such point.
	 */
	public boolean checkPauseStop(final boolean wait, final Memory memory) {
		// A stopped procedure ends at once, paused or not. With wait false, a pause is never
		// waited on here.
		if (memory.isStopped() || !wait) {
			return memory.isStopped();
		}
		// before a pause, so the element that the pause holds is the one shown
		manager.fireEnteredDataElement(this);
		if (isPaused()) {
			manager.firePaused(this);
			synchronized (queue) {
				// Leaves on continue, on stop or on a step. A stop ends this wait through the
				// notifyAll in stopProcedure.
				while (paused && !memory.isStopped() && !step) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						// the pause is looked at again
					}
				}
				// The step is used up here, so the procedure pauses again at its next element.
				step = false;
			}
			manager.fireContinued(this);
		}
		return memory.isStopped();
	}

	public boolean isPaused() {
		synchronized (queue) {
			return paused;
		}
	}

	/**
	 * Pauses the player (no event starts, running procedures wait at their next element) or
	 * continues it.
	 */
	public void setPaused(final boolean paused) {
		synchronized (queue) {
			this.paused = paused;
			// A step given earlier does not carry over into the new state.
			step = false;
			queue.notifyAll();
		}
	}

	/**
	 * Lets the procedure that the pause holds run its element; it stops again at the next one.
	 */
	public void step() {
		synchronized (queue) {
			step = true;
			queue.notifyAll();
		}
	}

	/**
	 * Stops one event: a waiting one leaves the queue, a running one ends at its next check and
	 * leaves the queue then.
	 */
	public void stopProcedure(final PlayerEvent event) {
		if (event == null) {
			return;
		}
		int index = -1;
		synchronized (queue) {
			// A running event keeps its queue place; its own run removes it when it ends.
			if (!event.isRunning()) {
				index = queue.indexOf(event);
				if (index >= 0) {
					queue.remove(index);
				}
			}
		}
		// Called outside the lock; for a sleep event it releases the sleeping thread.
		event.stop();
		synchronized (queue) {
			// Wakes procedures held by the pause so they see the stop, and wakes the play loop
			// too.
			queue.notifyAll();
		}
		if (index >= 0) {
			manager.fireRemovedPlayerEvent(this, event, index);
		}
	}

	/**
	 * Stops every event of the player.
	 */
	public void stopPlayer() {
		List<PlayerEvent> events;
		synchronized (queue) {
			// A copy, because stopProcedure removes from the queue.
			events = new ArrayList<>(queue);
		}
		for (PlayerEvent event : events) {
			stopProcedure(event);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
