package ktm.lordui.io.xml;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

/**
 * The XML writer that saveAsXML methods write into: flags with fields, values and captions, one
 * flag a line, indented with tabs. Text is escaped so that XML_JDOM_Flag reads back exactly what
 * was written: markup characters, line ends other than '\n', control and non-ASCII characters
 * become references, so the output is plain ASCII whatever the writer's charset. Version 1.1 of
 * XML is declared because it allows control characters as references.
 * Flag names that are not XML names (for instance "Found Procedure") are written with each other
 * character as _xHHHH_, which XML_JDOM_Flag decodes.
 */
public class SaveXMLData
{
	private final PrintWriter out;
	private final boolean saveObjectsToFiles;
	private final File file;
	private final Set<String> usedFileNames = new HashSet<String>();
	/**
	 * Number of flags open, and so the number of tabs that start the next line.
	 */
	private int depth;
	/** The current line holds an open tag or a caption and has no line end yet. */
	private boolean inLine;

	/**
	 * @param saveObjectsToFiles images and sounds go to files in getObjectsDir() instead of into
	 *            the XML
	 * @param file the XML file being written, beside which the objects directory lies
	 */
	public SaveXMLData(PrintWriter out, boolean saveObjectsToFiles, File file)
	{
		this.out = out;
		this.saveObjectsToFiles = saveObjectsToFiles;
		this.file = file;
		// Written before any flag, since the XML declaration may only stand at the very start of
		// the document.
		out.println("<?xml version=\"1.1\"?>");
	}

	public void openFlag(String name)
	{
		openFlag(name, new String[0], new String[0]);
	}

	public void openFlag(String name, String fieldName, String fieldValue)
	{
		openFlag(name, new String[] {fieldName}, new String[] {fieldValue});
	}

	/** Opens a flag with the given fields; a field whose value is null is left out. */
	public void openFlag(String name, String[] fieldNames, String[] fieldValues)
	{
		// Ends a line left open by an earlier open tag or caption, so each flag starts on a line
		// of its own.
		startLine();
		out.print('<' + flagName(name));
		for (int i = 0; i < fieldNames.length; i++)
		{
			if (fieldValues[i] != null)
				out.print(' ' + fieldNames[i] + "=\"" + escape(fieldValues[i], true) + '"');
		}
		out.print('>');
		// Raised only after the tag is printed, so the open tag is indented at its parent's depth.
		depth++;
		// A closeFlag that follows directly then puts the end tag on the same line, as
		// "<name></name>".
		inLine = true;
	}

	public void closeFlag(String name)
	{
		// Lowered first so the end tag lines up with its own open tag.
		depth--;
		// After a caption or an empty open tag, the end tag stays on that line:
		// "<name>text</name>".
		if (!inLine)
			indent();
		out.println("</" + flagName(name) + '>');
		inLine = false;
	}

	/** Writes a flag holding only the value as its caption; a null value writes nothing. */
	public void saveValue(String name, String value)
	{
		if (value == null)
			return;
		startLine();
		// A whole line that leaves depth unchanged.
		out.println('<' + flagName(name) + '>' + escape(value, false) + "</" + flagName(name) + '>');
		inLine = false;
	}

	/** Writes the value as the caption of the flag that is open. */
	public void storeValue(String value)
	{
		// Right after openFlag the caption follows the tag on the same line. After a closed child
		// flag it starts a new indented line. Repeated calls join on one line.
		if (!inLine)
			indent();
		out.print(escape(value, false));
		inLine = true;
	}

	public boolean isSaveObjectsToFiles()
	{
		return saveObjectsToFiles;
	}

	/** The directory beside the XML file for its images and sounds: for "vars.xml", "vars_objects". */
	public File getObjectsDir()
	{
		File xml = file.getAbsoluteFile();
		// Only the last extension is cut: "a.b.xml" gives "a.b_objects", and "vars" with no dot
		// gives "vars_objects".
		return new File(xml.getParentFile(), xml.getName().replaceFirst("\\.[^.]*$", "") + "_objects");
	}

	/**
	 * A file in the objects directory (created if needed) named after the object, with a number
	 * added when this save has already used the name.
	 */
	public File getFileOutput(String fileName, String extension)
	{
		File dir = getObjectsDir();
		// Made only when an object file is asked for, so a save without objects creates no
		// directory.
		dir.mkdirs();
		String name = fileName + "." + extension;
		// Only names used by this SaveXMLData count; files already in the directory are not looked
		// at. "img.png" is followed by "img_1.png", then "img_2.png".
		for (int i = 1; !usedFileNames.add(name); i++)
			name = fileName + "_" + i + "." + extension;
		return new File(dir, name);
	}

	private void startLine()
	{
		if (inLine)
			out.println();
		indent();
	}

	private void indent()
	{
		for (int i = 0; i < depth; i++)
			out.print('\t');
	}

	/** The name as an XML name: characters other than ASCII letters, digits, '_', and ('-', '.' not first) become _xHHHH_. */
	static String flagName(String name)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			// The c < 0x80 test keeps non-ASCII letters out, though Character.isLetter accepts
			// them. Digits, '-' and '.' may not start an XML name, so they are kept only after the
			// first character. "Found Procedure" becomes "Found_x0020_Procedure".
			if (c < 0x80 && (Character.isLetter(c) || c == '_' || i > 0 && (Character.isDigit(c) || c == '-' || c == '.')))
				sb.append(c);
			else
				sb.append(String.format("_x%04X_", (int)c));
		}
		return sb.toString();
	}

	private static String escape(String text, boolean field)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default:
					// Tabs and '\n' are kept as they are only in captions. In field values a
					// parser turns them into spaces, so there they become references. '\r' always
					// becomes a reference, because parsers turn raw CR into LF.
					if (c >= 0x20 && c < 0x7F || !field && (c == '\n' || c == '\t'))
						sb.append(c);
					else
					{
						// A surrogate pair becomes one reference for the whole code point, and the
						// low half is skipped: U+1F600 becomes "&#128512;".
						int codePoint = Character.codePointAt(text, i);
						i += Character.charCount(codePoint) - 1;
						sb.append("&#").append(codePoint).append(';');
					}
			}
		}
		return sb.toString();
	}
}
