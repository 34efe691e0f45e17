/*
 * Draws one image into another when the element runs: run evaluates the area, then the target
 * image, then the image to draw, and paints the last into the target through a Graphics2D of the
 * target. Unlike FillAreaElement and SetPixel, the target here is an expression, not a literal
 * variable name.
 */
package ktm.lordui.data.dataElement.image.draw;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

/**
 * Draws one image into an area of another image, scaled to the area; the target image is changed
 * in place.
 */
public class DrawImageOnImageDataElement extends DataElementGeneric {
	/**
	 * Field numbers used by getField and run; getFieldsCount reports 3, so numbers 0 to 2 are
	 * valid.
	 */
	public static final int FIELD_IMAGE_TO_DRAW = 0;
	public static final int FIELD_AREA = 1;
	public static final int FIELD_TARGET_IMAGE = 2;

	private static final DataElementFieldDefinition imageToDraw = new DataElementFieldDefinition("Image to draw", ObjectType.Expression, "imageToDraw");
	private static final DataElementFieldDefinition area = new DataElementFieldDefinition("Area", ObjectType.Expression, "(0, 0, 10, 10)");
	private static final DataElementFieldDefinition targetImage = new DataElementFieldDefinition("Image name", ObjectType.Expression, "targetImage");

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case FIELD_IMAGE_TO_DRAW: return imageToDraw;
			case FIELD_AREA: return area;
			case FIELD_TARGET_IMAGE: return targetImage;
		}
		// Any other field number throws, with the number as the message.
		throw new RuntimeException(no + "");
	}

	@Override
	public DataElementType getType() {
		return DataElementType.drawImageOnImage;
	}

	@Override
	public void run(Player player, Memory memory) {
		Rectangle r = calculateArea(FIELD_AREA, memory);
		Graphics2D g = calculateImage(FIELD_TARGET_IMAGE, memory).createGraphics();
		// Giving width and height makes drawImage scale the whole source into the rectangle: with
		// r = (5, 5, 20, 10), a 40 by 40 source is squeezed into 20 by 10 pixels starting at (5,
		// 5).
		g.drawImage(calculateImage(FIELD_IMAGE_TO_DRAW, memory), r.x, r.y, r.width, r.height, null);
		g.dispose();
	}
}
