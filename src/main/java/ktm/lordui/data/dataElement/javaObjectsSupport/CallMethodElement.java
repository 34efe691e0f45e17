/*
 * Calls a Java method by reflection on an object produced by an expression, and stores the return
 * value as a script variable. run() evaluates the target object, the method name, the result
 * variable name and the argument list. It asks JavaOperations to resolve a method on the object's
 * runtime class from the name and arguments, invokes it, and wraps the result as a ClickerObject
 * of type Other. The result is stored globally or locally according to the boolean field.
 */
package ktm.lordui.data.dataElement.javaObjectsSupport;

import java.lang.reflect.Method;
import java.util.List;

import ktm.lordui.algorithms.JavaOperations;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.player.Player;

import elteMex.Version;

public class CallMethodElement extends DataElementGeneric {

	private static final DataElementFieldDefinition methodName = new DataElementFieldDefinition("Method", ObjectType.Expression, "methodName");
	private static final DataElementFieldDefinition arguments = new DataElementFieldDefinition("Arguments", ObjectType.Expression, "[\"arg1\",\"arg2\"]");
	private static final DataElementFieldDefinition object = new DataElementFieldDefinition("Object", ObjectType.Expression, "object");
	
	private static final DataElementFieldDefinition resultVariableName = new DataElementFieldDefinition("ResultVariableName", ObjectType.Expression, "methodCallResultVariableName");
	/**
	 * This field carries a Version(1, 2, 36) marker, unlike the other four definitions.
	 */
	private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false,
			new Version(1, 2, 36));
	
	/**
	 * Field indices; they must match the getField switch and the count of 5 returned by
	 * getFieldsCount.
	 */
	public static final int FIELD_METHOD_NAME = 0;
	public static final int FIELD_ARGUMENTS = 1;
	public static final int FIELD_OBJECT = 2;
	public static final int FIELD_RESULT_VARIABLE_NAME = 3;
	public static final int FIELD_RESULT_IS_GLOBAL = 4;
	
	@Override
	public int getFieldsCount() {
		return 5;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId)
		{
			case FIELD_METHOD_NAME:
				return methodName;
			case FIELD_ARGUMENTS:
				return arguments;
			case FIELD_OBJECT:
				return object;
			case FIELD_RESULT_VARIABLE_NAME:
				return resultVariableName;
			case FIELD_RESULT_IS_GLOBAL:
				return resultVariableIsGlobal;
			default:
				throw new RuntimeException(fieldId + "");
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.CallJavaMethod;
	}

	@Override
	public void run(Player player, Memory memory) {
		Object obj = calculateObject(FIELD_OBJECT, memory).getValue();
		String methodName = calculateString(FIELD_METHOD_NAME, memory);
		String retVarName = calculateString(FIELD_RESULT_VARIABLE_NAME, memory);
		
		// The argument expression must yield an array; its elements are passed as tree elements
		// both to method lookup and to the invocation.
		List<AbstractTreeElement> args = calculateObject(FIELD_ARGUMENTS, memory).getArrayValue();
		
		// Lookup uses the runtime class of obj, so a null object value makes getClass throw
		// NullPointerException.
		Method method = JavaOperations.getInstance().getMethod(obj.getClass(), methodName, args);
		
		Object ret = JavaOperations.getInstance().invoke(obj, method, args);
		
		// The return value is wrapped as type Other under the evaluated name; the global flag is
		// read directly as a plain boolean, not evaluated as an expression.
		memory.setVariable(new ClickerObject(ObjectType.Other, ret, retVarName), getBoolean(FIELD_RESULT_IS_GLOBAL));
	}

}
