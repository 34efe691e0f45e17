package ktm.lordui.ui;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import ktm.lordui.data.ImageOrIcon;

/**
 * Base of the program's styles. One style is registered through init; the static getters ask it
 * and fall back to plain Swing while none is registered (the engine runs without a style).
 */
public abstract class StyleManagerLordUI {

	/**
	 * Stays null until init is called; every static getter below checks it and falls back to plain
	 * Swing.
	 */
	private static StyleManagerLordUI style;

	/**
	 * A later call replaces the registered style, and null goes back to plain Swing.
	 */
	public static void init(StyleManagerLordUI styleManager) {
		style = styleManager;
	}

	/** Background image of panels and dialogs, null without a style. */
	public static BufferedImage getPanelImage() {
		return style == null ? null : style.getInstancePanelImage();
	}

	/** A button of the style, a plain JButton without one. */
	public static JButton createButton(String caption) {
		return style == null ? new JButton(caption) : style.getInstanceOfButton(caption);
	}

	/** Icon of the program's dialogs, null without a style. */
	public static Image getDialogIcon() {
		return style == null ? null : style.getDialogIconImpl();
	}

	protected abstract BufferedImage getInstancePanelImage();

	protected abstract JButton getInstanceOfButton(String caption);

	protected abstract Image getDialogIconImpl();

	public abstract ImageOrIcon treeCollapsedIcon();

	public abstract ImageOrIcon treeExpandedIcon();
}
