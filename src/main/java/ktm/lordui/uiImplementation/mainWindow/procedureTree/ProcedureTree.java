package ktm.lordui.uiImplementation.mainWindow.procedureTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.ImageOrIcon;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Package;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProcedureTreeElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * The tree of packages, procedures and their data elements (the model is the project's
 * LorduiProcedures; its root is not shown). Elements whose expressions do not parse are drawn in
 * red, with the parser's message as tooltip.
 */
public class ProcedureTree extends JTree {
	/**
	 * Default serial version id. It is kept because JTree is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private final LorduiProcedures procedures;
	private final MainPanel mainPanel;

	public ProcedureTree(LorduiProcedures procedures, MainPanel mainPanel) {
		super(procedures);
		this.procedures = procedures;
		this.mainPanel = mainPanel;
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setDragEnabled(true);
		setDropMode(DropMode.ON_OR_INSERT);
		setCellRenderer(new Renderer());
		// Renderer tooltips only show once the tree is registered with the ToolTipManager, so the
		// red elements' messages rely on this line.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * At least 250 pixels wide, so that the texts of the elements show.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension d = super.getPreferredScrollableViewportSize();
		// The minimum width is 250 pixels. A wider preferred width from super is kept as it is.
		return new Dimension(Math.max(250, d.width), d.height);
	}

	public MainPanel getMainPanel() {
		return mainPanel;
	}

	public LorduiProcedures getProcedures() {
		return procedures;
	}

	/**
	 * @return the position of the path's last node among the children of the node before it; -1
	 *         for no path or the root alone
	 */
	public static int getSelectedChildNo(Object[] path) {
		// A path of length 1 is the root alone, which has no owner to be indexed in.
		if (path == null || path.length < 2)
			return -1;
		Object owner = path[path.length - 2];
		Object child = path[path.length - 1];
		// Packages and element owners index their children through different types, so each
		// pairing is checked on its own.
		if (owner instanceof Package && child instanceof PackageElement)
			return ((Package) owner).indexOf((PackageElement) child);
		if (owner instanceof DataElementsOwner && child instanceof DataElement)
			return ((DataElementsOwner) owner).indexOf((DataElement) child);
		return -1;
	}

	/**
	 * @return the procedure the path goes through (the first node after the packages), or null
	 */
	public static Procedure procedure(Object[] path) {
		if (path == null)
			return null;
		// Index 0 is the root and is skipped. For example, in [root, pkgA, pkgB, proc, element]
		// the loop stops at 3 and returns proc.
		int i = 1;
		while (i < path.length && path[i] instanceof Package)
			i++;
		return i < path.length && path[i] instanceof Procedure ? (Procedure) path[i] : null;
	}

	/**
	 * @return the package the path leads into: the last package on it (the root when there is
	 *         none)
	 */
	public static Package packageOf(Object[] path, LorduiProcedures procedures) {
		Package p = procedures;
		// The root at index 0 is a Package, so it is the starting value. For [root, a, proc,
		// element] the loop stops at proc and returns a. A null path gives the root.
		for (int i = 0; path != null && i < path.length && path[i] instanceof Package; i++)
			p = (Package) path[i];
		return p;
	}

	/**
	 * @return whether the user may add elements to this node: a procedure or a sub-procedure (calls
	 *         by name hold the elements of another procedure and take elements beside them)
	 */
	public static boolean takesElements(Object node) {
		// A call by name is a DataElementsOwner, but it is excluded here, so elements go beside it
		// and never into it.
		return node instanceof DataElementsOwner && !(node instanceof ProcedureCallByNameElement)
				&& ((DataElementsOwner) node).userMayEditElements();
	}

	/**
	 * @return the path of the object as the model finds it (calls by name are not followed), or
	 *         null when it is not in the tree
	 */
	public TreePath getPathToObject(Object object) {
		Object[] path = procedures.findPathTo(object);
		return path == null ? null : new TreePath(path);
	}

