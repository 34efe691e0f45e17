package ktm.lordui.data;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.PlayerEvent;

/**
 * The state of one running procedure call: its local variables (the project's global ones are
 * reached through the constants), the stack trace of what runs, the value returned by a function,
 * the robot and what has to be undone when the run is stopped. A memory with no player evaluates
 * expressions outside a run (in the editor).
 */
public class Memory {
	private final Player player;
	private final LorduiProcedures procedures;
	private final ConstantsTree constants;
	private final PlayerEvent processCall;
	private final Map<String, ClickerObject> variables;
	private final List<StackTraceLorduiElement> stackTrace = new ArrayList<>();
	private final List<Object> haltListeners = new ArrayList<>();
	private Robot robot;
	private Object functionReturnedObject;
	private boolean returnCurrentCallByNameProcedure;
	private Object interruptable;
	/**
	 * This is volatile because stop may be called from another thread than the one running the
	 * call.
	 */
	private volatile boolean stopped;

	/**
	 * @param player the player that runs the call, null outside a run
	 * @param procedures the project's procedures
	 * @param constants the project's global variables
	 * @param processCall the player event that runs the call, null outside a run
	 */
	public Memory(final Player player, final LorduiProcedures procedures, final ConstantsTree constants,
			final PlayerEvent processCall) {
		// A ConcurrentHashMap is used because memories for other players may share this map. It
		// takes no null values, which is why setVariable(name, null) removes the entry.
		this(player, procedures, constants, processCall, new ConcurrentHashMap<>());
	}

	/**
	 * A copy of memory for a run of its own: its local variables are copied, so changes made in the
	 * copy do not reach memory.
	 */
	public Memory(final Memory memory) {
		this(memory.player, memory.procedures, memory.constants, memory.processCall,
				new ConcurrentHashMap<>(memory.variables));
		// The Robot is shared rather than made again.
		robot = memory.robot;
	}

	/**
	 * The memory in which processCall runs on player: it shares the local variables of memory, but
	 * has a stack trace and run state of its own.
	 */
	public Memory(final Memory memory, final Player player, final PlayerEvent processCall) {
		// The same map instance is shared, so variables set here are seen by memory and the other
		// way round.
		this(player, memory.procedures, memory.constants, processCall, memory.variables);
		robot = memory.robot;
	}

