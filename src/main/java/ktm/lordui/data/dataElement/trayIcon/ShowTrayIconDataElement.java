/*
 * Creates a tray icon from an evaluated image, stores it under an evaluated variable name and adds
 * it to the system tray. The other tray steps find the icon by that name. The fields are the image
 * expression, the variable name and a boolean that chooses whether the variable is stored
 * globally.
 */
package ktm.lordui.data.dataElement.trayIcon;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ShowTrayIconDataElement extends DataElementGeneric {
  public static final int IMAGE_EXPRESSION = 0;
  public static final int VARIABLE_NAME = 1;
  public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 2;
  private static final DataElementFieldDefinition variableName =
      new DataElementFieldDefinition("VariableName", ObjectType.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1,2,36)));
  private static final DataElementFieldDefinition imageExpression =
      new DataElementFieldDefinition("IconImage", ObjectType.Expression, "iconImageExpression");
  /**
   * A plain boolean field, default false, with version 1.2.36 attached to its definition.
   */
  private static final DataElementFieldDefinition resultVariableIsGlobal =
      new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false, new Version(1,2,36));

  public ShowTrayIconDataElement() {
  }

  @Override
  public int getFieldsCount() {
    return 3;
  }

  @Override
  public DataElementFieldDefinition getField(int no) {
    switch (no) {
      case 0:
        return imageExpression;
      case 1:
        return variableName;
      case 2:
        return resultVariableIsGlobal;
      default:
        throw new RuntimeException("" + no);
    }
  }

  @Override
  public DataElementType getType() {
    return DataElementType.TrayIconOn;
  }

  @Override
  public void run(Player player, final Memory memory) {
    SystemTray systemTray = SystemTray.getSystemTray();
    Image image = calculateImage(IMAGE_EXPRESSION, memory);
    // The tooltip is the fixed text "Autoclicker".
    TrayIcon ti = new TrayIcon(image, "Autoclicker");
    String varName = calculateString(VARIABLE_NAME, memory);
    // The variable is stored as ObjectType.Other before the tray add, so it exists even if adding
    // fails. The global flag is read directly as a boolean, not evaluated as an expression.
    memory.setVariable(new ClickerObject(ObjectType.Other, ti, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
    // Auto-size makes AWT scale the image to fit the tray slot.
    ti.setImageAutoSize(true);
    // HideTrayIconDataElement removes this halt listener registration again.
    memory.addHaltActionListener(ti);
    try {
      systemTray.add(ti);
    } catch (AWTException e) {
      e.printStackTrace();
    }
  }
}
