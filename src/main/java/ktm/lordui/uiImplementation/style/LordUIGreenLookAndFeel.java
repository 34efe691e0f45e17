/*
 * Supplies a Metal look and feel whose only difference is the panel background colour, taken from
 * the green style.
 */
package ktm.lordui.uiImplementation.style;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The program's look and feel: Swing's Metal with the green style's panel colour.
 */
public class LordUIGreenLookAndFeel extends MetalLookAndFeel {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "LordUI Green";
	}

	@Override
	public String getID() {
		return "LordUIGreen";
	}

	@Override
	public String getDescription() {
		return "The green look of LordUI, based on Metal";
	}

	@Override
	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);
		// Metal's defaults are filled first, then only Panel.background is replaced. Wrapping the
		// colour in ColorUIResource marks it as a UI default that a later look-and-feel switch may
		// replace.
		table.put("Panel.background", new ColorUIResource(StyleManagerLordUIGreen.createBackGroundGreen()));
	}
}
