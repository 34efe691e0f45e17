/*
 * Replaces the image of a tray icon held in a memory variable with a newly evaluated image. The
 * image expression sits at index 0 and the icon variable name at index 1, in the order getField
 * returns them.
 */
package ktm.lordui.data.dataElement.trayIcon;

import java.awt.Image;
import java.awt.TrayIcon;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

public class ChangeTrayIconImageDataElement extends DataElementGeneric {
  /**
   * These indices follow getField's case order, image first, which differs from the order of the
   * static definitions below.
   */
  public static final int IMAGE_EXPRESSION = 0;
  public static final int VARIABLE_NAME = 1;
  private static final DataElementFieldDefinition variableName =
      new DataElementFieldDefinition("VariableName", ObjectType.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1,2,36)));
  private static final DataElementFieldDefinition imageExpression =
      new DataElementFieldDefinition("IconImage", ObjectType.Expression, "iconImageExpression");

  public ChangeTrayIconImageDataElement() {
  }

  @Override
  public int getFieldsCount() {
    return 2;
  }

  @Override
  public DataElementFieldDefinition getField(int no) {
    switch (no) {
      case 0:
        return imageExpression;
      case 1:
        return variableName;
      default:
        throw new RuntimeException("" + no);
    }
  }

  @Override
  public DataElementType getType() {
    return DataElementType.TrayIconChangeIcon;
  }

  @Override
  public void run(Player player, final Memory memory) {
    // The image is evaluated before the variable is looked up, so an error in the image expression
    // surfaces first.
    Image image = calculateImage(IMAGE_EXPRESSION, memory);
    String varName = calculateString(VARIABLE_NAME, memory);
    // The value is cast to TrayIcon, so the variable must hold the icon stored by the show step.
    TrayIcon ti = (TrayIcon) memory.getVariable(varName).getValue();
    ti.setImage(image);
  }
}
