package ktm.lordui.ui.DataElementFieldUI;

/**
 * A field that takes one of a few values, chosen with radio buttons: the values and, at the same
 * indexes, their captions.
 */
public class UIDefinitionAlternative extends UIDefinitionElement {

	private final Object[] value;
	private final String[] captions;

	public UIDefinitionAlternative(String name, Object[] value, String[] captions) {
		super(name);
		// value[i] has the caption captions[i]. Both arrays are kept as given.
		this.value = value;
		this.captions = captions;
	}

	public Object[] getValue() {
		return value;
	}

	public String[] getCaptions() {
		return captions;
	}
}
