/*
 * Runs sound, video and window elements through ProcedureRun, which builds each element from its
 * field expressions, runs them as one procedure and collects the errors the player reports into
 * r.errors. The sound test branches on whether javax.sound offers a SourceDataLine, so its
 * assertions differ between machines with and without audio output. The movie test searches the
 * written file for the moov and mdat box names. The window test opens a Swing frame and checks
 * that the elements read its bounds and change them.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.MusicPlayerOtherFormat;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;

import org.junit.Test;

/**
 * Playing sound, writing a movie of frames and of the screen, and moving the desktop's windows
 * (through xdotool), each run in a procedure.
 */
public class MediaAndWindowElementsTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test starts with a fresh
	 * project and an empty error list.
	 */
	private final ProcedureRun r = new ProcedureRun();

	/** A WAV of a 440 Hz tone. */
	private static byte[] wav(int millis) throws Exception {
		// 8000 samples per second, 8-bit, mono, signed, little-endian: one sample is one byte, so
		// a millisecond is 8 bytes.
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		// wav(300) gives 2400 samples, which is 0.3 s of sound.
		byte[] samples = new byte[8 * millis];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (byte) (100 * Math.sin(i * 2 * Math.PI * 440 / 8000));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream's length is counted in frames; with one byte per frame that equals
		// samples.length. AudioSystem.write adds the WAVE header in front of the samples.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
				AudioFileFormat.Type.WAVE, out);
		return out.toByteArray();
	}

	/**
	 * This machine has no sound output, so the sound is read but refused where the player asks
	 * javax.sound for an output line; with one it plays, the monitor waits for its end and the
	 * stopper ends the next one.
	 */
	@Test
	public void soundPlaysUpToTheOutputLine() throws Exception {
		// The sound goes into the project's constants under the name snd, so the elements'
		// expressions can refer to it.
		r.data.getConstants().addConstant(new ClickerObject(ObjectType.Sound, new SoundObject(wav(300), SoundObject.Extension.wav), "snd"));
		long start = System.currentTimeMillis();
		// The quoted names are the variables that receive the players; the monitor and the stopper
		// are then given those variables unquoted, so they act on the stored players.
		r.run(r.element(DataElementType.PlaySound, "snd", "\"player\""), r.element(DataElementType.SoundStopMonitor, "player"),
				r.element(DataElementType.PlaySoundOther, "snd", "\"other\""), r.element(DataElementType.SoundPlayerStopping, "other"),
				r.store("after", "1"));
		// With an output line, the run must end cleanly and take at least the 300 ms of the sound.
		if (AudioSystem.isLineSupported(new javax.sound.sampled.Line.Info(SourceDataLine.class))) {
			assertTrue(r.errors.toString(), r.errors.isEmpty());
			assertTrue(System.currentTimeMillis() - start >= 300);
			assertTrue(r.global("other") instanceof MusicPlayerOtherFormat);
			assertEquals(1, r.global("after"));
		} else {
			// Exactly one error is expected, and its cause must have passed through
			// AudioSystem.getSourceDataLine, not failed earlier, for example while reading the
			// WAV.
			assertEquals(1, r.errors.size());
			Throwable cause = r.errors.get(0).getCause();
			boolean askedForLine = false;
			for (StackTraceElement e : cause.getStackTrace())
				askedForLine |= e.getClassName().equals(AudioSystem.class.getName()) && e.getMethodName().equals("getSourceDataLine");
			assertTrue(cause.toString(), askedForLine);
		}
	}

	@Test
	public void movieOfFramesAndOfTheScreen() throws Exception {
		File movie = new File(Files.createTempDirectory("video").toFile(), "movie.mov");
		// The second frame is 32×32, a different size from the video's 64×48, and must not cause
		// an error. Screen recording from a named input that does not exist must not cause one
		// either.
		r.run(r.element(DataElementType.videoInit, "\"video\"", true, "(64, 48)", "5", "\"" + movie + "\""),
				r.element(DataElementType.addFrameToVideo, "\"video\"", "createImage(64, 48)"),
				r.element(DataElementType.addFrameToVideo, "\"video\"", "createImage(32, 32)"),
				r.element(DataElementType.startRecordingVideo, "\"video\"", "\"no such input\"", "(10, 10)"),
				r.element(DataElementType.Sleep, "1000"), r.element(DataElementType.stopRecordingVideo, "\"video\""),
				r.element(DataElementType.videoClose, "\"video\""));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		// ISO_8859_1 maps each byte to one char, so the binary file can be searched for ASCII box
		// names.
		String content = new String(Files.readAllBytes(movie.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(content.contains("moov") && content.contains("mdat"));
		// A size floor on top of the box names, so an almost empty file does not pass.
		assertTrue(movie.length() > 1000);
	}

	@Test
	public void windowIsActivatedMeasuredAndMoved() throws Exception {
		// A one-element array, so the lambda on the event thread can hand the frame back;
		// invokeAndWait returns only after the lambda has run.
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame("native window");
			frame[0].setBounds(100, 120, 200, 150);
			frame[0].setVisible(true);
		});
		// Waits until the frame's events are processed, so the window is on screen before the
		// procedure looks it up by its title.
		new Robot().waitForIdle();
		try {
			// The prefix "native win" matches the title "native window". The window's coordinates
			// are stored into before after activation; resizeWindow then gets x, y, width and
			// height, and the Sleep gives the window time to change.
			r.run(r.store("win", "getWindowWithTitlePrefix(\"native win\")"), r.element(DataElementType.ActivateWindow, "win"),
					r.element(DataElementType.GetActiveWindowCoordinates, "\"before\"", true),
					r.element(DataElementType.resizeWindow, "win", "(300, 200, 250, 180)"), r.element(DataElementType.Sleep, "500"));
			assertTrue(r.errors.toString(), r.errors.isEmpty());
			// Equal to the setBounds call above, so the stored coordinates are the window's outer
			// bounds on screen.
			assertEquals(new Rectangle(100, 120, 200, 150), r.global("before"));
			new Robot().waitForIdle();
			assertEquals(new Rectangle(300, 200, 250, 180), frame[0].getBounds());
		} finally {
			// Disposed even when an assertion fails, so the frame does not stay on screen for
			// later tests.
			frame[0].dispose();
		}
	}
}
