package ktm.lordui.uiImplementation.constants;

/**
 * Owner of a variable's value editor, told to swap the editor between the expression view and the
 * typed view (image, sound...).
 */
public interface SwitchExpressionDisplay {

	/**
	 * @param toExpression true to show the value as an expression, false to show the panel of its
	 *            type
	 */
	public void switchVariableDisplay(boolean toExpression);
}
