/*
 * Deletes one element, chosen by index, from an existing procedure. The procedure is resolved the
 * same way as for insertion: a String value is looked up in memory by name, and a Procedure value
 * is used as it is. Any other value, or a name that memory does not know, raises
 * AutoclickerRuntimeException.
 */
package ktm.lordui.data.dataElement.lorduiMeta.build;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionField;

public class RemoveElementFromProcedureElement extends DataElementGeneric {

	public static final int FIELD_PROCEDURENAME = 0;
	public static final int FIELD_ELEMENT_NO = 1;

	private static final DataElementFieldDefinition procedureName = new DataElementFieldDefinition("Procedure full name", ObjectType.Expression, "\"procedureName\"");
	/**
	 * Defaults to 0, the first element.
	 */
	private static final DataElementFieldDefinition elementNo = new DataElementFieldDefinition("Element number", ObjectType.Expression, "0");

	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getField(final int fieldId) {
		switch (fieldId) {
		case FIELD_PROCEDURENAME:
			return procedureName;
		case FIELD_ELEMENT_NO:
			return elementNo;
		}
		throw new RuntimeException(String.valueOf(fieldId));
	}

	@Override
	public DataElementType getType() {
		return DataElementType.removeElementFromProcedure;
	}

	@Override
	public void run(final Player player, final Memory memory) {
		ClickerObjectInterface name = calculateObject(FIELD_PROCEDURENAME, memory);
		Procedure procedure = null;
		if (name.getType() == ObjectType.String) {
			procedure = memory.getProcedure((String)name.getValue());
		}

		// Checked after the name lookup, so a Procedure value takes precedence.
		if (name.getValue() instanceof Procedure) {
			procedure = (Procedure)name.getValue();
		}

		if (procedure == null) {
			// The message shows the raw field text, not the evaluated value.
			throw new AutoclickerRuntimeException("Procedure not found: '" + getValue(FIELD_PROCEDURENAME) + "'");
		}

		// A position the procedure does not have removes nothing.
		int pos = calculateInteger(FIELD_ELEMENT_NO, memory);
		// Example: with 3 elements, 0, 1 and 2 remove that element, while 3 or -1 are ignored
		// without an error.
		if (pos >= 0 && pos < procedure.elementsCount())
			procedure.removeElement(pos);
	}

	@Override
	public boolean hasFieldsUIDefinition() {
		return true;
	}

	@Override
	public UIDefinitionElement getUIDefinition(final int fieldID) {
		switch (fieldID) {
		case FIELD_PROCEDURENAME:
			return new UIDefinitionField(LangSupportEngine.procedureName(), null);
		case FIELD_ELEMENT_NO:
			return new UIDefinitionField(LangSupportEngine.elementPosition(), null);
		}
		throw new RuntimeException(String.valueOf(fieldID));
	}

}
