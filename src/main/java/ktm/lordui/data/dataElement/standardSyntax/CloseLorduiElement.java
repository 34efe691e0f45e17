/*
 * Closes the application when run, through the main panel's exit confirmation.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.player.Player;

public class CloseLorduiElement extends DataElementGeneric {

	@Override
	public int getFieldsCount() {
		return 0;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		// There are no fields (the count is 0), so no index has a definition.
		return null;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.closeLordui;
	}

	@Override
	public void run(Player player, Memory memory) {
		memory.getAutoclickerData().getMainPanel().confirmAndForceExiting(true, true);
	}
}
