package ktm.lordui.data;

import java.awt.Component;

/**
 * What the engine asks of the editor's main window. The engine is given null where there is no
 * window.
 */
public interface MainPanelLorduiInterface {

	/**
	 * @return the component over which messages are shown
	 */
	public Component getMessageOwner();

	/**
	 * Marks the project as having no unsaved changes.
	 */
	public void setProjectChangedToFalse();

	/**
	 * Closes the program.
	 * 
	 * @param confirm
	 *            whether the user is asked first (for instance to save changes)
	 * @param force
	 *            whether the process ends even while procedures run
	 */
	public void confirmAndForceExiting(boolean confirm, boolean force);
}
