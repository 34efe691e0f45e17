package ktm.lordui.data.dataElement.image.draw;

import ktm.lordui.data.DataElementType;

/**
 * Deprecated draw on image: sets one pixel like {@link SetPixel}, kept under its old kind so that
 * projects holding it still open and run.
 */
public class DrawOnImage extends SetPixel {
	@Override
	public DataElementType getType() {
		// Only the kind differs; the fields and the drawing come from SetPixel.
		return DataElementType.drawOnImage;
	}
}
