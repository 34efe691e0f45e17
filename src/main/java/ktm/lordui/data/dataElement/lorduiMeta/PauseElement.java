package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.player.Player;

/**
 * Pauses every player, as the pause all button does: running procedures wait at their next
 * element until they are continued or stopped.
 */
public class PauseElement extends DataElementGeneric {

	@Override
	public DataElementType getType() {
		return DataElementType.Pause;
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
		// Pauses all players, not only the one running this element.
		memory.getAutoclickerData().getPlayerManager().pauseAll();
	}
}
