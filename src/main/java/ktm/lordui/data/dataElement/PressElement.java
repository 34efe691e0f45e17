/*
 * Defines a two-field keyboard element: an integer action and a key expression. When run, it
 * computes the key code from memory and drives the memory's robot according to the action. Field
 * positions are fixed by FIELD_ACTION and FIELD_KEYCODE, which getField and getFieldsCount mirror,
 * and open() converts older saved files into the same two fields.
 */
package ktm.lordui.data.dataElement;

import io.OpenByteBuffer;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

/**
 *
 * The Press data element.
 *
 * When performed, this element can press, release or press+release given
 * keyboard key.
 */
public class PressElement extends DataElementGeneric {

    /**
     * Action to press given keyboard key.
     */
    public static final int ACTION_PRESS = 200;

    /**
     * Action to release given keyboard key.
     */
    public static final int ACTION_RELEASE = 201;

    /**
     * Action to press+release given keyboard key.
     */
    public static final int ACTION_CLICKED = 202;

    /**
     * The default action is press+release, so a new element clicks the key unless told otherwise.
     */
    private static final DataElementFieldDefinition action = new DataElementFieldDefinition("Action", ObjectType.Integer, ACTION_CLICKED);
    private static final DataElementFieldDefinition key = new DataElementFieldDefinition("Key", ObjectType.Expression, "10");

    public PressElement(int action, String key) {
        setValue(FIELD_ACTION, action);
        setValue(FIELD_KEYCODE, key);
    }

    /**
     * action
     */
    public static final int FIELD_ACTION = 0;

    /**
     * keycode in String format
     */
    public static final int FIELD_KEYCODE = 1;

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case 0:
                return action;
            case 1:
                return key;
            default:
                throw new RuntimeException("" + no);
        }
    }

    @Override
    public int getFieldsCount() {
        return 2;
    }

    @Override
    public void run(Player player, Memory memory) {
        // The key expression must evaluate to an Integer; any other result fails the cast, and a
        // null result fails on unboxing.
        int keyCode = (Integer) calculateValue(FIELD_KEYCODE, memory);
        switch (getInteger(FIELD_ACTION)) {
            case ACTION_PRESS:
                memory.getRobot().keyPress(keyCode);
                break;
            // Press comes before release, so the key is seen going down and then up, as one click.
            case ACTION_CLICKED:
                memory.getRobot().keyPress(keyCode);
                memory.getRobot().keyRelease(keyCode);
                break;
            case ACTION_RELEASE:
                memory.getRobot().keyRelease(keyCode);
                break;
            // Any action other than the three constants aborts the run, with the bad value as the
            // message.
            default:
                throw new RuntimeException("" + getInteger(FIELD_ACTION));
        }
    }

    @Override
    public DataElementType getType() {
        return DataElementType.KeyboardEvent;
    }

    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        readField((OpenByteBufferLordui) obb, FIELD_ACTION, ObjectType.Integer, false);
        // Files older than 1.0.29 stored the key code as a raw int, which is turned into its
        // decimal text so it reads as an expression; a stored 10 becomes "10", matching the
        // default.
        if (obb.fileVersion().olderThan(1, 0, 29)) {
            setValue(FIELD_KEYCODE, "" + obb.readInt());
        } else {
            readField((OpenByteBufferLordui) obb, FIELD_KEYCODE, ObjectType.String, true);
        }
    }
}
