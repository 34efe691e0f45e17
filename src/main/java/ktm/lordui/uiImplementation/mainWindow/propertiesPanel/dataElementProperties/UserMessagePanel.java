/*
 * Edits the message of a UserMessageElement in a text area placed inside a TransparentPanel built
 * with the message label. The full text is copied back to the element on every document change.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.dataElement.UserMessageElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

import elteMex.DocumentListener3in1;

public class UserMessagePanel extends TransparentPanel{
	private static final long serialVersionUID = 1L;

	private UserMessageElement el;
	
	private JTextArea textArea;

	public UserMessagePanel(UserMessageElement element){
		el = element;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		TransparentPanel msgPanel = new TransparentPanel(LangSupportEditor.message());
		add(msgPanel);
		textArea = new JTextArea(el.getMessage());
		msgPanel.add(textArea);
		textArea.getDocument().addDocumentListener(new DocumentListener3in1(){
			@Override
			protected void valueChanged(DocumentEvent e) {
				// Replaces the whole message instead of applying the single change, so edits never
				// need to be tracked by offset.
				el.setMessage(textArea.getText());
			}
		});
	}
}
