/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): prepares the
 * folder that the update server serves.
 */
package ktm.parvusUpdate.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.FileArch;

public class Main {

	/**
	 * args: the folder of the program's files and their version (a.b.c). Writes into the folder the
	 * listing constants.serverArchFileName() of every file in it, with its size and checksum; the
	 * folder is then served over HTTP at constants.getServerPath().
	 */
	public static void main(String[] args, AbstractUpdateConstants constants) {
		if (args.length != 2) {
			System.err.println("Usage: <folder of the program's files> <version, e.g. 3.0.8>");
			System.exit(1);
		}
		File dir = new File(args[0]);
		try {
			FileArch.scan(dir, args[1], constants.serverArchFileName()).write(new File(dir, constants.serverArchFileName()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
