package ktm.lordui.data.dataElement;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.inputDevice.VirtualKeyboard;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

/**
 *
 * The Text input data element.
 *
 * When performed, this element types out information specified in its first
 * field.
 *
 */
public class TextInputElement extends DataElementGeneric {

    /**
     * A sleep length of 0 by default means letters are typed with no pause between them.
     */
    private static final DataElementFieldDefinition text = new DataElementFieldDefinition("Text", ObjectType.Expression, "\"Text to type\""),
            sleepLength = new DataElementFieldDefinition("Sleep length", ObjectType.Integer, 0);

    /**
     * text
     */
    public static final int TEXT_FIELD = 0;

    /**
     * number of millis to sleep between each letter typed
     */
    public static final int SLEEP_LENGTH_FIELD = 1;

    @Override
    public DataElementType getType() {
        return DataElementType.TextInput;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case 0:
                return text;
            case 1:
                return sleepLength;
            default:
                throw new RuntimeException("" + no);
        }
    }

    @Override
    public int getFieldsCount() {
        return 2;
    }

    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        // Files before 1.2.17 store only the text field, so the sleep length is set to 50 ms after
        // reading.
        if (obb.fileVersion().olderThan(1, 2, 17)) {
            //attempting to read "Compact" format, so it's convertable
            readField((OpenByteBufferLordui) obb, 0, ObjectType.Expression, true);
            if (obb.fileVersion().olderThan(1, 0, 26)) {
                // Files before 1.0.26 stored plain text, so it is wrapped in quotes to become a
                // string literal expression, with backslashes and then quotes escaped.
                setValue(TEXT_FIELD, "\"" + getString(TEXT_FIELD).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            }
            setValue(SLEEP_LENGTH_FIELD, 50);
        } else {
            super.open(obb);
        }
    }

    @Override
    public void run(Player player, Memory memory) {
        String txt = "" + calculateValue(TEXT_FIELD, memory);
        // The sleep expression must evaluate to an Integer or run fails with ClassCastException.
        int sleepLength = (Integer) calculateValue(SLEEP_LENGTH_FIELD, memory);
        // A new VirtualKeyboard is made for each run, so each run uses its own freshly evaluated
        // sleep length.
        new VirtualKeyboard(memory.getRobot(), sleepLength).type(txt);
    }

    /**
     * @return field 0 - text
     */
    public String getText() {
        return getString(TEXT_FIELD);
    }

    /**
     * sets the text field
     */
    public void setText(String text) {
        setValue(TEXT_FIELD, text);
    }
}
