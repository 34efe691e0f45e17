package ktm.lordui.ui.DataElementFieldUI;

import ktm.lordui.data.objects.ObjectType;

/**
 * A field edited as a value: an expression, a text, a check box, as the field's type says.
 */
public class UIDefinitionField extends UIDefinitionElement {

	private final ObjectType[] types;

	/**
	 * @param types
	 *            the types the editor offers, or null for the field's own type
	 */
	public UIDefinitionField(String name, ObjectType[] types) {
		super(name);
		// Kept as given; null means the field's own type.
		this.types = types;
	}

	public ObjectType[] getTypes() {
		return types;
	}
}
