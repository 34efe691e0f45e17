package ktm.lordui.io;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;

import ktm.lordui.data.AutoclickerData;

import elteMex.Version;

/**
 * A pipe: what one thread saves into it, another thread opens from it, in the current file
 * version. Strings, numbers and bytes are written as {@link io.SaveByteBufferToByteArray} writes
 * them.
 */
public class SBBtoOBBStream implements SaveByteBuffer, OpenByteBuffer {

	private final PipedInputStream pipeIn = new PipedInputStream(1 << 16);
	private final DataInputStream in = new DataInputStream(pipeIn);
	private final DataOutputStream out;

	public SBBtoOBBStream() throws IOException {
		out = new DataOutputStream(new PipedOutputStream(pipeIn));
	}

	public void saveInt(int i) throws IOException {
		out.writeInt(i);
	}

	public void saveChar(char c) throws IOException {
		out.writeChar(c);
	}

	public void saveBool(boolean b) throws IOException {
		out.writeBoolean(b);
	}

	public void saveString(String s) throws IOException {
		if (s == null) {
			out.writeInt(-1);
			return;
		}
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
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
		in.close();
	}

	public void saveByte(byte b) throws IOException {
		out.writeByte(b);
	}

	public void saveKontrola(String control) throws IOException {
		saveString(control);
	}

	public void saveDouble(double d) throws IOException {
		out.writeDouble(d);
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
			return pipeIn.available() == 0;
		} catch (IOException e) {
			return true;
		}
	}
}
