/*
 * Supplies the Lordui application's update configuration by overriding the setting accessors of
 * AbstractUpdateConstants. These cover server locations, updater file names, the file-list and
 * upgrade XML names, the temporary upgrade directory, restart commands and files the update must
 * not run against. Every value is either a literal or read from a system property, so instances
 * hold no state.
 */
package ktm.lordui.update;

import ktm.parvusUpdate.common.AbstractUpdateConstants;

public class LorduiUpdateSettings extends AbstractUpdateConstants {
	
	/**
	 * A new object is returned on each call, which is harmless because the class has no fields.
	 */
	public static LorduiUpdateSettings getInstance() {
		return new LorduiUpdateSettings();
	}

	/**
	 * The lordui.update.server system property overrides the default, and the server paths below
	 * append directly to it, so the value needs a trailing slash.
	 */
	@Override public final String getServerPath() { return System.getProperty("lordui.update.server", "https://updates.example/build/"); }
	@Override public final String downloadJarName() { return "parvusUpdater.jar"; }
	@Override public final String parvusUpdaterExe() { return "parvusUpdater.exe"; }
	@Override public final String getApplicationSubfolderInHomeDir() { return ".lorduiupdate"; }

	@Override public final String autoDownloadLinuxDirOnServer()   { return "autodownload/"; }
	@Override public final String autoDownloadWindowsDirOnServer() { return "autodownload/"; }
	
	@Override
	public String getUACElevatorFileName() {
		return "elevator.exe";
	}


	@Override 
	public final String getServerJarDir() { 
		return getServerPath() + "autodownload/"; 
	}

	@Override 
	public final String getElevatorURL() {
		// Joins the server path, the auto-download folder and the elevator name; a server path
		// "S/" yields "S/autodownload/elevator.exe".
		return getServerPath() + "autodownload" + slashOnServer() + getUACElevatorFileName();
	}
	
	@Override public final String localArchFileName() { return "fileArch.xml"; }
	@Override public final String serverArchFileName() { return "fileArch.xml"; }
	@Override public final String upgradeDirectoryName() { return staticUpgradeDirectoryName(); }
	@Override public final String staticUpgradeDirectoryName() { return "update.tmp"; };
	@Override public final String upgradeXML() { return "upgrade.xml"; }
	@Override public final String deleteXML() { return "delete.xml"; }
	/**
	 * Local paths use the JVM's separator, while server URLs always use "/".
	 */
	@Override public final String localSlash() { return System.getProperty("file.separator"); }
	@Override public final String slashOnServer() { return "/"; }

	@Override public final String applicationName() { return "Lordui"; }

	@Override
	public String reexecuteCommandLinux() {
		// Linux gets a marker string here rather than an executable name.
		return "WINDOWS_ONLY";
	}


	@Override
	public String reexecuteCommandWindows() {
		return "lordui.exe";
	}


	@Override
	public String[] getBlockingFiles() {
		return new String[] { "lordui.exe", "lordui.jar" };
	}

}
