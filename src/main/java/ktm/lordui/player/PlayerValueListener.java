package ktm.lordui.player;

import ktm.lordui.player.event.PlayerEvent;

/**
 * Told of the players that the manager creates and removes and of the events added to and removed
 * from their queues; index is the position in the list of players or in the queue.
 */
public interface PlayerValueListener {
	void addedPlayer(Player player);

	/**
	 * index is where the player stood before it was removed.
	 */
	void removedPlayer(Player player, int index);

	void addedPlayerEvent(Player player, PlayerEvent playerEvent, int index);

	/**
	 * index is where the event stood in the queue before it was removed.
	 */
	void removedPlayerEvent(Player player, PlayerEvent playerEvent, int index);
}
