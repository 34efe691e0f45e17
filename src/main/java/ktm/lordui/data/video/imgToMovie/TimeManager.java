package ktm.lordui.data.video.imgToMovie;

/**
 * Frame timing of a screen recording: frame n is due n / rate seconds after the first one. When
 * taking a screenshot is slower than the frame rate, the frames that were missed are filled with
 * the last screenshot, so the movie keeps real time.
 */
public class TimeManager {
	/** length of one frame in ms */
	private final double frameLength;
	/** time of the first frame, -1 before it */
	private long start = -1;
	/** frames taken or glued so far */
	private long frames;

	/** @param rate frames per second, at least 1 */
	public TimeManager(int rate) {
		frameLength = 1000.0 / rate;
	}

	private long frameTime(long frameNo) {
		// Times are counted from start, not from the previous frame, so one late frame does not
		// shift the later ones. At 25 fps, frame 3 is due at start + 120 ms.
		return start + (long) (frameNo * frameLength);
	}

	/**
	 * Sleeps until the next frame is due and counts it as taken.
	 */
	public void waitBeforeScreenshot() {
		if (start < 0)
			start = System.currentTimeMillis();
		long wait = frameTime(frames) - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
			}
		}
		frames++;
	}

	/**
	 * True if the next frame is already due, so that the last screenshot is to be added once more;
	 * that frame is then counted.
	 */
	public boolean glueSameScreenshotAgain() {
		// Returns true once for each frame time already passed. At 25 fps, a screenshot that took
		// 100 ms gives two true calls, for the frames due at 40 and 80 ms.
		if (frameTime(frames) > System.currentTimeMillis())
			return false;
		frames++;
		return true;
	}
}
