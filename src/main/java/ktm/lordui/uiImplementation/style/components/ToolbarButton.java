package ktm.lordui.uiImplementation.style.components;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * An icon-only button for toolbars, over the style's button background or over nothing.
 */
public class ToolbarButton extends JButton {
	private static final long serialVersionUID = 1L;

	private final boolean drawBackground;

	/** Over the style's button background. */
	public ToolbarButton(Icon icon) {
		this(icon, true);
	}

	/**
	 * @param drawBackground false leaves the button without background, so the toolbar shows
	 * through
	 */
	public ToolbarButton(Image image, boolean drawBackground) {
		// The image is wrapped in an ImageIcon and goes through the same constructor as an Icon.
		this(new ImageIcon(image), drawBackground);
	}

	private ToolbarButton(Icon icon, boolean drawBackground) {
		super(icon);
		this.drawBackground = drawBackground;
		// The look and feel never fills the content area here: the background is only the style's
		// image, or nothing.
		setContentAreaFilled(false);
		// Not focusable, so a click does not take the keyboard focus from the component that had
		// it.
		setFocusable(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		BufferedImage background = StyleManagerLordUIGreen.getButtonBackground();
		// When the style has no button background loaded, the button stays without background even
		// if drawBackground is true.
		if (drawBackground && background != null) {
			g.drawImage(background, 0, 0, getWidth(), getHeight(), null);
		}
		super.paintComponent(g);
	}
}
