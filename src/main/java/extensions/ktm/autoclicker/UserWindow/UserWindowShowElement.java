/*
 * Creates and shows the info window with an initial message expression, then stores it in Memory
 * under the fixed name that the hide and text change elements look up. The expression is the
 * element's only setting; it is kept in binary and XML form and copied to clones.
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
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import elteMex.xml.FlagaXML;

/**
 * Definicja elementu pokazania okna informacyjnego dla użytkownika
 *
 */
public class UserWindowShowElement extends DataElement {
	/**
	 * Tekst wiadomości
	 */
	private String initTextExpression = "Tekst początkowy";

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveString(initTextExpression);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		initTextExpression = obb.readString();
	}

	@Override
	public void copyTo(DataElement copy) {
		UserWindowShowElement cp = (UserWindowShowElement) copy;
		cp.initTextExpression = initTextExpression;
	}

	/**
	 * Tworzy nowe okno informacyjne, które umieszcza w pamięci
	 */
	@Override
	public void run(Player player, Memory state) {

		// The window is built on the calling thread, and its initial expression is evaluated here
		// against state, so any variables it refers to must already exist.
		final UserInfoWindow uiw = new UserInfoWindow(null, state,
				initTextExpression);
		uiw.doShow();

		// Stored as ObjectType.Other under the shared name; each run creates a new window and adds
		// another variable.
		ClickerObject co = new ClickerObject(ObjectType.Other, uiw,
				"extensions.ktm.autoclicker.extension.UserInfoWindow");
		state.addVariable(co);
	}

	@Override
	public String toString() {
		return "Pokazanie okna podpowiedzi";
	}

	/**
	 * Ustawia tekst wiadomości
	 * 
	 * @param initTextExpression
	 *            tekst wiadomości
	 */
	public void setInitTextExpression(String initTextExpression) {
		this.initTextExpression = initTextExpression;
	}

	/**
	 * Zwraca tekst wiadomości
	 * 
	 * @return ta sama wartość
	 */
	public String getInitTextExpression() {
		return this.initTextExpression;
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation,
			LinkedList<Object> path) {
		// The operation returns the new expression, which replaces the stored one.
		initTextExpression = operation.performExpressionOperation(
				initTextExpression, path, this);
	}

	@Override
	public void performOperationOnExpressions(
			TreeExpressionOperation op, LinkedList<Object> pathList) {
	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io)
			throws IOException {
		out.openFlag("ProcedureElement", "type", "UserWindowShow");
		out.saveValue("initTextExpression", this.initTextExpression);
		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io)
			throws IOException {
		// Reads back the value that saveAsXML wrote under the same key.
		initTextExpression = deFlag.getSubflag("initTextExpression", true).caption();
	}

}
