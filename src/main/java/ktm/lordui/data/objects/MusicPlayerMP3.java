/*
 * Plays MP3 data with an AdvancedPlayer on its own thread and lets other threads ask whether it is
 * playing, wait for it, or stop it. Each playback gets a fresh monitor object, read and written
 * under the instance lock. starting sets it before the thread starts, and ended clears it and
 * wakes every thread waiting on it. waitUntilEnd blocks on the monitor it saw until that monitor
 * is no longer current.
 */
package ktm.lordui.data.objects;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.advanced.AdvancedPlayer;
import javazoom.jl.player.advanced.PlaybackListener;

import ktm.lordui.data.dataElement.sound.MusicPlayer;

public class MusicPlayerMP3 extends ClickerObject implements MusicPlayer{

	private AdvancedPlayer mp3;
	/**
	 * Non-null from starting until ended, and a new object for each playback.
	 */
	private Object monitor;
	
	public MusicPlayerMP3() {
		super(ObjectType.MusicPlayer,null,"");
	}
	
	/**
	 * Wraps the bytes in a stream and reports decoder errors as IOException.
	 */
	public void grajMelodie(byte[] stream) throws LineUnavailableException, UnsupportedAudioFileException, IOException {
		try {
			InputStream is = new ByteArrayInputStream(stream);
			grajMelodie(is);
		} catch (JavaLayerException e) {
			throw new IOException(e);
		}
	}
	
	public void grajMelodie(InputStream inputStream) throws LineUnavailableException, UnsupportedAudioFileException, IOException, JavaLayerException {
		mp3 = new AdvancedPlayer(inputStream);
		mp3.setPlayBackListener(new PlaybackListener() {
			
		});
		// Set before the thread starts, so isPlaying is already true and waitUntilEnd already
		// blocks once this method returns.
		starting();
		new Thread() {
			@Override
			public void run() {
				try {
					mp3.play();
				} catch (JavaLayerException e) {
					e.printStackTrace();
				} finally {
					// Runs also when play throws, so the monitor is always cleared and waiters released.
					ended();
				}
			}			
		}.start();
	}

	@Override
	public void waitUntilEnd() {
		// Takes a snapshot under the instance lock, and null means nothing is playing, so it
		// returns at once.
		Object obj;
		synchronized (this) {
			obj = monitor;
		}
		if(obj == null) return;
		synchronized (obj) {
			try {
				// Loops while the captured monitor is still current, so a spurious wakeup does not
				// end the wait.
				while (isMonitor(obj)) {
					obj.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
	}
	
	private synchronized boolean isMonitor(Object obj){
		return monitor == obj;
	}
	
	private void starting(){
		synchronized (this) {
			monitor = new Object();
		}
	}
	
	private void ended(){
		Object obj;
		synchronized (this) {
			obj = monitor;
			monitor = null;
		}
		// Notifies only after leaving the instance lock. Waiters hold obj while they take the
		// instance lock in isMonitor, so holding both here in the other order could deadlock.
		synchronized (obj) {
			obj.notifyAll();
		}
	}

	@Override
	public void stopPlaying() {
		synchronized (this) {
			// Does nothing when no playback is active or no player exists.
			if(monitor == null) return;
			if(mp3 == null) return;
			mp3.stop();
		}		
	}
	
	@Override
	public boolean isPlaying() {
		synchronized (this) {
			return monitor != null;
		}
	}

}
