package io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads data from a file written by {@link SaveByteBufferFile}.
 */
public class OpenByteBufferFile extends OpenByteBufferFromByteArray {

	public OpenByteBufferFile() {
		// The reader starts empty; init supplies the bytes and restarts reading.
		super(new byte[0], 0);
	}

	public void init(File file) throws IOException {
		// The whole file is read into memory at once.
		setData(Files.readAllBytes(file.toPath()));
	}
}
