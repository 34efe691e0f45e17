/*
 * Edits a procedure-creation data element: a procedure name field, a returned type field, and a
 * list of argument rows. Each argument row binds two fields to collections 0 and 1 at the same
 * index, and the two collections are kept the same length. The add button appends defaults to
 * both, and the remove action on the second field deletes that index from both. After each change,
 * rebuildCollectionPanel redraws one row per entry of collection 0 and puts the add button last.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.lorduiMeta.build.CreateProcedureElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class CreateProcedureElementPanel extends TransparentPanel implements ValueInputFieldByCollectionFieldID.CollectionOwnerPanel, ActionListener {

	
	private static final long	serialVersionUID	= 1L;
	private CreateProcedureElement dataElement;
	private TransparentPanel propertiesPanel;
	private JButton addPropertyButton;
	private JPanel dePanelOwner;
	private MainPanel mainPanel;

	public CreateProcedureElementPanel(CreateProcedureElement createProcElement, MainPanel mainPanel, JPanel dePanelOwner) {
		
		this.dataElement = createProcElement;
		this.mainPanel=mainPanel;
		this.dePanelOwner = dePanelOwner;
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String},dataElement,0,mainPanel,0,LangSupportEditor.procedureName(),dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String},dataElement,1,mainPanel,0,LangSupportEditor.returnedType(),dePanelOwner));
		
		// Titled container for the argument rows; the panel holding the add button is always added
		// after them.
		add(propertiesPanel = new TransparentPanel(LangSupportEditor.arguments()));
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel,BoxLayout.Y_AXIS));
		
		rebuildCollectionPanel(-1);
		
	}

	/**
	 * Creates the row for argument propertyNo, binding its first field to collection 0 and its
	 * second to collection 1 at that index.
	 */
	private void createVariableNamePanel(int propertyNo){
		JPanel row = new JPanel();
    	row.setLayout(new BoxLayout(row,BoxLayout.X_AXIS));
    	
    	propertiesPanel.add(row);
    	
        
	    
	    ValueInputFieldByCollectionFieldID vifKey = ValueInputFieldByCollectionFieldID.create(new ObjectType[]{ObjectType.String},dataElement,propertyNo,0,mainPanel,1,false,
	    		this,dePanelOwner);
	    ValueInputFieldByCollectionFieldID vifValue = ValueInputFieldByCollectionFieldID.create(new ObjectType[]{ObjectType.String},dataElement,propertyNo,1,mainPanel,0,false,
	    		this,dePanelOwner);
	    
    	row.add(vifKey);
    	row.add(vifValue);
    	
    	repaint();
		
	}

	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, int collectionID, final int fieldNo) {
		// Only the collection-1 field receives a remove action, giving one remove button per row.
		if(collectionID == 1){
			valueInputField.addButton(LangSupportEditor.remove(), new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Removes the same index from both collections so the argument parts stay
					// paired.
					dataElement.removeCollectionValue(0, fieldNo);
					dataElement.removeCollectionValue(1, fieldNo);
					rebuildCollectionPanel(-1);
					validate();
					repaint();
				}
			});
		}
		
	}

	@Override
	public void rebuildCollectionPanel(int collectionID) {
		
		// Discards every row and rebuilds from the size of collection 0, which assumes both
		// collections hold the same number of entries.
		propertiesPanel.removeAll();
		for(int i=0; i<dataElement.getCollectionSize(0); i++)
			createVariableNamePanel(i);
		addPropertyButton = new JButton(LangSupportEditor.addNewArgument());
    	JPanel p = new JPanel();p.add(addPropertyButton);propertiesPanel.add(p);
		addPropertyButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==addPropertyButton){
			
			// Both defaults are written at this one index, which appends a new last argument; for
			// example, size 1 yields index 1 and a second row.
			int no = dataElement.getCollectionSize(0);
			
			
			dataElement.setValue(0, no, dataElement.getCollectionDefinition(0).getDefaultValue());
			dataElement.setValue(1, no, dataElement.getCollectionDefinition(1).getDefaultValue());
			
			rebuildCollectionPanel(-1);
			validate();
			repaint();
			
		}else{
			// Only the add button is expected here; any other source throws.
			throw new RuntimeException(e.getSource().toString());
		}
		
		
	}

}
