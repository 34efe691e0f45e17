package ktm.lordui.grammatica.exceptions;

import ktm.lordui.lang.LangSupportEngine;

/**
 * Thrown while an expression is evaluated when a variable that it names is not in memory.
 */
public class VariableNotFound extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public VariableNotFound(String variableName) {
		// Unchecked, so evaluation code need not declare it. The message comes from
		// LangSupportEngine with the variable's name in it.
		super(LangSupportEngine.VariableNotFound(variableName));
	}
}
