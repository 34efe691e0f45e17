package extensions.ktm.autoclicker.UserWindow;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import elteMex.DocumentListener3in1;

/**
 * Panel odpowiedzialny za edycję elementu zmiany tekstu w oknie
 * użytkownika.
 * 
 *
 */
public class UserWindowChangeTextElementPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/** Pole edycyjne z nowym tekstem */
	private JTextField initTextExpression;
	/** Przycisk wybierający opcję "zmiany bieżącego tekstu" */
	private JRadioButton replaceText;
	/** Przycisk wybierający opcję "buforowania tekstu tekstu" */
	private JRadioButton bufferText;

	/**
	 * Tworzy panel i wiąze go z elementem <code>element</code>
	 * 
	 * @param element
	 *            element-model tego panelu
	 */
	public UserWindowChangeTextElementPanel(
			final UserWindowChangeTextElement element) {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel p2;
		this.add(p2 = new JPanel());
		p2.add(new JLabel("Nowy tekst"));
		// The field starts from the element's value and every edit is written straight back, so
		// the element has no separate apply step.
		p2.add(initTextExpression = new JTextField(element.getTextExpression(),
				30));
		initTextExpression.getDocument().addDocumentListener(
				new DocumentListener3in1() {
					@Override
					protected void valueChanged(DocumentEvent arg0) {
						element.setTextExpression(initTextExpression.getText());
					}
				});
		this.add(p2 = new JPanel());
		p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
		// The initial selection comes from the element; a change type that matches neither
		// constant leaves both buttons unselected.
		p2.add(replaceText = new JRadioButton("Podmień tekst", element
				.getTextType() == UserWindowChangeTextElement.TEXT_CHANGE_TYPE_REPLACE));
		p2.add(bufferText = new JRadioButton("Buforuj tekst", element
				.getTextType() == UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER));

		// The group makes the two choices exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(replaceText);
		bg.add(bufferText);
		// ChangeListener fires on any state change, including rollover and deselection, not only
		// on selection, so only the selected button sets the type.
		replaceText.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				if (replaceText.isSelected())
					element.setTextType(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_REPLACE);
			}
		});
		bufferText.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				if (bufferText.isSelected())
					element.setTextType(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER);
			}
		});

	}

}
