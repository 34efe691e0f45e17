/*
 * Ends the current procedure with a value. The single expression field is evaluated, the result is
 * stored as the function's returned object, and the return flag is raised.
 * ProcedureCallDynamicByNameElement clears that flag around its inline call.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class ReturnValueElement extends DataElementGeneric {
	
	public static final int RETURN_VALUE = 0;
	
	private static final DataElementFieldDefinition returnValue = new DataElementFieldDefinition("ReturnValue", ObjectType.Expression, "\""+LangSupportEngine.returnedValue()+"\"");

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		// There is only one field, so the same definition is returned for any index.
		return returnValue;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ReturnValue;
	}

	@Override
	public void run(Player player, Memory memory) {
		memory.setFunctionReturnedObject(calculateTreeValue(RETURN_VALUE, memory));
		memory.setReturnCurrentCallByNameProcedure(true);
	}

}
