package io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes data into an array of bytes, read back by {@link OpenByteBufferFromByteArray}.
 */
public class SaveByteBufferToByteArray implements SaveByteBuffer {

	private final ByteArrayOutputStream bytes;
	private final DataOutputStream out;

	public SaveByteBufferToByteArray() {
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
	}

	/**
	 * Writes into the given stream instead of an array, in the same encoding.
	 */
	protected SaveByteBufferToByteArray(OutputStream stream) {
		// With this constructor there is no array, so toBytes throws NullPointerException.
		bytes = null;
		out = new DataOutputStream(stream);
	}

	public byte[] toBytes() {
		return bytes.toByteArray();
	}

	public void saveInt(int i) throws IOException {
		// DataOutputStream writes big-endian, which is the order readNumber expects.
		out.writeInt(i);
	}

	public void saveChar(char c) throws IOException {
		out.writeChar(c);
	}

	public void saveBool(boolean b) throws IOException {
		// Writes one byte, 1 for true and 0 for false; readBool takes any nonzero byte as true.
		out.writeBoolean(b);
	}

	/** A string is its length in bytes, then its UTF-8 bytes; null is written as length -1. */
	public void saveString(String s) throws IOException {
		if (s == null) {
			out.writeInt(-1);
			return;
		}
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		// The length counts bytes, not chars. For example, "é" is 1 char but 2 bytes in UTF-8.
		out.writeInt(b.length);
		out.write(b);
	}

	public void saveFloat(float f) throws IOException {
		out.writeFloat(f);
	}

	public void saveByte(byte[] t) throws IOException {
		out.write(t);
	}

	public void saveLong(long l) throws IOException {
		out.writeLong(l);
	}

	public void close() throws IOException {
		out.close();
	}

	public void saveByte(byte b) throws IOException {
		out.writeByte(b);
	}

	public void saveKontrola(String control) throws IOException {
		// A control value is just a string; readKontrola compares the string it reads back with
		// the one expected.
		saveString(control);
	}

	public void saveDouble(double d) throws IOException {
		out.writeDouble(d);
	}
}
