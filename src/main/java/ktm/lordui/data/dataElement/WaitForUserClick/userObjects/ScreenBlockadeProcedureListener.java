/*
 * Defines a script element that registers a click area on a named screen blockade and owns one
 * OnClick procedure. Running it creates the blockade variable when missing and adds a copy of this
 * element to the blockade's areas. On a click inside the area, clicked hides the blockade briefly
 * and replays a left click at that point with the robot so it reaches what lies beneath. It then
 * shows the blockade again and runs OnClick under the player named by the third field. open reads
 * four stored layouts chosen by file version.
 */
package ktm.lordui.data.dataElement.WaitForUserClick.userObjects;

import io.OpenByteBuffer;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.io.IOException;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeWindow;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;

public class ScreenBlockadeProcedureListener extends DataElementGenericElementOwner implements ScreenBlockadeListener {
	/**
	 * The area is an expression; getArea casts its result to Rectangle, so any other result type
	 * throws ClassCastException.
	 */
	private static final DataElementFieldDefinition area = new DataElementFieldDefinition("Area", ObjectType.Expression, "(0,0,50,50)");
	/**
	 * Unlike the other fields, this is a plain String and is used as stored, never evaluated.
	 */
	private static final DataElementFieldDefinition variableName = new DataElementFieldDefinition("Variable name", ObjectType.String,
			"ScreenBlockade");
	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectType.Expression,
			"\"LockAreaClick\"");
	
	private static final DataElementProcedureDefinition onClickProc = new DataElementProcedureDefinition("OnClick");
	
	public static final int FIELD_area = 0;
	public static final int FIELD_VariableName = 1;
	public static final int FIELD_playerName = 2;
	
	public static final int PROCEDURE_OnClick = 0;

	public ScreenBlockadeProcedureListener(AutoclickerData data) {
		super(data);
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case FIELD_area:
				return area;
			case FIELD_VariableName:
				return variableName;
			case FIELD_playerName:
				return playerName;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	public int getFieldsCount() {
		return 3;
	}

	/**
	 * The id is ignored; every id gives the OnClick definition.
	 */
	@Override
	protected DataElementProcedureDefinition getProcedureDefinition(int id) {
		// zawsze 1. onClick
		return onClickProc;
	}

	@Override
	protected int getProceduresCount() {
		// zawsze jedna
		return 1;
	}

	public void setStringArea(String area) {
		setValue(FIELD_area, area);
	}

	public String getStringArea() {
		return getString(FIELD_area);
	}

	@Override
	public Rectangle getArea(Memory state) {
		// Evaluated once, when run adds the copy to the blockade; later changes to the
		// expression's inputs do not move a registered area.
		return (Rectangle) calculateValue(FIELD_area, state);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		// Before 1.2.6, procedures come first, then fields 0 and 1, since the loop stops at
		// FIELD_playerName (2). The player name takes its default.
		if (obb.fileVersion().olderThan(1, 2, 6)) {
			for (int i = 0; i < getProceduresCount(); i++)
				getProcedure(i).open(obb);
			for (int i = 0; i < FIELD_playerName; i++)
				readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
			setFieldDefaultValue(FIELD_playerName);
		} else if (obb.fileVersion().olderThan(1, 2, 24)) {
			readField((OpenByteBufferLordui) obb, FIELD_area, getField(FIELD_area).getType(), true);
			setField(FIELD_VariableName, variableName.getDefaultValue(), new AtomValue(variableName.getDefaultValue(), ObjectType.String));
			setFieldDefaultValue(FIELD_playerName);
			for (int i = 0; i < getProceduresCount(); i++)
				getProcedure(i).open(obb);
		} else if (obb.fileVersion().olderThan(1, 2, 29)) {
			for (int i = 0; i < FIELD_playerName; i++)
				readField((OpenByteBufferLordui) obb, i, getField(i).getType(), true);
			setFieldDefaultValue(FIELD_playerName);
			for (int i = 0; i < getProceduresCount(); i++)
				getProcedure(i).open(obb);
		} else
			super.open(obb);
	}

	@Override
	public void clicked(Memory memory, int x, int y) {
		// The name is read raw through getValue, matching the plain String field, while run in the
		// other steps evaluates the name.
		Object obj = memory.getVariable(getValue(FIELD_VariableName) + "", true);
		if (obj == null) {
			obj = new ScreenBlockadeWindow(memory);
			memory.setVariable(new ClickerObject(ObjectType.ScreenBlockade, obj, getValue(FIELD_VariableName) + ""));
		}
		if (obj instanceof ClickerObjectInterface)
			obj = ((ClickerObjectInterface) obj).getValue();

		if (!(obj instanceof ScreenBlockadeWindow))
			throw new RuntimeException(LangSupportEngine.variableNotBlockade(getString(FIELD_VariableName)));

		ScreenBlockadeWindow blockade = (ScreenBlockadeWindow) obj;
		// pass the click through to whatever lies under the blockade
		memory.getRobot().mouseMove(x, y);
		blockade.hideForMoment();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		memory.getRobot().mousePress(InputEvent.BUTTON1_MASK);
		memory.getRobot().mouseRelease(InputEvent.BUTTON1_MASK);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		blockade.showAgain();

		String playerName = calculateString(FIELD_playerName, memory);
		// OnClick runs only after the blockade is shown again.
		getData().getPlayerManager().runListener(memory, getProcedure(PROCEDURE_OnClick), playerName, 7);
	}

	@Override
	public boolean keyPressed(Memory state, int keyCode) {
		// Key presses are never handled here.
		return false;
	}

	@Override
	public void run(Player player, Memory memory) {
		Object obj = memory.getVariable(getValue(FIELD_VariableName) + "", true);
		if (obj == null) {
			obj = new ScreenBlockadeWindow(memory);
			memory.setVariable(new ClickerObject(ObjectType.ScreenBlockade, obj, getValue(FIELD_VariableName) + ""));
		}
		if (obj instanceof ClickerObjectInterface)
			obj = ((ClickerObjectInterface) obj).getValue();

		if (!(obj instanceof ScreenBlockadeWindow))
			throw new RuntimeException(LangSupportEngine.variableNotBlockade(getString(FIELD_VariableName)));

		((ScreenBlockadeWindow) obj).addScreenBlockade((ScreenBlockadeListener) this.copy(memory.getAutoclickerData()));
	}

	@Override
	public DataElementType getType() {
		return DataElementType.ScreenBlockadeProcedure;
	}
}
