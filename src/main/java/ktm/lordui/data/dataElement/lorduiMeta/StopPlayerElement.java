/*
 * Stops another player, found by its evaluated name through the player manager that the running
 * player's data holds.
 */
package ktm.lordui.data.dataElement.lorduiMeta;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class StopPlayerElement extends DataElementGeneric {
	/**
	 * Unlike the quoted defaults elsewhere, this default has no quotes, so it is evaluated as an
	 * expression rather than used as literal text.
	 */
	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectType.Expression, "PlayerName");
	
	public static final int FIELD_PLAYER_NAME = 0;
	
	@Override
	public int getFieldsCount() {
		return 1;
	}
	
	@Override
	public DataElementFieldDefinition getField(final int no) {
		// Any index returns this single field.
		return playerName;
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.StopPlayer;
	}
	
	@Override
	public void run(final Player player, final Memory memory) {
		String playerName = calculateString(FIELD_PLAYER_NAME, memory);
		// The lookup goes through the running player's data rather than through memory.
		Player p = player.getData().getPlayerManager().getPlayer(playerName);
		p.stopPlayer();
		
	}
}
