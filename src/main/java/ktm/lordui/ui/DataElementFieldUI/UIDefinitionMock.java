package ktm.lordui.ui.DataElementFieldUI;

/**
 * A field that is not shown in the properties panel; it only keeps the place of its index.
 */
public class UIDefinitionMock extends UIDefinitionElement {

	public UIDefinitionMock() {
		// No caption: the field is not shown and only keeps its index.
		super(null);
	}
}
