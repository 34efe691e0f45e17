package ktm.lordui.data.dataElement.generic;

/**
 * Definition of a sub-procedure of a data element (for instance the "OnTrue" branch of an if): its
 * name and the names of the arguments it is given.
 */
public class DataElementProcedureDefinition {

	private final String name;
	private final String[] argumentDefaultNames;

	public DataElementProcedureDefinition(String name) {
		// A procedure given no arguments.
		this(name, new String[0]);
	}

	public DataElementProcedureDefinition(String name, String[] argumentDefaultNames) {
		this.name = name;
		this.argumentDefaultNames = argumentDefaultNames;
	}

	public String getName() {
		return name;
	}

	public String[] getArgumentDefaultNames() {
		// The array itself is returned, so changing it changes the definition.
		return argumentDefaultNames;
	}
}
