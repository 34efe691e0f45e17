/*
 * Edits a database-connection data element: a variable name that stores the connection, then
 * driver path, protocol, server path and database as plain fields 1 to 4, followed by a list of
 * extra connection properties. Each property row pairs a key (collection 0) with a value
 * (collection 1), and the two collections are kept the same length. The add button appends
 * defaults to both at the same index, and the remove action on the value field deletes that index
 * from both. Both actions call rebuildCollectionPanel, which redraws one row per entry of
 * collection 0, followed by the add button.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class ConnectDatabaseElementPanel extends TransparentPanel implements ActionListener, ValueInputFieldByCollectionFieldID.CollectionOwnerPanel {

private static final long serialVersionUID = 1L;

	private JPanel propertiesPanel;

	private ConnectDatabaseDataElement de;

	private JButton addPropertyButton;

	private MainPanel panel;

	private JPanel dePanelOwner;

	public ConnectDatabaseElementPanel(ConnectDatabaseDataElement dataElement, MainPanel mainPanel, JPanel dePanelOwner) {
		
		this.de=dataElement;
		this.panel=mainPanel;
		this.dePanelOwner = dePanelOwner;
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		add(ValueInputFieldVariableName.create(de,0,5,mainPanel,0,LangSupportEditor.variableNameToStoreConnection(),dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String},de,1,mainPanel,0,LangSupportEditor.javaDriverPath(),dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String},de,2,mainPanel,0,LangSupportEditor.PROTOCOL(),dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String},de,3,mainPanel,0,LangSupportEditor.SERVER_PATH(),dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String},de,4,mainPanel,0,LangSupportEditor.DATABASE(),dePanelOwner));
		
		// Titled container for the property rows; the add-button panel is always its last child.
		add(propertiesPanel = new TransparentPanel(LangSupportEditor.otherConnectionProperties()));
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel,BoxLayout.Y_AXIS));
		
		rebuildCollectionPanel(-1);
		
	}

	/**
	 * Builds the row for property propertyNo, with the key field bound to collection 0 and the
	 * value field to collection 1 at the same index.
	 */
	private void createVariableNamePanel(final int propertyNo){
		JPanel row = new JPanel();
    	row.setLayout(new BoxLayout(row,BoxLayout.X_AXIS));
    	
    	propertiesPanel.add(row);
	    
	    ValueInputFieldByCollectionFieldID vifKey = ValueInputFieldByCollectionFieldID.create(new ObjectType[]{ObjectType.String},de,propertyNo,0,panel,1,false,
	    		this,dePanelOwner);
	    ValueInputFieldByCollectionFieldID vifValue = ValueInputFieldByCollectionFieldID.create(new ObjectType[]{ObjectType.String},de,propertyNo,1,panel,0,false,
	    		this,dePanelOwner);
	    
    	row.add(vifKey);
    	row.add(vifValue);
    	
    	repaint();
		
	}

	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, int collectionID, final int fieldNo) {
		// Only the value field (collection 1) gets a remove action, so each row shows a single
		// remove button rather than one per field.
		if(collectionID == 1){
			valueInputField.addButton(LangSupportEditor.remove(), new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Deletes the entry at fieldNo from both collections so keys and values stay
					// paired by index.
					de.removeCollectionValue(0, fieldNo);
					de.removeCollectionValue(1, fieldNo);
					rebuildCollectionPanel(-1);
					validate();
					repaint();
				}
			});
		}
		
	}

	@Override
	public void rebuildCollectionPanel(int collectionID) {
		
		// Rebuilds all rows from scratch; the row count comes from collection 0, which depends on
		// both collections having the same size.
		propertiesPanel.removeAll();
		for(int i=0; i<de.getCollectionSize(0); i++)
			createVariableNamePanel(i);
		// A fresh add button is created on every rebuild, and actionPerformed compares the event
		// source with this latest instance.
		addPropertyButton = new JButton(LangSupportEditor.addNewConnectProperty());
    	JPanel p = new JPanel();p.add(addPropertyButton);propertiesPanel.add(p);
		addPropertyButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==addPropertyButton){
			
			// Reads the size once and uses it for both collections, so key and value land at the
			// same new index; for example, size 2 writes both at index 2.
			int no = de.getCollectionSize(0);
			
			
			de.setValue(0, no, de.getCollectionDefinition(0).getDefaultValue());
			de.setValue(1, no, de.getCollectionDefinition(1).getDefaultValue());
			
			rebuildCollectionPanel(-1);
			validate();
			repaint();
			
		}else{
			// Events from any source other than the add button are rejected with an exception.
			throw new RuntimeException(e.getSource().toString());
		}
		
		
	}

}
