/*
 * Stops every listener tied to a player name: the name expression is evaluated against memory and
 * handed to the listener manager that the player manager holds.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerManager;

public class StopListenerElement extends DataElementGeneric {
	/**
	 * The default is a quoted literal, so evaluating it as an expression yields the text
	 * playerName.
	 */
	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectType.Expression, "\"playerName\"");
	
	public static final int FIELD_PLAYERNAME = 0;
	
	/**
	 * The AutoclickerData argument is not kept; run reaches the data through memory instead.
	 */
	public StopListenerElement(AutoclickerData data) {
		
	}
	
	@Override
	public int getFieldsCount() {
		return 1;
	}
	
	@Override
	public DataElementFieldDefinition getField(final int no) {
		switch (no) {
		case FIELD_PLAYERNAME:
			return playerName;
		}
		// Only index 0 exists; any other index throws with the index as its message.
		throw new RuntimeException(String.valueOf(no));
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.StopListeners;
	}
	
	@Override
	public void run(final Player player, final Memory memory) {
		final PlayerManager manager = memory.getAutoclickerData().getPlayerManager();
		final String playerName = calculateString(FIELD_PLAYERNAME, memory);
		
		manager.getListenerManager().stopAllListeners(playerName);
		
	}
}
