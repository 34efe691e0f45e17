package ktm.lordui.nativeOperations.dynamicJavaCode;

import ktm.lordui.data.Memory;

/**
 * Base of the class that a dynamic Java code element compiles from the user's source
 * (LorduiDynamicClass); the element runs it with the memory of the running procedure.
 */
public abstract class DynamicClassPrototype {

	/**
	 * Called with the memory of the procedure that runs the element.
	 */
	public abstract void run(Memory state);
}
