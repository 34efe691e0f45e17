package ktm.lordui.uiImplementation.constants;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

/**
 * Drag and drop of the global variables tree: a variable is dragged as its full name (so it can be
 * dropped into an expression), and dropped on a package of the same tree it moves there, its uses
 * renamed with it.
 */
public class GlobalVariablesTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 1L;

	private final JTree tree;
	private final MainPanel mainPanel;
	/** The variable being dragged out of this tree, null when the drag comes from elsewhere. */
	private ClickerObjectInterface dragged;

	public GlobalVariablesTransferHandler(JTree tree, MainPanel mainPanel) {
		this.tree = tree;
		this.mainPanel = mainPanel;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		TreePath tp = tree.getSelectionPath();
		if (tp == null) {
			return null;
		}
		// The variable is remembered so that canImport and importData accept only drags from this
		// tree. exportDone clears it.
		dragged = (ClickerObjectInterface) tp.getLastPathComponent();
		return new StringSelection(dragged.getFullName());
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		dragged = null;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		ClickerObjectInterface target = targetPackage(support);
		if (target == null || !support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return false;
		}
		// not into itself or what it holds
		return !(target.getFullName() + ClickerObjectInterface.PACKAGE_SEPARATOR).startsWith(
				dragged.getFullName() + ClickerObjectInterface.PACKAGE_SEPARATOR);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		ConstantsTree constants = mainPanel.getData().getConstants();
		ClickerObjectInterface target = targetPackage(support);
		// A variable dropped on the root gets its short name alone, with no leading separator.
		String newName = target == constants.getRoot() ? dragged.getShortName()
				: target.getFullName() + ClickerObjectInterface.PACKAGE_SEPARATOR + dragged.getShortName();
		// If the name is already taken, the drop is refused and nothing changes.
		if (constants.getByFullName(newName) != null) {
			return false;
		}
		constants.rename(dragged.getFullName(), newName, true);
		return true;
	}

	/**
	 * @return the package that a variable dragged from this tree is dropped into (the package
	 *         under the mouse, or the package of the variable under it), null for any other drag
	 */
	private ClickerObjectInterface targetPackage(TransferSupport support) {
		if (dragged == null || !support.isDrop() || support.getComponent() != tree) {
			return null;
		}
		TreePath tp = ((JTree.DropLocation) support.getDropLocation()).getPath();
		// A drop on an empty part of the tree goes to the root.
		if (tp == null) {
			return mainPanel.getData().getConstants().getRoot();
		}
		ClickerObjectInterface node = (ClickerObjectInterface) tp.getLastPathComponent();
		if (node.isPackage()) {
			return node;
		}
		// A variable under the mouse gives its parent package, or the root when it has no parent.
		return tp.getParentPath() == null ? mainPanel.getData().getConstants().getRoot()
				: (ClickerObjectInterface) tp.getParentPath().getLastPathComponent();
	}
}
