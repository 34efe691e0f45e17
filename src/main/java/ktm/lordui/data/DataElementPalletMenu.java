/*
 * A pallet menu that holds an ordered list of child entries, which may be leaves or further menus.
 * Children are added through insertElement and removed through remove or open, and each of these
 * sets or clears the child's parent. getSubElement and getSubElementsCount apply the same name
 * filter, so an index taken from one matches the other. getLeafCount gives the size that
 * addLeafsToArray fills depth-first, and sort reorders the menus recursively. save writes each
 * child's pallet menu type before the child's data, and open uses that type to create the matching
 * subclass.
 */
package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * A menu of the data elements pallet: a named, ordered list of entries.
 */
public class DataElementPalletMenu extends AbstractDataElementPalletElement {
	private static final long serialVersionUID = 1L;

	/**
	 * Every entry here has this menu as its parent; insertElement sets it and remove clears it.
	 */
	private final List<AbstractDataElementPalletElement> elements = new ArrayList<AbstractDataElementPalletElement>();
	/** the menu's help id and icon number (DataElementsHelp.MENU_*), -1 for none */
	private int helpID;

	public DataElementPalletMenu(String name) {
		this(name, -1);
	}

	public DataElementPalletMenu(String name, int helpID) {
		super(name);
		this.helpID = helpID;
	}

	/**
	 * A deep copy: the entries are duplicated.
	 */
	public DataElementPalletMenu(DataElementPalletMenu original) {
		// The children are duplicated and not shared, and addElement makes this new menu their
		// parent, so the original entries keep their own parent.
		this(original.getName(), original.helpID);
		for (AbstractDataElementPalletElement e : original.elements)
			addElement(e.duplicate());
	}

	public int getHelpID() {
		return helpID;
	}

	public void addElement(AbstractDataElementPalletElement element) {
		insertElement(elements.size(), element);
	}

	public void insertElement(int index, AbstractDataElementPalletElement element) {
		elements.add(index, element);
		element.setParent(this);
	}

	public void remove(AbstractDataElementPalletElement element) {
		// The parent is cleared only when the element was actually in this list, so removing it
		// from the wrong menu does not detach it from its real one.
		if (elements.remove(element))
			element.setParent(null);
	}

	@Override
	public boolean isMenu() {
		return true;
	}

	@Override
	public DataElement createDataElement(AutoclickerData data) {
		return null;
	}

	@Override
	public DataElementPalletMenu duplicate() {
		return new DataElementPalletMenu(this);
	}

	@Override
	public boolean isProducerOf(DataElement de) {
		return false;
	}

	@Override
	public int getPalletMenuType() {
		return TYPE_MENU;
	}

	private List<AbstractDataElementPalletElement> filtered(String filter) {
		// With no filter the live list itself is returned. For example, with entries A, B and C
		// where only B and C match "x", the count is 2 and getSubElement(0, "x") returns B.
		if (filter == null || filter.isEmpty())
			return elements;
		List<AbstractDataElementPalletElement> list = new ArrayList<AbstractDataElementPalletElement>();
		for (AbstractDataElementPalletElement e : elements)
			if (e.matches(filter))
				list.add(e);
		return list;
	}

	@Override
	public AbstractDataElementPalletElement getSubElement(int id, String filter) {
		// An id outside the filtered range makes List.get throw IndexOutOfBoundsException.
		return filtered(filter).get(id);
	}

	@Override
	public int getSubElementsCount(String filter) {
		return filtered(filter).size();
	}

	/**
	 * @return the number of leaves in this menu and its submenus
	 */
	public int getLeafCount() {
		int n = 0;
		for (AbstractDataElementPalletElement e : elements)
			n += e.isMenu() ? ((DataElementPalletMenu) e).getLeafCount() : 1;
		return n;
	}

	/**
	 * Puts the leaves of this menu and its submenus into array from index start on.
	 * 
	 * @return the index after the last leaf put
	 */
	public int addLeafsToArray(AbstractDataElementPalletElement[] array, int start) {
		// The array needs room for getLeafCount() entries from start. The return value is start
		// plus the number of leaves written, in depth-first order.
		for (AbstractDataElementPalletElement e : elements) {
			if (e.isMenu())
				start = ((DataElementPalletMenu) e).addLeafsToArray(array, start);
			else
				array[start++] = e;
		}
		return start;
	}

	/**
	 * Sorts this menu and its submenus: menus first, then by name.
	 */
	public void sort() {
		final Collator collator = Collator.getInstance();
		Collections.sort(elements, new Comparator<AbstractDataElementPalletElement>() {
			@Override
			public int compare(AbstractDataElementPalletElement a, AbstractDataElementPalletElement b) {
				// Menus come before leaves whatever their names; within each group, names are
				// ordered by the default locale's Collator.
				if (a.isMenu() != b.isMenu())
					return a.isMenu() ? -1 : 1;
				return collator.compare(a.getName(), b.getName());
			}
		});
		// Submenus are sorted after this level, so the whole tree ends up ordered.
		for (AbstractDataElementPalletElement e : elements)
			if (e.isMenu())
				((DataElementPalletMenu) e).sort();
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		saveBasicObjects(sbb);
		sbb.saveInt(helpID);
		sbb.saveInt(elements.size());
		for (AbstractDataElementPalletElement e : elements) {
			// open reads this type first to decide which subclass to create before calling its
			// open.
			sbb.saveInt(e.getPalletMenuType());
			e.save(sbb);
		}
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		openBasicObjects(obb);
		helpID = obb.readInt();
		// The old children are detached before the list is cleared so that none of them still
		// points at this menu.
		for (AbstractDataElementPalletElement e : elements)
			e.setParent(null);
		elements.clear();
		int n = obb.readInt();
		for (int i = 0; i < n; i++) {
			AbstractDataElementPalletElement e = create(obb.readInt());
			e.open(obb);
			addElement(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Children are compared in order, so the same entries in a different order are unequal;
		// helpID is not compared here.
		return obj instanceof DataElementPalletMenu && ((DataElementPalletMenu) obj).elements.equals(elements) && super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
