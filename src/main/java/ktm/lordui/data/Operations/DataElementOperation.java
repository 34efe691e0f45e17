package ktm.lordui.data.Operations;

/**
 * Operation run on every procedure and data element of the project.
 */
public interface DataElementOperation {

	/**
	 * @param fullDataElementPath the procedure's full name, followed by the elements' texts for
	 *            nested elements
	 * @param object the procedure or data element
	 */
	public void performOperation(String fullDataElementPath, Object object);
}
