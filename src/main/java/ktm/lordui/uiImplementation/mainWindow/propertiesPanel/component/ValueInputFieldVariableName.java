/*
 * A row editor for a variable name that stores the typed name in one field of a data element and a
 * global/local flag in another. The generic text editing writes the name through valueChanged,
 * while a toggle button added at the start of the button row flips the flag, updates its icon and
 * tooltip, and refreshes the element's tree node.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;

public class ValueInputFieldVariableName extends ValueInputFieldGeneric {
	private static final long serialVersionUID = 1L;
	/**
	 * Field indexes in the data element: one for the name text, one for the boolean global flag.
	 */
	private int varNamefieldID;
	private int isGlobalFieldID;
	private boolean isGlobal;
	private JButton global;
	
	/**
	 * Private so instances come only from create, which runs init after these field indexes are
	 * set.
	 */
	private ValueInputFieldVariableName(DataElementGeneric dataElement, int varNamefieldID, int isGlobalFieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		super(new ObjectType[] {ObjectType.String}, dataElement, mainPanel, flags, title, dePanelOwner);
		this.varNamefieldID = varNamefieldID;
		this.isGlobalFieldID = isGlobalFieldID;
	}

	@Override
	public String getValue() {
		return getDataElement().getValue(varNamefieldID).toString();
	}

	@Override
	public void valueChanged(String newFieldValue) {
		getDataElement().setValue(varNamefieldID, newFieldValue);
	}
	
	@Override
	public void createButtons(ValueInputFieldGeneric valueInputField, Container container) {
		// Inserted at index 0 so the toggle sits first in the row, then sized to the shared row
		// height with a little extra width.
		container.add(global = new ToolbarButton(StyleManagerLordUIGreen.getLocalImage().getIcon()), 0);
		setGlobalButton();
		global.setBorder(BorderFactory.createLineBorder(StyleManagerLordUIGreen.createBrownColor()));
		global.setBorderPainted(true);
		global.addActionListener(this);
		Dimension d = new Dimension(global.getPreferredSize().width + 6, getPrefferedHeight());
		global.setPreferredSize(d);
		global.setSize(d);
		global.setMinimumSize(d);
		global.setMaximumSize(d);
	}
	
	/**
	 * Reloads the flag from the data element, so the icon always reflects the stored value.
	 */
	private void setGlobalButton() {
		isGlobal = getDataElement().getBoolean(isGlobalFieldID);
		ImageIcon icon;
		if (isGlobal) {
			icon = StyleManagerLordUIGreen.getGlobalImage().getIcon();
			global.setToolTipText(LangSupportEditor.setAsGlobalVariableCaption());
		} else {
			icon = StyleManagerLordUIGreen.getLocalImage().getIcon();
			global.setToolTipText(LangSupportEditor.setAsLocalVarCaption());
		}
		global.setIcon(icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == global) {
			// Flips the cached flag, stores it, and refreshes the node through the element's own
			// path instead of the tree lookup the base class uses.
			isGlobal = !isGlobal;
			getDataElement().setValue(isGlobalFieldID, isGlobal);
			setGlobalButton();
			Object[] path = getDataElement().getPath();
			if (path != null) {
				TreePath tp = new TreePath(path);
				getMainPanel().getData().getProcedures().treeNodesChanged(tp);
			}
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Constructs and builds the row in one step; the returned field is ready to add to a panel.
	 */
	public static ValueInputFieldVariableName create(DataElementGeneric dataElement, int varNamefieldID, int isGlobalFieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		ValueInputFieldVariableName field = new ValueInputFieldVariableName(dataElement, varNamefieldID, isGlobalFieldID, mainPanel, flags, title, dePanelOwner);
		field.init();
		return field;
	}
}
