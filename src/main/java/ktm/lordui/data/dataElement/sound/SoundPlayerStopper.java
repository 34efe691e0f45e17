/*
 * Stops a running sound player. It finds the player by the name in its only field, the same kind
 * of lookup SoundMonitor does. It does nothing when no variable has that name.
 */
package ktm.lordui.data.dataElement.sound;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class SoundPlayerStopper extends DataElementGeneric {

	@Override
	public DataElementType getType() {
		return DataElementType.SoundPlayerStopping;
	}

	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition(
			"VariableName", ObjectType.String, "SoundPlayer");
	
	@Override
	public DataElementFieldDefinition getField(int no) {
		return variableName;
	}

	@Override
	public int getFieldsCount() {
		return 1;
	}
	
	/**
	 * Index of the only field, so getField ignores its argument and returns variableName.
	 */
	public static final int FIELD_PLAYER_NAME = 0;

	public String getVariablename(){
		return getString(FIELD_PLAYER_NAME);
	}
	
	/**
	 * Stops the sound player at a given variable
	 */
	@Override
	public void run(Player player, Memory memory) {
		// The variable must hold a MusicPlayer or the cast fails; a missing variable is skipped.
		MusicPlayer mp = (MusicPlayer) memory.getVariable(getVariablename());
		if(mp != null)
			mp.stopPlaying();
	}

}
