/*
 * Shows an object as a single vertical label whose text LangSupportEditor.otherObject builds from
 * the object's value, with no editing controls; the read-only flag is only passed to the base
 * class.
 */
package ktm.lordui.uiImplementation.constants.propertiesPanels;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.lang.LangSupportEditor;

public class OtherObjectPanel extends ObjectPanel {
	private static final long serialVersionUID = 1L;

	public OtherObjectPanel(ClickerObjectInterface object, AutoclickerData data, boolean readOnly) {
		super(data, readOnly);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new JLabel(LangSupportEditor.otherObject(object.getValue())));
	}

}
