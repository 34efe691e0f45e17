package ktm.lordui.data;

import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.io.OpenByteBufferLordui;

/**
 * An object stored in a project file: load reads what save writes, in the same order.
 */
public interface IOOBject {

	public void save(SaveByteBuffer sbb) throws IOException;

	/**
	 * This must read exactly the bytes save wrote, or every object after it in the file is read
	 * from the wrong place.
	 */
	public void load(OpenByteBufferLordui obb) throws IOException;

	/**
	 * Copies the state of this object into copy, an object of the same class.
	 */
	public void copyTo(IOOBject copy);
}
