package ktm.lordui.player;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;

/**
 * The project's players by name (a player is created the first time it is asked for), the
 * listeners of their queues and playing state, and the listeners that start procedures on them.
 */
public class PlayerManager {
	private final AutoclickerData data;
	private final List<Player> players = new ArrayList<>();
	private final List<PlayerValueListener> valueListeners = new CopyOnWriteArrayList<>();
	private final List<PlayerPlayingStateListener> stateListeners = new CopyOnWriteArrayList<>();
	private final ListenerManager listenerManager = new ListenerManager();

	public PlayerManager(final AutoclickerData data) {
		this.data = data;
	}

	AutoclickerData getData() {
		return data;
	}

	public Player getPlayer(final String name) {
		Player player;
		// The lookup and the creation happen under one lock, so two callers asking for one name
		// get one player.
		synchronized (players) {
			for (Player p : players) {
				if (p.getName().equals(name)) {
					return p;
				}
			}
			player = new Player(name, this);
			players.add(player);
		}
		// Listeners are told outside the lock. The copy-on-write list lets listeners be added or
		// removed while this runs.
		for (PlayerValueListener l : valueListeners) {
			l.addedPlayer(player);
		}
		return player;
	}

	/**
	 * Removes a player whose queue is empty.
	 */
	void removePlayer(final Player player) {
		int index;
		synchronized (players) {
			index = players.indexOf(player);
			// isActive is asked again here, because an event may have come since the play loop
			// ended.
			if (index < 0 || player.isActive()) {
				return;
			}
			players.remove(index);
		}
		for (PlayerValueListener l : valueListeners) {
			l.removedPlayer(player, index);
		}
	}

	private List<Player> players() {
		synchronized (players) {
			// A copy, so players can be worked on without the lock while others are added or
			// removed.
			return new ArrayList<>(players);
		}
	}

	/**
	 * @return whether no player has an event, waiting or running
	 */
	public boolean noActiveProcedure() {
		for (Player p : players()) {
			if (p.isActive()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Stops every player and every listener.
	 */
	public void stopRunning() {
		// Listeners stop first; otherwise one could queue a procedure on a player that was already
		// stopped.
		listenerManager.stopAllListeners();
		for (Player p : players()) {
			p.stopPlayer();
		}
	}

	public void pauseAll() {
		for (Player p : players()) {
			p.setPaused(true);
		}
	}

	/**
	 * Pauses every player while any of them plays, else continues them all.
	 */
	public void switchPauseAll() {
		boolean anyPlaying = false;
		for (Player p : players()) {
			// One player not paused is enough to pause them all; only when every player is paused
			// do they all continue.
			anyPlaying |= !p.isPaused();
		}
		for (Player p : players()) {
			p.setPaused(anyPlaying);
		}
	}

	/**
	 * Queues, on the player playerName, a run of procedure in the variables of memory, for a
	 * listener of the kind listenerType (6 a tray icon menu item, 7 a click on a screen blockade
	 * area).
	 */
	public void runListener(final Memory memory, final ProcedureCallByReferenceElement procedure, final String playerName,
			final int listenerType) {
		// Due at once: it starts as soon as the player's ticket is free and no earlier waiting
		// event comes first.
		getPlayer(playerName).addPlayerEvent(
				new ProcedureRuntimeCall(System.currentTimeMillis(), procedure, memory, playerName));
	}

	public ListenerManager getListenerManager() {
		return listenerManager;
	}

	public void addPlayerValueListener(final PlayerValueListener listener) {
		valueListeners.add(listener);
	}

	public void removePlayerValueListener(final PlayerValueListener listener) {
		valueListeners.remove(listener);
	}

	public void add(final PlayerPlayingStateListener listener) {
		stateListeners.add(listener);
	}

	public void remove(final PlayerPlayingStateListener listener) {
		stateListeners.remove(listener);
	}

	void fireAddedPlayerEvent(final Player player, final PlayerEvent event, final int index) {
		for (PlayerValueListener l : valueListeners) {
			l.addedPlayerEvent(player, event, index);
		}
	}

	void fireRemovedPlayerEvent(final Player player, final PlayerEvent event, final int index) {
		for (PlayerValueListener l : valueListeners) {
			l.removedPlayerEvent(player, event, index);
		}
	}

	void firePaused(final Player player) {
		for (PlayerPlayingStateListener l : stateListeners) {
			l.paused(player);
		}
	}

	void fireContinued(final Player player) {
		for (PlayerPlayingStateListener l : stateListeners) {
			l.continued(player);
		}
	}

	void fireEnteredDataElement(final Player player) {
		for (PlayerPlayingStateListener l : stateListeners) {
			l.enteredDataElement(player);
		}
	}
}
