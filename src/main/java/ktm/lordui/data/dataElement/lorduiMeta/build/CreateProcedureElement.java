/*
 * Creates and registers a new procedure whose name, argument list and optional return type come
 * from evaluated expressions. Each collection row gives one argument, with a name and a type, and
 * the type text is mapped through ObjectType.fromString. The procedure is fully built before it is
 * registered, so a duplicate name or an unknown argument type throws before anything reaches the
 * procedure tree.
 */
package ktm.lordui.data.dataElement.lorduiMeta.build;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

public class CreateProcedureElement extends DataElementGeneric {

	public static final int FIELD_PROCEDURENAME = 0;
	public static final int FIELD_RETURNTYPE = 1;

	public static final int COLLECTION_ARGNAME = 0;
	public static final int COLLECTION_ARGTYPE = 1;

	private static final DataElementFieldDefinition procedureName = new DataElementFieldDefinition("Procedure full name", ObjectType.Expression, "\"procedureName\"");
	/**
	 * Empty by default, which run treats as having no return type.
	 */
	private static final DataElementFieldDefinition returnedType = new DataElementFieldDefinition("Return type", ObjectType.Expression, "");
	private static final DataElementFieldDefinition argumentType = new DataElementFieldDefinition("Argument type", ObjectType.Expression, "\"ArgumentType\"");
	private static final DataElementFieldDefinition argumentName = new DataElementFieldDefinition("Argument name", ObjectType.Expression, "\"ArgumentName\"");

	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getField(final int fieldId) {
		switch (fieldId) {
		case FIELD_PROCEDURENAME:
			return procedureName;
		case FIELD_RETURNTYPE:
			return returnedType;
		}
		throw new RuntimeException(String.valueOf(fieldId));
	}

	@Override
	public int getCollectionFieldsCount() {
		return 2;
	}

	@Override
	public DataElementFieldDefinition getCollectionDefinition(final int collectionNo) {
		switch (collectionNo) {
		case COLLECTION_ARGNAME:
			return argumentName;
		case COLLECTION_ARGTYPE:
			return argumentType;
		}
		throw new RuntimeException(String.valueOf(collectionNo));
	}

	@Override
	public DataElementType getType() {
		return DataElementType.createProcedure;
	}

	@Override
	public void run(final Player player, final Memory memory) {
		final String name = calculateString(FIELD_PROCEDURENAME, memory);
		// The name is checked for uniqueness before anything is built.
		if (memory.getAutoclickerData().getProcedures().getProcedure(name) != null) {
			throw new AutoclickerRuntimeException("Procedure already exists: '" + name + "'");
		}

		final Procedure p = new Procedure(name, memory.getAutoclickerData());
		// The row count comes from the name column, and the type column is read at the same index.
		for (int i = 0; i < getCollectionSize(COLLECTION_ARGNAME); i++) {
			// ArgumentDef is an inner class, so it is created through p; it is added to p before
			// its name and type are set, and the setters then fill in the instance already
			// attached.
			final Procedure.ArgumentDef ad = p.new ArgumentDef();
			p.addArgumentDefinition(ad, memory.getAutoclickerData());

			// Concatenating with the empty string turns any evaluated value into text; for
			// example, an Integer 5 becomes the name "5" and null becomes "null".
			ad.setName("" + calculateCollectionObject(COLLECTION_ARGNAME, i, memory).getValue());
			final String typeName = "" + calculateCollectionObject(COLLECTION_ARGTYPE, i, memory).getValue();
			final ObjectType type = ObjectType.fromString(typeName);
			// Throwing here leaves p unregistered, so no partly built procedure becomes visible.
			if (type == null) {
				throw new AutoclickerRuntimeException("Unknown type: '" + typeName + "'");
			}
			ad.setType(type);
		}

		// Starts as a plain procedure; only a recognized return type turns it into a function.
		p.setFunction(false);
		// The raw field text is tested before evaluation, so an empty field is never evaluated; a
		// non-empty field whose result names no known type also leaves the procedure as a
		// non-function, without an error.
		if (!getValue(FIELD_RETURNTYPE).equals("")) {
			final String returnType = calculateString(FIELD_RETURNTYPE, memory);
			final ObjectType type = ObjectType.fromString(returnType);
			if (type != null) {
				p.setFunction(true);
				p.setReturnedType(type);
			}
		}

		// Registration and the tree refresh run on the Swing event thread, and this element waits
		// for them so the procedure is findable right after it.
		final Runnable register = new Runnable() {

			@Override
			public void run() {
				memory.getAutoclickerData().getProcedures().addElement(p);
				memory.getAutoclickerData().getProcedures().addPackageElement(p);
				final Object[] path = memory.getAutoclickerData().getProcedures().getPathTo(p, false);
				memory.getAutoclickerData().getProcedures().treeStructureChanged(path);
			}

		};
		// invokeAndWait cannot be called from the event thread itself, so in that case the
		// runnable runs inline.
		if (SwingUtilities.isEventDispatchThread()) {
			register.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(register);
			} catch (final InterruptedException e) {
				// The interrupt flag is restored before failing, so code further up can still see
				// it.
				Thread.currentThread().interrupt();
				throw new AutoclickerRuntimeException("Interrupted while registering procedure: '" + name + "'");
			} catch (final InvocationTargetException e) {
				// Any exception raised during registration is rethrown wrapped in a
				// RuntimeException.
				throw new RuntimeException(e.getCause());
			}
		}

	}

}
