package ktm.lordui.data;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * An image that can also be handed to Swing as an icon; the icon is made on first use.
 */
public class ImageOrIcon {

	private final BufferedImage image;
	private ImageIcon icon;

	public ImageOrIcon(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public ImageIcon getIcon() {
		// The icon is made once and kept, so every later call returns the same ImageIcon.
		if (icon == null)
			icon = new ImageIcon(image);
		return icon;
	}
}
