package ktm.lordui.ui.transparentView;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A see-through window over the whole screen (all monitors). It shows what was on the screen when
 * it was last made visible (a screenshot taken just before), under a light veil; subclasses draw
 * over it. Its coordinates start at getTopZeroMove() on the screen.
 */
public class BasicTransparentWindow extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * White at alpha 60 of 255, a light veil that shows the window is active without hiding the
	 * screen.
	 */
	private static final Color VEIL = new Color(255, 255, 255, 60);

	protected JDialog dialog;

	private final Point topZeroMove;

	/** The screen under the window, taken each time the window is shown. */
	private BufferedImage background;

	public BasicTransparentWindow(boolean modal) {
		Rectangle screen = getScreenArea();
		// Fixed when the window is made; monitors added or moved later are not followed.
		topZeroMove = screen.getLocation();
		// No owner, so it belongs to no window; when modal it blocks the whole application.
		dialog = new JDialog((Window) null, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS) {
			private static final long serialVersionUID = 1L;

			@Override
			public void setVisible(boolean visible) {
				// Taken only when going from hidden to visible, and before super shows the window,
				// so the shot never contains the window itself.
				if (visible && !isVisible()) {
					captureScreen();
				}
				super.setVisible(visible);
			}
		};
		// Undecorated, so the content's (0, 0) is exactly the corner of the screen area.
		dialog.setUndecorated(true);
		dialog.setAlwaysOnTop(true);
		dialog.setContentPane(this);
		dialog.setBounds(screen);
	}

	private void captureScreen() {
		try {
			// The shot covers the window's own bounds, so pixel (0, 0) of the shot is point (0, 0)
			// of the window.
			background = new Robot().createScreenCapture(dialog.getBounds());
		} catch (AWTException | SecurityException e) {
			// On failure only the veil is painted, over an empty background.
			background = null;
		}
	}

	/** The screen as it was when the window was shown (null if it could not be taken). */
	protected BufferedImage getBackgroundImage() {
		return background;
	}

	/** Where the window's point (0, 0) lies on the screen. */
	public Point getTopZeroMove() {
		return topZeroMove;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (background != null) {
			g.drawImage(background, 0, 0, null);
		}
		g.setColor(VEIL);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/** The size of the area that all screens cover together. */
	public static Dimension getScreenSize() {
		return getScreenArea().getSize();
	}

	/** The top-left corner of the area that all screens cover together (negative for a screen left of or above the main one). */
	public static Point getTopLeftPosition() {
		return getScreenArea().getLocation();
	}

	private static Rectangle getScreenArea() {
		Rectangle area = null;
		for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			Rectangle bounds = device.getDefaultConfiguration().getBounds();
			// Example: 1920x1080 at (0, 0) and 1280x1024 at (-1280, 0) give (-1280, 0, 3200,
			// 1080); gaps no monitor covers are included.
			area = area == null ? bounds : area.union(bounds);
		}
		return area;
	}
}
