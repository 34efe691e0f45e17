package ktm.lordui.io;

import ktm.lordui.data.AutoclickerData;

/**
 * A job that a data element leaves on {@link OpenByteBufferLordui} while a project is opened; it
 * runs once the whole project has been read, with the project that was opened in {@link #data}.
 */
public abstract class RunnableOnJob {

	/**
	 * Set by executeJobs just before run; null until then.
	 */
	protected AutoclickerData data;

	public abstract void run();
}
