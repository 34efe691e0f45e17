package ktm.lordui.data.shortcuts;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.player.event.ProcedureRuntimeCall;

/**
 * Keyboard shortcuts of a project: pressing the keys in a window of the program starts the
 * procedure, by its default call, as EngineMain starts one. They are saved with the project.
 */
public class Shortcuts implements AWTEventListener {

	private final AutoclickerData data;
	/**
	 * keys and procedureNames run in parallel: index i of one belongs to index i of the other, and
	 * every change touches both lists.
	 */
	private final List<KeyStroke> keys = new ArrayList<KeyStroke>();
	private final List<String> procedureNames = new ArrayList<String>();
	private boolean listening;

	public Shortcuts(AutoclickerData data) {
		this.data = data;
	}

	/**
	 * Makes the keys start the procedure of this full name, in place of what they started before.
	 */
	public void addShortcut(KeyStroke key, String procedureName) {
		// KeyStroke equality compares the key, the modifiers and press versus release. A key that
		// is set again therefore replaces its old entry and moves to the end.
		int i = keys.indexOf(key);
		if (i >= 0) {
			keys.remove(i);
			procedureNames.remove(i);
		}
		keys.add(key);
		procedureNames.add(procedureName);
		// The listener is registered once, at the first shortcut, and only removeAllShortcuts
		// removes it.
		if (!listening) {
			Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
			listening = true;
		}
	}

	public int getSize() {
		return keys.size();
	}

	public KeyStroke getKeyStroke(int index) {
		return keys.get(index);
	}

	public String getProcedureName(int index) {
		return procedureNames.get(index);
	}

	public void removeAllShortcuts() {
		keys.clear();
		procedureNames.clear();
		if (listening) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
			listening = false;
		}
	}

	/**
	 * Layout: count, then per shortcut the key code, the modifiers and the procedure's full name.
	 */
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveInt(keys.size());
		for (int i = 0; i < keys.size(); i++) {
			sbb.saveInt(keys.get(i).getKeyCode());
			sbb.saveInt(keys.get(i).getModifiers());
			sbb.saveString(procedureNames.get(i));
		}
	}

	/**
	 * Adds the shortcuts that save() wrote.
	 */
	public void open(OpenByteBuffer obb) throws IOException {
		int n = obb.readInt();
		// Each entry goes through addShortcut, so entries add to those already present. A key read
		// twice keeps the last procedure name.
		for (int i = 0; i < n; i++) {
			int keyCode = obb.readInt();
			int modifiers = obb.readInt();
			addShortcut(KeyStroke.getKeyStroke(keyCode, modifiers), obb.readString());
		}
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		// Only presses start procedures. KEY_TYPED and KEY_RELEASED events of the same keys are
		// ignored.
		if (event.getID() != KeyEvent.KEY_PRESSED)
			return;
		int i = keys.indexOf(KeyStroke.getKeyStrokeForEvent((KeyEvent) event));
		if (i < 0)
			return;
		// The name is looked up at each press, so a name with no procedure behind it does nothing.
		Procedure procedure = data.getProcedures().getProcedure(procedureNames.get(i));
		if (procedure == null)
			return;
		ProcedureCallByNameElement call = procedure.getDefaultCall().copy();
		// The call is due after its sleep before start, counted in milliseconds from the press.
		// For example, a sleep of 500 runs it half a second after the key goes down.
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		data.getPlayerManager().getPlayer(prc.getPlayerName()).addPlayerEvent(prc);
	}
}
