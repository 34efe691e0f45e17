package ktm.lordui.data.exceptions;

/**
 * Unwinds a running procedure that has to end at once; the player ends the run quietly, with no
 * error shown.
 */
public class StopProcedureException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * True when every player was stopped together with this procedure (BreakElement).
	 */
	private final boolean stoppedAll;

	/**
	 * No message or cause; only the flag tells how far the stop reaches.
	 */
	public StopProcedureException(final boolean stoppedAll) {
		this.stoppedAll = stoppedAll;
	}

	public boolean isStoppedAll() {
		return stoppedAll;
	}
}
