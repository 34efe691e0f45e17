/*
 * Paints scroll bars with the green style's track, thumb and thumb-shadow colours.
 */
package ktm.lordui.uiImplementation.style.resource;

import javax.swing.plaf.basic.BasicScrollBarUI;

import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * A plain scroll bar in the green style's colours.
 */
public class ScrollbarUI extends BasicScrollBarUI {

	@Override
	protected void configureScrollBarColors() {
		// The basic colours are set first; afterwards only three are overridden, so the rest keep
		// their basic values.
		super.configureScrollBarColors();
		trackColor = StyleManagerLordUIGreen.createLightGreen();
		thumbColor = StyleManagerLordUIGreen.createBackGroundGreen();
		thumbDarkShadowColor = StyleManagerLordUIGreen.createBrownColor();
	}
}
