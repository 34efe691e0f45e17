package ktm.lordui.ui.transparentView;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEditor;

/**
 * The user points at several places on the screen, one click each, on the see-through window.
 * Enter ends, Escape cancels.
 */
public class SelectPointsPanel extends TransparentWindow {
	private static final long serialVersionUID = 1L;

	/** The points in window coordinates, in the order clicked. */
	private final List<Point> points = new ArrayList<Point>();

	private SelectPointsPanel(List<Point> start) {
		super(true);
		if (start != null) {
			for (Point p : start) {
				// Screen to window coordinates; the caller's points are not changed.
				points.add(new Point(p.x - getTopZeroMove().x, p.y - getTopZeroMove().y));
			}
		}
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Every release adds a point; none is ever removed, and clicking the same place
				// twice keeps both.
				points.add(e.getPoint());
				repaint();
			}
		});
	}

	/**
	 * Lets the user point at places on the screen, showing the given points (screen coordinates,
	 * may be null) first.
	 * @return the points in screen coordinates as Point values, for an Array; null if canceled
	 */
	public static List<AbstractTreeElement> doShow(List<Point> start) {
		SelectPointsPanel panel = new SelectPointsPanel(start);
		panel.dialog.setVisible(true);
		panel.dialog.dispose();
		// Only Escape gives null; Enter with no points gives an empty list.
		if (!panel.accepted) {
			return null;
		}
		List<AbstractTreeElement> result = new ArrayList<AbstractTreeElement>(panel.points.size());
		for (Point p : panel.points) {
			// Each point goes back to screen coordinates and is wrapped as a value of type Point.
			result.add(new AtomValue(new Point(p.x + panel.getTopZeroMove().x, p.y + panel.getTopZeroMove().y), ObjectType.Point));
		}
		return result;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		for (Point p : points) {
			SelectPointView.drawCross(g, p);
		}
	}

	@Override
	protected String getWatermarkString() {
		return LangSupportEditor.selectPoints();
	}
}
