package ktm.lordui;

/**
 * Runnable that gets some data to pass to
 */
public abstract class DataRunnable implements Runnable {
	/**
	 * Data to pass to running.
	 */
	protected Object[] data;

	/**
	 * Constructs runnable with given data objects.
	 *
	 * @param data Data object to pass to via {@link #data}.
	 */
	public DataRunnable(final Object[] data){
		// The array is stored by reference, so later changes by the caller to its elements are
		// seen by run().
		this.data = data;
	}
}
