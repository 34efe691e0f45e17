package ktm.lordui.player.event;

import java.util.concurrent.Semaphore;

import ktm.lordui.data.Memory;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

/**
 * Stands in the queue for a procedure that sleeps with the ticket given back (SleepElement with
 * thread change allowed): when it is due, the player hands the ticket to the sleeping thread.
 */
public class ProcedureSleepEvent extends PlayerEvent {
	private final Memory memory;
	/**
	 * The thread that sleeps; it holds the ticket once the event gets it.
	 */
	private final Thread sleeper = Thread.currentThread();
	/**
	 * No permit at first: acquireTicket blocks until takeTicket or stop releases one.
	 */
	private final Semaphore ticket = new Semaphore(0);
	private volatile boolean interrupted;

	public ProcedureSleepEvent(final Memory memory, final long wakeTime, final String playerName) {
		super(wakeTime, playerName);
		this.memory = memory;
	}

	/**
	 * Blocks until the player gives this event the ticket or the event is stopped.
	 */
	public void acquireTicket() {
		// Uninterruptible, so only the ticket or a stop ends the wait.
		ticket.acquireUninterruptibly();
	}

	/**
	 * @return whether the sleep ended because the procedure was stopped
	 */
	public boolean isInterrupted() {
		return interrupted;
	}

	@Override
	public Thread takeTicket(final Player player) {
		ticket.release();
		return sleeper;
	}

	@Override
	public void stop() {
		interrupted = true;
		memory.stop();
		// The release wakes the sleeper without giving it the ticket; the sleeper tells the two
		// cases apart through isInterrupted.
		ticket.release();
	}

	@Override
	public String toString() {
		// Milliseconds left until the wake time, never below 0.
		return LangSupportEngine.sleep(String.valueOf(Math.max(0, getStartTime() - System.currentTimeMillis())));
	}
}
