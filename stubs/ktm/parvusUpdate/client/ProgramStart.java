/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): applies a
 * downloaded update before the program starts.
 */
package ktm.parvusUpdate.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import ktm.parvusUpdate.client.lang.Lang;
import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.FileArch;

public class ProgramStart {

	private final AbstractUpdateConstants constants;
	private final Lang lang;

	public ProgramStart(AbstractUpdateConstants constants, Lang lang) {
		this.constants = constants;
		this.lang = lang;
	}

	/**
	 * Called first, in the program's folder (the working directory, as UpdateClient is given it):
	 * when UpdateClient has downloaded an upgrade, moves its files (upgradeXML()) and the new
	 * listing into the folder, deletes the files of deleteXML() and removes the upgrade folder.
	 * Returns whether the program should start: not when the upgrade could not be applied (the
	 * user is told why; a file already moved is skipped when it is applied again).
	 */
	public boolean programStarted() {
		File programDir = new File("").getAbsoluteFile();
		File dir = new File(programDir, constants.upgradeDirectoryName());
		File upgradeXML = new File(dir, constants.upgradeXML());
		if (!upgradeXML.isFile()) {
			return true;
		}
		try {
			for (String path : FileArch.read(upgradeXML).files.keySet()) {
				move(dir, programDir, path);
			}
			for (String path : FileArch.read(new File(dir, constants.deleteXML())).files.keySet()) {
				Files.deleteIfExists(new File(programDir, path).toPath());
			}
			move(dir, programDir, constants.localArchFileName());
			List<Path> all;
			try (Stream<Path> s = Files.walk(dir.toPath())) {
				all = s.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
			}
			for (Path p : all) {
				Files.delete(p);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, lang.failed(e.toString()), lang.title(constants.applicationName()), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	private static void move(File from, File to, String path) throws IOException {
		File source = new File(from, path);
		if (source.exists()) {
			Path target = new File(to, path).toPath();
			Files.createDirectories(target.getParent());
			Files.move(source.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
