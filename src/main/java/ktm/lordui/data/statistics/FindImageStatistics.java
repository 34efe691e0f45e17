package ktm.lordui.data.statistics;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the searched images were found on the screen. The image search records a match of
 * {@link #currentImage} when it is set.
 */
public class FindImageStatistics {
	/**
	 * The pattern being searched for now, or null when no statistics are kept.
	 */
	public static BufferedImage currentImage = null;

	/**
	 * Keyed by identity, so two equal-looking images keep separate lists. Each list holds its
	 * matches in the order they were recorded.
	 */
	private static final Map<BufferedImage, List<Point>> found = new IdentityHashMap<>();

	/**
	 * Synchronized because an IdentityHashMap is not thread-safe.
	 */
	public static synchronized void foundImage(final BufferedImage image, final int x, final int y) {
		found.computeIfAbsent(image, i -> new ArrayList<>()).add(new Point(x, y));
	}
}
