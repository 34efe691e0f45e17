/*
 * Hides the info window that the show element stored in Memory. There are no settings, so save,
 * open, copy and XML loading do nothing, and XML saving writes only the type tag. If the variable
 * is missing or holds something other than an info window, run does nothing.
 */
package extensions.ktm.autoclicker.UserWindow;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

/**
 * Definicja elementu ukrycia okna informacyjnego dla użytkownika
 *
 */
public class UserWindowHideElement extends DataElement {

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
	}

	@Override
	public void copyTo(DataElement copy) {
	}

	/**
	 * Ukrywa okno informacyjne
	 */
	@Override
	public void run(Player player, Memory state) {

		// Same variable name the show element uses when it stores the window.
		ClickerObject object = state.getVariable("extensions.ktm.autoclicker.extension.UserInfoWindow");
		if(object == null) return;
		if (object.getValue() instanceof UserInfoWindow) {
			UserInfoWindow uiw = (UserInfoWindow) object.getValue();
			// Called directly on the calling thread rather than through invokeLater as the text
			// change element does; the window stays in memory, so a later text change can show it
			// again.
			uiw.hideWindow();
		}
	}

	@Override
	public String toString() {
		return "Ukrycie okna podpowiedzi";
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation,
			LinkedList<Object> path) {
	}

	@Override
	public void performOperationOnExpressions(
			TreeExpressionOperation op, LinkedList<Object> pathList) {
	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io)
			throws IOException {
		out.openFlag("ProcedureElement", "type", "UserWindowHide");
		out.closeFlag("ProcedureElement");

	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io)
			throws IOException {
	}

}
