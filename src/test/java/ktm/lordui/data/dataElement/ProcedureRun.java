package ktm.lordui.data.dataElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ktm.lordui.ErrorManager;
import ktm.lordui.TestProjects;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;

/**
 * Test helper: a fresh project, its elements made as the editor makes them, and procedures run on
 * a player as EngineMain runs them; the errors the player reports are collected.
 */
public class ProcedureRun extends ErrorManager {
	/**
	 * Players report errors from their own threads, so the list is synchronized.
	 */
	public final List<Exception> errors = Collections.synchronizedList(new ArrayList<>());
	public final AutoclickerData data;

	public ProcedureRun() {
		this(null);
	}

	/** A project of the editor's main window, or of the engine with null. */
	public ProcedureRun(MainPanelLorduiInterface mainPanel) {
		data = new AutoclickerData(false, mainPanel, null);
		// Registers this instance so that the errors reported during a run arrive in processError.
		initManager(this);
	}

	@Override
	protected void processError(Memory memory, Exception e) {
		errors.add(e);
	}

	/** A new element of the kind with its fields set in order (index 0, 1, ...). */
	@SuppressWarnings("unchecked")
	public <T extends DataElement> T element(DataElementType type, Object... fields) {
		// Fields are set by position. An element type that is not a DataElementGeneric throws a
		// ClassCastException here.
		DataElement element = type.createInstance(data);
		for (int i = 0; i < fields.length; i++) {
			((DataElementGeneric) element).setValue(i, fields[i]);
		}
		// Unchecked: a T that does not match the type's class fails where the caller assigns it.
		return (T) element;
	}

	/** Adds a procedure of these elements to the project. */
	public Procedure procedure(String name, DataElement... elements) {
		Procedure procedure = TestProjects.procedure(data, name);
		for (DataElement element : elements) {
			procedure.addElement(element);
		}
		return procedure;
	}

	/** Starts the procedure's default call on its player without waiting. */
	public void start(Procedure procedure) {
		TestProjects.start(data, procedure.getDefaultCall().copy());
	}

	/** Runs the elements as a new procedure "main..." and waits (at most 30 s) until no procedure runs. */
	public Procedure run(DataElement... elements) throws InterruptedException {
		// The name includes the current procedure count, so repeated runs in one project get the
		// names main0, main1 and so on.
		Procedure main = procedure("main" + data.getProcedures().getProceduresCount(), elements);
		start(main);
		waitForEnd(30000);
		return main;
	}

	public void waitForEnd(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Polls every 20 ms. Raising an AssertionError makes the test fail with "procedure still
		// running" if the time runs out.
		while (!data.getPlayerManager().noActiveProcedure()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("procedure still running");
			}
			Thread.sleep(20);
		}
	}

	/** The value of a global (persistent) variable, or null. */
	public Object global(String name) {
		return TestProjects.global(data, name);
	}

	/** A SetVariable element that stores the expression's value in a persistent variable. */
	public DataElement store(String name, String expression) {
		// The name is quoted because the field holds an expression. true makes the variable
		// persistent, so global() can read it.
		return element(DataElementType.SetVariable, "\"" + name + "\"", expression, true);
	}
}
