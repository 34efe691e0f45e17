package ktm.lordui.data.dataElement;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 *
 * The Read clipboard value data element.
 *
 * When performed, this element loads the system clipboard content into the
 * variable named by "Variable Name".
 */
public class ReadClipboardValueElement extends DataElementGeneric {

    /**
     * This field was read as a plain String before 1.2.36 and is an expression from then on.
     */
    private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition("Variable Name", ObjectType.Expression, "\"targetVariableName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
    /**
     * if true, newly loaded variable is global
     */
    private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false, new Version(1, 2, 36));

    /**
     * name of variable, where result will be stored
     */
    public static final int FIELD_RESULTVARIABLENAME = 0;

    /**
     * if true, newly loaded variable is global
     */
    public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 1;

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case 0:
                return variableName;
            case 1:
                return resultVariableIsGlobal;
            default:
                throw new RuntimeException("" + no);
        }
    }

    @Override
    public int getFieldsCount() {
        return 2;
    }

    @Override
    public DataElementType getType() {
        return DataElementType.loadValueFromClipboard;
    }

    @Override
    public void run(Player player, Memory memory) {
        // The name is evaluated first and then passed into the created clipboard object, so
        // setVariable stores it under that name.
        String varName = calculateString(FIELD_RESULTVARIABLENAME, memory);
        // When the clipboard is empty or unreadable, null is passed on to setVariable.
        memory.setVariable(getClipboardContents(memory, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
    }

    /**
     * Reads content of system clipboard.
     *
     * Checks what type is the content of clipboard and in case it recognizes
     * string or image format it creates universal {@link ClickerObject
     * ClickerObject} that contains string or image respectively.
     *
     * @param memory data
     * @param variableName variableName
     * @return created objects, or null if clipboard cannot be read or the format
     * is other than a string or image format
     */
    public static ClickerObject getClipboardContents(Memory memory, String variableName) {
        ClickerObject result = null;
        //get the content of the clipboard
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // A null requestor is allowed by the AWT clipboard API; the call returns null when the
        // clipboard has nothing.
        Transferable contents = clipboard.getContents(null);

        //check if the content is empty
        if (contents != null) {
            try {
                //check if the source can be handled as an image
                if (contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                    // Image is tested before string, so content that offers both flavors is stored
                    // as an Image.
                    result = new ClickerObject(ObjectType.Image, (Image) contents.getTransferData(DataFlavor.imageFlavor), variableName);
                } else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    result = new ClickerObject(ObjectType.String, (String) contents.getTransferData(DataFlavor.stringFlavor), variableName);
                } else if (memory.getAutoclickerData().getEngineSettings().isLogErrors()) {
                    // Unknown formats only log when error logging is enabled; either way the
                    // method returns null.
                    Logging.error("COULD NOT RECOGNIZE SYSTEM CLIPBOARD ELEMENT TYPE", null);
                }
            } catch (UnsupportedFlavorException ex) {
                // Flavor and IO failures are printed and swallowed, so the caller sees only a null
                // result.
                System.out.println(ex);
                ex.printStackTrace();
            } catch (IOException ex) {
                System.out.println(ex);
                ex.printStackTrace();
            }
        } else if (memory.getAutoclickerData().getEngineSettings().isLogErrors()) {
            Logging.error("COULD NOT READ FROM SYSTEM CLIPBOARD", null);
        }
        return result;
    }
}
