package ktm.lordui;

import ktm.lordui.data.Memory;
import ktm.lordui.uiImplementation.ErrorPanel;

/**
 * This class is responsible for showing different notifications when an error occurs
 */
public class EditorErrorManager extends ErrorManager {


	/**
	 * Every error is shown in an ErrorPanel with no parent window, in place of the stack trace
	 * printed by the base class.
	 */
	@Override
	protected void processError(final Memory data, final Exception e) {
		new ErrorPanel(null, e, data).doShow();
	}

	/**
	 * Initialize this class to operate
	 */
	public static void init(){
		// Replaces any manager set before, so errors reported after this call go to the editor
		// panel.
		initManager(new EditorErrorManager());
	}

}
