/*
 * Edits a data element that offers a choice of buttons: a shown-text field, a result-variable-name
 * field, and a list of rows that each pair a button text (collection 1) with a value (collection
 * 0), ending with an add button. The two collections are kept the same length. Adding appends a
 * default entry to both at the current end index, and removing deletes the same index from both.
 * After any change, rebuildCollectionPanel redraws every row from the size of collection 1. As the
 * owner panel for the input fields, it supplies produceButton, which attaches a remove action to a
 * field.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.message.ChooseButtonDataElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class ChooseButtonDataElementPanel extends TransparentPanel implements ActionListener, ValueInputFieldByCollectionFieldID.CollectionOwnerPanel{

	private static final long	serialVersionUID	= 1L;
	private ChooseButtonDataElement de;
	private JPanel buttonsPanel;
	private JButton addVariableButton;
	private MainPanel mainPanel;
	private JPanel panelOwner;

	public ChooseButtonDataElementPanel(ChooseButtonDataElement dataElement, MainPanel mainPanel, JPanel panelOwner) {
		super();
		this.de = dataElement;
		this.panelOwner=panelOwner;

		this.mainPanel=mainPanel;
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String},de,0,mainPanel,0,LangSupportEditor.shownText(),panelOwner));
		
	    add(ValueInputFieldVariableName.create(de,1,2,mainPanel,0,LangSupportEditor.resultVariableName(),panelOwner));
		
		// Holds one row per entry, followed by the panel with the add button as its last
		// component; the remove guard counts on that layout.
		add(buttonsPanel = new TransparentPanel(LangSupportEditor.variableNames()));
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel,BoxLayout.Y_AXIS));
		
		// The collection ID is not used by this panel's rebuild, so -1 only fills the argument.
		rebuildCollectionPanel(-1);
		
	}

	/**
	 * Builds one row for entry fieldNo: the button-text field is bound to collection 1 and the
	 * value field to collection 0, at the same index.
	 */
	private void createVariableNamePanel(int fieldNo){
		JPanel row = new JPanel();
    	row.setLayout(new BoxLayout(row,BoxLayout.X_AXIS));
    	
    	buttonsPanel.add(row);
    	
	    row.add(new JLabel(LangSupportEditor.buttonText()+":"));
	    ValueInputFieldByCollectionFieldID vif = ValueInputFieldByCollectionFieldID.create(
    			new ObjectType[]{ObjectType.String},de,fieldNo,1,mainPanel,1,false,
    			this,panelOwner);
    	row.add(vif);
    	
    	row.add(new JLabel(LangSupportEditor.value()+":"));
    	vif = ValueInputFieldByCollectionFieldID.create(
    			new ObjectType[]{ObjectType.String},de,fieldNo,0,mainPanel,1,false,
    			this,panelOwner);
    	row.add(vif);
    	
    	
    	buttonsPanel.add(row);
		
		repaint();
		
	}

	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, int collectionID, final int fieldNo) {
		// Attaches the remove action no matter which collection the field belongs to, so either
		// field of a row can remove the whole row.
		valueInputField.addButton(container, LangSupportEditor.remove(), new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// keep at least one button row (plus the panel with the add button)
				if(buttonsPanel.getComponentCount()<=2) return;
				
				// Removes index fieldNo from both collections so they stay aligned; for example,
				// sizes of 3 with row 1 removed become 2, and the rebuild then shows rows 0 and 1.
				de.removeCollectionValue(0, fieldNo);
				de.removeCollectionValue(1, fieldNo);
				rebuildCollectionPanel(-1);
				validate();
				repaint();
			}
		});
		
	}

	@Override
	public void rebuildCollectionPanel(int collectionID) {

		// Clears every row and recreates the add button, so the identity check in actionPerformed
		// always compares against the newest button.
		buttonsPanel.removeAll();
		for(int i=0; i<de.getCollectionSize(1); i++)
			createVariableNamePanel(i);
		addVariableButton = new JButton(LangSupportEditor.addVariable());
    	JPanel p = new JPanel();p.add(addVariableButton);buttonsPanel.add(p);
		addVariableButton.addActionListener(this);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==addVariableButton){
			
			// The new index equals the current size, so this appends a last entry to each
			// collection; for example, sizes of 2 get index 2 and both grow to 3.
			de.setValue(1, de.getCollectionSize(1), de.getCollectionDefinition(1).getDefaultValue());
			de.setValue(0, de.getCollectionSize(0), de.getCollectionDefinition(0).getDefaultValue());
			
			rebuildCollectionPanel(-1);
			validate();
			repaint();
			
		}else{
			// Only the add button is registered with this listener, so any other source is
			// unexpected and raises an error.
			throw new RuntimeException(e.getSource().toString());
		}
		
		
	}


}
