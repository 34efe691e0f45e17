package ktm.lordui.ui.transparentView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.lang.LangSupportEditor;

/**
 * The user marks an area of the screen by dragging the mouse over the see-through window. The
 * window closes when the mouse is released after a drag; Enter takes the area shown, Escape
 * cancels.
 */
public class SelectImagePanel extends TransparentWindow {
	private static final long serialVersionUID = 1L;

	/** The marked area in window coordinates, null while nothing is marked. */
	private Rectangle selection;
	private Point dragStart;

	/**
	 * @param area the area shown at first, in screen coordinates, or null
	 */
	private SelectImagePanel(Rectangle area) {
		super(true);
		if (area != null) {
			// A copy, so moving it into window coordinates leaves the caller's rectangle as it
			// was.
			selection = new Rectangle(area);
			// Screen to window: with the corner at (-1920, 0), screen point (100, 50) becomes
			// (2020, 50).
			selection.translate(-getTopZeroMove().x, -getTopZeroMove().y);
		}
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A new press drops the previous selection, the one given at the start too.
				dragStart = e.getPoint();
				selection = null;
				repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragStart != null) {
					// Clipped to the window, so the area never reaches past the screenshot it is
					// cut from.
					selection = createRectangle(dragStart, e.getPoint()).intersection(new Rectangle(getSize()));
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (dragStart != null) {
					// The release point counts as the last drag point; it also sets selection,
					// which the check below needs.
					mouseDragged(e);
					dragStart = null;
					// a click without a drag marks nothing and leaves the window open
					if (!selection.isEmpty()) {
						accepted();
					}
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/**
	 * The rectangle that a drag from one corner to the other marks, whichever way the mouse went.
	 */
	public static Rectangle createRectangle(Point from, Point to) {
		// From (50, 40) to (10, 10) this gives (10, 10, 40, 30). Width and height are the
		// difference, so one click gives an empty rectangle.
		return new Rectangle(Math.min(from.x, to.x), Math.min(from.y, to.y),
				Math.abs(to.x - from.x), Math.abs(to.y - from.y));
	}

	/** Shows the window until the user ends; the marked area in screen coordinates, or null. */
	private Rectangle select() {
		// Modal: blocks until Enter, Escape or a finished drag hides the window.
		dialog.setVisible(true);
		dialog.dispose();
		// Enter with nothing marked counts as canceled.
		if (!accepted || selection == null || selection.isEmpty()) {
			return null;
		}
		Rectangle area = new Rectangle(selection);
		area.translate(getTopZeroMove().x, getTopZeroMove().y);
		return area;
	}

	/**
	 * Lets the user mark an area, starting from the given one (screen coordinates).
	 * @return the marked area, null if canceled or empty
	 */
	public static Rectangle doShow(Rectangle area) {
		return new SelectImagePanel(area).select();
	}

	/**
	 * Lets the user mark an image on the screen. A given element shows its area first and gets
	 * the new position and image; with null a new element is made.
	 * @return the element, null if canceled (a given element then stays as it was)
	 */
	public static ImageElement doShow(ImageElement element) {
		SelectImagePanel panel = new SelectImagePanel(element == null ? null : element.getArea());
		Rectangle area = panel.select();
		if (area == null) {
			return null;
		}
		// A given element is changed in place; the caller's reference sees the new position and
		// image.
		ImageElement result = element == null ? new ImageElement() : element;
		result.setXPosition(area.x);
		result.setYPosition(area.y);
		// Cut with the window coordinates of selection, not with the translated area, since the
		// screenshot starts at the window's corner.
		result.setImage(panel.cutImage(panel.selection));
		return result;
	}

	/** A copy (ARGB) of the part of the screen shot under the given window area. */
	private BufferedImage cutImage(Rectangle r) {
		BufferedImage image = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		// The negative offset puts the corner of r at (0, 0) of the new image.
		g.drawImage(getBackgroundImage(), -r.x, -r.y, null);
		g.dispose();
		return image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (selection != null) {
			g.setColor(Color.red);
			((Graphics2D) g).setStroke(new BasicStroke(2.0f));
			g.drawRect(selection.x, selection.y, selection.width, selection.height);
		}
	}

	@Override
	protected String getWatermarkString() {
		return LangSupportEditor.SELECT_AREA_ON_SCREEN();
	}
}
