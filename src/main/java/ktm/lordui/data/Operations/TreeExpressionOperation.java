package ktm.lordui.data.Operations;

import java.util.LinkedList;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

/**
 * Operation run on the parsed tree of every expression; it only reads them.
 */
public interface TreeExpressionOperation {

	/**
	 * @param expressionTree the parsed expression
	 * @param expression the expression text
	 * @param path the tree path to the owner of curElement, may be null
	 * @param curElement the element that holds the expression
	 */
	public void performExpressionOperation(AbstractTreeElement expressionTree, String expression, LinkedList<Object> path,
			DataElement curElement);
}
