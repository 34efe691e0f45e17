package ktm.lordui.player.event;

import ktm.lordui.ErrorManager;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallElement;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.player.Player;

/**
 * A procedure call to start at a given time on the player that the call names. When the player
 * gives it the ticket, the call runs on a thread of its own in a new {@link Memory}: stack trace
 * entry 0 is this event, entry 1 the call, then what the call runs.
 */
public class ProcedureRuntimeCall extends PlayerEvent {
	private final DataElement call;
	private final Memory sourceMemory;
	private volatile Memory memory;
	private volatile boolean running;

	public ProcedureRuntimeCall(final long startMillis, final ProcedureCallElement call) {
		// No source memory: the call gets variables of its own, on the player that the call names.
		this(startMillis, call, null, call.getPlayerName());
	}

	/**
	 * A call that runs in the variables of sourceMemory (a listener's procedure); with a null
	 * sourceMemory the call gets variables of its own.
	 */
	public ProcedureRuntimeCall(final long startMillis, final DataElement call, final Memory sourceMemory,
			final String playerName) {
		super(startMillis, playerName);
		this.call = call;
		this.sourceMemory = sourceMemory;
	}

	/**
	 * @return the memory the call runs in, null before it starts
	 */
	public Memory getMemory() {
		return memory;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public Thread takeTicket(final Player player) {
		AutoclickerData data = player.getData();
		// Set before running, so a stop that sees the event running also finds its memory.
		memory = sourceMemory == null
				? new Memory(player, data.getProcedures(), data.getConstants(), this)
				: new Memory(sourceMemory, player, this);
		// Set while the play loop holds the queue lock and before the thread starts, so the loop
		// never gives this event the ticket a second time.
		running = true;
		Thread thread = new Thread(() -> run(player), player.getName() + ": " + this);
		thread.start();
		return thread;
	}

	private void run(final Player player) {
		try {
			// Entry 0 is this event and entry 1 the call.
			memory.addToStackTrace(this, 0);
			memory.addToStackTrace(call, 0);
			call.run(player, memory);
			// On an exception the stack trace stays as it was, for the error report.
			memory.removeFromStackTrace(call);
			memory.removeFromStackTrace(this);
		} catch (StopProcedureException e) {
			// the procedure was stopped on purpose
		} catch (Exception e) {
			// Reported with the memory, whose stack trace still shows where the exception
			// happened.
			ErrorManager.errorAppeared(memory, e);
		} finally {
			// The ticket goes back before the event leaves the queue, so whoever hears of the
			// removal sees whether anything is still active.
			player.pushPlayerTicket(this);
			player.removePlayerEvent(this);
			// Cleared only after the event has left the queue, so the play loop never picks it
			// again.
			running = false;
		}
	}

	@Override
	public void stop() {
		// Null before the event starts: a waiting event has nothing to stop, and the player takes
		// it out of the queue.
		if (memory != null) {
			memory.stop();
		}
	}

	@Override
	public String toString() {
		// Extension elements describe themselves with toString().
		return call.getType() == DataElementType.Extension ? call.toString() : call.mapDataElementToText(true);
	}
}
