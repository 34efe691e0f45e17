package ktm.lordui.uiImplementation.style.components;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * The text button of the green style: the style's font, the button background image stretched
 * behind the caption when one is loaded.
 */
public class LordButton extends JButton {
	private static final long serialVersionUID = 1L;

	public LordButton(String caption) {
		super(caption);
		setFont(StyleManagerLordUIGreen.createNormalFont());
		setForeground(StyleManagerLordUIGreen.createBrownColor());
		// With a background image the look and feel's fill is turned off, so it cannot cover the
		// image painted below the caption.
		setContentAreaFilled(StyleManagerLordUIGreen.getButtonBackground() == null);
	}

	@Override
	protected void paintComponent(Graphics g) {
		BufferedImage background = StyleManagerLordUIGreen.getButtonBackground();
		if (background != null) {
			// The image is stretched to the button's current size and drawn before super, so the
			// caption is painted on top.
			g.drawImage(background, 0, 0, getWidth(), getHeight(), null);
		}
		super.paintComponent(g);
	}
}
