/*
 * Defines a script step that shows or hides a screen blockade stored in a named variable. run
 * first evaluates the name and looks the variable up. When nothing is found, it creates a blockade
 * and stores it globally or locally according to the third field. A variable holding any other
 * kind of value is rejected. Turning on registers the blockade as a halt listener, shows it and
 * then blocks the script until the blockade's semaphore gets a permit from turnOff, for example
 * after Escape. Turning off unregisters and hides the blockade.
 */
package ktm.lordui.data.dataElement.WaitForUserClick;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ScreenBlockadeOnOff extends DataElementGeneric {
	private static final DataElementFieldDefinition turnOn = new DataElementFieldDefinition("Turn On", ObjectType.Boolean, true);
	/**
	 * The default is a quoted expression, so evaluating it yields the text ScreenBlockade.
	 */
	private static final DataElementFieldDefinition variableName =
			new DataElementFieldDefinition("Variable name", ObjectType.Expression, "\"ScreenBlockade\"", new DataElementFieldDefinition.TypeChange(ObjectType.String,
					new Version(1, 2, 36)));
	/**
	 * Only used when run has to create the blockade; an existing variable keeps its scope.
	 */
	private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition(
			"Result Variable is global", ObjectType.Boolean, false, new Version(1, 2, 36));
	
	public static final int FIELD_turnOn = 0;
	public static final int FIELD_VariableName = 1;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 2;

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case 0:
				return turnOn;
			case 1:
				return variableName;
			case 2:
				return resultVariableIsGlobal;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ScreenBlockadeOnOff;
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Files older than 1.2.24 hold only the on/off flag. The variable name is filled with its
		// default text, both as the raw value and as a String atom.
		if (obb.fileVersion().olderThan(1, 2, 24)) {
			readField((OpenByteBufferLordui) obb, FIELD_turnOn, getField(FIELD_turnOn).getType(), true);
			setField(FIELD_VariableName, variableName.getDefaultValue(), new AtomValue(variableName.getDefaultValue(), ObjectType.String));
		} else
			super.open(obb);
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_VariableName, memory);

		ClickerObject obj = memory.getVariable(varName, true);
		ScreenBlockadeWindow blockade = null;
		if (obj == null) {
			blockade = new ScreenBlockadeWindow(memory);
			obj = new ClickerObject(ObjectType.ScreenBlockade, blockade, varName);
			memory.setVariable(obj, getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
		} else {
			// Unlike RemoveListenerElement, the stored object is read through getValue directly,
			// with no ClickerObjectInterface check.
			Object blockadeObj = obj.getValue();
			if (!(blockadeObj instanceof ScreenBlockadeWindow))
				throw new RuntimeException(LangSupportEngine.variableNotBlockade(varName));
			blockade = (ScreenBlockadeWindow) blockadeObj;
		}
		
		if (turnedOn()) {
			// The halt listener is added before the window is shown.
			memory.addHaltActionListener(blockade);
			blockade.turnOn();
			try {
				// Waits for the permit that turnOff releases, so the script does not go on while
				// the blockade is up. An interrupt only prints the trace and lets the step
				// continue.
				blockade.getWindowShownSemaphore().acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// Turning off never waits, and turnOff adds a permit even when no step is waiting.
			memory.removeHaltActionListener(blockade);
			blockade.turnOff();
		}
	}

	/**
	 * Empty override: stopping the process does nothing here, so a shown blockade stays as it is.
	 */
	@Override
	public void stoppedProcess(Memory memory) {
	}

	public boolean turnedOn() {
		return getBoolean(FIELD_turnOn);
	}

	public void turnOn(boolean turnOn) {
		setValue(FIELD_turnOn, turnOn);
	}
}
