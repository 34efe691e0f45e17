package ktm.lordui;

import ktm.lordui.data.Memory;

/**
 * This class is responsible for showing different notifications when an error occurs
 */
public class ErrorManager {

	/**
	 * Lazily falls back to the base manager, which only prints stack traces, until a subclass
	 * calls initManager.
	 */
	private static ErrorManager instance;

	/**
	 * Calls processing for the error in sub class if it exists.
	 *
	 * @param data
	 * @param e Exception to notify the developer/user about.
	 */
	public static void errorAppeared(final Memory data, final Exception e){
		if (instance == null){
			instance = new ErrorManager();
		}
		instance.processError(data, e);
	}

	protected static void initManager(ErrorManager newInstance){
		instance = newInstance;
	}

	/**
	 * Default handling; subclasses override this method to show errors to the user.
	 */
	protected void processError(final Memory data, final Exception e){
		e.printStackTrace();
	}

}
