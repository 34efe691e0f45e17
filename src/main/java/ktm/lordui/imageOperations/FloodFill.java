package ktm.lordui.imageOperations;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import ktm.lordui.grammatica.StackClass;

/**
 * Scan line flood fill over the pixels of one colour that are connected (left, right, up, down) to
 * a start pixel. The image is not changed: each filled line is reported to performOperation, where
 * a subclass gathers its result in value.
 */
public class FloodFill {
	protected BufferedImage img;
	protected int rgb;
	protected Object value;
	private boolean[][] filled;

	public FloodFill(BufferedImage img, int rgb) {
		this.img = img;
		this.rgb = rgb;
	}

	/**
	 * Called by fill before it starts.
	 */
	protected void init() {
		// Indexed [x][y]. A fresh array on each fill lets one FloodFill run several fills, each
		// starting with nothing marked.
		filled = new boolean[img.getWidth()][img.getHeight()];
		value = null;
	}

	/**
	 * Called once for each filled line.
	 */
	protected void performOperation(StackClass line) {
	}

	public Object getValue() {
		return value;
	}

	private boolean toFill(int x, int y) {
		// The filled check keeps a pixel from being reported twice and lets the loop end. The
		// colour must equal rgb exactly, alpha included, as getRGB returns it.
		return x >= 0 && y >= 0 && x < img.getWidth() && y < img.getHeight() && !filled[x][y] && img.getRGB(x, y) == rgb;
	}

	public void fill(int x, int y) {
		init();
		// The stack holds the parts of rows still to be searched for pixels to fill.
		Deque<StackClass> stack = new ArrayDeque<>();
		// The start is a one-pixel part. If that pixel is outside the image or of another colour,
		// performOperation is never called.
		stack.push(new StackClass(x, y, 1));
		while (!stack.isEmpty()) {
			StackClass part = stack.pop();
			for (int px = part.getX(); px < part.getX() + part.getWidth(); px++) {
				if (!toFill(px, part.getY())) {
					continue;
				}
				int left = px;
				while (toFill(left - 1, part.getY())) {
					left--;
				}
				int right = px;
				while (toFill(right + 1, part.getY())) {
					right++;
				}
				for (int i = left; i <= right; i++) {
					filled[i][part.getY()] = true;
				}
				StackClass line = new StackClass(left, part.getY(), right - left + 1);
				performOperation(line);
				// Both neighbouring rows are searched over the span of this line. Rows outside the
				// image are turned down by toFill.
				stack.push(new StackClass(left, part.getY() - 1, line.getWidth()));
				stack.push(new StackClass(left, part.getY() + 1, line.getWidth()));
				// Skips the rest of this line, which is already filled. For example, a line from 3
				// to 7 has width 5, and the search goes on at 8.
				px = right;
			}
		}
	}
}
