/*
 * Edits one value inside a collection of a generic data element, addressed by collection id and
 * position, on top of the generic value input. It always sets flag bit 2 with no title, and adds
 * an optional remove button plus any buttons the owning panel contributes. Remove deletes the
 * value and asks the owner to rebuild the collection panel. Instances come only from create, which
 * runs init after this class's fields are set.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class ValueInputFieldByCollectionFieldID extends ValueInputFieldGeneric implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Implemented by the panel that lists the collection; it rebuilds that list and may add its
	 * own buttons for each value.
	 */
	public static interface CollectionOwnerPanel {
		public void rebuildCollectionPanel(int collectionnID);

		public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, int collectionID, int fieldID);
	}

	private int fieldNo;
	private int collectionID;

	private JButton removeButton;

	private CollectionOwnerPanel dataElementPanel;

	private boolean addRemoveButton;

	private ValueInputFieldByCollectionFieldID(ObjectType[] objectType, DataElementGeneric dataElement, MainPanel mainPanel, int flags, int fieldID, int collectionID,
			boolean addRemoveButton, CollectionOwnerPanel dataElementPanel, JPanel dePanelOwner) {
		// Bit value 2 is set on top of whatever flags the caller passed, and the title is always
		// null.
		super(objectType, dataElement, mainPanel, flags | 2, null, dePanelOwner);
		this.fieldNo = fieldID;
		this.addRemoveButton = addRemoveButton;
		this.dataElementPanel = dataElementPanel;
		this.collectionID = collectionID;
	}

	@Override
	public String getValue() {
		// Reads the stored value afresh on every call and shows it through toString.
		return getDataElement().getCollectionValue(collectionID, fieldNo).toString();
	}

	@Override
	public void valueChanged(String newFieldValue) {
		// Stores the text field's current text; the newFieldValue argument is not used.
		getDataElement().setValue(collectionID, fieldNo, getTextFieldText());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// removeButton stays null unless createButtons ran with addRemoveButton set; all other
		// events go to the generic handler.
		if (removeButton != null && e.getSource() == removeButton) {
			getDataElement().removeCollectionValue(collectionID, fieldNo);
			// The owner rebuilds the collection panel so its editors match the collection after
			// the removal.
			dataElementPanel.rebuildCollectionPanel(collectionID);
		} else
			super.actionPerformed(e);
	}

	@Override
	public void createButtons(ValueInputFieldGeneric valueInputField, Container container) {
		if (addRemoveButton) {
			// addButton registers this object as the listener, which routes the click to
			// actionPerformed.
			removeButton = addButton(container, LangSupportEditor.remove(), this);
		}

		// Runs whether or not a remove button was added, so the owner can always append buttons.
		dataElementPanel.produceButton(this, container, collectionID, fieldNo);
	}

	public static ValueInputFieldByCollectionFieldID create(ObjectType[] objectType, DataElementGeneric dataElement,
															int fieldNo, int collectionID, MainPanel mainPanel, int flags, boolean addRemoveButton, CollectionOwnerPanel dataElementPanel, JPanel dePanelOwner) {
		// The constructor is private; init runs only after it has set fieldNo, collectionID and
		// the button settings.
		ValueInputFieldByCollectionFieldID field = new ValueInputFieldByCollectionFieldID(objectType, dataElement, mainPanel, flags, fieldNo, collectionID, addRemoveButton, dataElementPanel, dePanelOwner);
		field.init();
		return field;
	}

}
