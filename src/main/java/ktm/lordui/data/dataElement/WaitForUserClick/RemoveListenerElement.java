/*
 * Defines a script step that clears every click area registered on a screen blockade. The blockade
 * is found through a variable whose name comes from the step's only field. If that variable is
 * missing, a new blockade is created and stored under that name first. A variable holding anything
 * else ends the step with a RuntimeException.
 */
package ktm.lordui.data.dataElement.WaitForUserClick;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class RemoveListenerElement extends DataElementGeneric {
	private static final DataElementFieldDefinition variableName =
			new DataElementFieldDefinition("Variable name", ObjectType.Expression, "\"ScreenBlockade\"", new DataElementFieldDefinition.TypeChange(ObjectType.String,
					new Version(1, 2, 36)));
	
	public static final int FIELD_variableName = 0;

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case 0:
				return variableName;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.RemoveBlockingListener;
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Files older than 1.2.24 store nothing for this element, so no bytes are read for them.
		if (obb.fileVersion().olderThan(1, 2, 24))
			;
		else
			super.open(obb);
	}

	@Override
	public void run(Player player, Memory memory) {
		String varName = calculateString(FIELD_variableName, memory);

		// The variable may come back wrapped in a ClickerObjectInterface or as the bare value, so
		// it is unwrapped below before the type check.
		Object obj = memory.getVariable(varName, true);
		if (obj == null) {
			obj = new ScreenBlockadeWindow(memory);
			memory.setVariable(new ClickerObject(ObjectType.ScreenBlockade, obj, varName));
		}
		if (obj instanceof ClickerObjectInterface)
			obj = ((ClickerObjectInterface) obj).getValue();

		if (!(obj instanceof ScreenBlockadeWindow))
			throw new RuntimeException(LangSupportEngine.variableNotBlockade(varName));

		ScreenBlockadeWindow blockade = (ScreenBlockadeWindow) obj;
		// This clears only the listener list, so the blockade stays on screen and keeps catching
		// clicks that now match no area.
		blockade.removeAllListeners();
	}
}
