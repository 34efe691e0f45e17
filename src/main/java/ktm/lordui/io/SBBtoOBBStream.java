/*
 * Carries saved values to a reader through an in-memory pipe: what the superclass saves goes into
 * a PipedOutputStream, and the read methods take those bytes from the connected PipedInputStream
 * through a DataInputStream. The pipe holds 64 KiB (1 << 16 bytes); a write blocks while it is
 * full and a read blocks while it is empty, so saving and opening run on different threads.
 */
package ktm.lordui.io;

import io.OpenByteBuffer;
import io.SaveByteBufferToByteArray;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;

import ktm.lordui.data.AutoclickerData;

import elteMex.Version;

/**
 * A pipe: what one thread saves into it, another thread opens from it, in the current file
 * version. Values are written as {@link SaveByteBufferToByteArray} writes them.
 */
public class SBBtoOBBStream extends SaveByteBufferToByteArray implements OpenByteBuffer {

	private final PipedInputStream pipeIn;
	private final DataInputStream in;

	public SBBtoOBBStream() throws IOException {
		this(new PipedInputStream(1 << 16));
	}

	/**
	 * This private constructor exists because super() must come first: it lets the same
	 * PipedInputStream be connected to the output and also kept for reading.
	 */
	private SBBtoOBBStream(PipedInputStream pipeIn) throws IOException {
		super(new PipedOutputStream(pipeIn));
		this.pipeIn = pipeIn;
		this.in = new DataInputStream(pipeIn);
	}

	@Override
	public void close() throws IOException {
		super.close();
		in.close();
	}

	public Version fileVersion() {
		return AutoclickerData.fileVersion;
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public char readChar() throws IOException {
		return in.readChar();
	}

	public boolean readBool() throws IOException {
		return in.readBoolean();
	}

	public String readString() throws IOException {
		// A string arrives as an int length, then that many UTF-8 bytes; a negative length stands
		// for null.
		int n = in.readInt();
		if (n < 0) {
			return null;
		}
		byte[] b = new byte[n];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	public float readFloat() throws IOException {
		return in.readFloat();
	}

	public void readByte(byte[] t) throws IOException {
		in.readFully(t);
	}

	public long readLong() throws IOException {
		return in.readLong();
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public void readKontrola(String control) throws IOException {
		String read = readString();
		if (!control.equals(read)) {
			throw new IOException("Wrong format: " + read);
		}
	}

	public double readDouble() throws IOException {
		return in.readDouble();
	}

	public boolean eof() {
		try {
			// Reports the end whenever no byte is waiting at this moment, or when available()
			// fails.
			return pipeIn.available() == 0;
		} catch (IOException e) {
			return true;
		}
	}
}
