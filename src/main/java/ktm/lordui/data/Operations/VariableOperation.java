package ktm.lordui.data.Operations;

import ktm.lordui.data.objects.ClickerObjectInterface;

/**
 * Operation run on a variable and on every value it holds.
 */
public interface VariableOperation {

	/**
	 * Called once with the variable and then once with each value it holds.
	 */
	public void doAction(ClickerObjectInterface value);
}
