package io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes data to a file, read back by {@link OpenByteBufferFile}. The file is written on close.
 */
public class SaveByteBufferFile extends SaveByteBufferToByteArray {

	private File file;

	public void init(File file) {
		this.file = file;
	}

	@Override
	public void close() throws IOException {
		// out is closed first so that all written bytes are in the array. The file is written only
		// here, so init must have been called before close.
		super.close();
		Files.write(file.toPath(), toBytes());
	}
}
