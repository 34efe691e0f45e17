package extensions.ktm.autoclicker.declaration;

import javax.swing.JPanel;

import extensions.ktm.autoclicker.UserWindow.UserWindowChangeTextElement;
import extensions.ktm.autoclicker.UserWindow.UserWindowChangeTextElementPanel;
import extensions.ktm.autoclicker.UserWindow.UserWindowHideElement;
import extensions.ktm.autoclicker.UserWindow.UserWindowShowElement;
import extensions.ktm.autoclicker.UserWindow.UserWindowShowElementPanel;
import ktm.lordui.Extension;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * The user window extension: elements that show an always-on-top information window, change its
 * text and hide it.
 */
public class UserWindowExtension implements Extension {
	/** Pallet names, by element index. */
	private static final String[] NAMES = { "Show user window", "Change user window text", "Hide user window" };
	/** The type names the elements write to XML, by element index. */
	private static final String[] TYPES = { "UserWindowShow", "UserWindowChangeText", "UserWindowHide" };
	/** The element classes (the pallet names its entries by class name), by element index. */
	private static final Class<?>[] CLASSES = { UserWindowShowElement.class, UserWindowChangeTextElement.class,
			UserWindowHideElement.class };

	@Override
	public int getDataElementsCount() {
		// NAMES, TYPES, CLASSES and the cases of createDataElement(int) are all indexed by element
		// index, so they must keep the same order and length.
		return NAMES.length;
	}

	@Override
	public String getDataElementName(final int index) {
		// An index outside 0..2 throws ArrayIndexOutOfBoundsException, which is an
		// IndexOutOfBoundsException like the one createDataElement(int) throws.
		return NAMES[index];
	}

	@Override
	public DataElement createDataElement(final int index) {
		switch (index) {
		case 0:
			return new UserWindowShowElement();
		case 1:
			return new UserWindowChangeTextElement();
		case 2:
			return new UserWindowHideElement();
		}
		throw new IndexOutOfBoundsException(String.valueOf(index));
	}

	/**
	 * The element named by its XML type name or by its class name, or null if it is not one of
	 * this extension's.
	 */
	@Override
	public DataElement createDataElement(final AutoclickerData data, final String name) {
		for (int i = 0; i < TYPES.length; i++) {
			// Index i is handed to createDataElement(int), so entry i of TYPES and CLASSES must
			// name the class that case i creates.
			if (TYPES[i].equals(name) || CLASSES[i].getName().equals(name)) {
				return createDataElement(i);
			}
		}
		return null;
	}

	/**
	 * The editing panel of one of this extension's elements (an empty one for the hide element,
	 * which has no settings), or null for any other element.
	 */
	@Override
	public JPanel getDataElementPanel(final DataElement el) {
		// The hide element has no settings, so it gets an empty panel rather than null. Null is
		// left for elements that are not this extension's.
		if (el instanceof UserWindowShowElement) {
			return new UserWindowShowElementPanel((UserWindowShowElement) el);
		}
		if (el instanceof UserWindowChangeTextElement) {
			return new UserWindowChangeTextElementPanel((UserWindowChangeTextElement) el);
		}
		if (el instanceof UserWindowHideElement) {
			return new JPanel();
		}
		return null;
	}

	@Override
	public String getExtensionName() {
		return "User window";
	}

	/** Nothing to prepare: each show element builds its own window when it runs. */
	@Override
	public void loading() {
	}

	/** Nothing to release: the windows belong to the memory of the procedures that showed them. */
	@Override
	public void closing() {
	}
}
