package ktm.lordui.data.dataElement.lorduiMeta.build;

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

/**
 * Deletes a procedure by name after checking that it exists.
 */
public class RemoveProcedureElement extends DataElementGeneric {

	public static final int FIELD_PROCEDURENAME = 0;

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
		// Existence is checked now, but the removal happens later on the Swing event thread, so
		// the procedure is still present right after this element runs.
		if (memory.getAutoclickerData().getProcedures().getProcedure(name) == null) {
			throw new AutoclickerRuntimeException("Procedure doesn't exist: '" + name + "'");
		}

		final Memory state = memory;
		// The name captured here is final, so the deferred removal uses the value evaluated at
		// this moment.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				state.getAutoclickerData().getProcedures().removeElement(name);
			}

		});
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
