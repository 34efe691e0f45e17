package ktm.lordui.player;

/**
 * Told, on the thread of the running procedure, where a player's procedure stands.
 */
public interface PlayerPlayingStateListener {
	/**
	 * The procedure stopped at an element because the player is paused.
	 */
	void paused(Player player);

	/**
	 * The paused procedure goes on.
	 */
	void continued(Player player);

	/**
	 * The procedure is about to run the element on top of its stack trace.
	 */
	void enteredDataElement(Player player);
}
