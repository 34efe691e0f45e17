/*
 * Edits a TextInputElement with a text area holding the text to type and an Integer field, value
 * 1, labelled as the sleep time after each key press and release.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.dataElement.TextInputElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

import elteMex.DocumentListener3in1;

public class TypeTextPanel extends TransparentPanel{
	private static final long serialVersionUID = 1L;

	private JTextArea textArea;

	public TypeTextPanel(final TextInputElement de, MainPanel panel, JPanel dePanelOwner){
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new JLabel(LangSupportEditor.textToType() + ":"));
		// The area opens at 6 rows by 40 columns and starts with the element's current text.
		add(textArea = new JTextArea(de.getText(), 6, 40));
		textArea.getDocument().addDocumentListener(new DocumentListener3in1(){
			@Override
			protected void valueChanged(DocumentEvent e) {
				// Copies the whole text on each change, so the element matches the area without a
				// separate save step.
				de.setText(textArea.getText());
			}
		});
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.Integer}, de, 1, panel, 0, LangSupportEditor.sleepTimeAfterKeyPressRelease(), dePanelOwner));
	}
}
