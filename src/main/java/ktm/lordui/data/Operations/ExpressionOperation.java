package ktm.lordui.data.Operations;

import java.util.LinkedList;

import ktm.lordui.data.dataElement.generic.DataElement;

/**
 * Operation run on the text of every expression of the project; the text it returns replaces the
 * expression.
 */
public interface ExpressionOperation {

	/**
	 * @param expression the expression text
	 * @param path the tree path from the procedures root to the owner of curElement
	 * @param curElement the element that holds the expression
	 * @return the new expression text (the same text to leave it unchanged)
	 */
	public String performExpressionOperation(String expression, LinkedList<Object> path, DataElement curElement);
}
