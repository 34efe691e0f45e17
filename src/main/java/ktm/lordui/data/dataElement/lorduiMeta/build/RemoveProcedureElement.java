/*
 * Removes a procedure from the project's procedure registry by its evaluated name. An unknown name
 * is rejected on the calling thread before anything is scheduled. Failures from the removal itself
 * come back to the caller: a runtime exception unchanged, other causes wrapped.
 */
package ktm.lordui.data.dataElement.lorduiMeta.build;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionField;

public class RemoveProcedureElement extends DataElementGeneric {

	public static final int FIELD_PROCEDURENAME = 0;

	/**
	 * The default is a quoted literal, so left unedited it names a procedure called procedureName.
	 */
	private static final DataElementFieldDefinition procedureName = new DataElementFieldDefinition("Procedure full name", ObjectType.Expression, "\"procedureName\"");

	@Override
	public int getFieldsCount() {
		return 1;
	}

	@Override
	public DataElementFieldDefinition getField(final int fieldId) {
		switch (fieldId) {
		case FIELD_PROCEDURENAME:
			return procedureName;
		}
		throw new RuntimeException(String.valueOf(fieldId));
	}

	@Override
	public DataElementType getType() {
		return DataElementType.removeProcedure;
	}

	@Override
	public void run(final Player player, final Memory memory) {
		final String name = calculateString(FIELD_PROCEDURENAME, memory);
		// Existence is checked now; the removal runs on the Swing event thread and completes
		// before this element returns.
		if (memory.getAutoclickerData().getProcedures().getProcedure(name) == null) {
			// Failing here means no removal is scheduled at all.
			throw new AutoclickerRuntimeException("Procedure doesn't exist: '" + name + "'");
		}

		// The name captured here is final, so the removal uses the value evaluated at
		// this moment.
		final Runnable removal = new Runnable() {

			@Override
			public void run() {
				memory.getAutoclickerData().getProcedures().removeElement(name);
			}

		};
		// invokeAndWait cannot be called from the event thread itself, so in that case the removal
		// runs inline.
		if (SwingUtilities.isEventDispatchThread()) {
			removal.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(removal);
			} catch (final InterruptedException e) {
				// The interrupt flag is restored before failing; at this point the queued removal
				// may still run later.
				Thread.currentThread().interrupt();
				throw new AutoclickerRuntimeException("Interrupted while removing procedure: '" + name + "'");
			} catch (final InvocationTargetException e) {
				// A RuntimeException thrown by the removal reaches the caller unchanged, while any
				// other cause is wrapped in a RuntimeException.
				if (e.getCause() instanceof RuntimeException) {
					throw (RuntimeException) e.getCause();
				}
				throw new RuntimeException(e.getCause());
			}
		}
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
		}
		throw new RuntimeException(String.valueOf(fieldID));
	}

}
