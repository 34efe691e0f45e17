package ktm.lordui.data.video.imgToMovie;

import java.awt.Dimension;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullBufferStream;

/**
 * <code>ImageContinuesInputStream</code> to store images.
 * 
 */
public class ImageContinuesInputStream implements PullBufferStream {
	/** The format of the image to be JPG. */
	private VideoFormat formatJPG;
	/** ended */
	private boolean ended = false;
	/** output stream active */
	private boolean open;
	/** image list */
	private List<byte[]> images;

	/** create */
	public ImageContinuesInputStream(int width, int height, int frameRate) {
		formatJPG = new VideoFormat(VideoFormat.JPEG, new Dimension(width,
				height), Format.NOT_SPECIFIED, Format.byteArray, frameRate);
		images = new LinkedList<>();
		open = true;
	}

	/** @return always false */
	public boolean willReadBlock() {
		return false;
	}

	/** add image to output stream */
	public void addImage(byte[] img) {
		// Producer and JMF reader share the list, so adds happen under the monitor and wake a
		// reader blocked in read.
		synchronized (this) {
			images.add(img);
			notifyAll();
		}
	}

	/** close stream */
	public void close() {
		synchronized (this) {
			// Closing wakes a waiting reader so it can drain remaining images and then report end
			// of media.
			open = false;
			notifyAll();
		}
	}

	/**
	 * Fill in the provided Buffer. This Method will be called by JMF.
	 */
	public void read(Buffer buf) throws IOException {
		byte[] data;
		synchronized (this) {
			// Waits until an image comes or the stream is closed; a wake-up with neither waits again.
			while (open && images.size() == 0) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt ends the stream as if closed, so the next empty check reports
					// end of media.
					open = false;
				}
			}
			// End of media is reported only after every queued image has been delivered.
			if (!open && images.size() == 0) {
				buf.setEOM(true);
				buf.setOffset(0);
				buf.setLength(0);
				ended = true;
				return;
			}
			data = images.remove(0);
		}

		buf.setData(data);
		buf.setOffset(0);
		buf.setLength(data.length);
		buf.setFormat(formatJPG);
		// Each JPEG frame is standalone, so every buffer is flagged as a key frame.
		buf.setFlags(buf.getFlags() | Buffer.FLAG_KEY_FRAME);
	}

	/** format */
	public Format getFormat() {
		return formatJPG;
	}

	/** descriptor */
	public ContentDescriptor getContentDescriptor() {
		return new ContentDescriptor(ContentDescriptor.RAW);
	}

	/** @return 0 */
	public long getContentLength() {
		return 0;
	}

	/** @return is EOM? */
	public boolean endOfStream() {
		return ended;
	}

	/** @return Controls are not implemented */
	public Object[] getControls() {
		return new Object[0];
	}

	/** @return no controls are implemented */
	public Object getControl(String type) {
		return null;
	}
}
