package ktm.lordui.data.video;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.video.imgToMovie.ImageContinuesInputStream;
import ktm.lordui.data.video.imgToMovie.VideoRecordObject;
import ktm.lordui.player.Player;

/**
 * A QuickTime movie (JPEG frames, and linear sound when recorded from an input line) written
 * through JMF. Frames come from addVideoFrame or from a screen recording; the movie is written
 * while they come and is complete once close returns.
 */
public class MovieRecordObject implements ControllerListener, DataSinkListener {
	private final int width;
	private final int height;
	/**
	 * Frames per second, handed to both the frame stream and the screen recorder.
	 */
	private final int frameRate;
	private final String output;
	private final AudioFormat audioFormat;

	private final ImageContinuesInputStream videoStream;
	/** sound of the recording, null when there is none */
	private LineInputStream audioStream;
	/**
	 * Null until startWriting builds the JMF chain; once it is set, the chain is never built
	 * again.
	 */
	private Processor processor;
	private DataSink sink;
	/** screen recorder, while recording */
	private VideoRecordObject recorder;
	private ProcedureCallByReferenceElement imageProcessor;
	private AutoclickerData data;

	/** JMF state, guarded by this */
	private boolean failed;
	private boolean fileDone;

	/**
	 * Nothing is written until the first frame or startRecording. audioFormat is used only when a
	 * sound input is recorded.
	 */
	public MovieRecordObject(int width, int height, int frameRate, String output, AudioFormat audioFormat) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		this.output = output;
		this.audioFormat = audioFormat;
		videoStream = new ImageContinuesInputStream(width, height, frameRate);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Appends one frame. The image is drawn at the top left of a frame of the movie's size.
	 */
	public void addVideoFrame(BufferedImage image) {
		// The first frame builds the JMF chain; later calls find the processor already set.
		startWriting();
		// JPEG takes no alpha, so every frame is drawn onto an RGB image first.
		BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// A larger image is cut off at the right and bottom. A smaller one leaves the rest of the
		// frame black, as a new RGB image starts with all pixels zero.
		Graphics g = frame.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ImageIO.write(frame, "jpeg", baos);
		} catch (IOException e) {
			// If encoding fails, the frame is not added and the call ends with an unchecked
			// exception.
			throw new RuntimeException(e);
		}
		videoStream.addImage(baos.toByteArray());
	}

	/**
	 * The procedure to run on every frame of the next screen recording, with the frame in its
	 * first argument.
	 */
	public void addImageProcessor(ProcedureCallByReferenceElement imageProcessor, AutoclickerData data) {
		this.imageProcessor = imageProcessor;
		this.data = data;
	}

	/**
	 * Starts recording the screen area at the movie's frame rate and, if the movie is not written
	 * yet and a sound input of that mixer name exists, the sound of that input.
	 */
	public void startRecording(String audioInputLineName, Rectangle recordArea) {
		// Sound can join only before the chain exists, because the source's streams are fixed when
		// startWriting builds it. A later recording therefore has no sound.
		if (processor == null) {
			TargetDataLine line = findInputLine(audioInputLineName);
			if (line != null) {
				audioStream = new LineInputStream(line, audioFormat);
				line.start();
			}
		}
		startWriting();
		recorder = new VideoRecordObject(videoStream, frameRate);
		// The procedure set by addImageProcessor stays set, so every later recording uses it too.
		if (imageProcessor != null) {
			Player player = data.getPlayerManager().getPlayer(imageProcessor.getPlayerName());
			recorder.addImageProcessor(imageProcessor, new Memory(player, data.getProcedures(), data.getConstants(), null), player);
		}
		recorder.startRecording(recordArea);
	}

	/**
	 * The capture line of the mixer of that name in the movie's sound format, opened; null if
	 * there is no such input.
	 */
	private TargetDataLine findInputLine(String mixerName) {
		Line.Info info = new Line.Info(TargetDataLine.class);
		for (Mixer.Info mi : AudioSystem.getMixerInfo()) {
			Mixer mixer = AudioSystem.getMixer(mi);
			// The name must match exactly, letter case included. The first matching mixer that
			// offers a capture line is used.
			if (mi.getName().equals(mixerName) && mixer.isLineSupported(info)) {
				try {
					TargetDataLine line = (TargetDataLine) mixer.getLine(info);
					line.open(audioFormat);
					return line;
				} catch (LineUnavailableException e) {
					// A busy line ends the call with an unchecked exception instead of moving on
					// to the next mixer.
					throw new RuntimeException(e);
				}
			}
		}
		return null;
	}

	/**
	 * Stops the screen recording and its sound; the movie stays open for more frames.
	 */
	public void stopRecording() {
		if (recorder != null) {
			recorder.stopRecording();
			// Clearing recorder makes a second stopRecording skip the recorder.
			recorder = null;
		}
		// audioStream stays set after end(), so its next read finds the line closed and reports
		// end of media.
		if (audioStream != null)
			audioStream.end();
	}

	/**
	 * Ends the movie and finishes its file.
	 * 
	 * @param inBackground if true, returns at once and the file is finished on another thread
	 */
	public void close(boolean inBackground) {
		stopRecording();
		videoStream.close();
		// A movie that never got a frame or a recording has no chain and no file to finish.
		if (processor == null)
			return;
		// In the background case, the file may still be incomplete when close returns.
		if (inBackground) {
			new Thread("MovieClose") {
				@Override
				public void run() {
					finishFile();
				}
			}.start();
		} else
			finishFile();
	}

	/**
	 * Waits until JMF has written the whole movie, then releases it; the processor closed itself
	 * at end of media unless it failed.
	 */
	private void finishFile() {
		synchronized (this) {
			// Waits for the sink's end of stream or error, or for a processor error. An interrupt
			// stops the waiting, and the sink is closed anyway.
			while (!fileDone && !failed) {
				try {
					wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		sink.close();
		if (failed)
			processor.close();
	}

	/**
	 * Builds the JMF chain from the frame (and sound) streams to the QuickTime file, once.
	 */
	private void startWriting() {
		if (processor != null)
			return;
		// The frame stream is always track 0. Sound is track 1 only if startRecording found a line
		// before the chain was built.
		PullBufferStream[] streams = (audioStream == null) ? new PullBufferStream[] { videoStream }
				: new PullBufferStream[] { videoStream, audioStream };
		try {
			processor = Manager.createProcessor(new StreamsDataSource(streams));
			processor.addControllerListener(this);
			processor.configure();
			// In JMF, configure and realize return before the state is reached. waitForState
			// blocks until controllerUpdate wakes it.
			waitForState(Processor.Configured);
			// JMF accepts the output content type only in the Configured state, that is, before
			// realize.
			processor.setContentDescriptor(new ContentDescriptor(FileTypeDescriptor.QUICKTIME));
			// Each track keeps its own format (JPEG, linear sound) if the movie format takes it.
			for (TrackControl tc : processor.getTrackControls()) {
				Format[] formats = tc.getSupportedFormats();
				// A track the QuickTime output cannot take is disabled, so the movie is written
				// without that track. Otherwise the first format offered is used.
				if (formats == null || formats.length == 0)
					tc.setEnabled(false);
				else
					tc.setFormat(formats[0]);
			}
			processor.realize();
			waitForState(Processor.Realized);
			// The file URL needs an absolute path, so a relative output is resolved against the
			// working directory.
			sink = Manager.createDataSink(processor.getDataOutput(), new MediaLocator("file:" + new File(output).getAbsolutePath()));
			sink.addDataSinkListener(this);
			sink.open();
			processor.start();
			sink.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private synchronized void waitForState(int state) throws InterruptedException {
		// JMF states are ordered numbers, so reaching a later state than the one asked for also
		// ends the wait.
		while (processor.getState() < state && !failed)
			wait();
		if (failed)
			throw new RuntimeException("JMF processor failed: " + output);
	}

	@Override
	public void controllerUpdate(ControllerEvent evt) {
		if (evt instanceof ConfigureCompleteEvent || evt instanceof RealizeCompleteEvent) {
			// Only wakes the waiters; waitForState reads the state from the processor itself.
			synchronized (this) {
				notifyAll();
			}
		} else if (evt instanceof ControllerErrorEvent) {
			synchronized (this) {
				failed = true;
				notifyAll();
			}
		} else if (evt instanceof EndOfMediaEvent) {
			// Closing the processor ends its output, so the data sink finishes the file within this
			// close; finishFile waits on this until the close returns and does not close it again.
			synchronized (this) {
				evt.getSourceController().stop();
				evt.getSourceController().close();
			}
		}
	}

	@Override
	public void dataSinkUpdate(DataSinkEvent evt) {
		if (evt instanceof EndOfStreamEvent || evt instanceof DataSinkErrorEvent) {
			// A sink error also counts as done, so finishFile does not keep waiting for a file
			// that will never end.
			synchronized (this) {
				fileDone = true;
				notifyAll();
			}
		}
	}

	/** The frame and sound streams as one JMF source. */
	private static class StreamsDataSource extends PullBufferDataSource {
		private final PullBufferStream[] streams;

		StreamsDataSource(PullBufferStream[] streams) {
			this.streams = streams;
		}

		@Override
		public PullBufferStream[] getStreams() {
			// The order of this array is the track order: frames first, then sound.
			return streams;
		}

		@Override
		public String getContentType() {
			return ContentDescriptor.RAW;
		}

		/**
		 * Nothing to connect or start here; the streams are fed by addVideoFrame, the recorder and
		 * the capture line.
		 */
		@Override
		public void connect() {
		}

		@Override
		public void disconnect() {
		}

		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}

		@Override
		public Object getControl(String type) {
			return null;
		}

		@Override
		public Object[] getControls() {
			return new Object[0];
		}

		@Override
		public Time getDuration() {
			// The length is unknown; the movie ends when its streams report end of media.
			return DURATION_UNKNOWN;
		}
	}

	/** Linear sound read from a capture line, a tenth of a second per buffer. */
	private static class LineInputStream implements PullBufferStream {
		private final TargetDataLine line;
		private final javax.media.format.AudioFormat format;
		private boolean ended;

		LineInputStream(TargetDataLine line, AudioFormat af) {
			this.line = line;
			// Mirrors the sampled format: same rate, sample size, channels and byte order. Any
			// encoding other than PCM_SIGNED is marked unsigned.
			format = new javax.media.format.AudioFormat(javax.media.format.AudioFormat.LINEAR, af.getSampleRate(),
					af.getSampleSizeInBits(), af.getChannels(),
					af.isBigEndian() ? javax.media.format.AudioFormat.BIG_ENDIAN : javax.media.format.AudioFormat.LITTLE_ENDIAN,
					af.getEncoding() == AudioFormat.Encoding.PCM_SIGNED ? javax.media.format.AudioFormat.SIGNED
							: javax.media.format.AudioFormat.UNSIGNED);
		}

		/** Stops capturing; the sound ends once what was captured is read. */
		void end() {
			// The line is stopped before it is closed, so a blocked read returns what is left.
			line.stop();
			line.close();
		}

		@Override
		public void read(Buffer buf) throws IOException {
			int frameSize = line.getFormat().getFrameSize();
			// Holds a tenth of a second of frames, and never less than one frame. For example,
			// 44100 Hz 16-bit stereo has 4-byte frames, giving 4410 × 4 = 17640 bytes.
			byte[] data = new byte[Math.max(1, (int) (line.getFormat().getFrameRate() / 10)) * frameSize];
			// Blocks until the buffer is full, or returns what is left once the line is stopped.
			int n = line.isOpen() ? line.read(data, 0, data.length) : 0;
			// Zero bytes, whether from a closed line or a stopped empty one, mark end of media for
			// the rest of the stream.
			if (n <= 0) {
				ended = true;
				buf.setEOM(true);
				buf.setOffset(0);
				buf.setLength(0);
				return;
			}
			buf.setData(data);
			buf.setOffset(0);
			buf.setLength(n);
			buf.setFormat(format);
		}

		@Override
		public boolean willReadBlock() {
			// Reports that reads block until the end, since read waits for the line to fill the
			// buffer.
			return !ended;
		}

		@Override
		public Format getFormat() {
			return format;
		}

		@Override
		public ContentDescriptor getContentDescriptor() {
			return new ContentDescriptor(ContentDescriptor.RAW);
		}

		@Override
		public long getContentLength() {
			return LENGTH_UNKNOWN;
		}

		@Override
		public boolean endOfStream() {
			return ended;
		}

		@Override
		public Object[] getControls() {
			return new Object[0];
		}

		@Override
		public Object getControl(String type) {
			return null;
		}
	}
}
