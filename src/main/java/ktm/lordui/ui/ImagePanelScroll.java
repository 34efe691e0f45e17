package ktm.lordui.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * Shows an image in a scroll pane that always fills this panel, whatever layout the panel is
 * given.
 */
public class ImagePanelScroll extends JPanel {
	private static final long serialVersionUID = 1L;

	private final ImageView view;
	private final JScrollPane scroll;

	/** The image made smaller where needed to fit the panel. */
	public ImagePanelScroll(BufferedImage image) {
		this(image, true);
	}

	/**
	 * @param fit true: the image is made smaller where needed to fit the panel; false: it is shown
	 * at its own size, scrolled
	 */
	public ImagePanelScroll(BufferedImage image, boolean fit) {
		view = new ImageView(image, fit);
		// Added through the panel's layout, but doLayout sets the scroll pane's bounds itself.
		add(scroll = new JScrollPane(view));
	}

	public BufferedImage getImage() {
		return view.image;
	}

	public void setImage(BufferedImage image) {
		view.image = image;
		view.revalidate();
		view.repaint();
	}

	@Override
	public void doLayout() {
		// Replaces the layout manager: the scroll pane always covers the whole panel.
		scroll.setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		// A size set on the panel wins; otherwise the scroll pane's size is used.
		return isPreferredSizeSet() ? super.getPreferredSize() : scroll.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return isMinimumSizeSet() ? super.getMinimumSize() : scroll.getMinimumSize();
	}

	private static class ImageView extends JComponent implements Scrollable {
		private static final long serialVersionUID = 1L;

		private BufferedImage image;
		private final boolean fit;

		ImageView(BufferedImage image, boolean fit) {
			this.image = image;
			this.fit = fit;
		}

		@Override
		public Dimension getPreferredSize() {
			// The image's own size. With fit, the viewport sets the view's size instead.
			return image == null ? new Dimension() : new Dimension(image.getWidth(), image.getHeight());
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (image == null) {
				return;
			}
			double scale = 1;
			if (fit) {
				// The scale is never above 1, so a small image keeps its size. E.g. 800x600 in a
				// 400x400 view gives min(0.5, 0.667) = 0.5, drawn at 400x300.
				scale = Math.min(1, Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight()));
			}
			g.drawImage(image, 0, 0, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), null);
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		@Override
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			return 10;
		}

		@Override
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			return 100;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			// With fit, the view takes the viewport's width and height, so no scroll bar shows and
			// paintComponent scales the image down.
			return fit;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return fit;
		}
	}
}
