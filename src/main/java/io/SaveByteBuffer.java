package io;

import java.io.IOException;

/**
 * Byte buffer for writing data: the writing twin of {@link OpenByteBuffer}. What is saved here is
 * read back there, in the same order.
 */
public interface SaveByteBuffer {

	/**
	 * Writes an int to this buffer.
	 * 
	 * @param i
	 * @throws IOException
	 */
	public void saveInt(int i) throws IOException;

	/**
	 * Writes a char to this buffer.
	 * 
	 * @param c
	 * @throws IOException
	 */
	public void saveChar(char c) throws IOException;

	/**
	 * Writes a boolean value to this buffer.
	 * 
	 * @param b
	 * @throws IOException
	 */
	public void saveBool(boolean b) throws IOException;

	/**
	 * Writes a string to this buffer.
	 * 
	 * @param s
	 * @throws IOException
	 */
	public void saveString(String s) throws IOException;

	/**
	 * Writes a float value to this buffer.
	 * 
	 * @param f
	 * @throws IOException
	 */
	public void saveFloat(float f) throws IOException;

	/**
	 * Writes the bytes of the given array to this buffer.
	 * 
	 * @param t
	 * @throws IOException
	 */
	public void saveByte(byte[] t) throws IOException;

	/**
	 * Writes a long to this buffer.
	 * 
	 * @param l
	 * @throws IOException
	 */
	public void saveLong(long l) throws IOException;

	/**
	 * Closes this buffer and all streams.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException;

	/**
	 * Writes a single byte to this buffer.
	 * 
	 * @param b
	 * @throws IOException
	 */
	public void saveByte(byte b) throws IOException;

	/**
	 * Writes a control value that {@link OpenByteBuffer#readKontrola(String)} checks.
	 * 
	 * @param control
	 * @throws IOException
	 */
	public void saveKontrola(String control) throws IOException;

	/**
	 * Writes a double to this buffer.
	 * 
	 * @param d
	 * @throws IOException
	 */
	public void saveDouble(double d) throws IOException;

}
