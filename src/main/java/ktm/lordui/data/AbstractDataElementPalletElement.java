package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.shortcut.ClickImage;

/**
 * An entry of the data elements pallet: a menu of entries, or a leaf from which the user creates a
 * data element. A menu writes before each of its entries the entry's getPalletMenuType(), from
 * which open creates the entry again.
 */
public abstract class AbstractDataElementPalletElement implements Serializable {
	private static final long serialVersionUID = 1L;

	/** values of getPalletMenuType */
	public static final int TYPE_MENU = 0;
	/**
	 * These numbers are written into saved pallets, so changing them breaks the reading of
	 * existing files.
	 */
	public static final int TYPE_BASIC = 1;
	public static final int TYPE_EXTENSION = 2;
	public static final int TYPE_CLICK_IMAGE = 3;
	public static final int TYPE_TEMPLATE = 4;

	private String name;
	private DataElementPalletMenu parent;

	public AbstractDataElementPalletElement(String name) {
		this.name = name;
	}

	/**
	 * @return an empty entry of the given getPalletMenuType(), to be filled by open
	 */
	public static AbstractDataElementPalletElement create(int palletMenuType) throws IOException {
		switch (palletMenuType) {
		case TYPE_MENU:
			// These are empty placeholders whose names and contents open fills in. Basic and
			// extension entries share one class.
			return new DataElementPalletMenu("");
		case TYPE_BASIC:
		case TYPE_EXTENSION:
			return new DataElementPalletBasicElement("", (String) null);
		case TYPE_CLICK_IMAGE:
			return new ClickImage();
		case TYPE_TEMPLATE:
			return new DataElementTemplateElement(new byte[0], "");
		default:
			// An unknown type stops the reading, since the bytes that follow cannot be
			// interpreted.
			throw new IOException("Unknown pallet element type: " + palletMenuType);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DataElementPalletMenu getParent() {
		return parent;
	}

	public void setParent(DataElementPalletMenu parent) {
		this.parent = parent;
	}

	public abstract boolean isMenu();

	/**
	 * @return a new data element of this entry, or null when the user cancelled its creation
	 */
	public abstract DataElement createDataElement(AutoclickerData data);

	/**
	 * Like createDataElement, without asking the user anything.
	 */
	public DataElement createDataElementNonBlocking(AutoclickerData data) {
		// Entries that ask the user something override this.
		return createDataElement(data);
	}

	public abstract AbstractDataElementPalletElement duplicate();

	/**
	 * @return whether de is of the kind this entry creates
	 */
	public abstract boolean isProducerOf(DataElement de);

	public abstract int getPalletMenuType();

	/**
	 * @param filter text that the names of the shown leaves contain (case ignored); null or empty
	 *            shows all
	 */
	public abstract AbstractDataElementPalletElement getSubElement(int id, String filter);

	public abstract int getSubElementsCount(String filter);

	public AbstractDataElementPalletElement getSubElement(int id) {
		return getSubElement(id, null);
	}

	public int getSubElementsCount() {
		return getSubElementsCount(null);
	}

	/**
	 * @return the position of child among the entries of this one, -1 when it is not there
	 */
	public int getIndex(Object child) {
		// The search is unfiltered and compares by identity, so an equal entry with the same name
		// does not count.
		for (int i = 0; i < getSubElementsCount(); i++)
			if (getSubElement(i) == child)
				return i;
		return -1;
	}

	/**
	 * @return whether the entry is shown under the filter: a leaf whose name contains it, a menu
	 *         with such leaves
	 */
	public boolean matches(String filter) {
		// An empty filter shows everything, the same as null.
		if (filter == null || filter.isEmpty())
			return true;
		// A menu is shown only when it holds matching leaves, at any depth.
		if (isMenu())
			return getSubElementsCount(filter) > 0;
		// The case is ignored by lowercasing in the default locale.
		return name.toLowerCase().contains(filter.toLowerCase());
	}

	/**
	 * @param toParent true for the path that ends with the parent, false for the one that ends with
	 *            this entry
	 * @return the entries from the root menu down
	 */
	public Object[] getPath(boolean toParent) {
		LinkedList<Object> path = new LinkedList<Object>();
		// The path follows parent links up and adds each entry in front, so the root comes first.
		// For root > A > this, the result is [root, A, this], or [root, A] with toParent.
		for (AbstractDataElementPalletElement e = toParent ? parent : this; e != null; e = e.parent)
			path.addFirst(e);
		return path.toArray();
	}

	public void save(SaveByteBuffer sbb) throws IOException {
		saveBasicObjects(sbb);
	}

	public void open(OpenByteBuffer obb) throws IOException {
		openBasicObjects(obb);
	}

	/** writes what every entry has: its name */
	protected void saveBasicObjects(SaveByteBuffer sbb) throws IOException {
		sbb.saveString(name);
	}

	protected void openBasicObjects(OpenByteBuffer obb) throws IOException {
		// Subclasses read their own data after the name, in the order they saved it.
		name = obb.readString();
	}

	@Override
	public boolean equals(Object obj) {
		// Entries are equal by name alone, even when they sit in different menus; hashCode follows
		// the same rule.
		return obj instanceof AbstractDataElementPalletElement && name.equals(((AbstractDataElementPalletElement) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
