package extensions.ktm.autoclicker.UserWindow;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import elteMex.DocumentListener3in1;

/**
 * Panel odpowiedzialny za edycję elementu pokazania okna informacyjnego dla
 * użytkownika
 * 
 *
 */
public class UserWindowShowElementPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/** Pole tekstowe, gdzie znajdzie się treść wysłanej wiadomości */
	private JTextField initTextExpression;

	/**
	 * Tworzy panel i wiąze go z elementem <code>element</code>
	 * 
	 * @param element
	 *            element-model tego panelu
	 */
	public UserWindowShowElementPanel(final UserWindowShowElement element) {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel p2;
		this.add(p2 = new JPanel());
		p2.add(new JLabel("Początkowy text"));
		p2.add(initTextExpression = new JTextField(element
				.getInitTextExpression(), 30));
		// Every keystroke is copied into the element, so the element always matches the field
		// without a save button.
		initTextExpression.getDocument().addDocumentListener(
				new DocumentListener3in1() {
					@Override
					protected void valueChanged(DocumentEvent arg0) {
						element.setInitTextExpression(initTextExpression
								.getText());
					}
				});
	}

}
