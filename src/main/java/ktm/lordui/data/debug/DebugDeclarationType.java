package ktm.lordui.data.debug;

/**
 * What declares a variable name that the debug pass meets.
 */
public enum DebugDeclarationType {
	/** an argument of a procedure */
	ProcedureArgument,
	/** a data element that sets the variable */
	DataElement
}
