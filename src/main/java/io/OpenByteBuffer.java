package io;

import java.io.IOException;

import elteMex.Version;

/**
 * Byte buffer for reading data. Used to read version of the file and data of the current version.
 */
public interface OpenByteBuffer {

	/**
	 * Newest possible version of a ClickerUI edited file
	 */
	public static final Version newestVersion = new Version(2, 1, 58);
	/**
	 * Newest possible version of a MIDI played in ClickerUI
	 */
	public static final Version newestVersionMIDI = new Version(1, 1, 1);

	/**
	 * Gets version of ClickerUI that created this file.
	 * <p>
	 * The version is needed to open files written by previous versions of ClickerUI.
	 * 
	 * @return
	 */
	public Version fileVersion();

	/**
	 * Reads and returns a int from this buffer.
	 * 
	 * @return
	 * @throws IOException
	 */
	public int readInt() throws IOException;

	/**
	 * Reads and returns a char from this buffer.
	 * 
	 * @return
	 * @throws IOException
	 */
	public char readChar() throws IOException;

	/**
	 * Reads and returns a boolean value from this buffer.
	 * 
	 * @return
	 * @throws IOException
	 */
	public boolean readBool() throws IOException;

	/**
	 * Reads and returns a string from this buffer.
	 * 
	 * @return
	 * @throws IOException
	 */
	public String readString() throws IOException;

	/**
	 * Reads and returns a float value from this buffer.
	 * 
	 * @return
	 * @throws IOException
	 */
	public float readFloat() throws IOException;

	/**
	 * Reads bytes from this buffer into the given array.
	 * 
	 * @param t
	 * @throws IOException
	 */
	public void readByte(byte[] t) throws IOException;

	/**
	 * Reads and returns a long from this buffer.
	 * 
	 * @return
	 * @throws IOException
	 */
	public long readLong() throws IOException;

	/**
	 * Closes this buffer and all streams.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException;

	/**
	 * Reads and returns a single byte from this buffer.
	 * 
	 * @return
	 * @throws IOException
	 */
	public byte readByte() throws IOException;

	/**
	 * Reads a control value from this buffer and checks it against the given one.
	 * 
	 * @param version
	 * @throws IOException
	 */
	public void readKontrola(String version) throws IOException;

	/**
	 * Reads and returns a double from the buffer.
	 * 
	 * @return
	 * @throws IOException
	 */
	public double readDouble() throws IOException;

	/**
	 * Checks if the end of the file is reached
	 * 
	 * @return
	 */
	public boolean eof();

}
