package ktm.lordui.data.objects;

import java.io.File;

/**
 * Value of a sound variable: the bytes of a sound file and the format (file extension) they are
 * in. The bytes are kept as read from the file, so they are saved and played unchanged.
 */
public class SoundObject {

	/**
	 * Sound file formats; the names are the file extensions and what projects and variable XML
	 * files store.
	 */
	public enum Extension {
		mp3, wav, aifc, aif, au, snd;

		/**
		 * The extension of the given name (any letter case), or null if it is not a known one.
		 */
		public static Extension getExtension(String name) {
			// A null name matches no constant, so it gives null.
			for (Extension e : values()) {
				if (e.name().equalsIgnoreCase(name))
					return e;
			}
			return null;
		}

		/**
		 * The extension of the file's name, or null if the file has none or an unknown one.
		 */
		public static Extension fromFile(File file) {
			String name = file.getName();
			// The last dot counts, so "a.b.wav" gives wav. A name with no dot gives null, and so
			// does "a.", because an empty ending matches no extension.
			int dot = name.lastIndexOf('.');
			if (dot < 0)
				return null;
			return getExtension(name.substring(dot + 1));
		}
	}

	private final byte[] stream;
	private final Extension extension;

	public SoundObject(byte[] stream, Extension extension) {
		this.stream = stream;
		this.extension = extension;
	}

	/** The sound file's bytes. */
	public byte[] getStream() {
		// Returns the array itself, not a copy, so changes to it change this object.
		return stream;
	}

	public Extension getExtension() {
		return extension;
	}

	/** A copy with its own byte array. */
	public SoundObject copy() {
		return new SoundObject(stream.clone(), extension);
	}

	@Override
	public String toString() {
		return extension + ", " + stream.length + " B";
	}
}
