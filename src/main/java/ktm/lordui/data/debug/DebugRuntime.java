package ktm.lordui.data.debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;

/**
 * The state of one debug pass over the project: the path of the objects entered so far and the
 * variables declared, per procedure (outside any procedure, for the whole project).
 */
public class DebugRuntime {
	private final AutoclickerData data;
	private final List<Object> path = new ArrayList<>();
	private final LinkedList<Map<String, DebugDeclaration>> scopes = new LinkedList<>();

	public DebugRuntime(final AutoclickerData data) {
		this.data = data;
		// The bottom scope belongs to the project and is used outside any procedure.
		scopes.push(new HashMap<>());
	}

	public AutoclickerData getData() {
		return data;
	}

	public void enterObject(final Object object) {
		path.add(object);
		if (object instanceof Procedure) {
			scopes.push(new HashMap<>());
		}
	}

	/**
	 * Leaves object and whatever was entered in it and not left (after an exception).
	 */
	public void exitObject(final Object object) {
		// The last entry of object is used, so a procedure entered again inside itself leaves only
		// the inner one. An object never entered gives -1, and subList throws.
		List<Object> left = path.subList(path.lastIndexOf(object), path.size());
		for (Object o : left) {
			if (o instanceof Procedure) {
				scopes.pop();
			}
		}
		// Clearing the subList view removes these entries from path.
		left.clear();
	}

	/**
	 * @return the objects entered, from the procedures root down to the current one
	 */
	public Object[] getPath() {
		// A new array: later enters and exits do not change it.
		return path.toArray();
	}

	/**
	 * Declares a variable in the current procedure (outside any procedure, in the project); a name
	 * declared there before with another known type adds a message naming both types.
	 */
	public void putElement(final LinkedList<DebugMessage> debugMsgs, final String name, final DebugDeclaration declaration) {
		DebugDeclaration previous = scopes.peek().put(name, declaration);
		if (previous != null && previous.getType() != null && declaration.getType() != null
				&& previous.getType() != declaration.getType()) {
			debugMsgs.add(new DebugMessage(getPath(), name + ": " + previous.getType() + " / " + declaration.getType()));
		}
	}
}