	/**
	 * Tells the tree that the procedures changed, keeping the nodes that still exist expanded and
	 * selected.
	 */
	public void refresh() {
		// Expansion and selection are read before treeStructureChanged, which collapses the tree
		// and drops them. The enumeration is null when the root is not expanded.
		Enumeration<TreePath> e = getExpandedDescendants(new TreePath(procedures));
		List<TreePath> expanded = e == null ? new ArrayList<TreePath>() : Collections.list(e);
		TreePath[] selected = getSelectionPaths();
		procedures.treeStructureChanged();
		for (TreePath p : expanded)
			if (exists(p))
				expandPath(p);
		List<TreePath> stillSelected = new ArrayList<TreePath>();
		// selected is null when nothing is selected, so the loop is skipped and the selection ends
		// up empty.
		for (int i = 0; selected != null && i < selected.length; i++)
			if (exists(selected[i]))
				stillSelected.add(selected[i]);
		setSelectionPaths(stillSelected.toArray(new TreePath[stillSelected.size()]));
	}

	/**
	 * @return whether each node of the path is still a child of the node before it
	 */
	public boolean exists(TreePath path) {
		Object[] p = path.getPath();
		// A path that does not start at this model's root is never treated as present.
		if (p[0] != procedures)
			return false;
		for (int i = 1; i < p.length; i++)
			if (procedures.getIndexOfChild(p[i - 1], p[i]) < 0)
				return false;
		return true;
	}

	/**
	 * Adds the element where the selection says (into a selected procedure or sub-procedure, else
	 * after the selected element) and selects it.
	 * 
	 * @return false, adding nothing, when no place is selected that takes elements
	 */
	public boolean insertDataElement(DataElement de) {
		TreePath selected = getSelectionPath();
		if (selected == null)
			return false;
		TreePath ownerPath;
		int index;
		if (takesElements(selected.getLastPathComponent())) {
			ownerPath = selected;
			// Inserting into an owner appends at the end of its elements.
			index = ((DataElementsOwner) selected.getLastPathComponent()).elementsCount();
		} else if (selected.getParentPath() != null && selected.getLastPathComponent() instanceof DataElement
				&& selected.getParentPath().getLastPathComponent() instanceof DataElementsOwner
				&& ((DataElementsOwner) selected.getParentPath().getLastPathComponent()).userMayEditElements()) {
			ownerPath = selected.getParentPath();
			// Adding 1 puts the new element just after the selected one.
			index = ((DataElementsOwner) ownerPath.getLastPathComponent()).indexOf((DataElement) selected.getLastPathComponent()) + 1;
		} else {
			return false;
		}
		((DataElementsOwner) ownerPath.getLastPathComponent()).insertElement(index, de);
		// The tree is refreshed before selecting, so the new node's path exists in the view.
		refresh();
		TreePath newPath = ownerPath.pathByAddingChild(de);
		setSelectionPath(newPath);
		scrollPathToVisible(newPath);
		return true;
	}

	/**
	 * Puts the package or procedure into the package, under a name not taken there ("name_2",
	 * "name_3"...); the names of what is inside follow.
	 */
	public void addToPackage(Package target, PackageElement pe) {
		String name = target.childName(pe.getShortName());
		// For example, with "calc" taken this tries "calc_2", then "calc_3", until the full name
		// is free in the target.
		for (int i = 2; target.getElementByFullName(name) != null; i++)
			name = target.childName(pe.getShortName() + "_" + i);
		pe.setFullName(name);
		if (pe.isProcedure())
			((Procedure) pe).getDefaultCall().setProcedureName(name);
		procedures.addPackageElement(pe);
	}

	/**
	 * Moves the package or procedure into the package (not into itself).
	 * 
	 * @return false when the target is the element or inside it
	 */
	public boolean moveTo(PackageElement pe, Package target) {
		// Walk from the target up to the root. Meeting pe means the target is pe or lies inside
		// it, and moving there would make a cycle.
		for (ProcedureTreeElement p = target; p != null; p = p.getParent())
			if (p == pe)
				return false;
		// If pe is already in the target, nothing changes and nothing is renamed.
		if (pe.getParent() == target)
			return true;
		((Package) pe.getParent()).removeElement(pe);
		addToPackage(target, pe);
		refresh();
		return true;
	}

