package ktm.lordui.data.video.imgToMovie;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.protocol.PullBufferStream;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

/**
 * <code>VideoRecordObject</code> thread recording screenshots of an area
 * into an image stream.
 * 
 */
public class VideoRecordObject extends Thread {
	/** output stream */
	private PullBufferStream is;
	/** stop thread? */
	private boolean doStop;
	/** frames per second */
	private int rate;
	/** record area */
	private Rectangle recordArea;
	/** image processor during recording */
	private ProcedureCallByReferenceElement imageProcessor;
	/** variable storage as input for image processor */
	private Memory memory;
	/** player to run procedure */
	private Player player;

	/** create */
	public VideoRecordObject(PullBufferStream pullBufferStream, int rate) {
		// The name identifies the capture thread in thread dumps.
		super("ScreenRecorder");
		is = pullBufferStream;
		this.rate = rate;
	}

	/**
	 * Stop recording.
	 */
	public void stopRecording() {
		synchronized (this) {
			// The flag is set under the same monitor the loop reads it with, so the recording
			// thread sees the change.
			doStop = true;
		}
		try {
			// Blocks until the current frame and its repeats are queued, so the stream can be
			// closed afterwards without losing frames.
			join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Are we asked to stop ?
	 */
	private boolean recordingStopped() {
		synchronized (this) {
			return doStop;
		}
	}

	/**
	 * Starts the image recording process. You should have specified the image
	 * size properly.
	 */
	public void startRecording(Rectangle recordArea) {
		// Checks for the proper values.
		this.recordArea = recordArea;
		// Zero size passes this check; only negative sizes stop recording, and then the thread is
		// never started.
		if (recordArea.width < 0 || recordArea.height < 0) {
			System.err.println("Please specify the correct image size.");
			return;
		}
		// A rate below one is raised to one frame per second before the timing helper is built.
		if (rate < 1)
			rate = 1;

		// Starts recording screenshots.
		start();
	}

	/**
	 * Continuously takes screenshot of specified area of the screen.
	 */
	@Override
	public void run() {
		// Grab screenshots.
		Robot r;
		try {
			r = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
			return;
		}

		TimeManager tm = new TimeManager(rate);
		while (!recordingStopped()) {
			try {
				tm.waitBeforeScreenshot();
				// Grab a screenshot of specified image area of the screen.
				BufferedImage img = r.createScreenCapture(recordArea);
				// The processor receives the image through its first argument name and may run
				// before the frame is encoded, so it runs on the capture thread and slows capture.
				if(imageProcessor != null) {
					memory.setVariable(
						new ClickerObject(ObjectType.Image, img, 
							imageProcessor.getArgumentName(0)));
					imageProcessor.run(player, memory);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG encoding matches the JPEG format announced by the image stream.
				ImageIO.write(img, "jpeg", baos);
				byte[] data = baos.toByteArray();
				((ImageContinuesInputStream) is).addImage(data);

				// repeat the same screenshot to keep the frame rate
				while (tm.glueSameScreenshotAgain()) {
					((ImageContinuesInputStream) is).addImage(data);
				}
			} catch (IOException e) {
				// A failed encode drops only this frame; recording continues.
				e.printStackTrace();
			}
		}
	}

	/** 
	 * Add procedure element to run as image processor. 
	 * Image processor will be executed for every image
	 * recorded during record operation.
	 * 
	 */
	public void addImageProcessor(ProcedureCallByReferenceElement imageProcessor,
			Memory memory, Player player) {
		this.imageProcessor = imageProcessor;
		this.memory = memory;
		this.player = player;
	}
}
