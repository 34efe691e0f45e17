package ktm.lordui.player.event;

import ktm.lordui.player.Player;

/**
 * An entry of a player's queue, due at its start time. A player runs one event at a time: the
 * event it gives its ticket to runs until the ticket is pushed back.
 */
public abstract class PlayerEvent {
	private final long startTime;
	private final String playerName;

	protected PlayerEvent(final long startTime, final String playerName) {
		this.startTime = startTime;
		this.playerName = playerName;
	}

	/**
	 * @return when the event is due, in milliseconds since 1970
	 */
	public long getStartTime() {
		// Events with equal start times run in the order they were added.
		return startTime;
	}

	public String getPlayerName() {
		return playerName;
	}

	/**
	 * @return whether the event has started and not ended; a running event in the queue is not
	 *         started again
	 */
	public boolean isRunning() {
		// False unless a subclass says otherwise, so such an event is always free to be given the
		// ticket.
		return false;
	}

	/**
	 * Gives the event the player's ticket (called by the player with its queue locked).
	 *
	 * @return the thread that holds the ticket from now on and pushes it back
	 */
	public abstract Thread takeTicket(Player player);

	/**
	 * Stops the event: a running one ends at its next check.
	 */
	public abstract void stop();
}
