package ktm.lordui.data;

import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * One entry of a running procedure's stack trace: the object being run (the player event, a call,
 * a data element), its index in its owner and extra information about it (for instance the name of
 * a dynamically called procedure, or "Function" for a procedure called as a function).
 */
public class StackTraceLorduiElement {
	private final Object stackTraceObject;
	private final int index;
	/**
	 * null means no extra information; toString then adds no brackets.
	 */
	private Object panaltyInfo;

	public StackTraceLorduiElement(final Object stackTraceObject, final int index) {
		this.stackTraceObject = stackTraceObject;
		this.index = index;
	}

	public Object getStackTraceObject() {
		return stackTraceObject;
	}

	public Object getPanaltyInfo() {
		return panaltyInfo;
	}

	public void setPanaltyInfo(final Object panaltyInfo) {
		this.panaltyInfo = panaltyInfo;
	}

	@Override
	public String toString() {
		String text;
		// Extension elements describe themselves with toString().
		if (stackTraceObject instanceof DataElement
				&& ((DataElement) stackTraceObject).getType() != DataElementType.Extension) {
			text = ((DataElement) stackTraceObject).mapDataElementToText(false);
		} else {
			// String.valueOf prints "null" for a null object instead of throwing.
			text = String.valueOf(stackTraceObject);
		}
		// For index 3, a call and the info "Function", this gives "3: " + the call's text + "
		// (Function)".
		return index + ": " + text + (panaltyInfo == null ? "" : " (" + panaltyInfo + ")");
	}
}
