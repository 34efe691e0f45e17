/*
 * Plug-in contract: data-element kinds addressed by index, each with a name and factory, creation
 * by name within a project, an editing panel per element, and loading and closing hooks.
 */
package ktm.lordui;

import javax.swing.JPanel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;

public interface Extension {
	public int getDataElementsCount();

	public String getDataElementName(final int index);

	public DataElement createDataElement(final int index);

	public DataElement createDataElement(final AutoclickerData data, final String name);

	public JPanel getDataElementPanel(final DataElement el);

	public String getExtensionName();

	public void loading();

	public void closing();
}
