/*
 * Installs a global AWT key listener from a data element: run evaluates the player name once,
 * picks the event kind from the key action field, and registers a listener with the toolkit. Each
 * matching key event gets its own child Memory holding the key code and timestamp, the filter is
 * evaluated in it, and only a true result queues the KeypressAction procedure on the named player
 * through the PlayerManager. Alongside, run hands the player's listener manager a Runnable that
 * removes the AWT listener again.
 */
package ktm.lordui.data.dataElement.inputDevice;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.PressElement;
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
 * Starts listening to the keyboard: every key press (or release) whose filter is true queues the
 * KeypressAction procedure on the named player, with the key code and the time of the key in
 * variables. The listener lives until the player's listeners are stopped. The keys come through
 * AWT, so only those typed into this program's windows are heard.
 */
public class AddKeyboardListenerElement extends DataElementGenericElementOwner {
	/**
	 * Field numbers for getField and the get and calculate helpers; getFieldsCount reports 5, so 0
	 * to 4 are valid.
	 */
	public static final int FIELD_FILTER = 0;
	public static final int FIELD_KEYCODE_VARIABLE = 1;
	public static final int FIELD_PLAYER_NAME = 2;
	public static final int FIELD_KEY_ACTION = 3;
	public static final int FIELD_TIMESTAMP_VARIABLE = 4;

	/**
	 * Index of the sub-procedure passed to getProcedure; getProceduresCount is 1 and
	 * getProcedureDefinition ignores its argument.
	 */
	public static final int PROCEDURE_KEYPRESS_ACTION = 0;

	/**
	 * The kind of listener told to PlayerManager.runListener.
	 */
	private static final int LISTENER_TYPE = 8;

	private static final DataElementFieldDefinition filter = new DataElementFieldDefinition("Filter", ObjectType.Expression, "true");
	private static final DataElementFieldDefinition keyCodeVariable = new DataElementFieldDefinition("Keycode variable name", ObjectType.String, "keyCode");
	private static final DataElementFieldDefinition playerName = new DataElementFieldDefinition("Player name", ObjectType.Expression, "\"KeyboardListener\"");
	/**
	 * An Integer field whose default is the press action; getUIDefinition offers press and release
	 * as a choice.
	 */
	private static final DataElementFieldDefinition keyAction = new DataElementFieldDefinition("Key action", ObjectType.Integer, PressElement.ACTION_PRESS);
	private static final DataElementFieldDefinition timestampVariable = new DataElementFieldDefinition("Timestamp", ObjectType.String, "timestamp");
	private static final DataElementProcedureDefinition keypressAction = new DataElementProcedureDefinition("KeypressAction");

	public AddKeyboardListenerElement(AutoclickerData data) {
		super(data);
	}

	@Override
	public int getFieldsCount() {
		return 5;
	}

	@Override
	public DataElementFieldDefinition getField(int no) {
		switch (no) {
			case FIELD_FILTER: return filter;
			case FIELD_KEYCODE_VARIABLE: return keyCodeVariable;
			case FIELD_PLAYER_NAME: return playerName;
			case FIELD_KEY_ACTION: return keyAction;
			case FIELD_TIMESTAMP_VARIABLE: return timestampVariable;
		}
		throw new RuntimeException(no + "");
	}

	@Override
	protected DataElementProcedureDefinition getProcedureDefinition(int id) {
		return keypressAction;
	}

	@Override
	protected int getProceduresCount() {
		return 1;
	}

	@Override
	public DataElementType getType() {
		return DataElementType.StartKeyboardListener;
	}

	@Override
	public boolean hasFieldsUIDefinition() {
		return true;
	}

	@Override
	public UIDefinitionElement getUIDefinition(int fieldID) {
		// The key action field is shown as a two-way choice between the press and release
		// constants; every other field gets a plain field editor with its name.
		if (fieldID == FIELD_KEY_ACTION)
			return new UIDefinitionAlternative(keyAction.getName(), new Object[] { PressElement.ACTION_PRESS, PressElement.ACTION_RELEASE },
					new String[] { LangSupportEngine.KeyPressed(""), LangSupportEngine.KeyReleased("") });
		return new UIDefinitionField(getField(fieldID).getName(), null);
	}

	@Override
	public void run(Player player, final Memory memory) {
		// Evaluated once, when the element runs, so later changes to the expression's variables do
		// not move the listener to another player.
		final String listenerPlayer = calculateString(FIELD_PLAYER_NAME, memory);
		// Any value other than release means press: with release chosen, eventID is KEY_RELEASED
		// and KEY_PRESSED events are skipped.
		final int eventID = getInteger(FIELD_KEY_ACTION) == PressElement.ACTION_RELEASE ? KeyEvent.KEY_RELEASED : KeyEvent.KEY_PRESSED;
		final AWTEventListener keys = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				// KEY_EVENT_MASK also delivers KEY_TYPED events, which never match either choice
				// and are dropped here.
				if (event.getID() != eventID)
					return;
				KeyEvent key = (KeyEvent) event;
				// the key's variables are seen by the filter and by the procedure it starts
				Memory keyMemory = new Memory(memory);
				// The variable names are read from the fields at each event, not once when run
				// started.
				keyMemory.setVariable(new ClickerObject(ObjectType.Integer, key.getKeyCode(), getString(FIELD_KEYCODE_VARIABLE)));
				keyMemory.setVariable(new ClickerObject(ObjectType.Long, key.getWhen(), getString(FIELD_TIMESTAMP_VARIABLE)));
				// Boolean.TRUE.equals accepts only a Boolean true; false, null or a value of
				// another type skips the event.
				if (Boolean.TRUE.equals(calculateValue(FIELD_FILTER, keyMemory)))
					getData().getPlayerManager().runListener(keyMemory, getProcedure(PROCEDURE_KEYPRESS_ACTION), listenerPlayer, LISTENER_TYPE);
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(keys, AWTEvent.KEY_EVENT_MASK);
		getData().getPlayerManager().getListenerManager().addListener(listenerPlayer, new Runnable() {
			@Override
			public void run() {
				Toolkit.getDefaultToolkit().removeAWTEventListener(keys);
			}
		});
	}
}
