/*
 * Changes the text of the info window that the show element stored in Memory under a fixed
 * variable name; if that variable is missing or holds something else, run does nothing. The change
 * type chooses between replacing the text with setText and queuing it with bufferText. Both are
 * posted to the Swing event thread, so run returns before the window changes. The text and the
 * type are kept in binary and XML form and are copied together.
 */
package extensions.ktm.autoclicker.UserWindow;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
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
 * Definicja elementu zmiany tekstu w oknie informacyjnym dla użytkownika
 *
 */
public class UserWindowChangeTextElement extends DataElement {

	/**
	 * Stała oznaczajac zamienienie bieżącego tekstu na nowy
	 */
	public static final int TEXT_CHANGE_TYPE_REPLACE = 0x64;
	/**
	 * Stała oznaczająca dodanie nowego tekstu do kolejki buforowej
	 */
	public static final int TEXT_CHANGE_TYPE_BUFFER = 0x65;

	/**
	 * Nowy tekst do wyświetlenia
	 */
	private String textExpression = "Nowy tekst";
	/**
	 * Wybrany sposób zmiany tekstu
	 */
	private int changeType = TEXT_CHANGE_TYPE_REPLACE;

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// The order must match open: the string first, then the int.
		sbb.saveString(textExpression);
		sbb.saveInt(changeType);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		textExpression = obb.readString();
		// Older file versions hold only the text, so the type defaults to replace and the int is
		// read only when the version includes it.
		if (AutoclickerData.fileVersion.olderThan(1, 0, 18)) {
			changeType = TEXT_CHANGE_TYPE_REPLACE;
		} else {
			changeType = obb.readInt();
		}
	}
	
	@Override
	public void copyTo(DataElement copy) {
		// The cast throws ClassCastException if copy is a different element type.
		UserWindowChangeTextElement cp = (UserWindowChangeTextElement) copy;
		cp.textExpression = textExpression;
		cp.changeType = changeType;
	}

	/**
	 * Zmienia text w oknie informacyjnym Autoclickera
	 */
	@Override
	public void run(Player player, Memory state) {

		// This name must match the one the show element uses when it stores the window.
		ClickerObject object = state.getVariable("extensions.ktm.autoclicker.extension.UserInfoWindow");
		if(object == null) return;
		if (object.getValue() instanceof UserInfoWindow) {
			final UserInfoWindow uiw = (UserInfoWindow) object.getValue();

			switch (changeType) {
			case TEXT_CHANGE_TYPE_REPLACE:
				// The Runnable reads the textExpression field when it runs, not when it is posted,
				// so a change made in between is what gets shown.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						uiw.setText(textExpression);
					}
				});
				break;
			case TEXT_CHANGE_TYPE_BUFFER:
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						uiw.bufferText(textExpression);
					}
				});
				break;
			default:
				// Values other than the two constants, which setTextType and loadFromXML accept
				// unchecked, end the run with a RuntimeException whose message is the number.
				throw new RuntimeException("" + changeType);
			}

		}
	}

	@Override
	public String toString() {
		return "Zmiana tekstu użytkownika: " + this.textExpression;
	}

	/**
	 * Ustawia nowy tekst
	 * 
	 * @param textExpression
	 *            nowy tekst
	 */
	public void setTextExpression(String textExpression) {
		this.textExpression = textExpression;
	}

	/**
	 * Zwraca tekst jaki ma być wyświetlony
	 * 
	 * @return ta sama wartość
	 */
	public String getTextExpression() {
		return this.textExpression;
	}

	/**
	 * Zwraca sposób zmiany tekstu
	 * 
	 * @return jedną ze stałych <code>TEXT_CHANGE_TYPE_*</code>
	 */
	public int getTextType() {
		return changeType;
	}

	/**
	 * Ustawia sposób zmaiany tekstu
	 * 
	 * @param textType
	 *            nowa wartość
	 */
	public void setTextType(int textType) {
		this.changeType = textType;
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation,
			LinkedList<Object> path) {
		// The operation returns the new expression, which replaces the text; the tree variant
		// below leaves the element unchanged.
		textExpression = operation.performExpressionOperation(textExpression,
				path, this);
	}

	@Override
	public void performOperationOnExpressions(
			TreeExpressionOperation op, LinkedList<Object> pathList) {
	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io)
			throws IOException {
		out.openFlag("ProcedureElement", "type", "UserWindowChangeText");
		// The concatenation writes the text "null" when textExpression is null.
		out.saveValue("textExpression", ""+textExpression);
		out.saveValue("changeType", ""+changeType);
		out.closeFlag("ProcedureElement");

	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io)
			throws IOException {
		textExpression = deFlag.getSubflag("textExpression", true).caption();
		// parseInt throws NumberFormatException unless the caption is a decimal integer; saveAsXML
		// writes decimal, for example 100 for the replace constant 0x64.
		changeType = Integer.parseInt(deFlag.getSubflag("changeType", true).caption());
	}

}
