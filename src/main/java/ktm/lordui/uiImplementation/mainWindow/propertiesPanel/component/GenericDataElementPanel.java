/*
 * Builds a vertical Swing panel of editors for one generic data element, one editor per UI
 * definition, where definition i is bound to element field i. init walks the definitions in order
 * and picks an editor from the definition's kind: plain fields become a value input or a checkbox
 * depending on the field's object type, alternatives become a radio-button group, variable-name
 * expressions get their own input, and mocks add nothing. Each editor writes its edits straight
 * back into the shared data element.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionFieldVariableNameExpression;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionMock;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class GenericDataElementPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private DataElementGeneric dataElement;

	private MainPanel panel;
	private JPanel dePanelOwner;

	/**
	 * The position of each definition is the index of the element field it edits, so this array's
	 * length decides how many fields init visits.
	 */
	private UIDefinitionElement[] uifields;

	public GenericDataElementPanel(DataElementGeneric dataElement, String[] names, MainPanel panel, JPanel dePanelOwner) {
		this.dataElement = dataElement;
		this.panel = panel;
		this.dePanelOwner = dePanelOwner;

		// The names constructor wraps each name in a field definition with null types, so init
		// falls back to each element field's own type.
		uifields = new UIDefinitionField[names.length];
		for (int i = 0; i < names.length; i++) {
			uifields[i] = new UIDefinitionField(names[i], null);
		}

		init();
	}

	public GenericDataElementPanel(DataElementGeneric dataElement, UIDefinitionElement[] uifields, MainPanel panel, JPanel dePanelOwner) {
		this.dataElement = dataElement;
		this.panel = panel;
		this.uifields = uifields;
		this.dePanelOwner = dePanelOwner;

		init();
	}

	public UIDefinitionElement getUIField(int index) {
		return uifields[index];
	}

	public int getUIFieldsCount() {
		return uifields.length;
	}

	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		for (int i = 0; i < uifields.length; i++) {
			if (uifields[i] instanceof UIDefinitionField) {
				// The field is fetched by the same index as the definition, which is why
				// definitions must stay in field order.
				DataElementFieldDefinition field = dataElement.getField(i);

				switch (field.getType()) {
				case String:
				case Other:
				case Array:
				case Expression:
				case Color:
					UIDefinitionField fieldDef = (UIDefinitionField) uifields[i];
					// Types set on the definition win; with null types and, for example, a Color
					// field, the input gets the one-element array {Color}.
					add(ValueInputFieldByFieldID.create(fieldDef.getTypes() == null ? new ObjectType[] { field.getType() } : fieldDef.getTypes(), dataElement, i, panel, 0,
							uifields[i].getName(), dePanelOwner));
					break;
				case Boolean:
					// The checkbox starts from the element's current boolean value for this field.
					final JCheckBox checkbox = new JCheckBox(uifields[i].getName(), dataElement.getBoolean(i));

					add(checkbox);

					// The loop index is copied into a final local so the anonymous listener can
					// capture it.
					final int fieldID = i;
					checkbox.addChangeListener(new ChangeListener() {

						@Override
						public void stateChanged(ChangeEvent event) {
							// ChangeListener also fires on press, arm and rollover changes, so the
							// same value may be written several times for one click.
							dataElement.setValue(fieldID, checkbox.isSelected());
						}
					});

					break;
				default:
					// Any other field type stops panel building, with the type name as the
					// message.
					throw new RuntimeException(field.getType().toString());
				}
			} else if (uifields[i] instanceof UIDefinitionAlternative) {
				createRadioButtons(i, (UIDefinitionAlternative) uifields[i], dataElement.getValue(i));

			} else if (uifields[i] instanceof UIDefinitionFieldVariableNameExpression) {
				UIDefinitionFieldVariableNameExpression field = (UIDefinitionFieldVariableNameExpression) uifields[i];

				add(ValueInputFieldVariableName.create(dataElement, field.getVariableNameExpressionID(), field.getGlobalBooleandFieldID(), panel, 0, field.getName(), dePanelOwner));

			} else if (uifields[i] instanceof UIDefinitionMock) {
				// Mock definitions add no component but still use up their index, which keeps
				// later definitions aligned with their fields.
				continue;
			} else {
				// Unknown definition classes stop panel building, with the class name as the
				// message.
				throw new RuntimeException(uifields[i].getClass().getName());
			}

		}
	}

	/**
	 * The selected value is the element's current value for this field and only drives the initial
	 * selection.
	 */
	private void createRadioButtons(int fieldID, UIDefinitionAlternative alternatives, Object selected) {
		add(new ValueInputAlternative(fieldID, alternatives, selected, dataElement));
	}

}
