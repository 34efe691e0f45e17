/*
 * Static logging front that forwards each message to a file logger and a log-box logger, both set
 * from outside. Which of the two receive it depends on the engine settings of the project data
 * given to setLorduiData, read anew at each call.
 */
package ktm.lordui;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.log.LogListener;

public class Logging {
	private static LogListener logBox;
	private static LogListener fileLogger;
	private static AutoclickerData data;

	public static void setLogBoxLogger(final LogListener listener) {
		logBox = listener;
	}

	public static void setFileLogger(final LogListener listener) {
		fileLogger = listener;
	}

	public static void info(final String string) {
		// Until setLorduiData supplies data with engine settings, every message is dropped; with
		// both switches on and both listeners set, one call reaches both, the file logger first.
		if(data != null && data.getEngineSettings() != null) {
			if (data.getEngineSettings().isLogToFile()) {
				if (fileLogger != null) {
					fileLogger.doLogInfo(string);
				}
			}

			if (data.getEngineSettings().isLogToLogbox()) {
				if (logBox != null) {
					logBox.doLogInfo(string);
				}
			}
		}
	}

	public static void error(final String string, final Throwable throwable) {
		if(data != null && data.getEngineSettings() != null) {
			if (data.getEngineSettings().isLogToFile()) {
				if (fileLogger != null) {
					fileLogger.doLogError(string, throwable);
				}
			}

			if (data.getEngineSettings().isLogToLogbox()) {
				if (logBox != null) {
					logBox.doLogError(string, throwable);
				}
			}
		}
	}

	public static void error(final String string) {
		if(data != null && data.getEngineSettings() != null) {
			if (data.getEngineSettings().isLogToFile()) {
				if (fileLogger != null) {
					fileLogger.doLogError(string);
				}
			}

			if (data.getEngineSettings().isLogToLogbox()) {
				if (logBox != null) {
					logBox.doLogError(string);
				}
			}
		}
	}

	public static void setLorduiData(final AutoclickerData data) {
		Logging.data = data;
	}

}
