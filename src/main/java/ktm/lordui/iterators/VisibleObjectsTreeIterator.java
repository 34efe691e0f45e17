/*
 * Finds each place where a given object is a child among the tree rows reachable through expanded
 * nodes, by a depth-first walk from the model root. The recursion shares a stack of ancestor
 * nodes, a parallel stack of child indexes and a running row counter, and records one result per
 * match. Callers read results by position below getSize.
 */
package ktm.lordui.iterators;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.uiImplementation.mainWindow.procedureTree.ProcedureTree;

public class VisibleObjectsTreeIterator {

	private ProcedureTree tree;
	private int rowNo;
	private List<Object> currentStack;
	private List<Integer> currentindexes;
	private List<VisibleObjectsTreeIterationResult> results;

	public VisibleObjectsTreeIterator(ProcedureTree tree, Object targetObject) {
		this.tree = tree;
		// Starts at -2 so that visiting the root makes it -1, a row that is always descended into,
		// and the root's first child becomes row 0.
		this.rowNo = -2;
		this.currentStack = new LinkedList<>();
		this.currentindexes = new LinkedList<>();
		this.results = new ArrayList<>();
		
		getOpenedTreePathsToObject(targetObject, tree.getModel().getRoot());
	}

	private void getOpenedTreePathsToObject(Object targetObject,
			Object currentObject) {
		currentStack.add(currentObject);
		rowNo++;
		
		if (rowNo == -1 || tree.isExpanded(rowNo)) {
			for (int i = 0 ; i < tree.getModel().getChildCount(currentObject) ; i++) {
				currentindexes.add(i);
				Object child = tree.getModel().getChild(currentObject, i);
				if (child == targetObject) {
					results.add(new VisibleObjectsTreeIterationResult(
							currentStack.toArray(new Object[] {}),
							currentindexes.toArray(new Integer[] {}), i));
				}
				getOpenedTreePathsToObject(targetObject, child);
				// Pops this child's index after its subtree returns, so the index stack again
				// matches the ancestor stack.
				currentindexes.remove(currentindexes.size() - 1);
			}
		}
		currentStack.remove(currentStack.size() - 1);
	}
	
	public VisibleObjectsTreeIterationResult getResult(int index) {
		return results.get(index);
	}
	
	public int getSize() {
		return results.size();
	}
	
}
