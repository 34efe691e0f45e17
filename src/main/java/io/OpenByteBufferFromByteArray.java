package io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import elteMex.Version;

/**
 * Reads data from an array of bytes written by {@link SaveByteBufferToByteArray}.
 */
public class OpenByteBufferFromByteArray implements OpenByteBuffer {

	private byte[] data;
	private int position;
	/**
	 * Reads follow this version until setVersion or readVersion replaces it.
	 */
	private Version version = newestVersion;

	/**
	 * @param data
	 *            the bytes to read
	 * @param bufferType
	 *            the kind of data the caller reads; it does not change how the bytes are read
	 */
	public OpenByteBufferFromByteArray(byte[] data, int bufferType) {
		// The bufferType is ignored, and position starts at 0.
		this.data = data;
	}

	protected void setData(byte[] data) {
		this.data = data;
		initReading();
	}

	/** Starts reading again from the first byte. */
	public void initReading() {
		position = 0;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * Reads the version numbers that {@link Version#saveByteBuffer(SaveByteBuffer)} wrote after its
	 * header, and takes them as the version of this file.
	 * 
	 * @param obb
	 *            the buffer to read them from
	 * @param count
	 *            how many numbers the version has
	 */
	public void readVersion(OpenByteBuffer obb, int count) throws IOException {
		// The numbers are read from obb, which need not be this buffer. A negative count throws
		// NegativeArraySizeException.
		int[] numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = obb.readInt();
		}
		setVersion(new Version(numbers));
	}

	public Version fileVersion() {
		return version;
	}

	private int next(int n) throws IOException {
		// The bounds check runs before position moves, so a failed read leaves the position where
		// it was. The method returns the index of the first of the n bytes.
		if (position + n > data.length) {
			throw new IOException("Unexpected end of data");
		}
		int p = position;
		position += n;
		return p;
	}

	public int readInt() throws IOException {
		return (int) readNumber(4);
	}

	private long readNumber(int n) throws IOException {
		int p = next(n);
		long value = 0;
		for (int i = 0; i < n; i++) {
			// Bytes are read big-endian, the order DataOutputStream writes. For example, 00 00 01
			// 02 gives 258, and in readInt FF FF FF FF gives 0xFFFFFFFF, which the int cast turns
			// into -1.
			value = (value << 8) | (data[p + i] & 0xff);
		}
		return value;
	}

	public char readChar() throws IOException {
		return (char) readNumber(2);
	}

	public boolean readBool() throws IOException {
		// Any nonzero byte is true; DataOutputStream writes 1 for true and 0 for false.
		return readByte() != 0;
	}

	public String readString() throws IOException {
		int n = readInt();
		// A negative length is how saveString writes null.
		if (n < 0) {
			return null;
		}
		// next(n) checks that all n bytes are there before they are decoded as UTF-8.
		return new String(data, next(n), n, StandardCharsets.UTF_8);
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public void readByte(byte[] t) throws IOException {
		System.arraycopy(data, next(t.length), t, 0, t.length);
	}

	public long readLong() throws IOException {
		return readNumber(8);
	}

	public void close() throws IOException {
		// After close, every read of one or more bytes throws "Unexpected end of data".
		data = new byte[0];
		position = 0;
	}

	public byte readByte() throws IOException {
		return data[next(1)];
	}

	public void readKontrola(String control) throws IOException {
		String read = readString();
		// control must not be null; a null string that was read counts as a mismatch.
		if (!control.equals(read)) {
			throw new IOException("Wrong format: " + read);
		}
	}

	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	public boolean eof() {
		return position >= data.length;
	}
}
