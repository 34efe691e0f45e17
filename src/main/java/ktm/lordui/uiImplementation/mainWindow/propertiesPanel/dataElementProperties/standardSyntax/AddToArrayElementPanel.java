/*
 * Lays out the editor for adding a value to an array variable. It shows a variable-name input
 * (field 0, String), an insertion-type choice stored in field 1, an index input (field 2, Integer)
 * and the inserted value (field 3). Clicking an insertion type runs the base handling and then
 * enables the index input unless the chosen value is 2. On construction, the index input's state
 * is taken from the element's stored field 1.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.standardSyntax;

import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.data.dataElement.standardSyntax.AddToArrayElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;

public class AddToArrayElementPanel extends 
	JPanel
{
	private static final long serialVersionUID = 1L;

	private ValueInputFieldByFieldID index;

	public AddToArrayElementPanel(AddToArrayElement element, MainPanel panel, JPanel dePanelOwner) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add( ValueInputFieldByFieldID.create(new ObjectType[] {ObjectType.String},element,0,panel, 0, LangSupportEditor.variableName(),dePanelOwner) );
		// The Integer array pairs by position with the labels: 0 is SET, 1 is PUSH, 2 is APPEND.
		add( new ValueInputAlternative(1, 
				new UIDefinitionAlternative(
						LangSupportEditor.InsertionType(),
						new Integer[] {0, 1, 2},
						new String[] {LangSupportEditor.SET(), LangSupportEditor.PUSH(), LangSupportEditor.APPEND()}
					), 
				element
			) 
		{
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e)
			{
				super.actionPerformed(e);
				// getValue maps the clicked button back to its Integer from the array above. The
				// index field it toggles is assigned further down, before any click can arrive.
				Integer val = (Integer)getValue((JRadioButton) e.getSource());
				// index sa nepouziva pri APPEND
				index.enable(val.intValue() != 2);
			} 
		});
		add( index = ValueInputFieldByFieldID.create(new ObjectType[] {ObjectType.Integer},element,2,panel, 0, LangSupportEditor.INDEX(),dePanelOwner) );
		// equals compares against an autoboxed Integer 2, so a stored APPEND starts with the index
		// input disabled.
		index.setEnabled(!element.getValue(1).equals(2));
		add( ValueInputFieldByFieldID.create(new ObjectType[] {ObjectType.Other},element,3,panel, 0, LangSupportEditor.INSERTED_VALUE(),dePanelOwner) );
	}
}
