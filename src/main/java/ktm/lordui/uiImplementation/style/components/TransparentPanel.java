package ktm.lordui.uiImplementation.style.components;

import javax.swing.JPanel;

import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * A panel that paints no background of its own, so the background of what holds it shows
 * through.
 */
public class TransparentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public TransparentPanel() {
		// Not opaque, so Swing paints what lies behind first and the panel's own background colour
		// is never drawn.
		setOpaque(false);
	}

	/** With a titled border in the style's colours. */
	public TransparentPanel(String title) {
		this();
		setBorder(StyleManagerLordUIGreen.createTitleBorder(title));
	}
}
