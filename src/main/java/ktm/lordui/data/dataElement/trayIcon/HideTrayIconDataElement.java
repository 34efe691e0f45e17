/*
 * Removes a tray icon, found through a memory variable, from the system tray. It also unregisters
 * that icon from the memory's halt action listeners, reversing the registration made when the icon
 * was shown.
 */
package ktm.lordui.data.dataElement.trayIcon;

import java.awt.SystemTray;
import java.awt.TrayIcon;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

public class HideTrayIconDataElement extends DataElementGeneric {
  public static final int VARIABLE_NAME = 0;
  private static final DataElementFieldDefinition variableName =
      new DataElementFieldDefinition("VariableName", ObjectType.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1,2,36)));

  @Override
  public int getFieldsCount() {
    return 1;
  }

  @Override
  public DataElementFieldDefinition getField(int no) {
    switch (no) {
      case 0:
        return variableName;
      default:
        throw new RuntimeException("" + no);
    }
  }

  @Override
  public DataElementType getType() {
    return DataElementType.TrayIconOff;
  }

  @Override
  public void run(Player player, Memory memory) {
    // AWT throws UnsupportedOperationException here on platforms without a system tray.
    SystemTray systemTray = SystemTray.getSystemTray();
    String varName = calculateString(VARIABLE_NAME, memory);
    TrayIcon ti = (TrayIcon) memory.getVariable(varName).getValue();
    systemTray.remove(ti);
    // This pairs with addHaltActionListener in ShowTrayIconDataElement, so the memory no longer
    // keeps this icon as a halt listener.
    memory.removeHaltActionListener(ti);
  }
}
