package ktm.lordui.data.exceptions;

/**
 * An error raised by a data element while a procedure runs; the player reports it like any other
 * exception of the run.
 */
public class AutoclickerRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AutoclickerRuntimeException(final String message) {
		super(message);
	}

	public AutoclickerRuntimeException(final Throwable cause) {
		// Wraps another exception; the message is the cause's toString.
		super(cause);
	}
}
