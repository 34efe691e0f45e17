package ktm.lordui.data.debug;

import ktm.lordui.data.AutoclickerData;

/**
 * A problem found by {@link AutoclickerData#debug()}: the message and the tree path (procedures
 * root, packages, procedure, elements) of the object it concerns.
 */
public class DebugMessage {
	private final Object[] path;
	private final String message;

	public DebugMessage(final Object[] path, final String message) {
		// Kept as given, not copied: changing the array later changes this message's path.
		this.path = path;
		this.message = message;
	}

	/**
	 * A message about the whole project, with no path.
	 */
	public DebugMessage(final AutoclickerData data, final String message) {
		// The path is null because the message concerns the whole project; the data is not stored.
		this((Object[]) null, message);
	}

	/**
	 * @return the path, or null when the message concerns no single object
	 */
	public Object[] getPath() {
		return path;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return message;
	}
}
