package ktm.lordui.data;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;

/**
 * The global variables of a project, in packages: "sounds:sound1" is the variable sound1 of the
 * package sounds. It is also the Swing tree model of them.
 */
public class ConstantsTree implements TreeModel {

	private final AutoclickerData data;
	private final ConstantsPackage root = new ConstantsPackage("ConstantsRoot");
	/**
	 * Listeners can be added or removed while treeStructureChanged iterates over them.
	 */
	private final List<TreeModelListener> listeners = new CopyOnWriteArrayList<TreeModelListener>();

	public ConstantsTree(AutoclickerData data) {
		this.data = data;
	}

	/**
	 * Reads the type of a stored variable and creates an empty one of that type; its load() reads
	 * the rest.
	 */
	public static ClickerObjectInterface createConstant(OpenByteBuffer obb) throws IOException {
		// The type number comes first; load reads the rest of the variable.
		int id = obb.readInt();
		ObjectType type = ObjectType.getFromInt(id);
		if (type == null)
			throw new IOException("Wrong format: variable type " + id); //$NON-NLS-1$
		// A collection is stored as a package.
		if (type == ObjectType.Collection)
			return new ConstantsPackage("");
		return new ClickerObject(type, null, null);
	}

	@Override
	public ConstantsPackage getRoot() {
		return root;
	}

	/**
	 * Adds the variable under its full name, creating the packages it names; a variable of the
	 * same name is replaced.
	 */
	public void addConstant(ClickerObjectInterface constant) {
		// The full name decides which packages hold the variable.
		root.addConstant(constant.getFullName(), constant);
		treeStructureChanged();
	}

	/**
	 * @return the variable or package of this full name, or null
	 */
	public ClickerObjectInterface getByFullName(String fullName) {
		return root.getByFullName(fullName);
	}

	/**
	 * Removes the variable or package; packages left empty are removed too.
	 */
	public void removeConstant(String fullName) {
		root.removeConstant(fullName);
		treeStructureChanged();
	}

	/**
	 * @return variableName if it is free, or else a free name made from it by a number
	 */
	public String getFreeVariableName(String variableName) {
		return root.getFreeVariableName(variableName);
	}

	public String getDefaultNameForImageToFind() {
		return getFreeVariableName("ImageToFind");
	}

	/**
	 * Gives a variable or package a new full name (the variables of a package are renamed with
	 * it). With updateReferences the expressions and data elements that use the old names are
	 * changed to the new ones.
	 */
	public void rename(String prevName, String newName, boolean updateReferences) {
		ClickerObjectInterface obj = getByFullName(prevName);
		if (obj == null)
			return;
		final List<String[]> renamed = new ArrayList<String[]>();
		// The entry is removed while it still has its old name, and added back once it is renamed.
		root.removeConstant(prevName);
		// Every pair is collected, including nested ones. Renaming "sounds" to "audio" gives
		// ("sounds", "audio") and ("sounds:sound1", "audio:sound1").
		setFullNames(obj, newName, renamed);
		root.addConstant(newName, obj);
		if (updateReferences) {
			for (String[] names : renamed)
				data.renamedConstantElement(names[0], names[1]);
			final Set<TreePath> changedElements = new LinkedHashSet<TreePath>();
			data.getProcedures().performExpressionOperation(new ExpressionOperation() {
				@Override
				public String performExpressionOperation(String expression, LinkedList<Object> path, DataElement curElement) {
					AbstractTreeElement tree;
					try {
						// An expression that does not parse is left as it is.
						tree = Parsing.getInstance().createTree(expression);
					} catch (Exception e) {
						return expression;
					}
					boolean changed = false;
					for (String[] names : renamed) {
						if (tree != null && tree.hasIdentifier(names[0])) {
							tree.renameVariable(names[0], names[1]);
							changed = true;
						}
					}
					if (!changed)
						return expression;
					// The set keeps each changed element once, in the order found, so each tree
					// path is refreshed once.
					changedElements.add(new TreePath(path.toArray()).pathByAddingChild(curElement));
					return tree.createString();
				}
			});
			// the procedure tree and the open properties show the changed elements anew
			for (TreePath changedElement : changedElements)
				data.getProcedures().treeStructureChanged(changedElement);
		}
		treeStructureChanged();
	}

