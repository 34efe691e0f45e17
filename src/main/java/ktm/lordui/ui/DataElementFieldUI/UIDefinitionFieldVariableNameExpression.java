package ktm.lordui.ui.DataElementFieldUI;

/**
 * A variable name edited together with the field that says whether the variable is global.
 */
public class UIDefinitionFieldVariableNameExpression extends UIDefinitionElement {

	private final int variableNameExpressionID;
	private final int globalBooleandFieldID;

	/**
	 * The two IDs name the fields of the data element that are edited together: the variable name
	 * expression and the global flag.
	 */
	public UIDefinitionFieldVariableNameExpression(String name, int variableNameExpressionID, int globalBooleandFieldID) {
		super(name);
		this.variableNameExpressionID = variableNameExpressionID;
		this.globalBooleandFieldID = globalBooleandFieldID;
	}

	public int getVariableNameExpressionID() {
		return variableNameExpressionID;
	}

	public int getGlobalBooleandFieldID() {
		return globalBooleandFieldID;
	}
}
