/*
 * Shows a balloon notification from a tray icon held in a memory variable, with an evaluated
 * caption and message. Unlike the other tray steps, it checks the lookup. It fails with a
 * localized no-tray-icon error when the variable is missing or holds null.
 */
package ktm.lordui.data.dataElement.trayIcon;

import java.awt.TrayIcon;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ShowTrayIconMessageDataElement extends DataElementGeneric {
  /**
   * Field indices in getField's order: message, variable name, caption.
   */
  public static final int MESSAGE = 0;
  public static final int VARIABLE_NAME = 1;
  public static final int CAPTION = 2;
  private static final DataElementFieldDefinition variableName =
      new DataElementFieldDefinition("VariableName", ObjectType.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1,2,36)));
  private static final DataElementFieldDefinition message =
      new DataElementFieldDefinition("Message", ObjectType.Expression, "\"Message\"");
  private static final DataElementFieldDefinition caption =
      new DataElementFieldDefinition("Caption", ObjectType.Expression, "\"Caption\"");

  public ShowTrayIconMessageDataElement() {
  }

  @Override
  public int getFieldsCount() {
    return 3;
  }

  @Override
  public DataElementFieldDefinition getField(int no) {
    switch (no) {
      case 0:
        return message;
      case 1:
        return variableName;
      case 2:
        return caption;
      default:
        throw new RuntimeException("" + no);
    }
  }

  @Override
  public DataElementType getType() {
    return DataElementType.TrayIconShowMessage;
  }

  @Override
  public void run(Player player, Memory memory) {
    String varName = calculateString(VARIABLE_NAME, memory);
    ClickerObject co = memory.getVariable(varName);
    // A missing variable and a null value raise the same localized error, which names the
    // variable.
    if (co == null) {
      throw new RuntimeException(LangSupportEngine.noTrayIcon(varName));
    }
    // A non-null value that is not a TrayIcon still fails here with a ClassCastException.
    TrayIcon ti = (TrayIcon) co.getValue();
    if (ti == null) {
      throw new RuntimeException(LangSupportEngine.noTrayIcon(varName));
    }
    // The caption becomes the title and the message becomes the body. Both are converted to text
    // by concatenation, so a null result appears as "null". MessageType.NONE shows the balloon
    // without a type icon.
    ti.displayMessage("" + calculateValue(CAPTION, memory), "" + calculateValue(MESSAGE, memory), TrayIcon.MessageType.NONE);
  }
}
