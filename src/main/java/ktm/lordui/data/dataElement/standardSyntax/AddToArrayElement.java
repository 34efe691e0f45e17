/*
 * Writes one value into an array variable. The operation field picks replace-or-add at an index,
 * insert at an index, or append. The value is evaluated as an expression. If no variable has the
 * given name, a new array is created, changed, and then stored under that name.
 */
package ktm.lordui.data.dataElement.standardSyntax;

import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

public class AddToArrayElement extends DataElementGeneric {

	/**
	 * Values of the operation type field; any other value leaves the array unchanged.
	 */
	public static final int OPERATION_SET = 0;
	public static final int OPERATION_PUSH = 1;
	public static final int OPERATION_APPEND = 2;
	
	private static final DataElementFieldDefinition arrayName = new DataElementFieldDefinition(
			"Array name", ObjectType.String, "Array_variable_name");
	private static final DataElementFieldDefinition operationType = new DataElementFieldDefinition(
			"Operation type", ObjectType.Integer, OPERATION_SET);
	private static final DataElementFieldDefinition index = new DataElementFieldDefinition(
			"Index", ObjectType.Integer, 0);
	private static final DataElementFieldDefinition value = new DataElementFieldDefinition(
			"Value", ObjectType.Expression, "Value");
	
	@Override
	public int getFieldsCount() {
		return 4;
	}

	public static final int ARRAY_NAME_FIELD = 0;
	public static final int OPERATION_TYPE_FIELD = 1;
	public static final int INDEX_FIELD = 2;
	public static final int VALUE_FIELD = 3;
	
	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no){
		case ARRAY_NAME_FIELD: return arrayName;
		case OPERATION_TYPE_FIELD: return operationType;
		case INDEX_FIELD: return index;
		case VALUE_FIELD: return value;
		default: throw new RuntimeException(""+no);
		}
	}

	@Override
	public DataElementType getType() {
		return DataElementType.AddToArray;
	}

	@Override
	public void run(Player player, Memory memory) {
		int type = (Integer)calculateValue(OPERATION_TYPE_FIELD, memory);
		// Append needs no index, so -1 stays unused in that case.
		int index = -1;
		if(type == OPERATION_PUSH || type == OPERATION_SET)
			index = (Integer)calculateValue(INDEX_FIELD, memory);
		AtomValue val = calculateTreeValue(VALUE_FIELD, memory);
		// The name is taken as stored text, not evaluated; a null value becomes the text null.
		String variableName = ""+getValue(ARRAY_NAME_FIELD);
		ClickerObject obj = memory.getVariable(variableName);
		List<AbstractTreeElement> array = obj == null ? new ArrayList<AbstractTreeElement>() : obj.getArrayValue();
		switch(type){
		// Replaces an existing slot, or adds when the index is at or past the size. For example,
		// with size 3, index 1 replaces and index 3 appends, while List.add rejects index 4.
		case OPERATION_SET: if(array.size() <= index) array.add(index, val);
			else array.set(index, val);
			break;
		case OPERATION_PUSH: array.add(index, val); break;
		case OPERATION_APPEND: array.add(val); break;
		}
		// An existing variable is not stored again; its list from getArrayValue has been changed
		// in place.
		if(obj == null) {
			obj = new ClickerObject(ObjectType.Array, array, variableName);
			memory.setVariable(obj);
		}
	}

}
