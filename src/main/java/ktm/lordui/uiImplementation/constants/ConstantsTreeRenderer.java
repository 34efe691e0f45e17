/*
 * Draws each constants-tree node as its short name, " -- ", and its value text, with a package
 * icon for ConstantsPackage nodes and a variable icon for all others. The closed-folder icon is
 * overridden to the same package icon.
 */
package ktm.lordui.uiImplementation.constants;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

public class ConstantsTreeRenderer
	extends DefaultTreeCellRenderer
{

	private static final long serialVersionUID = 1L;

	@Override
	public Icon getClosedIcon() {
		return StyleManagerLordUIGreen.getPackageIcon().getIcon();
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// Assumes every node in the tree is a ClickerObjectInterface; any other node type makes
		// this cast fail.
		String stringValue = ((ClickerObjectInterface) value).getShortName() + " -- " + AtomValue.createString((ClickerObjectInterface) value);
		// The superclass sets text, colours and a default icon; the icon is replaced afterwards,
		// so this order matters.
		super.getTreeCellRendererComponent(tree, stringValue, sel, expanded, leaf, row, hasFocus);

		if (value instanceof ConstantsPackage) {
			setIcon(StyleManagerLordUIGreen.getPackageIcon().getIcon());
		} else {
			setIcon(StyleManagerLordUIGreen.getGlobalVars().getIcon());
		}
		return this;
	}
	
	
}
