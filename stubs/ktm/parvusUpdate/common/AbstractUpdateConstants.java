/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): a small
 * replacement with only what this program calls. The program's files are served over HTTP from a
 * folder prepared by server.Main; client.UpdateClient downloads what changed and
 * client.ProgramStart applies it at the next start.
 */
package ktm.parvusUpdate.common;

/** The settings of an updated program: where its server is and the names of the update files. */
public abstract class AbstractUpdateConstants {

	private static AbstractUpdateConstants constants;

	/** Sets the settings that the library's windows use (see getConstants). */
	public static void setConstants(AbstractUpdateConstants c) {
		constants = c;
	}

	public static AbstractUpdateConstants getConstants() {
		return constants;
	}

	/** The address of the folder that the server serves, ending with slashOnServer(). */
	public abstract String getServerPath();
	public abstract String serverArchFileName();
	public abstract String localArchFileName();
	public abstract String upgradeDirectoryName();
	public abstract String staticUpgradeDirectoryName();
	public abstract String upgradeXML();
	public abstract String deleteXML();
	public abstract String localSlash();
	public abstract String slashOnServer();
	public abstract String applicationName();

	// The parts of the Windows self-updater (an updater program, UAC elevation, restart); this
	// stand-in applies every upgrade at the next start through ProgramStart and does not use them.
	public abstract String downloadJarName();
	public abstract String parvusUpdaterExe();
	public abstract String getApplicationSubfolderInHomeDir();
	public abstract String autoDownloadLinuxDirOnServer();
	public abstract String autoDownloadWindowsDirOnServer();
	public abstract String getUACElevatorFileName();
	public abstract String getServerJarDir();
	public abstract String getElevatorURL();
	public abstract String reexecuteCommandLinux();
	public abstract String reexecuteCommandWindows();
	public abstract String[] getBlockingFiles();
}
