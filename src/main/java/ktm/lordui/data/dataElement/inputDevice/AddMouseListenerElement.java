/*
 * Installs a global AWT mouse listener from a data element: run evaluates the player name once,
 * reads the mouse action and registers a listener for either motion or button events. Each event
 * passing isAction and the button check gets a child Memory holding the button number, screen
 * position and timestamp; the filter runs in it and a true result queues the ClickAction procedure
 * on the named player through the PlayerManager. A Runnable given to the player's listener manager
 * removes the AWT listener again.
 */
package ktm.lordui.data.dataElement.inputDevice;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.generic.DataElementProcedureDefinition;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.player.Player;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionField;

/**
 * Starts listening to the mouse: every button press (or release, or move/drag) whose filter is
 * true queues the ClickAction procedure on the named player, with the button (3001 to 3004), the
 * screen position and the time in variables. The listener lives until the player's listeners are
 * stopped. The mouse events come through AWT, so only those on this program's windows are heard.
 */
public class AddMouseListenerElement extends DataElementGenericElementOwner {
	/**
	 * Field numbers for getField and the get and calculate helpers; getFieldsCount reports 6, so 0
	 * to 5 are valid.
	 */
	public static final int FIELD_FILTER = 0;
	public static final int FIELD_BUTTON_VARIABLE = 1;
	public static final int FIELD_POSITION_VARIABLE = 2;
	public static final int FIELD_PLAYER_NAME = 3;
	public static final int FIELD_MOUSE_ACTION = 4;
	public static final int FIELD_TIMESTAMP_VARIABLE = 5;

	/**
	 * Index passed to getProcedure; there is one sub-procedure and getProcedureDefinition returns
	 * it for any id.
	 */
	public static final int PROCEDURE_CLICK_ACTION = 0;

	/**
	 * The kind of listener told to PlayerManager.runListener.
	 */
	private static final int LISTENER_TYPE = 9;

	private static final DataElementFieldDefinition filter = new DataElementFieldDefinition("Filter", ObjectType.Expression, "true");
	private static final DataElementFieldDefinition buttonVariable = new DataElementFieldDefinition("Number of button variable name", ObjectType.String, "button");
	private static final DataElementFieldDefinition positionVariable = new DataElementFieldDefinition("Position variable name", ObjectType.String, "position");
	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectType.Expression, "\"MouseListener\"");
	/**
	 * An Integer field holding one of the PRESS, RELEASE or MOVE constants of MouseActionElement,
	 * press by default.
	 */
	private static final DataElementFieldDefinition mouseAction = new DataElementFieldDefinition("Mouse action", ObjectType.Integer, MouseActionElement.PRESS);
	private static final DataElementFieldDefinition timestampVariable = new DataElementFieldDefinition("Timestamp", ObjectType.String, "timestamp");
	private static final DataElementProcedureDefinition clickAction = new DataElementProcedureDefinition("ClickAction");

	public AddMouseListenerElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 6;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case FIELD_FILTER: return filter;
			case FIELD_BUTTON_VARIABLE: return buttonVariable;
			case FIELD_POSITION_VARIABLE: return positionVariable;
			case FIELD_PLAYER_NAME: return playerName;
			case FIELD_MOUSE_ACTION: return mouseAction;
			case FIELD_TIMESTAMP_VARIABLE: return timestampVariable;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	protected DataElementProcedureDefinition getProcedureDefinition(int id) {
		return clickAction;
	}

	@Override
	protected int getProceduresCount() {
		return 1;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.StartMouseListener;
	}

	@Override
	public boolean hasFieldsUIDefinition() {
		return true;
	}

	@Override
	public UIDefinitionElement getUIDefinition(int fieldID) {
		// The mouse action field is shown as a three-way choice; every other field gets a plain
		// editor with its name.
		if (fieldID == FIELD_MOUSE_ACTION)
			return new UIDefinitionAlternative(mouseAction.getName(),
					new Object[] { MouseActionElement.PRESS, MouseActionElement.RELEASE, MouseActionElement.MOVE },
					new String[] { LangSupportEngine.MousePressed(), LangSupportEngine.MouseReleased(), LangSupportEngine.MouseMoved() });
		return new UIDefinitionField(getField(fieldID).getName(), null);
	}

	/**
	 * @return whether the AWT event is one of the mouse action chosen
	 */
	private static boolean isAction(int awtID, int action) {
		// MOVE matches both plain moves and drags, so moving with a button held still counts as a
		// move. An action outside the three constants throws, with the action as the message.
		switch (action) {
			case MouseActionElement.PRESS: return awtID == MouseEvent.MOUSE_PRESSED;
			case MouseActionElement.RELEASE: return awtID == MouseEvent.MOUSE_RELEASED;
			case MouseActionElement.MOVE: return awtID == MouseEvent.MOUSE_MOVED || awtID == MouseEvent.MOUSE_DRAGGED;
		}
		throw new RuntimeException(action + "");
	}

	@Override
	public void run(Player player, final Memory memory) {
		// Evaluated once, when the element runs; the listener keeps this player name for its whole
		// life.
		final String listenerPlayer = calculateString(FIELD_PLAYER_NAME, memory);
		final int action = getInteger(FIELD_MOUSE_ACTION);
		final AWTEventListener mouse = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				// The cast holds because only the mouse or mouse-motion event mask is registered
				// below.
				MouseEvent me = (MouseEvent) event;
				// buttons past the third have no Lordui number
				if (!isAction(me.getID(), action) || me.getButton() > MouseEvent.BUTTON3)
					return;
				// the event's variables are seen by the filter and by the procedure it starts
				Memory mouseMemory = new Memory(memory);
				// The variable names are read from the fields at each event, not once when run
				// started.
				mouseMemory.setVariable(new ClickerObject(ObjectType.Integer, MouseActionElement.toLorduiButton(me.getButton()), getString(FIELD_BUTTON_VARIABLE)));
				// getLocationOnScreen gives screen coordinates: a press at (10, 20) on a component
				// whose top-left is at screen (100, 200) stores (110, 220).
				mouseMemory.setVariable(new ClickerObject(ObjectType.Point, me.getLocationOnScreen(), getString(FIELD_POSITION_VARIABLE)));
				mouseMemory.setVariable(new ClickerObject(ObjectType.Long, me.getWhen(), getString(FIELD_TIMESTAMP_VARIABLE)));
				// Only a Boolean true passes; false, null or a value of another type drops the
				// event.
				if (Boolean.TRUE.equals(calculateValue(FIELD_FILTER, mouseMemory)))
					getData().getPlayerManager().runListener(mouseMemory, getProcedure(PROCEDURE_CLICK_ACTION), listenerPlayer, LISTENER_TYPE);
			}
		};
		// Move listens to motion events (moved and dragged); press and release listen to button
		// events, which also bring clicks, enters and exits that isAction drops.
		Toolkit.getDefaultToolkit().addAWTEventListener(mouse,
				action == MouseActionElement.MOVE ? AWTEvent.MOUSE_MOTION_EVENT_MASK : AWTEvent.MOUSE_EVENT_MASK);
		// Gives the listener manager, under the player name, a Runnable that unregisters this AWT
		// listener.
		getData().getPlayerManager().getListenerManager().addListener(listenerPlayer, new Runnable() {
			@Override
			public void run() {
				Toolkit.getDefaultToolkit().removeAWTEventListener(mouse);
			}
		});
	}
}
