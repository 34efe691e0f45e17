package ktm.lordui.io;

import io.OpenByteBuffer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.AutoclickerData;

import elteMex.Version;

/**
 * Reads a project: the values of the buffer it wraps, plus what opening a project needs beside
 * them: the project, the rules for procedures and variables that are already there, the custom
 * objects, the jobs to run once everything is read, and the hash of each procedure's fields.
 */
public class OpenByteBufferLordui implements OpenByteBuffer {

	private final OpenByteBuffer obb;
	private final AutoclickerData data;
	private boolean parseExpressionsStored;
	/**
	 * The setters keep each pair exclusive: at most one of overwrite and skip is true, and both
	 * are false until one is set.
	 */
	private boolean overwriteAllProcedures;
	private boolean skipRedundantProcedures;
	private boolean overwriteAllConstants;
	private boolean skipRedundantConstants;
	private final Map<String, byte[]> customObjects = new HashMap<>();
	private final List<RunnableOnJob> jobs = new LinkedList<>();
	private MessageDigest procedureDigest;

	public OpenByteBufferLordui(OpenByteBuffer obb, AutoclickerData data) {
		this.obb = obb;
		this.data = data;
	}

	public boolean isParsedExpressionsStored() {
		return parseExpressionsStored;
	}

	public void setParseExpressionsStored(boolean parseExpressionsStored) {
		this.parseExpressionsStored = parseExpressionsStored;
	}

	public boolean overwriteAllProcedures() {
		return overwriteAllProcedures;
	}

	public boolean skipReduntantProcedures() {
		return skipRedundantProcedures;
	}

	public void setOverwriteAllProcedures() {
		overwriteAllProcedures = true;
		skipRedundantProcedures = false;
	}

	public void setSkipRedundantProcedures() {
		skipRedundantProcedures = true;
		overwriteAllProcedures = false;
	}

	public boolean overwriteAllConstants() {
		return overwriteAllConstants;
	}

	public boolean skipRedundantConstants() {
		return skipRedundantConstants;
	}

	public void setOverwriteAllConstants() {
		overwriteAllConstants = true;
		skipRedundantConstants = false;
	}

	public void setSkipRedundantConstants() {
		skipRedundantConstants = true;
		overwriteAllConstants = false;
	}

	public void setCustomObject(String key, byte[] object) {
		customObjects.put(key, object);
	}

	public void addJob(RunnableOnJob job) {
		jobs.add(job);
	}

	/**
	 * Runs the jobs left while opening, in the order they were added.
	 */
	public void executeJobs() {
		while (!jobs.isEmpty()) {
			// The loop runs until the list is empty, so jobs that a running job adds also run,
			// after those already waiting.
			RunnableOnJob job = jobs.remove(0);
			// The job sees the project only from here on.
			job.data = data;
			job.run();
		}
	}

	/**
	 * Called when a procedure starts to be read.
	 * 
	 * @return true for the outermost procedure: the fields read until
	 *         {@link #endedOpeningProcedure()} make up its hash
	 */
	public boolean startedOpeningProcedure() {
		// A procedure read inside another one starts no digest of its own. Its fields go into the
		// outer procedure's hash, and only the outer caller may end it.
		if (procedureDigest != null) {
			return false;
		}
		try {
			// Every Java platform must provide MD5, so this exception is not expected.
			procedureDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	/**
	 * Adds a value that was read to the hash of the procedure being opened.
	 */
	public void fieldRead(Object value) {
		if (procedureDigest != null) {
			// The '\0' after each value keeps "ab","c" and "a","bc" from hashing alike. A null
			// value is hashed as the text "null".
			procedureDigest.update((String.valueOf(value) + '\0').getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * @return the hash of the fields of the outermost procedure that has been read
	 */
	public String endedOpeningProcedure() {
		// This must only follow a startedOpeningProcedure that returned true; otherwise there is
		// no digest and the call fails.
		byte[] hash = procedureDigest.digest();
		// Cleared so that the next procedure starts a new hash.
		procedureDigest = null;
		// The sign 1 keeps the number non-negative. %032x keeps leading zeros, so the 16-byte hash
		// always gives 32 hex digits.
		return String.format("%032x", new BigInteger(1, hash));
	}

	public Version fileVersion() {
		return obb.fileVersion();
	}

	public int readInt() throws IOException {
		return obb.readInt();
	}

	public char readChar() throws IOException {
		return obb.readChar();
	}

	public boolean readBool() throws IOException {
		return obb.readBool();
	}

	public String readString() throws IOException {
		return obb.readString();
	}

	public float readFloat() throws IOException {
		return obb.readFloat();
	}

	public void readByte(byte[] t) throws IOException {
		obb.readByte(t);
	}

	public long readLong() throws IOException {
		return obb.readLong();
	}

	public void close() throws IOException {
		obb.close();
	}

	public byte readByte() throws IOException {
		return obb.readByte();
	}

	public void readKontrola(String version) throws IOException {
		obb.readKontrola(version);
	}

	public double readDouble() throws IOException {
		return obb.readDouble();
	}

	public boolean eof() {
		return obb.eof();
	}
}