	/**
	 * Sets the full names of the object and of what it holds, noting each (old, new) pair.
	 */
	private static void setFullNames(ClickerObjectInterface obj, String fullName, List<String[]> renamed) {
		// The pair is noted before setFullName, while the old name can still be read.
		renamed.add(new String[] { obj.getFullName(), fullName });
		obj.setFullName(fullName);
		if (obj.isPackage()) {
			ConstantsPackage cp = (ConstantsPackage) obj;
			for (int i = 0; i < cp.getSize(); i++)
				setFullNames(cp.getElement(i), fullName + ClickerObjectInterface.PACKAGE_SEPARATOR + cp.getElementAt(i), renamed);
		}
	}

	public void clear() {
		root.clear();
		treeStructureChanged();
	}

	public void save(SaveByteBuffer sbb) throws IOException {
		root.save(sbb);
	}

	/**
	 * Reads the variables that save() wrote and adds them. A variable that is already there is
	 * overwritten or kept as the buffer's rules say, or else as the user answers.
	 */
	public void open(OpenByteBufferLordui obb, Component messageOwner) throws IOException {
		ClickerObjectInterface loaded = createConstant(obb);
		// The loaded root takes the root's full name, so the full names of its contents match
		// those in root that merge looks up.
		loaded.setFullName(root.getFullName());
		loaded.load(obb);
		if (loaded.isPackage())
			merge((ConstantsPackage) loaded, obb, messageOwner);
		treeStructureChanged();
	}

	private void merge(ConstantsPackage from, OpenByteBufferLordui obb, Component messageOwner) {
		for (int i = 0; i < from.getSize(); i++) {
			ClickerObjectInterface co = from.getElement(i);
			ClickerObjectInterface prev = root.getByFullName(co.getFullName());
			// When both are packages, their contents are merged one by one instead of replacing
			// the package. Variables that are only in the existing package stay.
			if (prev != null && prev.isPackage() && co.isPackage()) {
				merge((ConstantsPackage) co, obb, messageOwner);
			} else if (prev == null || overwrite(co.getFullName(), obb, messageOwner)) {
				// The old entry, variable or package, is taken out before the new one goes in
				// under its name.
				if (prev != null)
					root.removeConstant(co.getFullName());
				root.addConstant(co.getFullName(), co);
			}
		}
	}

	/**
	 * The same choices as for procedures in AutoclickerData.open: answers 2 and 3 apply to the
	 * remaining variables too.
	 */
	private boolean overwrite(String name, OpenByteBufferLordui obb, Component messageOwner) {
		// These choices are stored on the buffer, so they last only for the rest of this one
		// reading.
		if (obb.overwriteAllConstants())
			return true;
		if (obb.skipRedundantConstants())
			return false;
		Object[] answers = new Object[] { LangSupportEngine.overwriteOnce(), LangSupportEngine.dontOverwrite(),
				LangSupportEngine.overwriteAll(), LangSupportEngine.dontOverwriteAny() };
		int res = JOptionPane.showOptionDialog(messageOwner, LangSupportEngine.overwrite() + "? " + name,
				LangSupportEngine.overwrite() + "?", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
				answers, null);
		if (res == 2)
			obb.setOverwriteAllConstants();
		if (res == 3)
			obb.setSkipRedundantConstants();
		// Answer 0 overwrites once, 1 keeps, 2 overwrites all and 3 keeps all. Closing the dialog
		// gives -1, which keeps the old variable.
		return res == 0 || res == 2;
	}

	// ------ tree model

	@Override
	public Object getChild(Object parent, int index) {
		// Only packages are asked for children, since every other node is a leaf.
		return ((ConstantsPackage) parent).getElement(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return parent instanceof ConstantsPackage ? ((ConstantsPackage) parent).getSize() : 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		return !(node instanceof ConstantsPackage);
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		if (!(parent instanceof ConstantsPackage) || !(child instanceof ClickerObjectInterface))
			return -1;
		// The child is found by its short name, not by identity.
		return ((ConstantsPackage) parent).indexOf(((ClickerObjectInterface) child).getShortName());
	}

	/**
	 * Edits made in the tree are not applied to the variables.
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
	 * Tells the trees showing the variables that they changed. Running procedures set global
	 * variables on their own threads, so the trees are told on the event thread.
	 */
	public void treeStructureChanged() {
		// Without listeners, nothing is posted to the event thread.
		if (listeners.isEmpty())
			return;
		if (!SwingUtilities.isEventDispatchThread()) {
			// The method runs again on the event thread, which checks the listeners anew.
			SwingUtilities.invokeLater(this::treeStructureChanged);
			return;
		}
		// The whole tree is reported changed from the root, so listeners reload all of it.
		TreeModelEvent e = new TreeModelEvent(this, new TreePath(root));
		for (TreeModelListener l : listeners)
			l.treeStructureChanged(e);
	}
}
