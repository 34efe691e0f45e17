package ktm.lordui.logging;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.log.LogListener;

/**
 * The log file (~/.lordui/lordui.log), written through log4j. It has a logger context of its own,
 * so the log configuration of a program that drives Lordui stays as it is.
 */
public class Log4jLogger implements LogListener {

	/**
	 * The file sits in the settings folder. createOnDemand in the constructor means it is made
	 * only with the first message.
	 */
	public static final File LOG_FILE = new File(EngineSettings.SETTINGS_FOLDER, "lordui.log");

	private static Log4jLogger instance;

	private final Logger logger;

	/**
	 * The configuration is built in code and started on its own context. No log4j configuration
	 * file is consulted for these messages.
	 */
	private Log4jLogger() {
		ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
		builder.setConfigurationName("lordui");
		// The file is made at the first message only: writing to it is off by default.
		builder.add(builder.newAppender("file", "File").addAttribute("fileName", LOG_FILE.getPath())
				.addAttribute("createOnDemand", true)
				.add(builder.newLayout("PatternLayout").addAttribute("pattern", "%d %-5p %m%n")));
		// The root level is INFO, so both info and error messages reach the file.
		builder.add(builder.newRootLogger(Level.INFO).add(builder.newAppenderRef("file")));
		// This is a new context rather than the shared one, so the host program's loggers and
		// appenders are untouched.
		LoggerContext context = new LoggerContext("lordui");
		context.start(builder.build());
		logger = context.getLogger("lordui");
	}

	/**
	 * Synchronized, so two threads cannot each build a context writing to the same file.
	 */
	public static synchronized Log4jLogger getInstance() {
		if (instance == null) {
			instance = new Log4jLogger();
		}
		return instance;
	}

	@Override
	public void doLogInfo(String message) {
		logger.info(message);
	}

	@Override
	public void doLogError(String message) {
		logger.error(message);
	}

	@Override
	public void doLogError(String message, Throwable throwable) {
		logger.error(message, throwable);
	}
}
