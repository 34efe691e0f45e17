/*
 * Shows the properties of a PressElement: a three-way choice stored in value 0 and an Integer key
 * code in value 1, stacked vertically.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class KeyboardPressElementPanel extends TransparentPanel{
	private static final long serialVersionUID = 1L;

	private PressElement keyPressElement;
	
	private ValueInputAlternative button;

	public KeyboardPressElementPanel(PressElement element, MainPanel mainPanel, JPanel dePanelOwner){
		keyPressElement = element;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// The stored values 200, 202 and 201 are matched by position with the press, click and
		// release labels. Reordering either array changes what each label writes.
		button = new ValueInputAlternative(0, new UIDefinitionAlternative(LangSupportEditor.keyboardKeyOperation(), 
				new Object[]{200, 202, 201},
				new String[]{LangSupportEditor.pressKeyboard(), LangSupportEditor.clickKeyboard(), 
				LangSupportEditor.releaseKeyboard()}), keyPressElement, BoxLayout.Y_AXIS);
		add(button);
		// Field 1 accepts only Integer-typed input and is labelled as the key code.
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.Integer}, element, 1, mainPanel, 0, LangSupportEditor.keycode2(), dePanelOwner));
	}
}
