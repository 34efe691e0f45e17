package ktm.lordui.uiImplementation.mainWindow.popups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import ktm.lordui.data.PackageElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.procedureTree.ProcedureTree;
import ktm.lordui.uiImplementation.mainWindow.procedureTree.ProcedureTreeToolbar;

/**
 * The right-click menu of the procedure tree: new procedure and package, cut, copy, paste, delete,
 * rename and move. A click on a node that is not selected selects it first.
 */
public class ProcedureContentPopup extends JPopupMenu implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final MainPanel mainPanel;
	private final Object[] path;
	private final ProcedureTree tree;
	private final JMenuItem newProcedure;
	private final JMenuItem newPackage;
	private final JMenuItem cut;
	private final JMenuItem copy;
	private final JMenuItem paste;
	private final JMenuItem delete;
	private final JMenuItem rename;
	private final JMenuItem move;

	/**
	 * @param path the clicked node's path, null for empty space
	 * @param childNo the node's position in its owner (ProcedureTree.getSelectedChildNo)
	 * @param procedure the procedure the path goes through, or null
	 */
	public ProcedureContentPopup(MainPanel mainPanel, Object[] path, int childNo, Procedure procedure, ProcedureTree tree) {
		this.mainPanel = mainPanel;
		this.path = path;
		this.tree = tree;
		// The selection is set first because delete, cut and copy act on the tree's selection, not
		// on the clicked path.
		if (path != null && !tree.isPathSelected(new TreePath(path)))
			tree.setSelectionPath(new TreePath(path));
		// A path of length 1 is the root, which cannot be cut, copied or deleted.
		boolean node = path != null && path.length > 1;
		boolean packageElement = node && path[path.length - 1] instanceof PackageElement;
		newProcedure = addItem(LangSupportEditor.newProcedure(), true);
		newPackage = addItem(LangSupportEditor.newPackage(), true);
		addSeparator();
		// a node with a place in its owner can be cut and copied
		cut = addItem(LangSupportEditor.cut(), node && (packageElement || childNo >= 0));
		copy = addItem(LangSupportEditor.copy(), node && (packageElement || childNo >= 0));
		// Paste is always offered; the transfer handler decides whether the clipboard content
		// fits.
		paste = addItem(LangSupportEditor.paste(), true);
		delete = addItem(LangSupportEditor.delete(), node);
		addSeparator();
		rename = addItem(LangSupportEditor.rename(), packageElement);
		move = addItem(LangSupportEditor.moveToPackage(), packageElement);
	}

	private JMenuItem addItem(String caption, boolean enabled) {
		JMenuItem item = new JMenuItem(caption);
		item.setEnabled(enabled);
		item.addActionListener(this);
		add(item);
		return item;
	}

	private void transfer(Action action, String name) {
		// The TransferHandler actions act on the component that is the event's source, so the tree
		// is passed as the source.
		action.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, name));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Rename and move use the clicked path, not the tree's selection at the time of the click.
		TreePath selected = path == null ? null : new TreePath(path);
		if (e.getSource() == newProcedure) {
			ProcedureTreeToolbar.newPackageElement(mainPanel, tree, path, true);
		} else if (e.getSource() == newPackage) {
			ProcedureTreeToolbar.newPackageElement(mainPanel, tree, path, false);
		} else if (e.getSource() == cut) {
			transfer(TransferHandler.getCutAction(), "cut");
		} else if (e.getSource() == copy) {
			transfer(TransferHandler.getCopyAction(), "copy");
		} else if (e.getSource() == paste) {
			transfer(TransferHandler.getPasteAction(), "paste");
		} else if (e.getSource() == delete) {
			ProcedureTreeToolbar.delete(mainPanel, tree);
		} else if (e.getSource() == rename) {
			ProcedureTreeToolbar.rename(mainPanel, tree, selected);
		} else if (e.getSource() == move) {
			ProcedureTreeToolbar.move(mainPanel, tree, selected);
		} else {
			// Any other source is an item this listener was never added to.
			throw new RuntimeException("" + e.getSource());
		}
	}
}
