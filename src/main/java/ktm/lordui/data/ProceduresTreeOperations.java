package ktm.lordui.data;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

/**
 * Operations the procedure tree of the editor performs on the procedures.
 */
public class ProceduresTreeOperations {

	/**
	 * Removes the selected packages, procedures and data elements. A data element is removed only
	 * from an owner whose elements the user may edit.
	 */
	public static void removeObjects(MainPanel mainPanel, JTree tree) {
		// null when nothing is selected.
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null)
			return;
		LorduiProcedures procedures = mainPanel.getData().getProcedures();
		for (TreePath path : paths) {
			Object object = path.getLastPathComponent();
			TreePath ownerPath = path.getParentPath();
			// A path with no owner, the tree root, is never removed.
			if (ownerPath == null)
				continue;
			Object owner = ownerPath.getLastPathComponent();
			if (object instanceof PackageElement && owner instanceof Package) {
				((Package) owner).removeElement((PackageElement) object);
			} else if (object instanceof DataElement && owner instanceof DataElementsOwner
					&& ((DataElementsOwner) owner).userMayEditElements()) {
				((DataElementsOwner) owner).removeElement((DataElement) object);
			} else {
				// Skipped objects fire no tree change.
				continue;
			}
			// Fired once per removed object, with the owner's path, so that branch of the tree is
			// reloaded.
			procedures.treeStructureChanged(ownerPath);
		}
	}
}
