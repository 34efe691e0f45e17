/*
 * Shows a Swing file chooser limited to files and, when the user approves a choice, stores the
 * chosen file's absolute path as a String variable, either local or global.
 */
package ktm.lordui.data.dataElement.file;

import javax.swing.JFileChooser;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.player.Player;

import elteMex.Version;

public class SelectFileDataElement extends DataElementGeneric {
	/**
	 * The default is a quoted literal, so the name evaluates to resultVariableName unless the user
	 * edits it.
	 */
	private static final DataElementFieldDefinition variableName=new DataElementFieldDefinition("VariableName", ObjectType.Expression, "\"resultVariableName\"", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 36)));
	private static final DataElementFieldDefinition resultVariableIsGlobal=new DataElementFieldDefinition("Result Variable is global", ObjectType.Boolean, false, new Version(1, 2, 36));
	public static final int FIELD_RESULTVARIABLENAME=0;
	public static final int FIELD_RESULT_IS_GLOBAL=1;

	@Override
	public DataElementType getType() {
		return DataElementType.SelectFile;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch(no)
		{
		case FIELD_RESULTVARIABLENAME:return variableName;
		case FIELD_RESULT_IS_GLOBAL: return resultVariableIsGlobal;
		}
		throw new RuntimeException(no+"");
	}

	@Override
	public int getFieldsCount() {
		return 2;
	}

	@Override
	public void run(Player player, Memory memory) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// With a null parent the dialog is not tied to any window; the call blocks until the user
		// closes it.
		int result = fileChooser.showOpenDialog(null);
		// Cancelling or an error in the dialog leaves the variable unchanged, so any earlier value
		// under that name stays in place.
		if (result == JFileChooser.APPROVE_OPTION) 
		{
			// The absolute path keeps the stored value independent of the working directory that
			// later file elements resolve against.
			String path=fileChooser.getSelectedFile().getAbsolutePath();
			String varName=calculateString(FIELD_RESULTVARIABLENAME, memory);
			memory.setVariable(new ClickerObject(ObjectType.String, path, varName),getBoolean(FIELD_RESULT_IS_GLOBAL));
		}
	}
}