	/**
	 * Makes a new procedure or package called name in the package (a name with ":" makes the
	 * packages it names).
	 * 
	 * @return the new element, or null when the name is empty or taken
	 */
	public PackageElement addPackageElement(Package owner, String name, boolean procedure) {
		if (name == null || name.trim().isEmpty())
			return null;
		String fullName = owner.childName(name.trim());
		// Taken names are looked up across all procedures by full name, not only among the owner's
		// children.
		if (procedures.getPackageElement(fullName) != null)
			return null;
		PackageElement pe = procedure ? new Procedure(fullName, mainPanel.getData()) : new Package(fullName, mainPanel.getData());
		procedures.addPackageElement(pe);
		refresh();
		TreePath path = getPathToObject(pe);
		setSelectionPath(path);
		scrollPathToVisible(path);
		return pe;
	}

	/**
	 * @return the parser's messages for the expressions of the element that do not parse, one a
	 *         line, or null when all parse
	 */
	public static String expressionMistakes(DataElement de) {
		// Without a parser instance no element counts as wrong, so nothing is drawn red.
		if (Parsing.getInstance() == null)
			return null;
		StringBuilder sb = new StringBuilder();
		if (de instanceof DataElementGeneric) {
			DataElementGeneric deg = (DataElementGeneric) de;
			for (int i = 0; i < deg.getFieldsCount(); i++)
				if (deg.getField(i).getType() == ObjectType.Expression)
					addMistake(sb, deg.getField(i).getName(), deg.getString(i));
		} else if (de instanceof ProcedureCallElement) {
			ProcedureCallElement call = (ProcedureCallElement) de;
			// For a call, the repeat count and each argument are the checked expressions.
			// Arguments are numbered from 1 in the messages.
			addMistake(sb, "repeat", call.getRepeatTimes());
			for (int i = 0; i < call.getArgumentsCount(); i++)
				addMistake(sb, "argument " + (i + 1), call.getArgumentExpression(i));
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static void addMistake(StringBuilder sb, String fieldName, String expression) {
		// Blank expressions are not reported. createTree returns null on failure, and
		// getParsingError must be read after that call.
		if (expression == null || expression.trim().isEmpty() || Parsing.getInstance().createTree(expression) != null)
			return;
		if (sb.length() > 0)
			sb.append('\n');
		sb.append(fieldName).append(": ").append(Parsing.getInstance().getParsingError());
	}

	/**
	 * The text of a node in the tree.
	 */
	public static String nodeText(Object node) {
		if (node instanceof PackageElement)
			return ((PackageElement) node).getShortName();
		if (node instanceof DataElement) {
			try {
				return ((DataElement) node).mapDataElementToText(false);
			} catch (RuntimeException e) {
				// If the text mapping throws, the type name is shown instead, so one bad element
				// cannot break painting of the tree.
				return ((DataElement) node).getType().name();
			}
		}
		return String.valueOf(node);
	}

	private static class Renderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			// The renderer component is shared by all cells. super resets text and colours for
			// each cell, but the tooltip must be cleared here or the previous cell's tooltip would
			// stay.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			setText(nodeText(value));
			setToolTipText(null);
			ImageOrIcon icon = null;
			if (value instanceof Package) {
				icon = StyleManagerLordUIGreen.getPackageIcon();
			} else if (value instanceof Procedure) {
				icon = ((Procedure) value).getCustomIcon() != null ? ((Procedure) value).getCustomIcon()
						: StyleManagerLordUIGreen.getProcDefinition();
			} else if (value instanceof ProcedureCallElement) {
				icon = StyleManagerLordUIGreen.getCallProcedure();
			} else if (value instanceof DataElement) {
				icon = StyleManagerLordUIGreen.getDataElementIcon(((DataElement) value).getType());
				if (icon == null)
					icon = StyleManagerLordUIGreen.getOtherElement();
			}
			if (value instanceof DataElement) {
				String mistakes = expressionMistakes((DataElement) value);
				if (mistakes != null) {
					setForeground(Color.RED);
					// "&" is escaped before "<" so that the "&" of "&lt;" is not escaped again.
					// Line breaks become <br> because the tooltip is HTML.
					setToolTipText("<html>" + mistakes.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>");
				}
			}
			Icon i = icon == null ? null : icon.getIcon();
			// Without an icon from the style manager, the default icon that super set is kept.
			if (i != null)
				setIcon(i);
			return this;
		}
	}
}
