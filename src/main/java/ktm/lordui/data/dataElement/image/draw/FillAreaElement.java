/*
 * Fills a rectangle of an image held in a variable: run evaluates the area and colour expressions
 * and paints into the image that SetPixel.variableImage finds, so the variable's own image is
 * changed.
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
 * Fills a rectangle of the image held in a variable with a colour; the image is changed in place.
 */
public class FillAreaElement extends DataElementGeneric {
	/**
	 * Field numbers for getField and run; 0 to 2 are valid, matching getFieldsCount.
	 */
	public static final int FIELD_AREA = 0;
	public static final int FIELD_COLOR = 1;
	public static final int FIELD_IMAGE_NAME = 2;

	private static final DataElementFieldDefinition area = new DataElementFieldDefinition("Area coordinates", ObjectType.Expression, "(0, 0, 10, 10)");
	private static final DataElementFieldDefinition color = new DataElementFieldDefinition("Color", ObjectType.Expression, "color(255, 0, 0)");
	/**
	 * A String field, not an expression: its text is taken literally as the variable name.
	 */
	private static final DataElementFieldDefinition imageName = new DataElementFieldDefinition("Image name", ObjectType.String, "Image_variable_name");

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case FIELD_AREA: return area;
			case FIELD_COLOR: return color;
			case FIELD_IMAGE_NAME: return imageName;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public DataElementType getType() {
		return DataElementType.fillArea;
	}

	@Override
	public void run(Player player, Memory memory) {
		Rectangle r = calculateArea(FIELD_AREA, memory);
		Graphics2D g = SetPixel.variableImage(memory, getString(FIELD_IMAGE_NAME)).createGraphics();
		g.setColor(calculateColor(FIELD_COLOR, memory));
		// fillRect covers r.width by r.height pixels starting at (r.x, r.y): r = (5, 5, 3, 2)
		// paints the 6 pixels with x from 5 to 7 and y from 5 to 6.
		g.fillRect(r.x, r.y, r.width, r.height);
		// Releases the graphics context; the painted pixels stay in the image.
		g.dispose();
	}
}
