package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.swing.Timer;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.log.LogListener;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;

import org.junit.Test;

/**
 * Procedures that build a procedure (create it, add and remove its elements, remove it), log and
 * pause their player.
 */
public class MetaElementsTest {
	private final ProcedureRun r = new ProcedureRun();

	/** The XML of an element, as a variable holds it for the add element. */
	private void xmlVariable(String name, DataElementGeneric element) throws Exception {
		// The element's XML is kept in a string constant under this name, and the add element
		// reads it from there.
		StringWriter xml = new StringWriter();
		element.saveAsXML(new SaveXMLData(new PrintWriter(xml), false, null), new ProjectXML_IO_Save());
		r.data.getConstants().addConstant(new ClickerObject(ObjectType.String, xml.toString(), name));
	}

	@Test
	public void procedureBuiltAtRunTimeRunsAndIsRemoved() throws Exception {
		List<String> log = Collections.synchronizedList(new ArrayList<>());
		// Only info messages are collected, so the log must hold just the Log element's output.
		Logging.setLogBoxLogger(new LogListener() {
			public void doLogInfo(String message) {
				log.add(message);
			}

			public void doLogError(String message) {
			}

			public void doLogError(String message, Throwable throwable) {
			}
		});
		xmlVariable("doubled", (DataElementGeneric) r.store("made", "n * 2"));
		xmlVariable("first", (DataElementGeneric) r.store("removed", "1"));
		DataElementGeneric create = r.element(DataElementType.createProcedure, "\"built:proc\"", "");
		// Row 0 of the parameter collections: a parameter "n" of type "integer".
		create.setValue(0, 0, "\"n\"");
		create.setValue(1, 0, "\"integer\"");
		// each step sees the procedure that the step before made or removed, and the name is free
		// again right after the removal, also while the event thread is busy
		Timer busy = new Timer(1, e -> LockSupport.parkNanos(20_000_000));
		// Firing every millisecond and parking 20 ms each time keeps the event thread busy for
		// nearly the whole run.
		busy.start();
		// After the two adds the procedure is [removed = 1, made = n * 2]. Removing position 0
		// leaves only the doubling, so calling with 21 gives made = 42 and never sets "removed".
		r.run(create, r.element(DataElementType.addElementToProcedure, "\"built:proc\"", "doubled", "-1"),
				r.element(DataElementType.addElementToProcedure, "\"built:proc\"", "first", "0"),
				r.element(DataElementType.removeElementFromProcedure, "\"built:\" + \"proc\"", "0"),
				r.element(DataElementType.removeElementFromProcedure, "\"built:proc\"", "1"), // no such position: nothing happens
				r.element(DataElementType.CallProcedureDynamic, "\"built:proc\"", "[21]", false),
				r.element(DataElementType.removeProcedure, "\"built:proc\""),
				r.element(DataElementType.createProcedure, "\"built:proc\"", ""),
				r.element(DataElementType.removeProcedure, "\"built:proc\""),
				r.element(DataElementType.Log, "\"made \" + made"));
		busy.stop();
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals(42, r.global("made"));
		assertNull(r.global("removed"));
		assertNull(r.data.getProcedures().getProcedure("built:proc"));
		assertEquals(List.of("made 42"), log);
	}

	@Test
	public void pauseHoldsThePlayerUntilContinued() throws Exception {
		r.start(r.procedure("paused", r.element(DataElementType.Pause), r.store("after", "1")));
		Thread.sleep(500);
		assertNull(r.global("after"));
		// The procedure runs on the player "Default", and pausing it held the procedure.
		r.data.getPlayerManager().getPlayer("Default").setPaused(false);
		r.waitForEnd(5000);
		assertEquals(1, r.global("after"));
	}
}
