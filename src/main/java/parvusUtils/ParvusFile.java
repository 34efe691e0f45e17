package parvusUtils;

import java.io.File;

/**
 * A file of the program, given by its path.
 */
public class ParvusFile extends File {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to File: a relative path resolves against the working directory.
	 */
	public ParvusFile(String path) {
		super(path);
	}
}
