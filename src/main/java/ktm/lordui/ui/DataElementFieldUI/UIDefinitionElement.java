package ktm.lordui.ui.DataElementFieldUI;

/**
 * How one field of a data element is edited in the properties panel: the base of the kinds of
 * editor, each with the caption shown for the field.
 */
public abstract class UIDefinitionElement {

	private final String name;

	protected UIDefinitionElement(String name) {
		// The caption of the field; null for a field that is not shown.
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
