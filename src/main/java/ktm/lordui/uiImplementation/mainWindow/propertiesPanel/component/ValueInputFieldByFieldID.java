/*
 * Binds a generic value input to a single field of a data element by index. Reads and writes go
 * through the element's value accessors, and the area, image and point results are computed by the
 * element for this field using a new Memory built from the program's procedures and constants. The
 * input has no extra buttons, and instances come from create, which runs init after fieldID is
 * set.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class ValueInputFieldByFieldID extends ValueInputFieldGeneric {

	private static final long serialVersionUID = 1L;

	/**
	 * Index of the element field this input reads and writes.
	 */
	private int fieldID;

	private ValueInputFieldByFieldID(ObjectType[] objectType, DataElementGeneric dataElement, int fieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		super(objectType, dataElement, mainPanel, flags, title, dePanelOwner);
		this.fieldID = fieldID;
	}

	@Override
	public String getValue() {
		// Shows the field's current stored value through toString.
		return getDataElement().getValue(fieldID).toString();
	}

	@Override
	public void valueChanged(String newFieldValue) {
		// Stores the edited text as the new field value.
		getDataElement().setValue(fieldID, newFieldValue);
	}

	@Override
	public Rectangle calculateArea() {
		// Each call builds a fresh Memory holding only procedures and constants, with null in the
		// other two slots, so nothing carries over between calculations.
		Memory mem = new Memory(null, getData().getProcedures(), getData().getConstants(), null);
		return getDataElement().calculateArea(fieldID, mem);
	}

	@Override
	public BufferedImage calculateImage() {
		Memory mem = new Memory(null, getData().getProcedures(), getData().getConstants(), null);
		return getDataElement().calculateImage(fieldID, mem);
	}

	@Override
	public Point calculatePoint() {
		Memory mem = new Memory(null, getData().getProcedures(), getData().getConstants(), null);
		return getDataElement().calculatePoint(fieldID, mem);
	}

	/**
	 * Left empty, so a single field input gets no extra buttons.
	 */
	@Override
	public void createButtons(ValueInputFieldGeneric valueInputField, Container container) {		
	}

	public static ValueInputFieldByFieldID create(ObjectType[] objectType, DataElementGeneric dataElement,
															int fieldID, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		ValueInputFieldByFieldID field = new ValueInputFieldByFieldID(objectType, dataElement, fieldID, mainPanel, flags, title, dePanelOwner);
		// init runs only after the constructor has stored fieldID.
		field.init();
		return field;
	}

}
