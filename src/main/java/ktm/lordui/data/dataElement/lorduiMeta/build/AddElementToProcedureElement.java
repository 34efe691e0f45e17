/*
 * Inserts a new element, given as XML text, into an existing procedure at run time. The procedure
 * field may evaluate to a String name, which is looked up in memory, or to a Procedure object,
 * which is used directly. The XML field is parsed into a flag tree, and the project loader then
 * builds a DataElement from it using the current autoclicker data. The position field picks the
 * insert index, where -1 means the end. An unknown procedure, unreadable XML and a load
 * IOException all surface as AutoclickerRuntimeException.
 */
package ktm.lordui.data.dataElement.lorduiMeta.build;

import java.io.IOException;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.XML_JDOM_Flag;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionField;

import elteMex.xml.FlagaXML;

public class AddElementToProcedureElement extends DataElementGeneric {

	public static final int FIELD_PROCEDURENAME = 0;
	public static final int FIELD_ELEMENTXML = 1;
	public static final int FIELD_POSITION = 2;

	private static final DataElementFieldDefinition procedureName = new DataElementFieldDefinition("Procedure full name", ObjectType.Expression, "\"procedureName\"");
	private static final DataElementFieldDefinition elementXML = new DataElementFieldDefinition("XML definition", ObjectType.Expression, "");
	/**
	 * -1 is the append value that run replaces with the element count.
	 */
	private static final DataElementFieldDefinition position = new DataElementFieldDefinition("Position", ObjectType.Expression, "-1");

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(final int fieldId) {
		switch (fieldId) {
		case FIELD_PROCEDURENAME:
			return procedureName;
		case FIELD_ELEMENTXML:
			return elementXML;
		case FIELD_POSITION:
			return position;
		}
		throw new RuntimeException(String.valueOf(fieldId));
	}

	@Override
	public DataElementType getType() {
		return DataElementType.addElementToProcedure;
	}

	@Override
	public void run(final Player player, final Memory memory) {
		ClickerObjectInterface name = calculateObject(FIELD_PROCEDURENAME, memory);
		Procedure procedure = null;
		if (name.getType() == ObjectType.String) {
			procedure = memory.getProcedure((String)name.getValue());
		}

		// Checked after the name lookup, so a Procedure value takes precedence; a value of any
		// other type leaves procedure null.
		if (name.getValue() instanceof Procedure) {
			procedure = (Procedure)name.getValue();
		}

		if (procedure == null) {
			// The message shows the raw field text, not the evaluated value.
			throw new AutoclickerRuntimeException("Procedure not found: '" + getValue(FIELD_PROCEDURENAME) + "'");
		}

		final String procXML = calculateString(FIELD_ELEMENTXML, memory);
		final FlagaXML xmlDE = XML_JDOM_Flag.loadDataElement(procXML);
		if (xmlDE == null) {
			throw new AutoclickerRuntimeException("Can't read: " + procXML);
		}

		DataElement de;
		try {
			// A new loader is made for each call, using the running project's data for both
			// construction and loading.
			de = new ProjectXML_IO_Load(memory.getAutoclickerData()).loadDataElement(xmlDE, memory.getAutoclickerData());
		} catch (IOException e) {
			throw new AutoclickerRuntimeException(e);
		}

		// Example: for a procedure with 4 elements, -1 becomes index 4, after the last element;
		// any other value goes to insertElement unchanged.
		int pos = calculateInteger(FIELD_POSITION, memory);
		if (pos == -1) {
			pos = procedure.elementsCount();
		}
		procedure.insertElement(pos, de);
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
		case FIELD_ELEMENTXML:
			return new UIDefinitionField(LangSupportEngine.elementXMLDefinition(), null);
		case FIELD_POSITION:
			return new UIDefinitionField(LangSupportEngine.elementPosition(), null);
		}
		throw new RuntimeException(String.valueOf(fieldID));
	}

}
