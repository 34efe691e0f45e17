package ktm.lordui.nativeOperations.dynamicJavaCode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * A compiled class held in memory: the compiler writes its bytecode here, and a project stores
 * and restores it through getBytes and setData.
 */
public class LordUIJavaClassObjectStorage extends SimpleJavaFileObject {
	/**
	 * Empty until the compiler closes its output stream or setData is called.
	 */
	private byte[] data = new byte[0];

	public LordUIJavaClassObjectStorage(String name, Kind kind) {
		super(URI.create("bytes:///" + name.replace('.', '/') + kind.extension), kind);
	}

	/** The binary name of the class, as the compiler gave it. */
	public String getClassName() {
		String path = toUri().getPath();
		// The URI path turned back into the binary name, e.g. /a/B$1.class gives a.B$1.
		return path.substring(1, path.length() - kind.extension.length()).replace('/', '.');
	}

	@Override
	public OutputStream openOutputStream() {
		return new ByteArrayOutputStream() {
			@Override
			public void close() {
				// The bytes reach data only on close; until then getBytes returns the earlier
				// bytes.
				data = toByteArray();
			}
		};
	}

	public byte[] getBytes() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
