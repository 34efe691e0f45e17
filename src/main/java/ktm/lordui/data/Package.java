package ktm.lordui.data;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

/**
 * A folder of procedures and packages. Its full name is the owner's full name, ":" and its short
 * name, as for procedures.
 */
public class Package implements PackageElement {

	/**
	 * Root-level packages have an empty full name.
	 */
	private String fullName;
	// read by running procedures while the editor may change it
	private final List<PackageElement> elements = new CopyOnWriteArrayList<PackageElement>();
	/**
	 * Set by addElement and cleared by removeElement or removeAllElements; null while the package
	 * is in no package.
	 */
	private ProcedureTreeElement parent;
	protected final AutoclickerData data;

	public Package(String fullName, AutoclickerData data) {
		this.fullName = fullName;
		this.data = data;
	}

	@Override
	public ProcedureTreeElement getParent() {
		return parent;
	}

	@Override
	public void setParent(ProcedureTreeElement parent) {
		this.parent = parent;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	/**
	 * Renames the package and, with it, the full names of everything inside it.
	 */
	@Override
	public void setFullName(String fullName) {
		this.fullName = fullName;
		// Children's new names are built from this package's new name, so fullName must be set
		// first. A child package renames its own children in the same way.
		for (PackageElement pe : elements) {
			pe.setFullName(childName(pe.getShortName()));
			// The default call names its procedure by full name, so it has to follow the rename.
			if (pe.isProcedure())
				((Procedure) pe).getDefaultCall().setProcedureName(pe.getFullName());
		}
	}

	/**
	 * @return the full name of an element called shortName inside this package
	 */
	public String childName(String shortName) {
		// An empty full name adds no ":" prefix. childName("a") gives "a", not ":a"; under "tools"
		// it gives "tools:a".
		return fullName.isEmpty() ? shortName : fullName + ":" + shortName;
	}

	@Override
	public String getShortName() {
		// For "tools:mouse" this gives "mouse". A name without ":" is returned whole, and "" gives
		// "".
		String[] s = fullName.split(":");
		return s[s.length - 1];
	}

	@Override
	public String getPathToOwner() {
		// For "tools:mouse:clickTwice" this gives "tools:mouse".
		if (fullName.contains(":"))
			return fullName.substring(0, fullName.lastIndexOf(":"));
		return "";
	}

	@Override
	public boolean isPackage() {
		return true;
	}

	@Override
	public boolean isProcedure() {
		return false;
	}

	/**
	 * A package belongs to no procedure.
	 */
	@Override
	public Procedure getRootProcedure() {
		return null;
	}

	/**
	 * Appends the element to this package, without sorting.
	 */
	public void addElement(PackageElement pe) {
		// Adding does not remove the element from a package it is already in.
		elements.add(pe);
		pe.setParent(this);
	}

	public void removeElement(PackageElement pe) {
		// The parent is cleared only when the element was in this list, so removing from another
		// package leaves the element's parent as it is.
		if (elements.remove(pe))
			pe.setParent(null);
	}

	/**
	 * @return the number of elements directly in this package
	 */
	public int getSize() {
		return elements.size();
	}

	public PackageElement getPackageElement(int index) {
		return elements.get(index);
	}

	public int indexOf(PackageElement pe) {
		return elements.indexOf(pe);
	}

	/**
	 * @return the element directly in this package that has this full name, or null
	 */
	public PackageElement getElementByFullName(String elementFullName) {
		for (PackageElement pe : elements)
			if (pe.getFullName().equals(elementFullName))
				return pe;
		return null;
	}

	/**
	 * Sorts this package and the packages in it: packages first, then by short name.
	 */
	public void sort() {
		// Iterators opened before the sort keep walking the old snapshot of the copy-on-write
		// list.
		Collections.sort(elements);
		for (PackageElement pe : elements)
			if (pe.isPackage())
				((Package) pe).sort();
	}

	public void removeAllElements() {
		// The loop walks a snapshot, so parents are cleared before the list is emptied.
		for (PackageElement pe : elements)
			pe.setParent(null);
		elements.clear();
	}

	/**
	 * Adds every procedure of this package and of the packages in it.
	 */
	public void addProceduresToList(List<Procedure> list) {
		// Anything that is not a procedure is cast to Package.
		for (PackageElement pe : elements) {
			if (pe.isProcedure())
				list.add((Procedure) pe);
			else
				((Package) pe).addProceduresToList(list);
		}
	}

	/**
	 * Layout: full name, element count, then per element its full name, whether it is a procedure
	 * and its data, as AutoclickerData writes the top level. open() reads in the same order.
	 */
	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveString(fullName);
		// Elements the buffer declines are left out. The count is written after filtering, so it
		// matches the entries that follow.
		List<PackageElement> filtered = new ArrayList<PackageElement>();
		for (PackageElement pe : elements)
			if (((SaveByteBufferLordui) sbb).savePackageElement(pe))
				filtered.add(pe);
		sbb.saveInt(filtered.size());
		for (PackageElement pe : filtered) {
			sbb.saveString(pe.getFullName());
			sbb.saveBool(pe.isProcedure());
			pe.save(sbb);
		}
	}

	@Override
	public void open(OpenByteBufferLordui obb) throws IOException {
		fullName = obb.readString();
		// as in Procedure.open: the package separator was "." in older versions
		if (obb.fileVersion().olderThan(2, 1, 10))
			fullName = fullName.replace('.', ':');
		// Elements held before are dropped and their parents cleared.
		removeAllElements();
		int n = obb.readInt();
		for (int i = 0; i < n; i++) {
			String name = obb.readString();
			// The boolean written by save picks the kind. The element is attached before it opens,
			// so its parent chain is in place while it reads.
			PackageElement pe = obb.readBool() ? new Procedure(name, data) : new Package(name, data);
			addElement(pe);
			pe.open(obb);
		}
	}

	@Override
	public void renamedConstantElement(String prevName, String currentName) {
		for (PackageElement pe : elements)
			pe.renamedConstantElement(prevName, currentName);
	}

	@Override
	public void debug(DebugRuntime debugTime, LinkedList<DebugMessage> debugMsgs) {
		debugTime.enterObject(this);
		for (PackageElement pe : elements)
			pe.debug(debugTime, debugMsgs);
		debugTime.exitObject(this);
	}

	@Override
	public void listFields(String fieldName, List<TreePath> path) {
		for (PackageElement pe : elements)
			pe.listFields(fieldName, path);
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation op, LinkedList<Object> path) {
		// path is the chain of packages down to the current element. It is restored on return, but
		// an exception from op leaves this package on it.
		path.add(this);
		// The size and the element are read on every pass, so elements added to this package
		// during the walk are visited too.
		for (int i = 0; i < elements.size(); i++)
			elements.get(i).performOperationOnExpressions(op, path);
		path.removeLast();
	}

	@Override
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> path) {
		path.add(this);
		for (int i = 0; i < elements.size(); i++)
			elements.get(i).performOperationOnExpressions(op, path);
		path.removeLast();
	}

	/**
	 * Packages sort before procedures; packages are ordered by short name, ignoring case.
	 */
	@Override
	public int compareTo(PackageElement o) {
		// Any package sorts before any procedure.
		if (o.isProcedure())
			return -1;
		// Case is ignored, so "Alpha" and "alpha" compare equal. The stable sort keeps the order
		// they already had.
		return getShortName().toLowerCase().compareTo(o.getShortName().toLowerCase());
	}

	@Override
	public String toString() {
		return getShortName();
	}
}
