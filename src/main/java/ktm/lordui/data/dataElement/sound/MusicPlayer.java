package ktm.lordui.data.dataElement.sound;

import ktm.lordui.data.objects.ClickerObjectInterface;

/**
 * A sound being played, kept in a variable of type MusicPlayer so that other elements can wait
 * for its end or stop it.
 */
public interface MusicPlayer extends ClickerObjectInterface {

	/** Blocks until the sound has ended or was stopped; returns at once if nothing plays. */
	public void waitUntilEnd();

	/** Stops playing; nothing happens if the sound has already ended. */
	public void stopPlaying();

	/**
	 * True while the sound plays; false once it has ended or was stopped.
	 */
	public boolean isPlaying();
}
