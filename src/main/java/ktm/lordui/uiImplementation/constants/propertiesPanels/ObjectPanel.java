/*
 * Abstract base for properties panels that keeps the AutoclickerData and the read-only flag given
 * at construction, and offers them to subclasses through getters.
 */
package ktm.lordui.uiImplementation.constants.propertiesPanels;

import javax.swing.JPanel;

import ktm.lordui.data.AutoclickerData;

public abstract class ObjectPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private AutoclickerData data;
	private boolean readOnly;
	
	public ObjectPanel(AutoclickerData data, boolean readOnly) {
		this.data = data;
		this.readOnly = readOnly;
	}
	
	public AutoclickerData getData() {
		return data;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
