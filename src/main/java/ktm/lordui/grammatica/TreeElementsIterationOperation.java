package ktm.lordui.grammatica;

import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

/**
 * An operation done on every node of an expression tree by AbstractTreeElement.iterateOverElements.
 */
public interface TreeElementsIterationOperation {
	/**
	 * Returns nothing, so any result has to be kept in the operation object itself.
	 */
	public void doOperation(AbstractTreeElement element);
}
