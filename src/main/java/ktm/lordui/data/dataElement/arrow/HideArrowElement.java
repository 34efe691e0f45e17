/*
 * A script step that hides an arrow stored in a named variable. If the variable holds an
 * ArrowWindow, its cached hiding runnable is first removed from the memory's halt listeners. The
 * window is then hidden on the Swing event thread while the caller waits.
 */
package ktm.lordui.data.dataElement.arrow;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

public class HideArrowElement extends DataElementGeneric {

	/**
	 * nastavení
	 */
	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition(
			"VariableName", ObjectType.Expression, "\"Arrow\"",
			new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
	
	/**
	 * definice
	 */
	public static final int FIELD_VARIABLENAME = 0;
	
	@Override
	public DataElementType getType() {
		return DataElementType.HideArrowElement;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		// There is one field, so every index returns the variable-name definition.
		return variableName;
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VARIABLENAME, memory);
		final ClickerObject co = memory.getVariable(varName);
		// Variables that are missing or hold other values are ignored silently.
		if((co != null) && (co.getValue() != null) && (co.getValue() instanceof ArrowWindow)){
			try {
				// This works only because getHiddingRunnable returns the same cached instance that
				// ShowOrMoveArrowElement registered.
				memory.removeHaltActionListener(((ArrowWindow)co.getValue()).getHiddingRunnable());
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						((ArrowWindow)co.getValue()).hide();
					}
				});
				
			} catch (InterruptedException e) {
				// Interruption and failures inside the hide are printed and do not propagate to
				// the script.
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

}
