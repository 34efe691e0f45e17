/*
 * Ends execution: it asks the player manager to stop running, then throws StopProcedureException
 * to unwind the current procedure.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.StopProcedureException;
import ktm.lordui.player.Player;

public class BreakElement extends DataElementGeneric {
	
	@Override
	public DataElementType getType() {
		return DataElementType.Break;
	}
	
	@Override
	public DataElementFieldDefinition getField(final int no) {
		return null;
	}
	
	@Override
	public int getFieldsCount() {
		return 0;
	}
	
	@Override
	public void run(final Player player, final Memory memory) {
		memory.getAutoclickerData().getPlayerManager().stopRunning();
		// The stop request has to come first, because the throw leaves run at once and nothing
		// after it would execute.
		throw new StopProcedureException(true);
	}
}
