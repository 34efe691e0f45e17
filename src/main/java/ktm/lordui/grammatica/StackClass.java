package ktm.lordui.grammatica;

/**
 * A horizontal line of pixels (from x, width pixels long, in row y): an entry of the FloodFill
 * stack, and a filled line that FloodFill reports.
 */
public class StackClass {
	private int x;
	private int y;
	private int width;

	/**
	 * The line covers columns x to x + width - 1 of row y; a width of 1 is the single pixel at (x,
	 * y).
	 */
	public StackClass(int x, int y, int width) {
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}
}
