package ktm.lordui.data;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;

/**
 * The procedures of a project: the root package of the procedure tree, and the Swing tree model of
 * it. Below the packages the tree shows the elements of each procedure, the sub-procedures of the
 * elements that own some, and under a call by name the elements of the procedure it calls.
 */
public class LorduiProcedures extends Package implements TreeModel {

	/**
	 * Copy-on-write lets a listener add or remove listeners while an event is being sent, without
	 * a ConcurrentModificationException.
	 */
	private final List<TreeModelListener> listeners = new CopyOnWriteArrayList<TreeModelListener>();

	public LorduiProcedures(AutoclickerData data) {
		super("", data);
	}

	@Override
	public LorduiProcedures getRoot() {
		return this;
	}

	/**
	 * Removes every package and procedure.
	 */
	public void clear() {
		removeAllElements();
	}

	/**
	 * Finds a package or procedure by its full name, going down the packages the name gives.
	 * 
	 * @return the element, or null when there is none
	 */
	public PackageElement getPackageElement(String fullName) {
		// Each level is looked up by the full name so far. For example, "a:b:p" looks up "a" in
		// the root, then "a:b" in a, then "a:b:p" in a:b.
		String[] parts = fullName.split(":");
		Package owner = this;
		String name = "";
		for (int i = 0; i < parts.length; i++) {
			name = i == 0 ? parts[0] : name + ":" + parts[i];
			PackageElement pe = owner.getElementByFullName(name);
			// The last part is returned whatever its kind, but a procedure met before the last
			// part ends the search with null.
			if (pe == null || i == parts.length - 1)
				return pe;
			if (!pe.isPackage())
				return null;
			owner = (Package) pe;
		}
		return null;
	}

	/**
	 * @return the procedure with this full name ("package:sub:procedure"), or null
	 */
	public Procedure getProcedure(String fullName) {
		PackageElement pe = getPackageElement(fullName);
		return pe != null && pe.isProcedure() ? (Procedure) pe : null;
	}

	/**
	 * @return the number of procedures in all packages
	 */
	public int getProceduresCount() {
		List<Procedure> list = new LinkedList<Procedure>();
		addProceduresToList(list);
		return list.size();
	}

	/**
	 * Puts the element in the package its full name gives, creating the missing packages, and takes
	 * it out of the package it was in before.
	 */
	public void addPackageElement(PackageElement pe) {
		// The element is taken out of its old package first, so it is never in two packages at
		// once.
		if (pe.getParent() instanceof Package)
			((Package) pe.getParent()).removeElement(pe);
		Package owner = this;
		if (!pe.getPathToOwner().isEmpty()) {
			for (String part : pe.getPathToOwner().split(":")) {
				String name = owner.childName(part);
				PackageElement child = owner.getElementByFullName(name);
				// A procedure with the name of a needed package is left in place, and a new
				// package of that name is added beside it.
				if (child == null || !child.isPackage()) {
					child = new Package(name, data);
					owner.addElement(child);
				}
				owner = (Package) child;
			}
		}
		owner.addElement(pe);
		if (AutoclickerData.sortProcedures)
			owner.sort();
	}

	/**
	 * Removes the package or procedure with this full name from its package.
	 */
	public void removeElement(String fullName) {
		PackageElement pe = getPackageElement(fullName);
		if (pe != null)
			((Package) pe.getParent()).removeElement(pe);
	}

	/**
	 * Puts the packages and procedures in their order again after they were added without it, as
	 * opening a project does.
	 */
	public void refreshKeys() {
		if (AutoclickerData.sortProcedures)
			sort();
	}

	/**
	 * Adds to path, after the root that it already holds, the packages down to the procedure and
	 * the procedure.
	 * 
	 * @return false, leaving path as it was, when there is no such procedure
	 */
	public boolean addPathToProcedure(String fullName, List<Object> path) {
		Procedure p = getProcedure(fullName);
		if (p == null)
			return false;
		Object[] procPath = p.getPath();
		// the path of the procedure starts with this root
		for (int i = 1; i < procPath.length; i++)
			path.add(procPath[i]);
		return true;
	}

	/**
	 * @return the tree path from the root to the object, or null when the object is not in the tree
	 *         (calls by name are not followed into the procedure they call)
	 */
	public Object[] findPathTo(Object object) {
		LinkedList<Object> path = new LinkedList<Object>();
		path.add(this);
		return findPath(this, object, path) ? path.toArray() : null;
	}

