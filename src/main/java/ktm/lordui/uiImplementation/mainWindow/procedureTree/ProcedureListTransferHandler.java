package ktm.lordui.uiImplementation.mainWindow.procedureTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Package;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProcedureTreeElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.io.xml.XML_JDOM_Flag;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

import elteMex.xml.FlagaXML;

/**
 * Drag and drop, cut, copy and paste in the procedure tree. Data elements go into procedures and
 * sub-procedures, procedures and packages into packages. Dragging moves (copies with Ctrl); a cut
 * takes the nodes out at once, and the first paste puts the same nodes back, later pastes copies.
 * With AutoclickerData.XML_ElementsCopyBuffer the copied data elements also go to the clipboard as
 * XML text, which can be pasted here or used as the XML of an element that adds elements.
 */
public class ProcedureListTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;

	/** the flavor of the copied nodes, within this program */
	public static final DataFlavor NODES_FLAVOR = new DataFlavor(Nodes.class, "Lordui procedure tree nodes");

	private final ProcedureTree tree;
	private final MainPanel mainPanel;

	public ProcedureListTransferHandler(ProcedureTree tree, MainPanel mainPanel) {
		this.tree = tree;
		this.mainPanel = mainPanel;
	}

	private AutoclickerData data() {
		return mainPanel.getData();
	}

	private LorduiProcedures procedures() {
		return data().getProcedures();
	}

	/**
	 * The copied nodes (the paths they had when copied) and whether a drop has already moved them.
	 */
	public static class Nodes implements Transferable {
		private final List<TreePath> paths;
		private final String xml;
		/**
		 * Set by importData on a moving drop, so that exportDone does not take the nodes out a
		 * second time.
		 */
		private boolean movedByDrop;

		public Nodes(List<TreePath> paths, String xml) {
			this.paths = paths;
			this.xml = xml;
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			// The text flavor is offered only when the XML was made.
			return xml == null ? new DataFlavor[] { NODES_FLAVOR } : new DataFlavor[] { NODES_FLAVOR, DataFlavor.stringFlavor };
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return NODES_FLAVOR.equals(flavor) || (xml != null && DataFlavor.stringFlavor.equals(flavor));
		}

		@Override
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
			if (NODES_FLAVOR.equals(flavor))
				return this;
			if (xml != null && DataFlavor.stringFlavor.equals(flavor))
				return xml;
			throw new UnsupportedFlavorException(flavor);
		}
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	/**
	 * Takes the selected packages, procedures and the data elements of owners the user may edit.
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		TreePath[] selected = tree.getSelectionPaths();
		if (selected == null)
			return null;
		List<TreePath> paths = new ArrayList<TreePath>();
		List<DataElement> elements = new ArrayList<DataElement>();
		for (TreePath p : selected) {
			Object node = p.getLastPathComponent();
			// The root's path has no parent, so the root is never taken.
			Object owner = p.getParentPath() == null ? null : p.getParentPath().getLastPathComponent();
			if (node instanceof PackageElement && owner instanceof Package) {
				paths.add(p);
			} else if (node instanceof DataElement && owner instanceof DataElementsOwner && ((DataElementsOwner) owner).userMayEditElements()) {
				paths.add(p);
				elements.add((DataElement) node);
			}
		}
		if (paths.isEmpty())
			return null;
		String xml = null;
		// XML is made only when every taken node is a data element; a mix with packages or
		// procedures gets no text flavor.
		if (AutoclickerData.XML_ElementsCopyBuffer && elements.size() == paths.size())
			xml = toXML(elements);
		return new Nodes(paths, xml);
	}

	/**
	 * After a cut (or a move whose drop did not move the nodes itself) the nodes are taken out of
	 * the tree.
	 */
	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// A cut ends with MOVE and no drop, so its nodes come out here; a copy ends with COPY and
		// changes nothing.
		if (action != MOVE || !(data instanceof Nodes) || ((Nodes) data).movedByDrop)
			return;
		for (TreePath p : ((Nodes) data).paths)
			remove(p);
		tree.refresh();
	}

	/**
	 * Takes the node of the path out of the owner it has there.
	 */
	public static void remove(TreePath path) {
		Object node = path.getLastPathComponent();
		// The path must have a parent; this fails with a NullPointerException on a root path.
		Object owner = path.getParentPath().getLastPathComponent();
		if (node instanceof PackageElement && owner instanceof Package)
			((Package) owner).removeElement((PackageElement) node);
		else if (node instanceof DataElement && owner instanceof DataElementsOwner)
			((DataElementsOwner) owner).removeElement((DataElement) node);
	}

	@Override
	public boolean canImport(TransferSupport support) {
		// A paste is accepted with either flavor; importData decides whether it can really be
		// placed.
		if (!support.isDataFlavorSupported(NODES_FLAVOR) && !support.isDataFlavorSupported(DataFlavor.stringFlavor))
			return false;
		if (!support.isDrop())
			return true;
		Target target = dropTarget((JTree.DropLocation) support.getDropLocation());
		Nodes nodes = nodes(support);
		if (target == null || nodes == null)
			return false;
		for (TreePath p : nodes.paths) {
			Object node = p.getLastPathComponent();
			// into itself, or where it cannot go
			if (target.path.getPath().length > 0 && contains(target.path, node))
				return false;
			// Data elements may not go into a package, and procedures and packages may go only
			// into a package.
			if (node instanceof DataElement ? target.owner() instanceof Package : !(target.owner() instanceof Package))
				return false;
		}
		return true;
	}

	private static boolean contains(TreePath path, Object node) {
		for (Object o : path.getPath())
			if (o == node)
				return true;
		return false;
	}

	private static Nodes nodes(TransferSupport support) {
		try {
			// Returns null for text-only content, and when the content cannot be read.
			if (support.isDataFlavorSupported(NODES_FLAVOR))
				return (Nodes) support.getTransferable().getTransferData(NODES_FLAVOR);
		} catch (UnsupportedFlavorException | IOException e) {
			// not ours
		}
		return null;
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support))
			return false;
		Nodes nodes = nodes(support);
		if (support.isDrop()) {
			Target target = dropTarget((JTree.DropLocation) support.getDropLocation());
			boolean move = support.getDropAction() == MOVE;
			// The flag is set before put, because exportDone runs after the drop.
			if (move)
				nodes.movedByDrop = true;
			return put(nodes.paths, target, move);
		}
		// paste
		TreePath selected = tree.getSelectionPath();
		if (nodes != null) {
			List<TreePath> elementPaths = new ArrayList<TreePath>();
			List<TreePath> packagePaths = new ArrayList<TreePath>();
			for (TreePath p : nodes.paths)
				(p.getLastPathComponent() instanceof DataElement ? elementPaths : packagePaths).add(p);
			boolean done = false;
			if (!elementPaths.isEmpty()) {
				Target t = pasteElementsTarget(selected);
				// Without a target for the elements, done stays false, but the package elements
				// may still be put.
				done = t != null && put(elementPaths, t, false);
			}
			if (!packagePaths.isEmpty())
				done |= put(packagePaths, new Target(new TreePath(ProcedureTree.packageOf(selected == null ? null : selected.getPath(), procedures())), -1), false);
			return done;
		}
		// XML text of data elements
		Target t = pasteElementsTarget(selected);
		if (t == null)
			return false;
		try {
			List<DataElement> elements = fromXML((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor), data());
			// Null means the text is not XML that toXML wrote; nothing is inserted.
			if (elements == null)
				return false;
			insertElements(t, elements);
			refreshAndSelect(t.path, elements);
			return true;
		} catch (UnsupportedFlavorException | IOException e) {
			return false;
		}
	}

	/**
	 * Where data elements go: an owner (its path) and the position in it, -1 for the end.
	 */
	public static class Target {
		final TreePath path;
		/**
		 * A value of -1 means the end of the owner.
		 */
		final int index;

		public Target(TreePath path, int index) {
			this.path = path;
			this.index = index;
		}

		Object owner() {
			return path.getLastPathComponent();
		}
	}

	/**
	 * A drop onto a procedure or sub-procedure goes to its end, onto a data element after it, onto a
	 * package into it; between nodes it goes there.
	 */
	private Target dropTarget(JTree.DropLocation location) {
		TreePath path = location.getPath();
		if (path == null)
			return new Target(new TreePath(procedures()), -1);
		Object node = path.getLastPathComponent();
		// A child index of 0 or more means a drop between nodes, at that index.
		if (location.getChildIndex() >= 0) {
			if (node instanceof Package || node instanceof DataElementsOwner && ((DataElementsOwner) node).userMayEditElements())
				return new Target(path, location.getChildIndex());
			return null;
		}
		if (node instanceof Package || ProcedureTree.takesElements(node))
			return new Target(path, -1);
		if (node instanceof DataElement)
			return pasteElementsTarget(path);
		return null;
	}

	/**
	 * Pasted data elements go into a selected procedure or sub-procedure, or after the selected
	 * element.
	 */
	private static Target pasteElementsTarget(TreePath selected) {
		if (selected == null)
			return null;
		Object node = selected.getLastPathComponent();
		if (ProcedureTree.takesElements(node))
			return new Target(selected, -1);
		TreePath ownerPath = selected.getParentPath();
		if (node instanceof DataElement && ownerPath != null && ownerPath.getLastPathComponent() instanceof DataElementsOwner) {
			DataElementsOwner owner = (DataElementsOwner) ownerPath.getLastPathComponent();
			if (owner.userMayEditElements())
				return new Target(ownerPath, owner.indexOf((DataElement) node) + 1);
		}
		return null;
	}

	/**
	 * Puts the nodes of the paths at the target. A move takes each node from where it is; otherwise
	 * a node still in the tree is copied and one that is out of it (cut) is put back itself.
	 * 
	 * @return whether anything was put
	 */
	public boolean put(List<TreePath> paths, Target target, boolean move) {
		List<DataElement> elements = new ArrayList<DataElement>();
		List<PackageElement> packageElements = new ArrayList<PackageElement>();
		int index = target.index;
		for (TreePath p : paths) {
			Object node = p.getLastPathComponent();
			// A node with no parent was taken out by a cut.
			boolean attached = ((ProcedureTreeElement) node).getParent() != null;
			// The node is moved only if it still stands at its old path.
			if (move && attached && tree.exists(p)) {
				// moving down within the same owner: the place moves up by the one taken out
				if (p.getParentPath().getLastPathComponent() == target.owner() && index >= 0
						&& ProcedureTree.getSelectedChildNo(p.getPath()) < index)
					index--;
				remove(p);
				// A moved node is put back itself, not copied.
				attached = false;
			}
			// A node still in the tree is copied. A cut node is put itself, and after that it is
			// attached, so later pastes copy it.
			if (node instanceof DataElement)
				elements.add(attached ? copy((DataElement) node, data()) : (DataElement) node);
			else
				packageElements.add(attached ? copy((PackageElement) node, data()) : (PackageElement) node);
		}
		if (elements.isEmpty() && packageElements.isEmpty())
			return false;
		if (!elements.isEmpty())
			insertElements(new Target(target.path, index), elements);
		for (PackageElement pe : packageElements)
			tree.addToPackage((Package) target.owner(), pe);
		List<Object> selected = new ArrayList<Object>(elements);
		selected.addAll(packageElements);
		refreshAndSelect(target.path, selected);
		return true;
	}

	/**
	 * Refreshes the tree and selects the objects: data elements under the owner's path, packages and
	 * procedures where they are.
	 */
	private void refreshAndSelect(TreePath ownerPath, List<?> objects) {
		tree.refresh();
		List<TreePath> newPaths = new ArrayList<TreePath>();
		for (Object o : objects)
			newPaths.add(o instanceof DataElement ? ownerPath.pathByAddingChild(o) : tree.getPathToObject(o));
		tree.setSelectionPaths(newPaths.toArray(new TreePath[newPaths.size()]));
		// The list must not be empty; put and the XML paste never pass an empty one.
		tree.scrollPathToVisible(newPaths.get(newPaths.size() - 1));
	}

	private static void insertElements(Target target, List<DataElement> elements) {
		DataElementsOwner owner = (DataElementsOwner) target.owner();
		// The elements keep their order, each going after the one before it.
		int index = target.index < 0 ? owner.elementsCount() : target.index;
		for (DataElement de : elements)
			owner.insertElement(index++, de);
	}

	/**
	 * @return a copy of the data element with the elements in it
	 */
	public static DataElement copy(DataElement de, AutoclickerData data) {
		// Extensions are copied by their no-argument constructor and copyTo; a class without one
		// makes this throw a RuntimeException.
		if (de.getType() != DataElementType.Extension)
			return de.copy(data);
		try {
			DataElement copy = de.getClass().getDeclaredConstructor().newInstance();
			de.copyTo(copy);
			return copy;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return a copy of the procedure, or of the package with copies of all in it, of the same name
	 */
	public static PackageElement copy(PackageElement pe, AutoclickerData data) {
		if (pe.isProcedure()) {
			// The copy gets the same full name as the procedure.
			Procedure copy = new Procedure(pe.getFullName(), data);
			((Procedure) pe).copyTo(copy);
			return copy;
		}
		Package p = (Package) pe;
		Package copy = new Package(p.getFullName(), data);
		// Each procedure and package inside the package is copied in turn, recursively.
		for (int i = 0; i < p.getSize(); i++)
			copy.addElement(copy(p.getPackageElement(i), data));
		return copy;
	}

	/**
	 * @return the XML of the elements: one "ProcedureElement" flag, or several in a
	 *         "ProcedureElements" flag
	 */
	public static String toXML(List<DataElement> elements) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		SaveXMLData out = new SaveXMLData(pw, false, null);
		try {
			// A single element is written without a wrapper flag; fromXML accepts either form.
			if (elements.size() > 1)
				out.openFlag("ProcedureElements");
			for (DataElement de : elements)
				de.saveAsXML(out, new ProjectXML_IO_Save());
			if (elements.size() > 1)
				out.closeFlag("ProcedureElements");
		} catch (IOException e) {
			// Null means the transfer gets no text flavor.
			return null;
		}
		pw.flush();
		return sw.toString();
	}

	/**
	 * @return the elements of XML that toXML wrote, or null when the text is no such XML
	 */
	public static List<DataElement> fromXML(String xml, AutoclickerData data) {
		FlagaXML root = XML_JDOM_Flag.loadDataElement(xml);
		if (root == null)
			return null;
		List<FlagaXML> flags = new ArrayList<FlagaXML>();
		if (root.name().equals("ProcedureElement"))
			flags.add(root);
		else if (root.name().equals("ProcedureElements"))
			flags.addAll(root.getSubFlags("ProcedureElement"));
		// Any other root flag, or a wrapper flag with no elements in it, is not such XML.
		if (flags.isEmpty())
			return null;
		List<DataElement> elements = new ArrayList<DataElement>();
		ProjectXML_IO_Load io = new ProjectXML_IO_Load(data);
		try {
			for (FlagaXML flag : flags)
				elements.add(io.loadDataElement(flag, data));
		} catch (IOException | RuntimeException e) {
			// One element that fails to load fails the whole text, and nothing is inserted.
			return null;
		}
		return elements;
	}
}
