/*
 * Clicks on the five buttons go through actionPerformed to public static methods that take the
 * MainPanel and ProcedureTree as arguments, so the same actions can run without a toolbar
 * instance. treeSelectionChanged must be called whenever the tree's selection changes, so that
 * rename, move and delete are enabled only for a fitting selection. Every action that changes the
 * procedures ends in tree.refresh, either directly or through a ProcedureTree method, and then
 * selects the affected node. Adding and renaming show the name dialog again until a free name is
 * given or the user cancels.
 */
package ktm.lordui.uiImplementation.mainWindow.procedureTree;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.tree.TreePath;

import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Package;
import ktm.lordui.data.PackageElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProceduresTreeOperations;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.RenameProcedurePopup;
import ktm.lordui.uiImplementation.mainWindow.EditDataElementsMainPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;

/**
 * The toolbar above the procedure tree: new procedure, new package, rename, delete and move of the
 * selected package or procedure. The same actions are in the tree's popup menu.
 */
public class ProcedureTreeToolbar extends JToolBar implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final MainPanel mainPanel;
	private final ProcedureTree tree;
	private final JButton newProcedure;
	private final JButton newPackage;
	private final JButton rename;
	private final JButton delete;
	private final JButton move;

	public ProcedureTreeToolbar(MainPanel mainPanel, EditDataElementsMainPanel editPanel, ProcedureTree tree) {
		this.mainPanel = mainPanel;
		this.tree = tree;
		setFloatable(false);
		setOpaque(false);
		newProcedure = addButton(StyleManagerLordUIGreen.getSmallNewProcedure().getIcon(), LangSupportEditor.newProcedure());
		newPackage = addButton(StyleManagerLordUIGreen.getPackageIcon().getIcon(), LangSupportEditor.newPackage());
		rename = addButton(StyleManagerLordUIGreen.getRenameVarIcon(), LangSupportEditor.rename());
		delete = addButton(StyleManagerLordUIGreen.getDelete().getIcon(), LangSupportEditor.delete());
		move = addButton(StyleManagerLordUIGreen.getInsertInto().getIcon(), LangSupportEditor.moveToPackage());
		// Sets the buttons to match the selection that already exists; for example, with nothing
		// selected, rename, move and delete start disabled. The new procedure and new package
		// buttons are never disabled.
		treeSelectionChanged();
	}

	/**
	 * Each button reports to this toolbar's actionPerformed, which tells the buttons apart by the
	 * event source.
	 */
	private JButton addButton(Icon icon, String tooltip) {
		JButton b = new ToolbarButton(icon);
		b.setOpaque(false);
		b.setToolTipText(tooltip);
		b.addActionListener(this);
		add(b);
		return b;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The gradient is stretched to the full size, and super.paintComponent is not called, so
		// the image takes the place of the default background.
		g.drawImage(StyleManagerLordUIGreen.getToolbarBackgroundGradient(), 0, 0, getWidth(), getHeight(), null);
	}

	/**
	 * Enables the buttons that act on the selection when a package or procedure is selected.
	 */
	public void treeSelectionChanged() {
		// Only one selected node is looked at here, even with several selected, because rename and
		// move act on a single package or procedure; delete takes any selection, data elements
		// included.
		boolean packageElement = tree.getLastSelectedPathComponent() instanceof PackageElement;
		rename.setEnabled(packageElement);
		move.setEnabled(packageElement);
		delete.setEnabled(tree.getSelectionCount() > 0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath selected = tree.getSelectionPath();
		// The path is null when nothing is selected; packageOf then falls back to the root, so new
		// elements go into the root package.
		Object[] path = selected == null ? null : selected.getPath();
		if (e.getSource() == newProcedure) {
			newPackageElement(mainPanel, tree, path, true);
		} else if (e.getSource() == newPackage) {
			newPackageElement(mainPanel, tree, path, false);
		} else if (e.getSource() == rename) {
			rename(mainPanel, tree, selected);
		} else if (e.getSource() == delete) {
			delete(mainPanel, tree);
		} else if (e.getSource() == move) {
			move(mainPanel, tree, selected);
		} else {
			// Only the five buttons register this listener, so any other source throws with the
			// source's text.
			throw new RuntimeException("" + e.getSource());
		}
	}

	/**
	 * Asks for the name of a new procedure or package and makes it in the package of the path,
	 * asking again while the name is taken.
	 */
	public static void newPackageElement(MainPanel mainPanel, ProcedureTree tree, Object[] path, boolean procedure) {
		// For a path such as [root, pkgA, proc], the last package on the path is pkgA, so the new
		// element becomes a sibling of the selected procedure.
		Package owner = ProcedureTree.packageOf(path, tree.getProcedures());
		String message = procedure ? LangSupportEditor.enterNameOfNewProcedure() : LangSupportEditor.enterNameOfNewPackage();
		while (true) {
			String name = JOptionPane.showInputDialog(mainPanel.getFrame(), message, procedure ? LangSupportEditor.newProcedure()
					: LangSupportEditor.newPackage(), JOptionPane.QUESTION_MESSAGE);
			// Cancel gives null; both cancel and a blank name end without adding anything.
			if (name == null || name.trim().isEmpty())
				return;
			// A null result here can only mean the name is taken, because an empty name was
			// already excluded; on success, addPackageElement has already selected the new
			// element.
			if (tree.addPackageElement(owner, name, procedure) != null)
				return;
			message = LangSupportEditor.elementWithThisNameExistEnterNew();
		}
	}

	/**
	 * Renames the procedure (RenameProcedurePopup) or asks for the package's new name.
	 */
	public static void rename(MainPanel mainPanel, ProcedureTree tree, TreePath selected) {
		Object node = selected == null ? null : selected.getLastPathComponent();
		if (node instanceof Procedure) {
			RenameProcedurePopup.askUserRename(mainPanel, (Procedure) node);
		} else if (node instanceof Package) {
			Package p = (Package) node;
			String message = LangSupportEditor.enterNewNameForPackage();
			while (true) {
				String name = (String) JOptionPane.showInputDialog(mainPanel.getFrame(), message, LangSupportEditor.renamePackage(p.getFullName()),
						JOptionPane.QUESTION_MESSAGE, null, null, p.getShortName());
				// Keeping the old name must end here, because renamePackage would find the package
				// itself under that name and report it as taken, so the loop would never end.
				if (name == null || name.trim().isEmpty() || name.trim().equals(p.getShortName()))
					return;
				if (renamePackage(tree.getProcedures(), p, name.trim()))
					break;
				message = LangSupportEditor.elementWithThisNameExistEnterNew();
			}
		} else {
			return;
		}
		// Reached only after a procedure rename or a successful package rename; the path is looked
		// up again from the model after the refresh.
		tree.refresh();
		TreePath path = tree.getPathToObject(node);
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	/**
	 * Renames the package; calls by name of the procedures in it follow.
	 * 
	 * @return false when the name is taken in the package's owner
	 */
	public static boolean renamePackage(LorduiProcedures procedures, Package p, String shortName) {
		Package owner = (Package) p.getParent();
		if (owner.getElementByFullName(owner.childName(shortName)) != null)
			return false;
		// The procedure names are read before setFullName, and again after it, which gives an old
		// and new name pair for each procedure in the package.
		List<Procedure> inside = new ArrayList<Procedure>();
		p.addProceduresToList(inside);
		List<String> oldNames = new ArrayList<String>();
		for (Procedure proc : inside)
			oldNames.add(proc.getFullName());
		p.setFullName(owner.childName(shortName));
		procedures.addPackageElement(p);
		for (int i = 0; i < inside.size(); i++) {
			final String oldName = oldNames.get(i);
			final String newName = inside.get(i).getFullName();
			// One pass over all data elements for each procedure inside, handing each element that
			// procedure's old and new name.
			procedures.performOperationOnDataElements((fullDataElementPath, object) -> {
				if (object instanceof DataElement)
					((DataElement) object).renamedProcedure(oldName, newName);
			});
		}
		return true;
	}

	/**
	 * Removes the selected nodes, as the Delete key does.
	 */
	public static void delete(MainPanel mainPanel, ProcedureTree tree) {
		// The finally block restores the normal cursor even when the removal throws.
		mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			ProceduresTreeOperations.removeObjects(mainPanel, tree);
			tree.refresh();
		} finally {
			mainPanel.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Asks for the package to move the selected package or procedure into, and moves it.
	 */
	public static void move(MainPanel mainPanel, ProcedureTree tree, TreePath selected) {
		if (selected == null || !(selected.getLastPathComponent() instanceof PackageElement))
			return;
		PackageElement pe = (PackageElement) selected.getLastPathComponent();
		List<Package> packages = new ArrayList<Package>();
		// The root is added first, so names[0] is the root, shown as "/"; the moved element's own
		// subtree is left out, so it cannot be offered as a target.
		addPackages(tree.getProcedures(), pe, packages);
		String[] names = new String[packages.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = packages.get(i) == tree.getProcedures() ? "/" : packages.get(i).getFullName();
		Object chosen = JOptionPane.showInputDialog(mainPanel.getFrame(), LangSupportEditor.chooseTargetPackage(), LangSupportEditor.moveToPackage(),
				JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		if (chosen == null)
			return;
		Package target = packages.get(Arrays.asList(names).indexOf(chosen));
		// moveTo also returns true when the element is already in the target; nothing moves then,
		// but the element is still selected and scrolled to.
		if (tree.moveTo(pe, target)) {
			TreePath path = tree.getPathToObject(pe);
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
		}
	}

	/** the package and the packages in it, leaving out the one being moved */
	private static void addPackages(Package p, PackageElement moved, List<Package> list) {
		// Returning here skips the moved package together with every package below it.
		if (p == moved)
			return;
		list.add(p);
		for (int i = 0; i < p.getSize(); i++)
			if (p.getPackageElement(i).isPackage())
				addPackages((Package) p.getPackageElement(i), moved, list);
	}
}
