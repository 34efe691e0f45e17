package ktm.lordui.data;

import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * Holds a list of data elements: a procedure, or an element with sub-procedures. The declarative
 * elements are the ones shown under it in the procedure tree.
 */
public interface DataElementsOwner {

	public void addElement(DataElement ce);

	public void insertElement(int beforeElementNo, DataElement element);

	public void removeElement(int index);

	public void removeElement(DataElement de);

	public int elementsCount();

	/**
	 * LorduiProcedures uses this count with getDeclarativeElement, not elementsCount with
	 * getElement, for an owner's children in the tree.
	 */
	public int declarativeElementsCount();

	public DataElement getElement(int elNo);

	public Object getDeclarativeElement(int index);

	/**
	 * @return the index of the child, -1 when it is not there
	 */
	public int indexOf(DataElement child);

	/**
	 * @return whether the user may add, move and remove the elements in the editor
	 */
	public boolean userMayEditElements();
}
