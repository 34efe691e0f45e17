package ktm.lordui.io;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import ktm.lordui.data.PackageElement;

/**
 * Writes a project into the buffer it wraps, read back by {@link OpenByteBufferLordui}: the values,
 * plus whether parsed expression trees are saved beside the expressions and the custom objects
 * that the project carries.
 */
public class SaveByteBufferLordui implements SaveByteBuffer {

	private final SaveByteBuffer sbb;
	/**
	 * Fixed when the buffer is made.
	 */
	private final boolean saveParsedTree;
	/**
	 * A LinkedHashMap, so keys come back in the order they were first set. Setting a key again
	 * replaces its bytes but keeps its place.
	 */
	private final Map<String, byte[]> customObjects = new LinkedHashMap<>();

	public SaveByteBufferLordui(SaveByteBuffer sbb, boolean saveParsedTree) {
		this.sbb = sbb;
		this.saveParsedTree = saveParsedTree;
	}

	public boolean isSaveParsedTree() {
		return saveParsedTree;
	}

	/**
	 * @return whether the package element goes into the file; every one does
	 */
	public boolean savePackageElement(PackageElement pe) {
		return true;
	}

	/**
	 * @return whether the global variable goes into the file; every one does
	 */
	public boolean saveGlobalVariable(String fullName) {
		return true;
	}

	public void setCustomObject(String key, byte[] object) {
		customObjects.put(key, object);
	}

	public String[] getCustomObjectKeys() {
		// A new array; changing it does not change the stored objects.
		return customObjects.keySet().toArray(new String[0]);
	}

	public byte[] getCustomObect(String key) {
		// Null for a key that was never set.
		return customObjects.get(key);
	}

	public void saveInt(int i) throws IOException {
		sbb.saveInt(i);
	}

	public void saveChar(char c) throws IOException {
		sbb.saveChar(c);
	}

	public void saveBool(boolean b) throws IOException {
		sbb.saveBool(b);
	}

	public void saveString(String s) throws IOException {
		sbb.saveString(s);
	}

	public void saveFloat(float f) throws IOException {
		sbb.saveFloat(f);
	}

	public void saveByte(byte[] t) throws IOException {
		sbb.saveByte(t);
	}

	public void saveLong(long l) throws IOException {
		sbb.saveLong(l);
	}

	public void close() throws IOException {
		sbb.close();
	}

	public void saveByte(byte b) throws IOException {
		sbb.saveByte(b);
	}

	public void saveKontrola(String control) throws IOException {
		sbb.saveKontrola(control);
	}

	public void saveDouble(double d) throws IOException {
		sbb.saveDouble(d);
	}
}
