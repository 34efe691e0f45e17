/*
 * Records sound into memory and, when the dialog is accepted, turns it into a WAV sound object.
 * The record button toggles between two states: startRecording opens a TargetDataLine in the
 * chosen format and starts a reader thread, and stopRecording stops and closes that line. The
 * reader thread copies the line's bytes into a byte buffer and updates the seconds label on the
 * event thread. The field line doubles as the "recording now" flag. OK stops any recording,
 * converts the collected bytes with toSound and hides the dialog, so recordSound can return the
 * result. Cancel goes through closeWindow, which stops recording and leaves result null.
 */
package ktm.lordui.uiImplementation.constants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.video.AudioFormatChooser;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

/**
 * Modal dialog that records a sound from a recording line (the microphone) in the format and from
 * the line the user chooses; the recording becomes a WAV sound.
 */
public class RecordSoundPanel extends AutoclickerDialogPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final AudioFormatChooser chooser;
	private final JButton recordButton;
	private final JLabel recordedLabel;
	/**
	 * Format of the bytes in recorded; toSound needs it to split them into frames.
	 */
	private AudioFormat format;
	/**
	 * Non-null only while recording; actionPerformed uses this to decide whether the record button
	 * starts or stops.
	 */
	private TargetDataLine line;
	private Thread recorder;
	/**
	 * Replaced by a new stream at each start, so a second recording discards the first.
	 */
	private ByteArrayOutputStream recorded;
	/**
	 * Set only by the OK branch; stays null when the dialog is cancelled.
	 */
	private SoundObject result;

	private RecordSoundPanel(Window owner) {
		super(owner, LangSupportEditor.recordSound(), Dialog.ModalityType.APPLICATION_MODAL);
		add(chooser = new AudioFormatChooser(null, null, true));
		JPanel south = new TransparentPanel();
		south.setLayout(new BorderLayout());
		JPanel recordPanel = new TransparentPanel();
		recordPanel.add(recordButton = new JButton(LangSupportEditor.record()));
		recordButton.addActionListener(this);
		recordPanel.add(recordedLabel = new JLabel(LangSupportEditor.recordedSeconds(0)));
		south.add(recordPanel, BorderLayout.NORTH);
		// The OK and cancel buttons both report to actionPerformed, which tells them apart by
		// source.
		south.add(createOKCancelButtons(this, this, false), BorderLayout.SOUTH);
		add(south, BorderLayout.SOUTH);
		addEscapeExit();
	}

	/**
	 * Shows the dialog and waits until it is closed.
	 *
	 * @return the recorded WAV sound, or null if nothing was recorded or the dialog was cancelled
	 */
	public static SoundObject recordSound(Window owner) {
		RecordSoundPanel panel = new RecordSoundPanel(owner);
		panel.doShow();
		return panel.result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == recordButton) {
			if (line == null) {
				startRecording();
			} else {
				stopRecording();
			}
		} else if (e.getSource() == okButton) {
			// Stopping first joins the reader thread, so recorded is complete before toSound reads
			// it.
			stopRecording();
			result = toSound();
			// Hiding the modal dialog lets recordSound go on and read result.
			dialog.setVisible(false);
		} else if (e.getSource() == CancelButton) {
			closeWindow();
		} else {
			throw new RuntimeException(e.getSource().toString());
		}
	}

	@Override
	protected void closeWindow() {
		// Stops first, so the line is closed and the reader thread has ended before the dialog
		// goes.
		stopRecording();
		super.closeWindow();
	}

	/**
	 * Opens the chosen line (the system's default one when none is listed) and reads it on a
	 * thread of its own until stopRecording.
	 */
	private void startRecording() {
		AudioFormat chosen = chooser.getFormat();
		// Returns without setting line, so the button keeps its Record label.
		if (chosen == null) {
			// the chooser marks what does not parse
			return;
		}
		format = chosen;
		Mixer.Info mixer;
		try {
			mixer = chooser.getSelectetMixerInfo();
		} catch (IndexOutOfBoundsException e) {
			mixer = null;
		}
		try {
			// With a null mixer, AudioSystem picks a default line that supports the format.
			line = AudioSystem.getTargetDataLine(format, mixer);
			line.open(format);
		} catch (LineUnavailableException | IllegalArgumentException | SecurityException e) {
			// Reset so that the next press of the button tries to start again rather than stop.
			line = null;
			JOptionPane.showMessageDialog(dialog, LangSupportEditor.soundNotRecorded(e.getLocalizedMessage()));
			return;
		}
		recorded = new ByteArrayOutputStream();
		// The thread keeps local copies because stopRecording sets line to null and a later start
		// may change format.
		final TargetDataLine input = line;
		final AudioFormat recordedFormat = format;
		recorder = new Thread("Sound recorder") {
			@Override
			public void run() {
				// A quarter of the line's buffer, rounded down to whole frames and at least one
				// frame, so each read returns whole frames; e.g. a buffer of 88200 bytes with
				// 4-byte frames gives 88200/4/4 = 5512 frames, which is 22048 bytes.
				byte[] buffer = new byte[Math.max(input.getBufferSize() / 4 / recordedFormat.getFrameSize(), 1) * recordedFormat.getFrameSize()];
				int n;
				// The loop ends when a read yields no bytes, which happens once stopRecording has
				// stopped and closed the line.
				while ((n = input.read(buffer, 0, buffer.length)) > 0) {
					synchronized (recorded) {
						recorded.write(buffer, 0, n);
					}
					// Bytes divided by frame size, then by frame rate; e.g. 176400 bytes with
					// 4-byte frames at 44100 frames/s gives 1.0 s.
					final double seconds = recorded.size() / (double) recordedFormat.getFrameSize() / recordedFormat.getFrameRate();
					// Swing components are updated only on the event thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							recordedLabel.setText(LangSupportEditor.recordedSeconds(seconds));
						}
					});
				}
			}
		};
		line.start();
		recorder.start();
		recordButton.setText(LangSupportEditor.stopSoundRecording());
	}

	private void stopRecording() {
		// No-op when nothing is recording, so OK and closing can always call it.
		if (line == null) {
			return;
		}
		line.stop();
		line.close();
		try {
			// Waits for the reader to leave its loop, so that no write to recorded follows.
			recorder.join();
		} catch (InterruptedException e) {
			// the bytes read so far are kept
		}
		line = null;
		recordButton.setText(LangSupportEditor.record());
	}

	/**
	 * @return the recording as a WAV file, null if nothing was recorded
	 */
	private SoundObject toSound() {
		if (recorded == null || recorded.size() == 0) {
			return null;
		}
		byte[] pcm = recorded.toByteArray();
		// The length is given in frames: e.g. 176400 bytes with 4-byte frames gives 44100 frames.
		AudioInputStream ais = new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / format.getFrameSize());
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		try {
			// AudioSystem.write adds the WAV header that describes format.
			AudioSystem.write(ais, AudioFileFormat.Type.WAVE, wav);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(dialog, LangSupportEditor.soundNotRecorded(e.getLocalizedMessage()));
			return null;
		}
		return new SoundObject(wav.toByteArray(), SoundObject.Extension.wav);
	}
}
