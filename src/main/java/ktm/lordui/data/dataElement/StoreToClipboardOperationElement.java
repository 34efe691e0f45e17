/*
 * Defines a one-field element whose expression is computed from memory when run and then placed on
 * the system clipboard. Image results go on as image content, and every other result goes on as
 * text.
 */
package ktm.lordui.data.dataElement;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import ktm.lordui.algorithms.TransferableImage;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

/**
 *
 * The data element used to copy content to clipboard.
 */
public class StoreToClipboardOperationElement extends DataElementGeneric {

    private static final DataElementFieldDefinition valueToStore = new DataElementFieldDefinition("Value to store", ObjectType.Expression, "\"Value\"");

    /**
     * index of "Value to store" field
     */
    public static final int VALUE_TO_STORE_FIELD = 0;

    @Override
    public DataElementFieldDefinition getField(int no) {
        return valueToStore;
    }

    @Override
    public int getFieldsCount() {
        return 1;
    }

    @Override
    public DataElementType getType() {
        return DataElementType.StoreValueToClipboard;
    }

    @Override
    public void run(Player player, Memory memory) {
        ClickerObjectInterface value = calculateObject(VALUE_TO_STORE_FIELD, memory);
        // Both image types are handled alike. The stored value may be a plain Image or an
        // ImageElement, so the code unwraps the latter to its image before wrapping it for
        // transfer.
        if (value.getType() == ObjectType.Image || value.getType() == ObjectType.PositionedImage) {
            Object img = value.getValue();
            TransferableImage trans = new TransferableImage(img instanceof Image ? (Image) img : ((ImageElement) img).getImage());
            Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
            // A null owner means no object is told when another program later replaces the
            // clipboard content.
            c.setContents(trans, null);
        } else {
            // Non-image values are turned into text by concatenation, so a number 5 is copied as
            // "5" and a null value as "null".
            StringSelection stringSelection = new StringSelection("" + value.getValue());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        }
    }
}
