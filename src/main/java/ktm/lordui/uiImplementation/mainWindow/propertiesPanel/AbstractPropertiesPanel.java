package ktm.lordui.uiImplementation.mainWindow.propertiesPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

/**
 * Base of the properties panels that edit the fields of one data element.
 */
public abstract class AbstractPropertiesPanel extends TransparentPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * The element this panel edits, fixed for the panel's whole life; subclasses reach it through
	 * getDataElement.
	 */
	private final DataElementGeneric dataElement;

	public AbstractPropertiesPanel(DataElementGeneric dataElement) {
		this.dataElement = dataElement;
	}

	public DataElementGeneric getDataElement() {
		return dataElement;
	}
}
