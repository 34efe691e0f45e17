/*
 * Stacks two editors for a ScreenShotElement: the name of the variable that receives the image
 * result, and an expression in value 0 that is limited to the Rectangle type.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.image.ScreenShotElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class ScreenShotElementPanel extends TransparentPanel{
	private static final long serialVersionUID = 1L;

	public ScreenShotElementPanel(ScreenShotElement screenShotArg, MainPanel mainPanel, JPanel dePanelOwner){
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(ValueInputFieldVariableName.create(screenShotArg, 2, 3, mainPanel, 0, LangSupportEditor.nameOfTheImageResultVariable(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.Rectangle}, screenShotArg, 0, mainPanel, 0, LangSupportEditor.imageExpression(), dePanelOwner));
	}
}
