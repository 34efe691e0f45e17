package ktm.lordui.grammatica;

import ktm.lordui.data.objects.ObjectType;

/**
 * A function of the expression language with its arguments, and the native libraries (ids as in
 * NativeElementsManager) that it needs, or null when it needs none.
 */
public abstract class LorduiFunctionDefinition extends LorduiFieldDefinition {
	private String[] argumentNames;
	private ObjectType[] argumentTypes;
	private int[] nativeLibrariesRequired;

	public LorduiFunctionDefinition(ObjectType returnType, String name, String[] argumentNames, ObjectType[] argumentTypes, int actionID) {
		// Without native libraries, getNativeLibrariesRequired returns null rather than an empty
		// array.
		this(returnType, name, argumentNames, argumentTypes, actionID, null);
	}

	public LorduiFunctionDefinition(ObjectType returnType, String name, String[] argumentNames, ObjectType[] argumentTypes, int actionID,
			int[] nativeLibrariesRequired) {
		super(returnType, name, actionID);
		// The arrays are kept as given, not copied, so later changes to them show here.
		this.argumentNames = argumentNames;
		this.argumentTypes = argumentTypes;
		this.nativeLibrariesRequired = nativeLibrariesRequired;
	}

	/**
	 * A definition without argument names takes no arguments.
	 */
	public int argumentsNo() {
		// Null argumentNames count as zero arguments; argumentTypes is not consulted.
		return argumentNames == null ? 0 : argumentNames.length;
	}

	public String[] getArgumentNames() {
		return argumentNames;
	}

	public ObjectType[] getArgumentTypes() {
		return argumentTypes;
	}

	public int[] getNativeLibrariesRequired() {
		return nativeLibrariesRequired;
	}
}
