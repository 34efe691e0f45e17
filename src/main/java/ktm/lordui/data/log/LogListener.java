package ktm.lordui.data.log;

/**
 * A target of the messages of {@link ktm.lordui.Logging} (the log file, the log box).
 */
public interface LogListener {
	void doLogInfo(String message);

	void doLogError(String message);

	/**
	 * Reports an error together with the throwable that caused it.
	 */
	void doLogError(String message, Throwable throwable);
}
