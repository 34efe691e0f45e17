package ktm.lordui.grammatica;

import ktm.lordui.data.objects.ObjectType;

/**
 * A name of the expression language: a field of a value (x, red...), or, through
 * LorduiFunctionDefinition, a static or object function. The action ID tells the entries of one
 * kind apart.
 */
public abstract class LorduiFieldDefinition {
	private ObjectType returnType;
	private String name;
	private int actionID;

	/**
	 * name is the text written in expressions. actionID needs to be unique only among entries of
	 * the same kind.
	 */
	public LorduiFieldDefinition(ObjectType returnType, String name, int actionID) {
		this.returnType = returnType;
		this.name = name;
		this.actionID = actionID;
	}

	public ObjectType getReturnType() {
		return returnType;
	}

	public String getName() {
		return name;
	}

	public int getActionID() {
		return actionID;
	}

	public abstract boolean isObjectFunction();

	public abstract boolean isStaticFunction();

	public abstract boolean isField();

	/**
	 * The text that stands for this entry in an expression, for example "x" or "pop(arrayName, index)".
	 */
	public abstract String toTemplate();
}
