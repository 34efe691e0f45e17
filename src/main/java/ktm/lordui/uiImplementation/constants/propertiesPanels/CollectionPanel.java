/*
 * Shows a constants collection in the properties area as one label holding the collection's full
 * name, with no editable fields.
 */
package ktm.lordui.uiImplementation.constants.propertiesPanels;

import javax.swing.JLabel;

import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class CollectionPanel extends TransparentPanel
{
	private static final long serialVersionUID = 1L;

	
	
	public CollectionPanel(ConstantsPackage collection, boolean readOnly)
	{
		add(new JLabel(collection.getFullName()));
	}
	
}
