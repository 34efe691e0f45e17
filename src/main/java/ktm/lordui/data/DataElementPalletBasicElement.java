/*
 * A pallet leaf that builds one kind of data element, either a built-in DataElementType or an
 * extension class named by its class name. The constructors set type for built-in kinds and
 * className for extensions, and every behaviour method branches on whether type is non-null. save
 * writes the common fields, helpID, a flag and then either the type's id or the class name, and
 * open reads them back in that same order.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.Objects;

import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * A pallet leaf that creates a data element of one DataElementType, or of an extension, named by
 * the element's class name.
 */
public class DataElementPalletBasicElement extends AbstractDataElementPalletElement {
	private static final long serialVersionUID = 1L;

	private DataElementType type;
	private String className;
	/** id of the element's help (DataElementsHelp), the type's id for the built-in kinds */
	private int helpID;

	public DataElementPalletBasicElement(String name, DataElementType type) {
		this(name, type, type.getID());
	}

	public DataElementPalletBasicElement(String name, DataElementType type, int helpID) {
		super(name);
		this.type = type;
		this.helpID = helpID;
	}

	/**
	 * An element of an extension, created through AutoclickerData.createDataElementFromExtension.
	 */
	public DataElementPalletBasicElement(String name, String className) {
		super(name);
		this.className = className;
		// An extension has no built-in type id to fall back on, so its help id is -1.
		this.helpID = -1;
	}

	public int getHelpID() {
		return helpID;
	}

	public DataElementType getType() {
		return type;
	}

	@Override
	public boolean isMenu() {
		return false;
	}

	@Override
	public DataElement createDataElement(AutoclickerData data) {
		if (type != null)
			return type.createInstance(data);
		return data.createDataElementFromExtension(className);
	}

	@Override
	public DataElementPalletBasicElement duplicate() {
		DataElementPalletBasicElement copy = new DataElementPalletBasicElement(getName(), type, helpID);
		// className is not a parameter of the typed constructor, so it is copied afterwards;
		// without this line a copy of an extension leaf would have neither a type nor a class
		// name.
		copy.className = className;
		return copy;
	}

	@Override
	public boolean isProducerOf(DataElement de) {
		if (type != null)
			return de.getType() == type;
		// The exact runtime class name must match, so an instance of a subclass of the extension
		// class is not counted as produced here.
		return de.getClass().getName().equals(className);
	}

	@Override
	public int getPalletMenuType() {
		return type != null ? TYPE_BASIC : TYPE_EXTENSION;
	}

	@Override
	public AbstractDataElementPalletElement getSubElement(int id, String filter) {
		return null;
	}

	@Override
	public int getSubElementsCount(String filter) {
		return 0;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		saveBasicObjects(sbb);
		sbb.saveInt(helpID);
		// This flag tells open which field follows; open must read the fields in exactly this
		// order, so a change here needs the same change there.
		sbb.saveBool(type != null);
		if (type != null)
			sbb.saveInt(type.getID());
		else
			sbb.saveString(className);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		openBasicObjects(obb);
		helpID = obb.readInt();
		if (obb.readBool()) {
			type = DataElementType.getFromInt(obb.readInt());
			// The other field is cleared so that an object reused for opening keeps only the field
			// that was read, and the type != null branches stay correct.
			className = null;
		} else {
			type = null;
			className = obb.readString();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DataElementPalletBasicElement))
			return false;
		DataElementPalletBasicElement e = (DataElementPalletBasicElement) obj;
		return e.type == type && Objects.equals(e.className, className) && e.helpID == helpID && super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Equal leaves also pass super.equals, so hashing on the parent's state alone stays
		// consistent with equals as long as the parent's own pair is.
		return super.hashCode();
	}
}
