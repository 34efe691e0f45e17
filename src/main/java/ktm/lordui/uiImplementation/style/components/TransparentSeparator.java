package ktm.lordui.uiImplementation.style.components;

import java.awt.Graphics;

import javax.swing.JToolBar;

import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * A toolbar separator with no background: only a thin line in its middle, over the toolbar's
 * own painting.
 */
public class TransparentSeparator extends JToolBar.Separator {
	private static final long serialVersionUID = 1L;

	public TransparentSeparator() {
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(StyleManagerLordUIGreen.createBrownColor());
		// super.paintComponent is not called, so nothing but the line is drawn. The line is
		// vertical, inset 2 px at the top and bottom: at height 20 it runs from y 2 to y 17.
		g.drawLine(getWidth() / 2, 2, getWidth() / 2, getHeight() - 3);
	}
}
