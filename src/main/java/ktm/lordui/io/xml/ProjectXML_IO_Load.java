package ktm.lordui.io.xml;

import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.dataElement.generic.DataElement;

import elteMex.xml.FlagaXML;

/**
 * Reads data elements from their XML (the "ProcedureElement" flags that saveAsXML writes); it is
 * handed to every loadFromXML, so that elements holding other elements load them through it.
 */
public class ProjectXML_IO_Load
{
	/**
	 * @param data the project the elements are read into; its callers give it to loadDataElement
	 *            again, so the reader keeps nothing
	 */
	public ProjectXML_IO_Load(AutoclickerData data)
	{
	}

	/**
	 * Creates the element that the flag's "type" field names (a DataElementType, else an element
	 * of an extension) and loads it from the flag.
	 */
	public DataElement loadDataElement(FlagaXML deFlag, AutoclickerData data) throws IOException
	{
		String typeName = deFlag.field("type");
		if (typeName == null)
			throw new IOException("Missing field type in <" + deFlag.name() + ">");
		DataElement de;
		try
		{
			// valueOf matches the enum name exactly, case included. For any other name it throws,
			// and the type is then looked up among the extensions.
			de = DataElementType.valueOf(typeName).createInstance(data);
		}
		catch (IllegalArgumentException e)
		{
			de = data.createDataElementFromExtension(typeName);
		}
		// Null here means that neither the enum nor an extension knows the name.
		if (de == null)
			throw new IOException("Unknown data element type: " + typeName);
		// Passes this reader on, so that the elements it holds load through it.
		de.loadFromXML(deFlag, this);
		return de;
	}
}
