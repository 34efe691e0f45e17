/*
 * Renders a text string in a chosen font and color into a transparent image, then searches a
 * screenshot for that image. When a match is found, the point is stored as a Point variable. The
 * field definitions and the FIELD_ indices connect through getField, whose switch maps each index
 * to its definition. At run time, each field's expression is evaluated against memory, and the
 * offset of the match is stored under the name computed by the result-name expression. If nothing
 * matches, no variable is written.
 */
package ktm.lordui.data.dataElement.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.player.Player;
import ktm.lordui.ui.transparentView.BasicTransparentWindow;

import elteMex.Version;

/**
 * Element searching the screen for a rendered text and storing its position
 * into a variable
 */
public class CaptionSearchElement extends DataElementGeneric {

    private final static DataElementFieldDefinition text = new DataElementFieldDefinition("Text", ObjectType.Expression, "\"Searched text\"");
    private final static DataElementFieldDefinition fontFamily = new DataElementFieldDefinition("Font Family", ObjectType.Expression, "\"Arial\"");
    private final static DataElementFieldDefinition fontStyle = new DataElementFieldDefinition("Font Style", ObjectType.Expression, "0");
    private final static DataElementFieldDefinition fontSize = new DataElementFieldDefinition("Font Size", ObjectType.Expression, "12");
    private final static DataElementFieldDefinition color = new DataElementFieldDefinition("Color", ObjectType.Expression, "\"0xFFFFFF\"");
    /**
     * Older files stored this as a plain string, which reading turns into a quoted expression
     * literal.
     */
    private final static DataElementFieldDefinition resultVariableName = new DataElementFieldDefinition("Result Variable Name", ObjectType.Expression, "\"VariableName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
    /**
     * Files older than 1.2.35 do not carry this flag.
     */
    private final static DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false, new Version(1, 2, 35));

    public static final int FIELD_TEXT = 0;
    public static final int FIELD_FONTFAMILY = 1;
    public static final int FIELD_FONTSIZE = 2;
    public static final int FIELD_FONTSTYLE = 3;
    public static final int FIELD_RESULTVARIABLENAME = 4;
    public static final int FIELD_COLOR = 5;
    public static final int FIELD_RESULT_IS_GLOBAL = 6;

    public CaptionSearchElement(AutoclickerData data) {
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        // The case numbers must agree with the FIELD_ constants, which do not follow the
        // declaration order above.
        switch (no) {
            case 0:
                return text;
            case 1:
                return fontFamily;
            case 2:
                return fontSize;
            case 3:
                return fontStyle;
            case 4:
                return resultVariableName;
            case 5:
                return color;
            case 6:
                return resultVariableIsGlobal;
        }
        throw new RuntimeException("" + no);
    }

    @Override
    public int getFieldsCount() {
        return 7;
    }

    @Override
    public DataElementType getType() {
        return DataElementType.CaptionSearch;
    }

    @Override
    public void run(Player player, Memory memory) {
        String fontName = "" + calculateValue(FIELD_FONTFAMILY, memory);
        String text = "" + calculateValue(FIELD_TEXT, memory);
        // The size and style expressions must evaluate to Integer, or the casts throw. A style of
        // 0 is Font.PLAIN.
        int fontSize = (Integer) calculateValue(FIELD_FONTSIZE, memory);
        int fontStyle = (Integer) calculateValue(FIELD_FONTSTYLE, memory);
        String color = "" + calculateValue(FIELD_COLOR, memory);

        Font f = new Font(fontName, fontStyle, fontSize);

        FontMetrics fm;

        // This 1x1 image only supplies a Graphics object for measuring the text.
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics g2d;

        g2d = image.getGraphics();

        fm = g2d.getFontMetrics(f);
        int width = fm.stringWidth(text) + 3;
        // Width adds 3 pixels of margin to the measured text. Height is twice the font size, so
        // size 12 gives 24 rows.
        BufferedImage bi = new BufferedImage(width, f.getSize() * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) bi.getGraphics();

        for (int x = 0; x < bi.getWidth(); x++) {
            for (int y = 0; y < bi.getHeight(); y++) {
                // Every pixel is set fully transparent, so only the drawn glyphs are opaque in the
                // template.
                bi.setRGB(x, y, 0x00000000);
            }
        }
        // Color.decode parses the string, so the default "0xFFFFFF" gives white; a string that
        // does not parse throws NumberFormatException.
        g.setColor(Color.decode(color));
        g.setFont(f);
        // The baseline at y = size leaves the lower half of the image for descenders.
        g.drawString(text, 1, f.getSize());

        BufferedImage screen = ImageOperations.createScreenShot(memory.getRobot(), null);

        Point p = memory.getAutoclickerData().getImageOperations().findImage(screen, bi, 0);
        if (p != null) {
            // The match is shifted by the transparent window's top-left position. For example, a
            // hit at (10, 5) with top-left (-1920, 0) is stored as (-1910, 5).
            p.x += BasicTransparentWindow.getTopLeftPosition().x;
            p.y += BasicTransparentWindow.getTopLeftPosition().y;
            String varName = calculateString(FIELD_RESULTVARIABLENAME, memory);
            memory.setVariable(new ClickerObject(ObjectType.Point, p, varName), getBoolean(FIELD_RESULT_IS_GLOBAL));
        }

    }

}
