/*
 * Shows one alternative-valued element field as a titled row of mutually exclusive radio buttons
 * and writes the value paired with the clicked button back into the data element. Captions and
 * values are parallel arrays in the alternative definition, matched by index. The initial
 * selection comes either from a value passed in or from the element's current value for the field.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

public class ValueInputAlternative extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	public final static int FLAG_NONE = 0;
	/**
	 * Bit flag; callers combine FLAG_ constants with bitwise OR.
	 */
	public final static int FLAG_VERTICAL_LAYOUT = 1;

	private int fieldID;

	private UIDefinitionAlternative alternatives;
	/**
	 * Used only while building the buttons to decide which one starts selected.
	 */
	private Object selected;
	private JRadioButton[] radios;
	private DataElementGeneric dataElement;
	/**
	 * Bit mask of FLAG_ constants; only FLAG_VERTICAL_LAYOUT is tested.
	 */
	private int flag;

	public ValueInputAlternative(int fieldID, UIDefinitionAlternative alternatives, Object selected, DataElementGeneric dataElement) {
		this.fieldID = fieldID;
		this.alternatives = alternatives;
		this.selected = selected;
		this.dataElement = dataElement;
		this.flag = FLAG_NONE;

		init();
	}

	public ValueInputAlternative(int fieldID, UIDefinitionAlternative alternatives, DataElementGeneric dataElement) {
		this.fieldID = fieldID;
		this.alternatives = alternatives;
		this.selected = dataElement.getValue(fieldID);
		this.dataElement = dataElement;
		this.flag = FLAG_NONE;

		init();
	}

	public ValueInputAlternative(int fieldID, UIDefinitionAlternative alternatives, DataElementGeneric dataElement, int flag) {
		this.fieldID = fieldID;
		this.alternatives = alternatives;
		this.selected = dataElement.getValue(fieldID);
		this.dataElement = dataElement;
		this.flag = flag;

		init();
	}

	private void init() {
		setBorder(StyleManagerLordUIGreen.createTitleBorder(alternatives.getName()));
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		JPanel p = new JPanel();

		add(p);

		// Without this bit the inner panel keeps JPanel's default FlowLayout, so the buttons sit
		// side by side.
		if ((flag & FLAG_VERTICAL_LAYOUT) == FLAG_VERTICAL_LAYOUT)
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

		this.radios = new JRadioButton[alternatives.getCaptions().length];
		// The ButtonGroup makes selecting one radio deselect the others.
		ButtonGroup bg = new ButtonGroup();
		for (int i = 0; i < alternatives.getCaptions().length; i++) {
			// A button starts selected when its paired value equals selected; a null selected
			// leaves every button off, and the values array must be at least as long as captions.
			this.radios[i] = new JRadioButton(alternatives.getCaptions()[i], selected != null && alternatives.getValue()[i].equals(selected));
			bg.add(radios[i]);
			p.add(radios[i]);
			radios[i].addActionListener(this);
		}

		// Height is capped at the minimum so a BoxLayout parent can widen the row but never
		// stretch it vertically.
		p.setMaximumSize(new Dimension(Integer.MAX_VALUE, p.getMinimumSize().height));
	}

	/**
	 * Returns the value paired with this radio only while it is selected, otherwise null.
	 */
	protected Object getValue(JRadioButton radio) {
		for (int i = 0; i < radios.length; i++) {
			if (radios[i] == radio && radios[i].isSelected()) {
				return alternatives.getValue()[i];
			}
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The clicked radio is selected by the time the action fires, so the paired value is found
		// and stored.
		dataElement.setValue(fieldID, getValue((JRadioButton) e.getSource()));
	}

	/**
	 * Overrides Component.enable(boolean) to toggle each radio; the panel's own enabled state is
	 * left unchanged because super is not called.
	 */
	@Override
	public void enable(boolean enabled) {
		for (int i = 0; i < radios.length; i++) {
			radios[i].setEnabled(enabled);
		}
	}
}
