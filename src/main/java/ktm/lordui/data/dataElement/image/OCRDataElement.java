/*
 * Reads text from a rectangular screen area with the native OCR engine and stores the recognized
 * string in a variable. run() evaluates the font family, style, size, color and area expressions,
 * builds a font and a fixed character set, screenshots the area and passes everything to the
 * engine. The variable name comes from an expression, and a boolean field chooses between a global
 * and a local variable.
 */
package ktm.lordui.data.dataElement.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.nativeOperations.OCR.SimpleOCRRecognision;
import ktm.lordui.player.Player;

import elteMex.Version;

public class OCRDataElement extends DataElementGeneric
{
	private static final DataElementFieldDefinition fontFamily = new DataElementFieldDefinition("Font Family", ObjectType.Expression, "\"Arial\"");
	private static final DataElementFieldDefinition fontStyle = new DataElementFieldDefinition("Font Style", ObjectType.Expression, "0");
	private static final DataElementFieldDefinition fontSize = new DataElementFieldDefinition("Font Size", ObjectType.Expression, "12");
	private static final DataElementFieldDefinition color = new DataElementFieldDefinition("Color", ObjectType.Expression, "\"0xFFFFFF\"");
	/**
	 * The result name is an expression, so a plain name needs quotes, as in the default.
	 */
	private static final DataElementFieldDefinition resultVariableName = new DataElementFieldDefinition("Result Variable Name", ObjectType.Expression, "\"ImageVariableName\"", 
			new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
	private static final DataElementFieldDefinition area = new DataElementFieldDefinition("Area", ObjectType.Expression, "(0, 0, 50, 50)");
	private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false, new Version(1, 2, 36));
	public static final int FIELD_AREA = 0;
	public static final int FIELD_FONTFAMILY = 1;
	public static final int FIELD_FONTSIZE = 2;
	public static final int FIELD_FONTSTYLE = 3;
	public static final int FIELD_RESULTVARIABLENAME = 4;
	public static final int FIELD_COLOR = 5;
	public static final int FIELD_RESULT_IS_GLOBAL = 6;
	
	public OCRDataElement()
	{
	}
	
	@Override
	public DataElementType getType()
	{
		return DataElementType.simpleOCR;
	}
	
	@Override
	public DataElementFieldDefinition getField(int no)
	{
		switch (no)
		{
		case 0:	return area;
		case 1:	return fontFamily;
		case 2:	return fontSize;
		case 3:	return fontStyle;
		case FIELD_RESULTVARIABLENAME: return resultVariableName;
		case FIELD_COLOR: return color;
		case FIELD_RESULT_IS_GLOBAL: return resultVariableIsGlobal;
		default: throw new RuntimeException(no + "");
		}
	}
	
	@Override
	public int getFieldsCount()
	{
		return 7;
	}
	
	@Override
	public void run(Player player, Memory memory)
	{
		final String fontName = calculateValue(FIELD_FONTFAMILY, memory) + "";
		final Rectangle area = calculateArea(0, memory);
		int fontSize = (Integer) calculateValue(FIELD_FONTSIZE, memory);
		int fontStyle = (Integer) calculateValue(FIELD_FONTSTYLE, memory);
		// The color expression must yield text that Color.decode accepts, e.g. "0xFFFFFF" gives
		// white (255, 255, 255).
		Color color = Color.decode(calculateValue(FIELD_COLOR, memory) + "");
		Font font = new Font(fontName, fontStyle, fontSize);
		// Candidate characters passed to the OCR: digits and a few separators, lower-case letters
		// including non-ASCII ones, the same letters in upper case, then punctuation.
		List<Character> cList = new LinkedList<Character>();
		String text = "0123456789/;";
		for (char c : text.toCharArray())
			cList.add(c);
		text = "abcdefghijklmnopqrstuwvxyz\u0119\u00f3\u0105\u015b\u0142\u017c\u017a\u0107\u0144";
		for (char c : text.toCharArray())
			cList.add(c);
		for (char c : text.toUpperCase().toCharArray())
			cList.add(c);
		text = ":;\\()[]{}<>?!+*\"'`+-.,|";
		for (char c : text.toUpperCase().toCharArray())
			cList.add(c);
		char[] chars = new char[cList.size()];
		// The index is evaluated before remove(0), so the first list item goes to the last slot
		// and the array ends up reversed, e.g. [a, b, c] becomes {c, b, a}.
		while (!cList.isEmpty())
			chars[cList.size()-1] = cList.remove(0);
		// Only the area is captured, so the recognized text comes from that rectangle alone.
		BufferedImage screen = ImageOperations.createScreenShot(memory.getRobot(), area);
		SimpleOCRRecognision ocr = memory.getAutoclickerData().getNativeElements().getOCR();
		ocr.setFontSettings(font, color, chars);
		final String recognizedStr;
		recognizedStr = ocr.recognize(screen, color.getRGB() & ~0);
		String varName = calculateString(FIELD_RESULTVARIABLENAME, memory);
		memory.setVariable(new ClickerObject(ObjectType.String, recognizedStr, varName), getBoolean(FIELD_RESULT_IS_GLOBAL));
	}

	@Override
	public int[] getRequiredNativeElements()
	{
		// Declares the single native element id this element needs before it can run.
		return new int[] {101};
	}
}
