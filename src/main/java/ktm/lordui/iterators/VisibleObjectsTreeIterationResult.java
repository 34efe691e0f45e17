package ktm.lordui.iterators;

/**
 * One place in the expanded procedure tree where VisibleObjectsTreeIterator found its object: the
 * nodes from the root to the parent, the child index taken at each of them, and the object's index
 * in its parent.
 */
public class VisibleObjectsTreeIterationResult {
	private Object[] path;
	private Integer[] indexes;
	private int childIndex;

	/**
	 * Keeps the arrays it is given and hands out those same arrays, so changes to them show
	 * through.
	 */
	public VisibleObjectsTreeIterationResult(Object[] path, Integer[] indexes, int childIndex) {
		this.path = path;
		this.indexes = indexes;
		this.childIndex = childIndex;
	}

	public Object[] getPath() {
		return path;
	}

	public Integer[] getIndexes() {
		return indexes;
	}

	public int getChildIndex() {
		return childIndex;
	}
}
