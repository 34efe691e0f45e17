/*
 * Sets one pixel of an image held in a variable: run evaluates the point and colour expressions
 * and writes the colour into the image that variableImage finds under the literal variable name.
 * variableImage is package-private and static so FillAreaElement uses the same lookup.
 */
package ktm.lordui.data.dataElement.image.draw;

import java.awt.Point;
import java.awt.image.BufferedImage;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

/**
 * Sets the colour of one pixel of the image held in a variable; the image is changed in place.
 */
public class SetPixel extends DataElementGeneric {
	/**
	 * Field numbers for getField and run; getFieldsCount allows 0 to 2, and any other number makes
	 * getField throw.
	 */
	public static final int FIELD_POINT = 0;
	public static final int FIELD_COLOR = 1;
	public static final int FIELD_IMAGE_NAME = 2;

	private static final DataElementFieldDefinition point = new DataElementFieldDefinition("Pixel coordinates", ObjectType.Expression, "(0, 0)");
	private static final DataElementFieldDefinition color = new DataElementFieldDefinition("Color", ObjectType.Expression, "color(255, 0, 0)");
	private static final DataElementFieldDefinition imageName = new DataElementFieldDefinition("Image name", ObjectType.String, "Image_variable_name");

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case FIELD_POINT: return point;
			case FIELD_COLOR: return color;
			case FIELD_IMAGE_NAME: return imageName;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public DataElementType getType() {
		return DataElementType.setPixel;
	}

	@Override
	public void run(Player player, Memory memory) {
		Point p = calculatePoint(FIELD_POINT, memory);
		// getRGB gives the colour as one packed ARGB int, the form setRGB takes.
		variableImage(memory, getString(FIELD_IMAGE_NAME)).setRGB(p.x, p.y, calculateColor(FIELD_COLOR, memory).getRGB());
	}

	/**
	 * The image (or positioned image) stored under the variable name, used literally.
	 */
	static BufferedImage variableImage(Memory memory, String varName) {
		// A missing variable throws an AutoclickerRuntimeException with the not-found message
		// instead of returning null.
		ClickerObject co = memory.getVariable(varName, true);
		if (co == null)
			throw new AutoclickerRuntimeException(LangSupportEngine.VariableNotFound(varName));
		Object value = co.getValue();
		// A positioned image holds its picture in an ImageElement; any other value is cast
		// straight to BufferedImage, so a variable of another type ends in a ClassCastException.
		if (value instanceof ImageElement)
			return ((ImageElement) value).getImage();
		return (BufferedImage) value;
	}
}