	private boolean findPath(Object node, Object object, LinkedList<Object> path) {
		// Nodes are matched by identity, not by equals.
		if (node == object)
			return true;
		if (node instanceof ProcedureCallByNameElement)
			return false;
		int n = getChildCount(node);
		for (int i = 0; i < n; i++) {
			Object child = getChild(node, i);
			path.add(child);
			if (findPath(child, object, path))
				return true;
			// The child did not lead to the object, so it is taken off the path before the next
			// sibling is tried.
			path.removeLast();
		}
		return false;
	}

	/**
	 * @param withObject whether the path ends with the object itself or with its owner
	 * @return the tree path from the root to the object, or null when it is not in the tree
	 */
	public Object[] getPathTo(Object object, boolean withObject) {
		Object[] path = findPathTo(object);
		// A path holding only the root has no owner, so it is returned whole.
		if (path == null || withObject || path.length == 1)
			return path;
		Object[] ownerPath = new Object[path.length - 1];
		System.arraycopy(path, 0, ownerPath, 0, ownerPath.length);
		return ownerPath;
	}

	/**
	 * Runs the operation on every expression of every procedure.
	 */
	public void performExpressionOperation(ExpressionOperation op) {
		performOperationOnExpressions(op, new LinkedList<Object>());
	}

	/**
	 * Runs the operation on every procedure and on each of its data elements.
	 */
	public void performOperationOnDataElements(DataElementOperation op) {
		List<Procedure> list = new LinkedList<Procedure>();
		addProceduresToList(list);
		for (Procedure p : list)
			p.performOperationOnDataElement(op, p.getFullName());
	}

	// ------ tree model

	@Override
	public Object getChild(Object parent, int index) {
		// A null parent is read as the root.
		if (parent == null)
			parent = this;
		if (parent instanceof Package)
			return ((Package) parent).getPackageElement(index);
		if (parent instanceof DataElementsOwner)
			return ((DataElementsOwner) parent).getDeclarativeElement(index);
		return null;
	}

	@Override
	public int getChildCount(Object parent) {
		if (parent instanceof Package)
			return ((Package) parent).getSize();
		if (parent instanceof DataElementsOwner)
			return ((DataElementsOwner) parent).declarativeElementsCount();
		return 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		// Packages and procedures always show as folders, even when they are empty.
		if (node instanceof Package || node instanceof Procedure)
			return false;
		return getChildCount(node) == 0;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		if (parent instanceof Package)
			return child instanceof PackageElement ? ((Package) parent).indexOf((PackageElement) child) : -1;
		if (parent instanceof DataElementsOwner) {
			DataElementsOwner owner = (DataElementsOwner) parent;
			// The child is looked for by identity among the declarative elements only.
			for (int i = 0; i < owner.declarativeElementsCount(); i++)
				if (owner.getDeclarativeElement(i) == child)
					return i;
		}
		return -1;
	}

	/**
	 * Names are changed through the rename dialogs, not by editing the tree.
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells the tree that everything under the root changed.
	 */
	public void treeStructureChanged() {
		treeStructureChanged(new TreePath(this));
	}

	public void treeStructureChanged(Object[] path) {
		treeStructureChanged(path == null || path.length == 0 ? new TreePath(this) : new TreePath(path));
	}

	/**
	 * Tells the tree that everything under the last node of the path changed.
	 */
	public void treeStructureChanged(TreePath path) {
		TreeModelEvent e = new TreeModelEvent(this, path);
		for (TreeModelListener l : listeners)
			l.treeStructureChanged(e);
	}

	/**
	 * Tells the tree that the last node of the path changed (its text or icon).
	 */
	public void treeNodesChanged(TreePath path) {
		if (path == null)
			return;
		TreeModelEvent e;
		TreePath parentPath = path.getParentPath();
		if (parentPath == null) {
			// For the root there is no parent, so the event carries no child indices.
			e = new TreeModelEvent(this, path, null, null);
		} else {
			int index = getIndexOfChild(parentPath.getLastPathComponent(), path.getLastPathComponent());
			// The node is no longer under its parent, so the parent's whole subtree is reported as
			// changed.
			if (index < 0) {
				treeStructureChanged(parentPath);
				return;
			}
			e = new TreeModelEvent(this, parentPath, new int[] { index }, new Object[] { path.getLastPathComponent() });
		}
		for (TreeModelListener l : listeners)
			l.treeNodesChanged(e);
	}
}
