package ktm.lordui.ui.transparentView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ktm.lordui.lang.LangSupportEditor;

/**
 * The user points at a place on the screen with a click on the see-through window. Enter takes
 * the point shown, Escape cancels.
 */
public class SelectPointView extends TransparentWindow {
	private static final long serialVersionUID = 1L;

	/** The point in window coordinates, null while there is none. */
	private Point point;

	private SelectPointView(Point start) {
		super(true);
		if (start != null) {
			// Screen to window coordinates, the same shift SelectImagePanel uses.
			point = new Point(start.x - getTopZeroMove().x, start.y - getTopZeroMove().y);
		}
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Any release takes its point and ends at once; there is no drag step here.
				point = e.getPoint();
				accepted();
			}
		});
	}

	/**
	 * Lets the user point at a place on the screen, showing the given point (screen coordinates,
	 * may be null) first.
	 * @return the point in screen coordinates, null if canceled
	 */
	public static Point selectPoint(Point start) {
		SelectPointView view = new SelectPointView(start);
		// Blocks, since the window was made modal (super(true)).
		view.dialog.setVisible(true);
		view.dialog.dispose();
		// Enter with no click and no start point counts as canceled.
		if (!view.accepted || view.point == null) {
			return null;
		}
		// Back to screen coordinates by adding the window's corner.
		return new Point(view.point.x + view.getTopZeroMove().x, view.point.y + view.getTopZeroMove().y);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (point != null) {
			drawCross(g, point);
		}
	}

	/** A red cross over the given point. */
	static void drawCross(Graphics g, Point p) {
		g.setColor(Color.red);
		// Arms of 10 pixels each way, so the cross is 21 pixels wide and high.
		g.drawLine(p.x - 10, p.y, p.x + 10, p.y);
		g.drawLine(p.x, p.y - 10, p.x, p.y + 10);
	}

	@Override
	protected String getWatermarkString() {
		return LangSupportEditor.SELECT_POINT_ON_SCREEN();
	}
}
