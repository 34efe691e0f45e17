/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): the update
 * client. It fetches the server's listing, compares it with the local one and downloads what
 * differs; ProgramStart applies the download at the next start.
 */
package ktm.parvusUpdate.client;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;

import elteMex.Version;
import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.FileArch;

public class UpdateClient {

	final Window owner;
	private final File programDir;
	private final AbstractUpdateConstants constants;
	private final FileArch local;

	/**
	 * @param programDir the folder of the installed program, which holds its listing
	 *        localArchFileName() (none: every file of the server is new)
	 * @param owner the window over which the update window is shown, or null
	 * @param executables the program's start files; this stand-in applies every upgrade at the next
	 *        start, so they need no care here
	 * @param locale the user's language; the texts come from the Lang given to the panel
	 */
	public UpdateClient(File programDir, Window owner, String[] executables, Locale locale, AbstractUpdateConstants constants) throws IOException {
		this.programDir = programDir.getAbsoluteFile();
		this.owner = owner;
		this.constants = constants;
		File arch = new File(this.programDir, constants.localArchFileName());
		local = arch.isFile() ? FileArch.read(arch) : new FileArch();
	}

	/** The version of the program on the server, from the server's listing. */
	public static Version versionOnServer(AbstractUpdateConstants constants) throws IOException {
		try (InputStream in = url(constants.getServerPath(), constants.serverArchFileName()).openStream()) {
			return new Version(Arrays.stream(FileArch.read(in).version.split("\\.")).mapToInt(Integer::parseInt).toArray());
		}
	}

	/**
	 * Shows the panel in a window and, in a thread of its own (returned), downloads the update:
	 * the files of the server's listing that differ from the local listing go into
	 * upgradeDirectoryName(), with the server's listing and the lists upgradeXML() (files to
	 * replace) and deleteXML() (local files that the server no longer has). The panel shows the
	 * progress and the result.
	 */
	public Thread InitUpdateProcess(SampleClientPanel panel) {
		panel.showWindow();
		Thread thread = new Thread(() -> {
			try {
				panel.finished(download(panel));
			} catch (IOException e) {
				panel.finished(panel.lang.failed(e.toString()));
			}
		}, "update");
		thread.start();
		return thread;
	}

	private String download(SampleClientPanel panel) throws IOException {
		String server = constants.getServerPath();
		byte[] listing;
		try (InputStream in = url(server, constants.serverArchFileName()).openStream()) {
			listing = in.readAllBytes();
		}
		FileArch remote = FileArch.read(new ByteArrayInputStream(listing));
		FileArch upgrade = new FileArch();
		FileArch delete = new FileArch();
		remote.files.forEach((path, entry) -> {
			if (!entry.equals(local.files.get(path))) {
				upgrade.files.put(path, entry);
			}
		});
		local.files.forEach((path, entry) -> {
			if (!remote.files.containsKey(path)) {
				delete.files.put(path, entry);
			}
		});
		if (upgrade.files.isEmpty() && delete.files.isEmpty()) {
			return panel.lang.upToDate();
		}
		File dir = new File(programDir, constants.upgradeDirectoryName());
		File upgradeXML = new File(dir, constants.upgradeXML());
		// ProgramStart applies nothing until upgradeXML is written again, after the last file.
		Files.createDirectories(dir.toPath());
		Files.deleteIfExists(upgradeXML.toPath());
		int done = 0;
		for (String path : upgrade.files.keySet()) {
			panel.progress(done++, upgrade.files.size(), panel.lang.downloading(path));
			Path target = new File(dir, path).toPath();
			Files.createDirectories(target.getParent());
			try (InputStream in = url(server, path).openStream()) {
				Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		panel.progress(done, done, "");
		Files.write(new File(dir, constants.localArchFileName()).toPath(), listing);
		delete.write(new File(dir, constants.deleteXML()));
		upgrade.write(upgradeXML);
		return panel.lang.downloaded(upgrade.files.size(), delete.files.size());
	}

	/** The address of a file in the server's folder (path with '/' between folders). */
	private static URL url(String server, String path) throws IOException {
		try {
			return new URL(server + new URI(null, null, path, null).toASCIIString());
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
