/*
 * Builds the property editor for a SaveToFileElement with three controls. The first is a choice of
 * insertion type among three options: full file path, ask for filename, or create a unique suffix.
 * The second is a String input for field 1, labelled as the file path. The third is an Image input
 * for field 2.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.image;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.image.SaveToFileElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class SaveToFilePanel  extends TransparentPanel{
	

	private static final long serialVersionUID = 1L;
	/**
	 * DataElement
	 */
	private SaveToFileElement element;

	
	public SaveToFilePanel(SaveToFileElement dataElement, MainPanel parent, JPanel dePanelOwner) {
		
		element = dataElement;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// The three Integer values pair positionally with the three labels, so the first value
		// goes with full path, the second with ask, and the third with unique suffix.
		add(new ValueInputAlternative(
				0,
				new UIDefinitionAlternative(LangSupportEditor.InsertionType(), new Object[] { Integer.valueOf(77), Integer.valueOf(78), Integer.valueOf(79) }, new String[] {
				LangSupportEditor.fullFilePath(), LangSupportEditor.askForFilename(), LangSupportEditor.createUniqueSuffix() }),
				element,
				1));// Alternative
		
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.String}, element, 1, parent, 0,LangSupportEditor.filePath(),dePanelOwner));
	
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.Image}, element, 2, parent, 0, LangSupportEditor.image(),dePanelOwner));
	}
}
