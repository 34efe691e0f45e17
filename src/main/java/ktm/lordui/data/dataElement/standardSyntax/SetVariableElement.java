/*
 * Assigns or deletes a variable by name, either in the running memory or as a persistent constant
 * of the project data. Both the name and the value are expressions. An empty value expression
 * means deletion. Loading converts two older file layouts to the current three-field form.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import io.OpenByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.debug.DebugDeclaration;
import ktm.lordui.data.debug.DebugDeclarationType;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.debug.DebugRuntime;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

public class SetVariableElement extends DataElementGeneric {
	
	public static final int VARIABLE_NAME = 0;
	public static final int FIELD_EXPRESSION_VALUE = 1;
	public static final int PERSISTENT = 2;
	
	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition("Variable name", ObjectType.Expression, "\"variableName\"");
	private static final DataElementFieldDefinition expression = new DataElementFieldDefinition("Expression", ObjectType.Expression, "\"Assigned expression\"");
	private static final DataElementFieldDefinition persistant = new DataElementFieldDefinition("Persistant", ObjectType.Boolean, false);

	@Override
	public DataElementType getType() {
		return DataElementType.SetVariable;
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Files before 1.2.13 stored only the name and expression fields, so those two are read
		// and the persistent flag defaults to false.
		if (obb.fileVersion().olderThan(1, 2, 13)) {
			for (int i = 0; i < 2; i++)
				readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
			setValue(2, false);
		} else
			super.open(obb);
		
		// Before 1.2.14 the name was plain text. Because it is now evaluated as an expression, it
		// is wrapped in quotes so it still yields the same name; for example, myVar becomes
		// "myVar".
		if (obb.fileVersion().olderThan(1, 2, 14))
			setValue(0, "\""+getString(0)+"\"");
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case VARIABLE_NAME: return variableName;
			case FIELD_EXPRESSION_VALUE: return expression;
			case PERSISTENT: return persistant;
		}
		throw new RuntimeException(no+"");
	}
	
	@Override
	protected boolean expressionMayBeEmpty(int expressionNo) {
		// Only the value may be left empty; run treats an empty value as a request to delete the
		// variable.
		if (expressionNo == FIELD_EXPRESSION_VALUE)
			return true;
		return false;
	}
	
	@Override
	public void run(Player player, Memory memory) {
		ClickerObjectInterface value;
		if (getValue(FIELD_EXPRESSION_VALUE).equals(""))
			value = null;
		else {
			value = calculateObject(FIELD_EXPRESSION_VALUE, memory);
			// When a non-empty expression yields no object, the element does nothing at all; in
			// particular it does not delete the variable.
			if (value == null) return;	
		}
		// The name expression must evaluate to a String for this cast to succeed.
		String varName = (String)calculateValue(VARIABLE_NAME, memory);
	
		if (value == null) {
			if (getBoolean(PERSISTENT) == true)
				memory.getAutoclickerData().getConstants().removeConstant(varName);
			else 
				memory.removeValue(varName);
		} else {
			ClickerObject co = new ClickerObject(value.getType(), value.getValue(), varName);
			if (getBoolean(PERSISTENT) == true) {
				// Any memory variable of the same name is dropped before the constant is added, so
				// the name is not held in both places.
				memory.removeValue(varName);
				memory.getAutoclickerData().getConstants().addConstant(co);
			} else
				memory.setVariable(co);
		}
	}
	
	public String getVariableName() {
		return getString(VARIABLE_NAME);
	}
	
	public void setVariableName(String variableName) {
		setValue(VARIABLE_NAME, variableName);
	}
	
	public String getExpression() {
		return getString(FIELD_EXPRESSION_VALUE);
	}

	public void setExpression(String expression) {
		setValue(FIELD_EXPRESSION_VALUE, expression);
	}
	
	@Override
	public void debug(LinkedList<DebugMessage> debugMsgs, DebugRuntime debugTime) {
		super.debug(debugMsgs, debugTime);
		try {
			// The value's type is worked out from the expression text against the debug data,
			// without running it.
			ObjectType type = Parsing.getInstance().calculateType(getExpression(), true, debugTime.getData());
			
			// The name is evaluated with no memory, so only names that need no runtime variables
			// can be resolved here. If any step fails, no declaration is recorded.
			String varName = calculateValue(VARIABLE_NAME, null).toString();
			
			debugTime.putElement(debugMsgs, varName, new DebugDeclaration(type, DebugDeclarationType.DataElement));
		} catch (Exception e) {}
	}
}
