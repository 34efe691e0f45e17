package ktm.lordui.nativeOperations.OCR;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one line of text drawn in a known font and colour, without smoothing: each character
 * that may occur is rendered in that font, and the pixels of the text colour in the image are
 * matched against these glyphs from left to right.
 */
public class SimpleOCRRecognision {

	/** A character as the font renders it: its pixels, placed against the pen position. */
	private static class Glyph {
		char character;
		/** pixels of the character, [y][x] */
		boolean[][] mask;
		/** ink box against the pen position on the baseline */
		int left, top;
		int advance;
		int pixels;
	}

	private List<Glyph> glyphs = new ArrayList<Glyph>();
	private int spaceAdvance;

	/**
	 * Renders the characters that recognize may find. The colour is not needed for that: the text
	 * colour is given to recognize.
	 */
	public void setFontSettings(Font font, Color color, char[] chars) {
		glyphs.clear();
		// The 1×1 image serves only to obtain FontMetrics for the font.
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics fm = probe.getGraphics().getFontMetrics(font);
		spaceAdvance = fm.charWidth(' ');
		// The padding, one font size on every side, keeps glyphs that reach past their advance,
		// ascent or descent from being cut off.
		int pad = font.getSize();
		for (char c : chars) {
			int advance = fm.charWidth(c);
			BufferedImage img = new BufferedImage(advance + 2 * pad, fm.getAscent() + fm.getDescent() + 2 * pad, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			// With antialiasing off every pixel is either fully inked or transparent. That lets
			// the mask be a plain boolean and the match use exact colours.
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setFont(font);
			g.setColor(Color.BLACK);
			int baseline = pad + fm.getAscent();
			g.drawString(String.valueOf(c), pad, baseline);
			g.dispose();
			// ink box of the character
			int x0 = img.getWidth(), y0 = img.getHeight(), x1 = -1, y1 = -1;
			for (int y = 0; y < img.getHeight(); y++) {
				for (int x = 0; x < img.getWidth(); x++) {
					// Only the alpha channel is tested. The image starts fully transparent, so any
					// alpha marks ink.
					if ((img.getRGB(x, y) >>> 24) != 0) {
						x0 = Math.min(x0, x);
						y0 = Math.min(y0, y);
						x1 = Math.max(x1, x);
						y1 = Math.max(y1, y);
					}
				}
			}
			// characters without pixels (blanks) cannot be found
			if (x1 < 0)
				continue;
			Glyph gl = new Glyph();
			gl.character = c;
			// Offsets are taken against the pen and baseline, not the padded image. For example,
			// with pad 12 and ascent 10 the baseline is 22, and ink starting at y 14 gives top -8.
			gl.left = x0 - pad;
			gl.top = y0 - baseline;
			gl.advance = advance;
			gl.mask = new boolean[y1 - y0 + 1][x1 - x0 + 1];
			for (int y = y0; y <= y1; y++) {
				for (int x = x0; x <= x1; x++) {
					if ((img.getRGB(x, y) >>> 24) != 0) {
						gl.mask[y - y0][x - x0] = true;
						gl.pixels++;
					}
				}
			}
			glyphs.add(gl);
		}
	}

	/**
	 * The text in the image: the pixels of exactly the colour rgb are the text, every other pixel
	 * is background. Characters are read from left to right on one baseline; a gap of the width
	 * of a space gives a space.
	 * 
	 * @return the text read, empty if no character was found
	 */
	public String recognize(BufferedImage image, int rgb) {
		int w = image.getWidth(), h = image.getHeight();
		boolean[][] ink = new boolean[h][w];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				ink[y][x] = ((image.getRGB(x, y) ^ rgb) & 0xFFFFFF) == 0;

		StringBuilder text = new StringBuilder();
		// baseline of the line, known once the first character is read
		Integer baseline = null;
		// where the pen stands after the last character
		Integer pen = null;
		int x = 0;
		while (true) {
			x = firstInkColumn(ink, x);
			if (x < 0)
				break;
			Glyph best = null;
			int bestTop = 0, bestScore = Integer.MIN_VALUE;
			for (Glyph g : glyphs) {
				int fromY, toY;
				// Before the baseline is known, each glyph is tried at every height that fits. If
				// the image is shorter than the glyph, toY < fromY and it is not tried at all.
				if (baseline == null) {
					fromY = 0;
					toY = h - g.mask.length;
				} else
					fromY = toY = baseline + g.top;
				for (int top = fromY; top <= toY; top++) {
					int extra = match(ink, g, x, top);
					// the character that explains the most pixels, less those in its box that are
					// not its own; of characters drawn alike (as l and I in some fonts) the last
					// given wins
					if (extra >= 0 && g.pixels - extra >= bestScore) {
						best = g;
						bestTop = top;
						bestScore = g.pixels - extra;
					}
				}
			}
			// Clearing the whole column is what moves firstInkColumn on. Without it the loop would
			// stop at the same column forever. With no glyphs every column is cleared and "" is
			// returned.
			if (best == null) {
				// pixels that belong to no character are skipped
				for (int y = 0; y < h; y++)
					ink[y][x] = false;
				continue;
			}
			if (baseline == null)
				baseline = bestTop - best.top;
			int glyphPen = x - best.left;
			// A spaceAdvance of 0 is skipped because float division by it would give Infinity and
			// round to Integer.MAX_VALUE spaces.
			if (pen != null && spaceAdvance > 0) {
				// The gap is rounded to whole spaces. Pen 30, next pen 38 and spaceAdvance 4 give
				// 2 spaces, while overlapping characters give none.
				for (int n = Math.round((float) (glyphPen - pen) / spaceAdvance); n > 0; n--)
					text.append(' ');
			}
			text.append(best.character);
			pen = glyphPen + best.advance;
			// the character's pixels are read: remove them
			for (int gy = 0; gy < best.mask.length; gy++)
				for (int gx = 0; gx < best.mask[gy].length; gx++)
					if (best.mask[gy][gx])
						ink[bestTop + gy][x + gx] = false;
		}
		return text.toString();
	}

	private static int firstInkColumn(boolean[][] ink, int from) {
		// The ink.length check keeps an image of height 0 from indexing ink[0].
		for (int x = from; ink.length > 0 && x < ink[0].length; x++)
			for (int y = 0; y < ink.length; y++)
				if (ink[y][x])
					return x;
		return -1;
	}

	/**
	 * Places the glyph with its box at (x, top): -1 if a pixel of the glyph is missing in the
	 * image, else the number of ink pixels in the box that are not the glyph's.
	 */
	private static int match(boolean[][] ink, Glyph g, int x, int top) {
		// Every glyph has at least one pixel row, so g.mask[0] exists. x is never negative here.
		if (top < 0 || top + g.mask.length > ink.length || x + g.mask[0].length > ink[0].length)
			return -1;
		int extra = 0;
		for (int gy = 0; gy < g.mask.length; gy++) {
			for (int gx = 0; gx < g.mask[gy].length; gx++) {
				boolean i = ink[top + gy][x + gx];
				if (g.mask[gy][gx]) {
					if (!i)
						return -1;
				} else if (i)
					extra++;
			}
		}
		return extra;
	}
}
