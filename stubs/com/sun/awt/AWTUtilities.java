/*
 * Stand-in for com.sun.awt.AWTUtilities, the JDK 6/7 helper for translucent and shaped windows
 * that later JDKs dropped: it hands on to java.awt.Window and GraphicsDevice, which do the same
 * since Java 7. Only the members this program calls.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public final class AWTUtilities {

	/** The kinds of translucency, named as GraphicsDevice.WindowTranslucency names them. */
	public enum Translucency {
		PERPIXEL_TRANSPARENT,
		TRANSLUCENT,
		PERPIXEL_TRANSLUCENT
	}

	private AWTUtilities() {
	}

	/** Whether the default screen supports the given kind of translucency. */
	public static boolean isTranslucencySupported(Translucency translucencyKind) {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(translucencyKind.name()));
	}

	/**
	 * A window that is not opaque gets a fully transparent background, so only what its
	 * components paint is seen (per-pixel translucency).
	 */
	public static void setWindowOpaque(Window window, boolean isOpaque) {
		// No translucency check here, unlike AWTUtilities, which throws
		// UnsupportedOperationException without per-pixel translucency.
		Color bg = window.getBackground();
		if (bg == null) {
			bg = Color.BLACK;
		}
		window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), isOpaque ? 255 : 0));
	}
}
