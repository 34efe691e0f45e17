package ktm.lordui.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners (keyboard, mouse...) that start procedures on a player, by player name, each with
 * the action that stops it.
 */
public class ListenerManager {
	private final Map<String, List<Runnable>> listeners = new HashMap<>();

	public synchronized void addListener(final String playerName, final Runnable stopAction) {
		listeners.computeIfAbsent(playerName, name -> new ArrayList<>()).add(stopAction);
	}

	/**
	 * Stops the listeners of the player; what they started already runs on.
	 */
	public void stopAllListeners(final String playerName) {
		List<Runnable> stopped;
		synchronized (this) {
			// The list is removed under the lock and run outside it, so slow stop actions do not
			// hold the lock. A second call for the same player finds nothing and stops nothing
			// twice.
			stopped = listeners.remove(playerName);
		}
		if (stopped != null) {
			stopped.forEach(Runnable::run);
		}
	}

	void stopAllListeners() {
		List<String> names;
		synchronized (this) {
			// A copy, because stopAllListeners(String) removes from the map.
			names = new ArrayList<>(listeners.keySet());
		}
		names.forEach(this::stopAllListeners);
	}
}
