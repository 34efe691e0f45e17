package ktm.lordui.data;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import elteMex.Version;
import ktm.lordui.Logging;

/**
 * The editor's settings, kept as the engine's are: the defaults shipped in ui.properties beside
 * this class, overridden by the user's file ~/.lordui/ui.properties, which a change writes back
 * when the engine settings allow saving to the file.
 */
public class UISettings {

	private static final String FILE_NAME = "ui.properties";

	private final EngineSettings engineSettings;
	private final Properties defaults = new Properties();
	/** The user's values, over the defaults; only these are written to the user's file. */
	private final Properties properties = new Properties(defaults);

	public UISettings(EngineSettings engineSettings) {
		this.engineSettings = engineSettings;
	}

	/**
	 * Reads the defaults and the user's file.
	 *
	 * @param messageOwner not used: a failure is thrown, for the caller to report
	 * @throws IOException when a file cannot be read; the values read until then stay
	 */
	public void load(Component messageOwner) throws IOException {
		try (InputStream in = UISettings.class.getResourceAsStream(FILE_NAME)) {
			defaults.load(in);
		}
		File file = new File(EngineSettings.SETTINGS_FOLDER, FILE_NAME);
		if (file.isFile()) {
			try (InputStream user = new FileInputStream(file)) {
				// The user's file is loaded into properties rather than defaults, so its values
				// override the shipped ones.
				properties.load(user);
			}
		}
	}

	private void set(String key, String value) {
		// A null value removes the user's value, so the shipped default shows again.
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
		// When saving is off, the change lasts only for this run.
		if (!engineSettings.isSaveSettingsToFile()) {
			return;
		}
		// A folder that cannot be made shows up as the IOException below. That exception is
		// logged, not thrown.
		EngineSettings.SETTINGS_FOLDER.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(EngineSettings.SETTINGS_FOLDER, FILE_NAME))) {
			properties.store(out, "Lordui editor settings");
		} catch (IOException e) {
			Logging.error("Settings not saved", e);
		}
	}

	/**
	 * @return when the element being run is shown in the procedure tree: 10 always, 0 when its
	 *         player is paused, 5 never
	 */
	public byte getHighlightCurrentElement() {
		// Relies on the key having a value. A missing or non-numeric value makes parseByte throw
		// NumberFormatException.
		return Byte.parseByte(properties.getProperty("highlightCurrentElement"));
	}

	public void setHighlightCurrentElement(byte highlightCurrentElement) {
		set("highlightCurrentElement", String.valueOf(highlightCurrentElement));
	}

	public boolean isShowBackgroundImage() {
		// A missing key reads as false.
		return Boolean.parseBoolean(properties.getProperty("showBackgroundImage"));
	}

	public boolean isDataElementsPalletVisible() {
		return Boolean.parseBoolean(properties.getProperty("dataElementsPalletVisible"));
	}

	/**
	 * @return whether updates come without the user's asking, so the check button is not shown
	 */
	public boolean isAutoUpdateOn() {
		return Boolean.parseBoolean(properties.getProperty("autoUpdateOn"));
	}

	/**
	 * @return the version on the update server at the last check, null before any check
	 */
	public Version getCurrentVersionOnServer() {
		String version = properties.getProperty("currentVersionOnServer");
		if (version == null) {
			return null;
		}
		// "2.1.10" gives the numbers {2, 1, 10}. A part that is not a number throws
		// NumberFormatException.
		String[] parts = version.split("\\.");
		int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			numbers[i] = Integer.parseInt(parts[i]);
		}
		return new Version(numbers);
	}

	public void setCurrentVersionOnServer(Version version) {
		set("currentVersionOnServer", version == null ? null : version.toString());
	}
}
