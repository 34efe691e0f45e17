/*
 * Builds the editor for a SendMailElement: four String fields for sender, recipient, subject and
 * body, then a list of extra connection properties. The properties live in two parallel
 * collections, 0 for keys and 1 for values. These stay the same length because the shown add and
 * remove paths always change both at the same index. Each add or remove rebuilds the whole list
 * from the element's data instead of patching rows, and then validates and repaints so the new
 * layout appears.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.SendMailElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class MailPropertiesPanel extends TransparentPanel implements ValueInputFieldByCollectionFieldID.CollectionOwnerPanel, ActionListener {
	private static final long serialVersionUID = 1L;

	private SendMailElement dataElement;
	
	/**
	 * Holds one row per property plus the add button. It is cleared and refilled on each rebuild.
	 */
	private TransparentPanel propertiesPanel;
	
	/**
	 * A new button is created on every rebuild, so actionPerformed compares the event source
	 * against the button from the latest rebuild.
	 */
	private JButton addPropertyButton;
	
	private JPanel dePanelOwner;

	private MainPanel mainPanel;
	
	public MailPropertiesPanel(SendMailElement sendMail, MainPanel mainPanel, JPanel dePanelOwner){
		dataElement = sendMail;
		this.mainPanel = mainPanel;
		this.dePanelOwner = dePanelOwner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		//sender, recipient, subject and body
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String}, sendMail, 0, mainPanel,
				0, LangSupportEditor.mailForm(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String}, sendMail, 1, mainPanel,
				0, LangSupportEditor.mailTo(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String}, sendMail, 2, mainPanel,
				0, LangSupportEditor.mailSubject(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String}, sendMail, 3, mainPanel,
				0, LangSupportEditor.mailBody(), dePanelOwner));
		//connection properties
		add(propertiesPanel = new TransparentPanel(LangSupportEditor.otherConnectionProperties()));
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
		
		rebuildCollectionPanel(-1);
	}
	
	/**
	 * Builds the row for property index propertyNo, with a key editor over collection 0 and a
	 * value editor over collection 1 at that index.
	 */
	private void createVariableNamePanel(int propertyNo){
		final JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		propertiesPanel.add(row);
		ValueInputFieldByCollectionFieldID vifKey =
				ValueInputFieldByCollectionFieldID.create(new ObjectType[]{ObjectType.String}, dataElement, propertyNo, 0,
        				mainPanel, 1, false, this, dePanelOwner);
		ValueInputFieldByCollectionFieldID vifValue =
				ValueInputFieldByCollectionFieldID.create(new ObjectType[]{ObjectType.String}, dataElement, propertyNo, 1,
        				mainPanel, 0, false, this, dePanelOwner);
		row.add(vifKey);
		row.add(vifValue);
		repaint();
	}
	
	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, final int collectionID, final int fieldNo) {
		// Only the value field gets a button, so each row shows one remove button. fieldNo is the
		// row index, and both collections drop that entry so that keys and values stay aligned.
		if(collectionID == 1){
			valueInputField.addButton(LangSupportEditor.remove(), new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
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
		propertiesPanel.removeAll();
		for(int i = 0; i < dataElement.getCollectionSize(0); i++){
			createVariableNamePanel(i);
		}
		addPropertyButton = new JButton(LangSupportEditor.addNewConnectProperty());
		JPanel p = new JPanel(); p.add(addPropertyButton);
		propertiesPanel.add(p);
		addPropertyButton.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == addPropertyButton){
			// Appends at the index equal to the current size. For example, with two properties the
			// defaults go to index 2 of both collections, and the rebuild then shows three rows.
			int no = dataElement.getCollectionSize(0);
			dataElement.setValue(0, no, dataElement.getCollectionDefinition(0).getDefaultValue());
			dataElement.setValue(1, no, dataElement.getCollectionDefinition(1).getDefaultValue());
			rebuildCollectionPanel(-1);
			validate();
			repaint();
		}
		else throw new RuntimeException(e.getSource().toString());
	}
}
