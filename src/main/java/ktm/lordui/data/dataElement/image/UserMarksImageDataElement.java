/*
 * Lets the user pick an image in a selection panel and stores it as a PositionedImage variable.
 * The element owns one procedure, OnCancel, which runs instead when the panel returns nothing. The
 * result variable's name is evaluated at run time, and a flag chooses local or global scope.
 */
package ktm.lordui.data.dataElement.image;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;
import ktm.lordui.ui.transparentView.SelectImagePanel;

import elteMex.Version;

public class UserMarksImageDataElement extends DataElementGenericElementOwner{
	private static final DataElementFieldDefinition variableName=new DataElementFieldDefinition("Variable Name", ObjectType.Expression, "\"resultVariableName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1,2,36)));
	private static final DataElementFieldDefinition resultVariableIsGlobal=new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false,new Version(1,2,36));
	private static final DataElementProcedureDefinition onCancel=new DataElementProcedureDefinition("OnCancel");
	public static final int FIELD_RESULTVARIABLENAME=0, FIELD_RESULT_VARIABLE_IS_GLOBAL=1;
	public UserMarksImageDataElement(AutoclickerData acData) {
		super(acData);
	}
	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no){
		case FIELD_RESULTVARIABLENAME:
			return variableName;
		case FIELD_RESULT_VARIABLE_IS_GLOBAL:
			return resultVariableIsGlobal;
		}
		throw new RuntimeException(no+"");
	}
	@Override
	public int getFieldsCount() {
		return 2;
	}
	@Override
	protected DataElementProcedureDefinition getProcedureDefinition(int id) {
		// Only one procedure exists, so id is ignored.
		return onCancel;
	}
	@Override
	protected int getProceduresCount() {
		return 1;
	}
	@Override
	public DataElementType getType() {
		return DataElementType.UserMarksImage;
	}
	@Override
	public void run(Player player, Memory memory) {
		// The cast on null picks the ImageElement overload of doShow.
		ImageElement ie=SelectImagePanel.doShow((ImageElement)null);
		// A null result means the user cancelled; OnCancel is pushed onto the stack trace only
		// while it runs, and no variable is set.
		if(ie==null){//cancelled
			memory.addToStackTrace(getProcedure(0), 0);
			getProcedure(0).run(player, memory);
			memory.removeFromStackTrace(getProcedure(0));
			return;
		}
		// The name is evaluated only after a successful selection.
		String varName=calculateString(FIELD_RESULTVARIABLENAME, memory);
		memory.setVariable(new ClickerObject(ObjectType.PositionedImage, ie, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
	}
}
