/*
 * Adds a clickable entry to the popup menu of a tray icon that an earlier step stored in a memory
 * variable, and runs this element's single nested procedure when the entry is clicked. The three
 * expression fields (icon variable name, caption, player name) are reached by index through
 * getField. The nested procedure is exposed through getProcedureDefinition and getProceduresCount.
 * open reads three saved layouts: files before 1.2.23 hold the action as a procedure name plus
 * arguments, which is converted into a dynamic call; files before 1.2.29 lack the player name
 * field; newer files go through the generic loader.
 */
package ktm.lordui.data.dataElement.trayIcon;

import io.OpenByteBuffer;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallDynamicByNameElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

import elteMex.Version;

public class AddTrayIconMenuItemDataElement extends DataElementGenericElementOwner {
  /**
   * Field indices; they must match the case order in getField.
   */
  public static final int VARIABLE_NAME = 0;
  public static final int CAPTION = 1;
  public static final int FIELD_PLAYERNAME = 2;
  public static final int PROCEDURE_menuItemAction = 0;
  private static final DataElementFieldDefinition variableName =
      new DataElementFieldDefinition("VariableName", ObjectType.Expression, "\"TrayIconName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1,2,36)));
  private static final DataElementFieldDefinition menuItemCaption =
      new DataElementFieldDefinition("menuItem Caption", ObjectType.Expression, "\"Caption\"");
  private static final DataElementFieldDefinition playerName =
      new DataElementFieldDefinition("Player name", ObjectType.Expression, "\"TrayIconMenuItem\"");
  private static final DataElementProcedureDefinition menuItemAction =
      new DataElementProcedureDefinition("itemAction");

  public AddTrayIconMenuItemDataElement(AutoclickerData data) {
    super(data);
  }

  @Override
  public int getFieldsCount() {
    return 3;
  }

  @Override
  public DataElementFieldDefinition getField(int no) {
    switch (no) {
      case 0:
        return variableName;
      case 1:
        return menuItemCaption;
      case 2:
        return playerName;
      default:
        // Any index outside 0..2 fails with the index itself as the message.
        throw new RuntimeException("" + no);
    }
  }

  @Override
  protected DataElementProcedureDefinition getProcedureDefinition(int id) {
    // The id is ignored because getProceduresCount reports exactly one procedure,
    // PROCEDURE_menuItemAction.
    return menuItemAction;
  }

  @Override
  protected int getProceduresCount() {
    return 1;
  }

  @Override
  public DataElementType getType() {
    return DataElementType.TrayIconAddMenuElement;
  }

  @Override
  public void open(OpenByteBuffer obb) throws IOException {
    if (obb.fileVersion().olderThan(1, 2, 23)) {
      // Older files stored the action as a procedure name and arguments; convert it into a dynamic call
      for (int i = 0; i < 2; i++) {
        // Only the variable name and caption exist in these files, so fields 0 and 1 are read in
        // that order.
        readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
      }
      String procName = obb.readString();
      AbstractTreeElement procNameTree = null;
      // From 1.2.5 on, when the buffer reports stored parsed expressions, the string is followed
      // by a boolean flag and, if it is true, a serialized tree: an int type id, then the tree's
      // own data. Older files hold only the string.
      if (!obb.fileVersion().olderThan(1, 2, 5) && ((OpenByteBufferLordui) obb).isParsedExpressionsStored()) {
        if (obb.readBool()) {
          procNameTree = AbstractTreeElement.createTreeElement(obb.readInt());
          procNameTree.load((OpenByteBufferLordui) obb);
        }
      }
      String procArgs = obb.readString();
      AbstractTreeElement procNameArgs = null;
      // The argument string uses the same optional tree layout as the name.
      if (!obb.fileVersion().olderThan(1, 2, 5) && ((OpenByteBufferLordui) obb).isParsedExpressionsStored()) {
        if (obb.readBool()) {
          procNameArgs = AbstractTreeElement.createTreeElement(obb.readInt());
          procNameArgs.load((OpenByteBufferLordui) obb);
        }
      }
      // The converted call is appended to the nested procedure, so a click runs it just as it runs
      // a procedure stored by newer files.
      ProcedureCallDynamicByNameElement procCall =
          new ProcedureCallDynamicByNameElement(getData().getProcedures());
      getProcedure(PROCEDURE_menuItemAction).addElement(procCall);
      procCall.setValue(2, false);
      // Field 0 of the call gets the procedure name and field 1 gets the arguments, each with its
      // parsed tree or null.
      procCall.setField(0, procName, procNameTree);
      procCall.setField(1, procArgs, procNameArgs);
      // The player name field did not exist in this format, so it takes its default.
      setFieldDefaultValue(2);
    } else if (obb.fileVersion().olderThan(1, 2, 29)) {
      for (int i = 0; i < 2; i++) {
        readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
      }
      setFieldDefaultValue(2);
      // The procedure data follows the two fields in the stream.
      for (int i = 0; i < getProceduresCount(); i++) {
        getProcedure(i).open(obb);
      }
    } else {
      super.open(obb);
    }
  }

  @Override
  public void run(Player player, final Memory memory) {
    String varName = calculateString(VARIABLE_NAME, memory);
    // The value is cast to TrayIcon, so the variable must hold the icon stored by the show step.
    TrayIcon ti = (TrayIcon) memory.getVariable(varName).getValue();
    PopupMenu popup;
    // The first item creates and attaches the popup menu, and later items reuse it, so items
    // appear in the order the steps run.
    if (ti.getPopupMenu() == null) {
      ti.setPopupMenu(popup = new PopupMenu());
    } else {
      popup = ti.getPopupMenu();
    }
    // The caption result is turned into text by concatenation, so a non-string value shows its
    // string form.
    MenuItem aboutItem = new MenuItem("" + calculateValue(CAPTION, memory));
    aboutItem.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // The player name is evaluated at click time, using the memory captured when the item was
        // added.
        String playerName = calculateString(FIELD_PLAYERNAME, memory);
        // Each click runs the procedure on a new Memory constructed from the captured one.
        getData().getPlayerManager().runListener(new Memory(memory), getProcedure(PROCEDURE_menuItemAction), playerName,
            6);
      }
    });
    popup.add(aboutItem);
  }
}
