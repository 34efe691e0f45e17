package ktm.lordui.data.dataElement.sound;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

/**
 * Data element that waits while the SoundMusicPlayer ends his job.
 * 
 */
public class SoundMonitor extends DataElementGeneric {

	public SoundMonitor(){
	}
	
	@Override
	public DataElementType getType() {
		return DataElementType.SoundStopMonitor;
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

	public String getVariableName(){
		return getString(0);
	}
	
	/**
	 * Waits as the sound player at a given variable finish
	 */
	@Override
	public void run(Player player, Memory memory) {
		// A missing variable means there is nothing to wait for, so the element returns at once.
		MusicPlayer mp = (MusicPlayer) memory.getVariable(getVariableName());
		if(mp != null)
			mp.waitUntilEnd();
	}
	
	/**
	 * Calls to stop playing at soundplayer at a given variable
	 */
	@Override
	public void stoppedProcess(Memory memory) {
		// If the variable is not a MusicPlayer, the cast throws.
		MusicPlayer mp = (MusicPlayer) memory.getVariable(getVariableName());
		if(mp != null)
			mp.stopPlaying();
	}

}
