/*
 * Checks that the byte-array and file buffers read back exactly what was written: ints, chars,
 * booleans, strings including null and non-ASCII text, floats, byte arrays, longs, control words
 * and doubles. They must end at the right place. Two more tests expect a mismatched control word
 * and a read past the data to raise IOException.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import elteMex.Version;

public class ByteBufferRoundTripTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Closing the buffer ends the writing, so the data can then be read as bytes or from the file.
	 */
	private static void saveAll(SaveByteBuffer sbb) throws IOException {
		new Version(1, 2, 48).saveByteBuffer(sbb);
		sbb.saveInt(-123456);
		sbb.saveChar('ż');
		sbb.saveBool(true);
		sbb.saveString("zażółć gęślą jaźń");
		sbb.saveString(null);
		sbb.saveFloat(1.5f);
		sbb.saveByte(new byte[] { 1, -2, 3 });
		sbb.saveLong(Long.MIN_VALUE + 7);
		sbb.saveByte((byte) -9);
		sbb.saveKontrola("kontrola");
		sbb.saveDouble(-2.25);
		sbb.close();
	}

	/**
	 * Must read in exactly the order saveAll writes, since the buffer has no field names.
	 */
	private static void openAll(OpenByteBufferFromByteArray obb) throws IOException {
		obb.readKontrola("wersja");
		obb.readVersion(obb, 3);
		assertEquals("1.2.48", obb.fileVersion().toString());
		assertEquals(-123456, obb.readInt());
		assertEquals('ż', obb.readChar());
		assertTrue(obb.readBool());
		assertEquals("zażółć gęślą jaźń", obb.readString());
		assertNull(obb.readString());
		assertEquals(1.5f, obb.readFloat(), 0f);
		byte[] t = new byte[3];
		obb.readByte(t);
		assertArrayEquals(new byte[] { 1, -2, 3 }, t);
		assertEquals(Long.MIN_VALUE + 7, obb.readLong());
		assertEquals(-9, obb.readByte());
		obb.readKontrola("kontrola");
		// One double is still unread after the control word, so eof must stay false until it is
		// read and turn true afterwards.
		assertFalse(obb.eof());
		assertEquals(-2.25, obb.readDouble(), 0);
		assertTrue(obb.eof());
	}

	@Test
	public void byteArrayRoundTrip() throws IOException {
		SaveByteBufferToByteArray sbb = new SaveByteBufferToByteArray();
		saveAll(sbb);
		openAll(new OpenByteBufferFromByteArray(sbb.toBytes(), 2));
	}

	@Test
	public void fileRoundTrip() throws IOException {
		File file = folder.newFile("data.bin");
		SaveByteBufferFile sbb = new SaveByteBufferFile();
		sbb.init(file);
		saveAll(sbb);
		OpenByteBufferFile obb = new OpenByteBufferFile();
		obb.init(file);
		openAll(obb);
	}

	@Test(expected = IOException.class)
	public void wrongControlValueIsRefused() throws IOException {
		SaveByteBufferToByteArray sbb = new SaveByteBufferToByteArray();
		// The saved control word is "other", but the reader expects "wersja", so the read must
		// fail.
		sbb.saveKontrola("other");
		new OpenByteBufferFromByteArray(sbb.toBytes(), 1).readKontrola("wersja");
	}

	@Test(expected = IOException.class)
	public void readingPastTheEndIsRefused() throws IOException {
		// An int is read from a buffer of only two bytes, and the test expects an IOException
		// rather than a value.
		new OpenByteBufferFromByteArray(new byte[] { 0, 0 }, 1).readInt();
	}
}
