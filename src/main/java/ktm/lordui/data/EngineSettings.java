package ktm.lordui.data;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * The engine's settings: the defaults shipped in engine.properties beside this class, overridden
 * by the user's file ~/.lordui/engine.properties where it exists.
 */
public class EngineSettings {

	public static final File SETTINGS_FOLDER = new File(System.getProperty("user.home"), ".lordui");

	protected final Properties properties = new Properties();
	private boolean saveSettingsToFile = true;

	/**
	 * Reads the settings; a user's file that cannot be read is reported over the given component,
	 * and the defaults stay.
	 */
	public void load(Component messageOwner) {
		// The bundled defaults are loaded first, so the user's file overrides only the keys it
		// names.
		try (InputStream in = EngineSettings.class.getResourceAsStream("engine.properties")) {
			properties.load(in);
			File file = new File(SETTINGS_FOLDER, "engine.properties");
			if (file.isFile()) {
				try (InputStream user = new FileInputStream(file)) {
					properties.load(user);
				}
			}
		} catch (IOException e) {
			// A failure while reading the user's file ends loading here, and the defaults that
			// were already loaded stay.
			JOptionPane.showMessageDialog(messageOwner, e.getLocalizedMessage());
		}
	}

	public boolean isSaveSettingsToFile() {
		return saveSettingsToFile;
	}

	/**
	 * @param saveSettingsToFile
	 *            whether changed settings are written to the user's file
	 */
	public void setSaveSettingsToFile(boolean saveSettingsToFile) {
		this.saveSettingsToFile = saveSettingsToFile;
	}

	private boolean getBoolean(String key) {
		// A missing key gives null, which parseBoolean reads as false. Only "true", in any letter
		// case, gives true.
		return Boolean.parseBoolean(properties.getProperty(key));
	}

	public boolean isLogToFile() {
		return getBoolean("logToFile");
	}

	public boolean isLogToLogbox() {
		return getBoolean("logToLogbox");
	}

	public boolean isLogErrors() {
		return getBoolean("logErrors");
	}
}