	private Memory(final Player player, final LorduiProcedures procedures, final ConstantsTree constants,
			final PlayerEvent processCall, final Map<String, ClickerObject> variables) {
		this.player = player;
		this.procedures = procedures;
		this.constants = constants;
		this.processCall = processCall;
		this.variables = variables;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * @return the project of the player, null outside a run
	 */
	public AutoclickerData getAutoclickerData() {
		return player == null ? null : player.getData();
	}

	public PlayerEvent getProcessProcedureRuntimeCall() {
		return processCall;
	}

	public Procedure getProcedure(final String fullName) {
		return procedures.getProcedure(fullName);
	}

	/**
	 * Synchronized so that only one Robot is made per memory. An AWTException is rethrown
	 * unchecked.
	 */
	public synchronized Robot getRobot() {
		if (robot == null) {
			try {
				robot = new Robot();
			} catch (AWTException e) {
				throw new RuntimeException(e);
			}
		}
		return robot;
	}

	/**
	 * A local variable, or else the global one of that name.
	 */
	public ClickerObject getVariable(final String name) {
		return getVariable(name, true);
	}

	/**
	 * @param global whether a global variable is looked for when there is no local one
	 */
	public ClickerObject getVariable(final String name, final boolean global) {
		ClickerObject co = variables.get(name);
		// A local variable hides a global one of the same name. With no constants, only locals are
		// found.
		if (co == null && global && constants != null) {
			ClickerObjectInterface constant = constants.getByFullName(name);
			if (constant instanceof ClickerObject) {
				co = (ClickerObject) constant;
			}
		}
		return co;
	}

	/**
	 * Sets a local variable under the object's full name.
	 */
	public void setVariable(final ClickerObject co) {
		variables.put(co.getFullName(), co);
	}

	/**
	 * Sets a variable, as a global one (a constant of the project, which drops the local variable
	 * of that name) or a local one; a null object changes nothing.
	 */
	public void setVariable(final ClickerObject co, final Boolean global) {
		if (co == null) {
			return;
		}
		// global must not be null, because it is unboxed here.
		if (global) {
			// The local is dropped first so it cannot hide the new global of the same name.
			removeValue(co.getFullName());
			constants.addConstant(co);
		} else {
			setVariable(co);
		}
	}

	/**
	 * Sets the local variable name; null removes it.
	 */
	public void setVariable(final String name, final ClickerObject co) {
		if (co == null) {
			variables.remove(name);
		} else {
			variables.put(name, co);
		}
	}

	public void addVariable(final ClickerObject co) {
		setVariable(co);
	}

	/**
	 * Removes the local variable name.
	 */
	public void removeValue(final String name) {
		variables.remove(name);
	}

	public synchronized StackTraceLorduiElement addToStackTrace(final Object object, final int index) {
		StackTraceLorduiElement element = new StackTraceLorduiElement(object, index);
		stackTrace.add(element);
		return element;
	}

	/**
	 * Removes the last entry of object.
	 */
	public synchronized void removeFromStackTrace(final Object object) {
		// The search runs from the end, by identity, so the most recent entry of a re-entered
		// object is the one removed.
		for (int i = stackTrace.size() - 1; i >= 0; i--) {
			if (stackTrace.get(i).getStackTraceObject() == object) {
				stackTrace.remove(i);
				return;
			}
		}
	}

	public synchronized StackTraceLorduiElement[] getStackTrace() {
		return stackTrace.toArray(new StackTraceLorduiElement[0]);
	}

	public synchronized StackTraceLorduiElement getStackTraceElement(final int index) {
		return stackTrace.get(index);
	}

	public synchronized int getStackTraceElementsCount() {
		return stackTrace.size();
	}

	public Object getFunctionReturnedObject() {
		return functionReturnedObject;
	}

	public void setFunctionReturnedObject(final Object functionReturnedObject) {
		this.functionReturnedObject = functionReturnedObject;
	}

	/**
	 * @return whether the procedure called by name that runs now has to return
	 */
	public boolean isReturnCurrentCallByNameProcedure() {
		return returnCurrentCallByNameProcedure;
	}

	public void setReturnCurrentCallByNameProcedure(final boolean returnCurrentCallByNameProcedure) {
		this.returnCurrentCallByNameProcedure = returnCurrentCallByNameProcedure;
	}

	public Object getInterruptable() {
		return interruptable;
	}

	public void setInterruptable(final Object interruptable) {
		this.interruptable = interruptable;
	}

	/**
	 * Adds what has to be undone when the run is stopped: a Runnable is run, a TrayIcon is removed
	 * from the system tray.
	 */
	public synchronized void addHaltActionListener(final Object listener) {
		haltListeners.add(listener);
	}

	public synchronized void removeHaltActionListener(final Object listener) {
		haltListeners.remove(listener);
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Stops the run: the player's checks report it from now on, the elements on the stack trace
	 * are told (DataElement.stoppedProcess) and the halt listeners are run.
	 */
	public void stop() {
		// This is set first so the run's checks see the stop before any cleanup runs.
		stopped = true;
		// getStackTrace returns a copy, so stoppedProcess may change the stack trace while this
		// loop runs, and it is called without holding the lock.
		for (StackTraceLorduiElement element : getStackTrace()) {
			if (element.getStackTraceObject() instanceof DataElement) {
				((DataElement) element.getStackTraceObject()).stoppedProcess(this);
			}
		}
		Object[] listeners;
		// The listeners are taken and cleared under the lock, then run outside it, so each runs
		// only once even if stop is called again.
		synchronized (this) {
			listeners = haltListeners.toArray();
			haltListeners.clear();
		}
		for (Object listener : listeners) {
			if (listener instanceof Runnable) {
				((Runnable) listener).run();
			} else if (listener instanceof TrayIcon) {
				SystemTray.getSystemTray().remove((TrayIcon) listener);
			}
		}
	}
}
