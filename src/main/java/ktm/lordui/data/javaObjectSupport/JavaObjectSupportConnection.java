package ktm.lordui.data.javaObjectSupport;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport.FindJavaObjectElementPanel;

/**
 * The link of a find Java object panel to a window of this program: the components from the
 * window down to the chosen one.
 */
public class JavaObjectSupportConnection {
	private final FindJavaObjectElementPanel panel;
	private final Window window;
	private final List<Component> componentStackTrace;

	/**
	 * @param componentStackTrace the window first, then each component inside the one before it
	 */
	public JavaObjectSupportConnection(FindJavaObjectElementPanel panel, Window window, List<Component> componentStackTrace) {
		this.panel = panel;
		this.window = window;
		// Copied, so that removeObjectsBelow trims this object's list and never the list the
		// caller passed in.
		this.componentStackTrace = new ArrayList<Component>(componentStackTrace);
	}

	public FindJavaObjectElementPanel getPanel() {
		return panel;
	}

	public Window getWindow() {
		return window;
	}

	/**
	 * This is the list itself, so changes made through it and those made by removeObjectsBelow
	 * show in both places.
	 */
	public List<Component> getComponentStackTrace() {
		return componentStackTrace;
	}

	/**
	 * Keeps the components up to and including the one at index last (0 is the window) and drops
	 * those inside it.
	 */
	public void removeObjectsBelow(int last) {
		// With five components and last 2, indexes 0 to 2 stay. A last of -1 empties the list, and
		// a last at or past the end keeps everything.
		while (componentStackTrace.size() > last + 1)
			componentStackTrace.remove(componentStackTrace.size() - 1);
	}
}
