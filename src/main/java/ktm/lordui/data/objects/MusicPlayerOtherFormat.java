package ktm.lordui.data.objects;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

import ktm.lordui.data.dataElement.sound.MusicPlayer;

/**
 * Plays sound in the formats of javax.sound.sampled (wav, au, aif...) on the default output line;
 * MP3 is played by MusicPlayerMP3.
 */
public class MusicPlayerOtherFormat extends ClickerObject implements MusicPlayer {

	private InputStream inputStream;
	private SourceDataLine line;
	private boolean playing;
	private boolean stopped;

	/**
	 * @param inputStream the sound file; it must support mark and reset (for instance a
	 *            BufferedInputStream), as AudioSystem reads its header first.
	 */
	public MusicPlayerOtherFormat(InputStream inputStream) {
		super(ObjectType.MusicPlayer, null, "");
		this.inputStream = inputStream;
	}

	/**
	 * Opens the output line and starts playing on a new thread; isPlaying is true once this
	 * returns.
	 */
	public void playSound() throws UnsupportedAudioFileException, IOException, LineUnavailableException {
		AudioInputStream ais = AudioSystem.getAudioInputStream(inputStream);
		AudioFormat format = ais.getFormat();
		// Lines take PCM only, so other encodings (for instance u-law in .au files) are decoded.
		if (format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED && format.getEncoding() != AudioFormat.Encoding.PCM_UNSIGNED) {
			// Decodes to 16-bit signed samples at the source's rate and channel count. For
			// example, 8 kHz mono u-law becomes 8 kHz mono 16-bit PCM.
			format = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, format.isBigEndian());
			ais = AudioSystem.getAudioInputStream(format, ais);
		}
		line = AudioSystem.getSourceDataLine(format);
		line.open(format);
		line.start();
		// playing is set before the thread starts, so a waitUntilEnd called right after playSound
		// waits instead of returning at once.
		synchronized (this) {
			playing = true;
		}
		final AudioInputStream sound = ais;
		new Thread("SoundPlayer") {
			@Override
			public void run() {
				// Each write hands over at most one line buffer, so a write blocks only while the
				// line still holds sound to play.
				byte[] buffer = new byte[line.getBufferSize()];
				try {
					int n;
					// The loop ends at the end of the stream, where read returns -1, or once
					// stopPlaying has set stopped.
					while (!isStopped() && (n = sound.read(buffer, 0, buffer.length)) > 0)
						line.write(buffer, 0, n);
					// drain waits until the queued sound has been heard. It is skipped after a
					// stop because flush has already dropped that sound.
					if (!isStopped())
						line.drain();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					line.close();
					ended();
				}
			}
		}.start();
	}

	private synchronized boolean isStopped() {
		return stopped;
	}

	private synchronized void ended() {
		playing = false;
		notifyAll();
	}

	@Override
	public synchronized void waitUntilEnd() {
		while (playing) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt makes this return even though the sound may still be playing.
				return;
			}
		}
	}

	@Override
	public void stopPlaying() {
		synchronized (this) {
			// A second stop, or a stop after the sound has ended, does nothing.
			if (!playing)
				return;
			stopped = true;
		}
		// Drops what is queued in the line, so a write blocked on a full buffer returns at once.
		line.stop();
		line.flush();
	}

	@Override
	public synchronized boolean isPlaying() {
		return playing;
	}
}
