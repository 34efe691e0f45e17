package ktm.lordui.data.debug;

import ktm.lordui.data.objects.ObjectType;

/**
 * A variable declared in the project: its type (null when unknown) and what declares it.
 */
public class DebugDeclaration {
	/**
	 * Null when unknown; such a declaration never conflicts with another in putElement.
	 */
	private final ObjectType type;
	private final DebugDeclarationType declarationType;

	public DebugDeclaration(final ObjectType type, final DebugDeclarationType declarationType) {
		this.type = type;
		this.declarationType = declarationType;
	}

	public ObjectType getType() {
		return type;
	}

	public DebugDeclarationType getDeclarationType() {
		return declarationType;
	}
}
