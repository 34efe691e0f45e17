package ktm.lordui.io.xml;

import java.io.File;

/**
 * What a reader of variables needs to know about the XML file being read: its layout version and
 * where the files it names lie.
 */
public class LoadXMLObject
{
	private final File file;
	private final int version;

	public LoadXMLObject(File file, int version)
	{
		this.file = file;
		this.version = version;
	}

	public int getVersion()
	{
		return version;
	}

	/**
	 * A file named in the XML, by its path relative to the XML file's directory (as
	 * XML_saveVariables writes it: the objects directory name and the file name).
	 */
	public File getFile(String path)
	{
		// The absolute form makes sure a bare file name still has a parent directory for the path
		// to be resolved against.
		return new File(file.getAbsoluteFile().getParentFile(), path);
	}
}
