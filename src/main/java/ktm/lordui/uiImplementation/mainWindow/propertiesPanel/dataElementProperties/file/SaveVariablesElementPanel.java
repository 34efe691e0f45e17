/*
 * Builds the property editor for a SaveVariablesElement. It shows a string input bound to field 0,
 * labelled as the file path, and below it a list of variable-name inputs, one per entry of
 * collection 0, ending with an add button. rebuildCollectionPanel recreates that list from the
 * element's current collection size. The constructor calls it once, and the add button calls it
 * again after appending a default name. The panel passes itself as the CollectionOwnerPanel to
 * every collection input it creates, and produceButton adds nothing to those rows.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.file;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.file.SaveVariablesElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class SaveVariablesElementPanel extends TransparentPanel implements ActionListener, ValueInputFieldByCollectionFieldID.CollectionOwnerPanel{

	private static final long serialVersionUID = 1L;
	/**
	 * Data Element
	 */
	private SaveVariablesElement de;
	/**
	 * panel with variables
	 */
	private JPanel variablesPanel;
	/**
	 * button for adding new variables
	 */
	private JButton addVariableButton;
	/**
	 * reference to main panel
	 */
	private MainPanel panel;
	
	/**
	 * Owner panel handed through unchanged to every input field created here.
	 */
	private JPanel dePanelOwner;

	/**
	 * Constructor
	 * @param dataElement control component
	 */
	public SaveVariablesElementPanel(SaveVariablesElement dataElement, MainPanel parent,
			JPanel dePanelOwner) {
		
		de = dataElement;
		panel = parent;
		this.dePanelOwner = dePanelOwner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// Only String objects are accepted for field 0.
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String}, de, 0, panel, 0, LangSupportEditor.filePath(),dePanelOwner));
		
		add(variablesPanel = new TransparentPanel(LangSupportEditor.variableNames()));
		variablesPanel.setLayout(new BoxLayout(variablesPanel, BoxLayout.Y_AXIS));
		
		// The argument is ignored by rebuildCollectionPanel, which always rebuilds collection 0,
		// so -1 only fills the parameter.
		rebuildCollectionPanel(-1);
	}



	/**
	 * create one panel with variable name in row
	 * @param fieldNo - the number of variable on the list
	 */
	private void createVariableNamePanel(int fieldNo)
	{
		// fieldNo selects the entry within collection 0, and this panel is registered as the owner
		// of the row.
		ValueInputFieldByCollectionFieldID valueInputField= ValueInputFieldByCollectionFieldID.create(new ObjectType[]{ObjectType.String}, de, fieldNo, 0, this.panel, 1, true, this,dePanelOwner);
		
		this.variablesPanel.add(valueInputField);
		
		this.repaint();
	}


	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, int collectionID, final int fieldNo)
	{
		//nothing
	}

	@Override
	public void rebuildCollectionPanel(int collectionID)
	{
		// Clearing first keeps a rebuild from duplicating rows and leaving the old add button
		// behind.
		this.variablesPanel.removeAll();

		for(int i=0; i<de.getCollectionSize(0);i++)
			createVariableNamePanel(i);

		// A fresh button is made on every rebuild, and actionPerformed matches the event source
		// against this field, so the field must always hold the newest button.
		addVariableButton = new JButton(LangSupportEditor.addVariable());

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(addVariableButton);
		
		this.variablesPanel.add(buttonPanel);
		addVariableButton.addActionListener(this);
	}

	//CODESTYLE:OFF
	//Suppression of style check
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The listener is only attached to the add button, so any other source is treated as
		// unexpected and raises an exception carrying the source's description.
		if(e.getSource()==addVariableButton){


			// Writing at index getCollectionSize(0) targets one past the last entry; with two
			// names present it writes index 2 with the default variable name.
			this.de.setValue(0, this.de.getCollectionSize(0), LangSupportEditor.variableName());

			this.rebuildCollectionPanel(-1);
			// Rows were swapped after layout, so validate is needed before the new components are
			// laid out and painted.
			this.validate();
			this.repaint();
		}
		else
			throw new RuntimeException(e.getSource().toString());
	}
	//CODESTYLE:ON
}
