/*
 * Presents a ConstantsTree to a Swing tree, showing only constants of type Image or
 * PositionedImage and the collections that hold at least one of them at any depth. getChild,
 * getChildCount and getIndexOfChild all filter children through the same showMe test, so the
 * indexes they report stay consistent with each other. The model keeps no listeners and ignores
 * value edits, so it fires no change events and a view learns of changes only by asking again.
 */
package ktm.lordui.uiImplementation.constants;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ObjectType;

public class ConstantsModelFiltered implements TreeModel {
	
	// ------ private fields
	
	private ConstantsTree constants;
	
	// ------ public constructors
	
	/**
	 * Creates new model using specified constants tree.
	 */
	public ConstantsModelFiltered(ConstantsTree constants) {
		this.constants = constants;
	}


	// ------ public methods
	
	@Override
	public void addTreeModelListener(TreeModelListener listener) {
	}

	/**
	 * Returns true only for Image and PositionedImage; every other type, collections included, is
	 * hidden here.
	 */
	private boolean showElement(ClickerObjectInterface object) {
		if (object.getType() != ObjectType.Image && object.getType() != ObjectType.PositionedImage) {
			return false;
		}
		return true;
	}
	
	/**
	 * Depth-first search that stops at the first visible element; a package with no elements, or
	 * only hidden ones, returns false and so is hidden itself.
	 */
	private boolean showPackage(ConstantsPackage pack) {
		ClickerObjectInterface obj;
		for (int i = 0; i < pack.getSize(); i++) {
			obj = pack.getElement(pack.getElementAt(i));
			if (showElement(obj)) {
				return true;
			}
			// A collection never passes showElement, so its contents have to be searched before it
			// can count as visible.
			if (obj.getType() == ObjectType.Collection) {
				if (showPackage((ConstantsPackage) obj)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Single visibility test shared by the child methods: a collection shows only if it has
	 * visible content somewhere below it, any other object only by its own type.
	 */
	private boolean showMe(ClickerObjectInterface object) {
		if (object.getType() == ObjectType.Collection) {
			return showPackage((ConstantsPackage) object);
		}

		return showElement(object);
	}
	
	@Override
	public Object getChild(Object parent, int index) {
		ClickerObjectInterface owner = (ClickerObjectInterface) parent;
		if (owner.getType() == ObjectType.Collection) {
			ConstantsPackage cp = (ConstantsPackage) owner;
			int n = index;
			ClickerObjectInterface obj;
			for (int i = 0; i < cp.getSize(); i++) {
				obj = cp.getElement(cp.getElementAt(i));
				if (showMe(obj)) {
					// Counts visible children down from index, so with visible children at raw
					// positions 0 and 3, index 1 skips position 0 (n goes 1 to 0) and returns the
					// element at 3.
					if (n <= 0) {
						return obj;
					}
					n--;
				}
			}
			// An index at or past the visible count returns null.
			return null;
		} else {
			return null;
		}
	}

	@Override
	public int getChildCount(Object parent) {
		ClickerObjectInterface owner = (ClickerObjectInterface) parent;
		if (owner.getType() == ObjectType.Collection) {
			ConstantsPackage cp = (ConstantsPackage) owner;
			int n = 0;
			for (int i = 0; i < cp.getSize(); i++) {
				// Each test may walk a whole subtree, so the cost grows with the depth and size of
				// the package.
				if (showMe(cp.getElement(cp.getElementAt(i)))) {
					n++;
				}
			}
			return n;
		} else {
			return 0;
		}
	}

	/**
	 * Takes the child's name segment at the parent's depth, e.g. parent "a:b" (two segments) and
	 * child "a:b:c" give "c". The returned index counts only visible children, as getChild does.
	 */
	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// -1 is the tree model's answer for a child that does not belong to the parent.
		if (!(parent instanceof ConstantsPackage)) {
			return -1;
		}
		ConstantsPackage owner = (ConstantsPackage) parent;
		String[] childParts = ((ClickerObjectInterface) child).getFullName().split(":");
		// Only the last colon-separated segment is used, so "a:b:c" is looked up as "c".
		String childName = childParts[childParts.length-1];
		int raw = owner.indexOf(childName);
		if (raw < 0) {
			return -1;
		}
		int n = 0;
		// Counts the visible siblings before the child's raw position, matching the order getChild
		// uses.
		for (int i = 0; i < raw; i++) {
			if (showMe(owner.getElement(owner.getElementAt(i)))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The root is returned even when nothing under it is visible.
	 */
	@Override
	public ConstantsPackage getRoot() {
		return constants.getRoot();
	}

	@Override
	public boolean isLeaf(Object node) {
		ClickerObjectInterface obj = (ClickerObjectInterface) node;
		// Leaf status depends on type alone, not on how many visible children a collection has.
		if (obj.getType() != ObjectType.Collection) {
			return true;
		}
		return false;
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

}
