/*
 * Finds a component inside an AWT container by following a stored path of child indices, and saves
 * it as a variable. The container field is evaluated as an expression. Each entry of the
 * child-number collection then picks one child per layer, and the component reached at the end is
 * stored under the evaluated variable name, with the boolean field passed along as the global
 * flag. When an index is at or above a layer's child count, nothing is stored, and logError
 * replays the same walk from the original container to build a per-layer trace.
 */
package ktm.lordui.data.dataElement.javaObjectsSupport;

import java.awt.Component;
import java.awt.Container;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

public class FindJavaObjectElement extends DataElementGeneric {
	public static final int ITERATE_ALL = 0;
	public static final int ITERATE_SINGLE_CLASS = 1;
	public static final int ITERATE_SUBELEMENTS = 2;

	/**
	 * The default is written as a quoted literal because the field is evaluated as an expression,
	 * so it yields the text retJavaObject.
	 */
	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition("VariableName", ObjectType.Expression, "\"retJavaObject\"",
		new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
	/**
	 * Evaluated at run time and cast to Container, so the expression must yield an AWT Container
	 * or null; any other object fails the cast.
	 */
	private static final DataElementFieldDefinition container = new DataElementFieldDefinition("Container", ObjectType.Expression, "getActiveJavaWindow()");
	private static final DataElementFieldDefinition resultVariableIsGlobal = new DataElementFieldDefinition("Result Variable is global",
		ObjectType.Boolean, Boolean.valueOf(false), new Version(1, 2, 36));

	public static final int FIELD_VARIABLENAME = 0;
	public static final int FIELD_CONTAINER = 1;
	public static final int FIELD_RESULT_VARIABLE_IS_GLOBAL = 2;

	/**
	 * One entry per layer, read in order from layer 0; each value is the child index to take
	 * inside the container reached so far.
	 */
	private static final DataElementFieldDefinition childNo = new DataElementFieldDefinition("ChildNumber", ObjectType.Integer, Integer.valueOf(0));
	private static final DataElementFieldDefinition iterateType = new DataElementFieldDefinition("IterateType", ObjectType.Integer, Integer.valueOf(0));
	private static final DataElementFieldDefinition iterateOtherData = new DataElementFieldDefinition("IterateOtherData", ObjectType.Array, "[]");

	public static final int COLLECTION_CHILDNO = 0;
	public static final int COLLECTION_ITERATION_TYPE = 1;
	public static final int COLLECTION_ITERATION_OTHER_DATA = 2;

	public FindJavaObjectElement() {
		super();
	}

	@Override
	public int getCollectionFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getCollectionDefinition(final int collectionNo) {
		switch (collectionNo) {
		case COLLECTION_CHILDNO:
			return childNo;
		case COLLECTION_ITERATION_TYPE:
			return iterateType;
		case COLLECTION_ITERATION_OTHER_DATA:
			return iterateOtherData;
		}
		// Only indexes 0 to 2 exist; any other index throws with the index as its message.
		throw new RuntimeException(String.valueOf(collectionNo));
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	@Override
	public DataElementFieldDefinition getField(final int fieldId) {
		switch (fieldId) {
		case FIELD_VARIABLENAME:
			return variableName;
		case FIELD_CONTAINER:
			return container;
		case FIELD_RESULT_VARIABLE_IS_GLOBAL:
			return resultVariableIsGlobal;
		}
		throw new RuntimeException(String.valueOf(fieldId));
	}

	@Override
	public DataElementType getType() {
		return DataElementType.FindJavaObject;
	}

	/**
	 * Builds the failure trace by repeating run's walk from the original container, adding each
	 * layer's class name and requested child number. The layer whose child count is too small adds
	 * "Object not found" and nulls the container, which ends the loop. Example: with path [0, 5],
	 * where child 0 has 3 children, the trace holds two layers, and the second ends with the
	 * not-found text.
	 */
	private void logError(final Container cont, final Memory memory) {
		String s = "Can't find java object:\n";
		Container container = cont;
		Component component = container;
		for (int layerNo = 0; container != null && layerNo < getCollectionSize(COLLECTION_CHILDNO); layerNo++) {
			final int childNo = (Integer)getCollectionValue(COLLECTION_CHILDNO, layerNo);
			s += container.getClass().getName() + " - searching child no:" + childNo;
			if (container.getComponentCount() > childNo) {
				component = container.getComponent(childNo);
				if (component instanceof Container) {
					container = (Container)component;
				}
			} else {
				container = null;
				s += "Object not found";
			}
		}

		// The message is always built, but it is written out only when the engine settings ask for
		// error logging.
		if (memory.getAutoclickerData().getEngineSettings().isLogErrors()) {
			Logging.error(s, null);
		}
	}

	@Override
	public void run(final Player player, final Memory memory) {
		// A null container ends the element without storing or logging anything.
		Container orygContainer = (Container)calculateValue(FIELD_CONTAINER, memory);
		if (orygContainer != null) {
			Container container = orygContainer;
			Component component = container;
			// walk down the component tree following the stored child indices
			for (int layerNo = 0; container != null && layerNo < getCollectionSize(COLLECTION_CHILDNO); layerNo++) {
				final int childNo = (Integer)getCollectionValue(COLLECTION_CHILDNO, layerNo);
				// The index must be below the child count; with 2 children, only 0 and 1 are
				// valid.
				if (container.getComponentCount() > childNo) {
					component = container.getComponent(childNo);
					if (component instanceof Container) {
						container = (Container)component;
					}
				} else {
					// Nulling both ends the loop and ensures that no variable is set for a path
					// that breaks partway.
					component = container = null;
					logError(orygContainer, memory);
				}
			}

			// With an empty child-number collection the loop never runs, and the container itself
			// is stored.
			if (component != null) {
				final String varName = calculateString(FIELD_VARIABLENAME, memory);
				// The global flag is read directly from the field rather than evaluated, and is
				// passed as setVariable's second argument.
				memory.setVariable(new ClickerObject(ObjectType.JavaUIObject, component, varName), getBoolean(FIELD_RESULT_VARIABLE_IS_GLOBAL));
			}
		}
	}

}
