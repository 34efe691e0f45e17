/*
 * Builds procedures with ProcedureRun, runs them on players and checks the globals they leave. The
 * first test drives one loop and a chain of calls whose results build on each other, so every
 * expected number follows from the loop's end state. The other tests check timing and stopping
 * between two procedures, and that closeLordui reaches the main window interface.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.data.objects.ObjectType;

import org.junit.Test;

/**
 * Variables, branches, loops, calls, returns, arrays, sleeps and the stop elements, each run in a
 * procedure on a player.
 */
public class StandardSyntaxElementsTest {
	private final ProcedureRun r = new ProcedureRun();

	/**
	 * Every argument is declared Integer. Definitions are added in order, and that order fixes the
	 * position each call argument binds to.
	 */
	private Procedure withArguments(Procedure p, String... names) {
		for (String name : names) {
			Procedure.ArgumentDef ad = p.new ArgumentDef();
			ad.setName(name);
			ad.setType(ObjectType.Integer);
			p.addArgumentDefinition(ad, r.data);
		}
		return p;
	}

	/**
	 * Arguments are expressions matched by position; addArgument grows the list before the
	 * expression at index i is set.
	 */
	private ProcedureCallByNameElement call(String name, String... args) {
		ProcedureCallByNameElement call = r.element(DataElementType.ProcedureElement);
		call.setProcedureName(name);
		for (int i = 0; i < args.length; i++) {
			call.addArgument();
			call.setArgumentExpression(i, args[i]);
		}
		return call;
	}

	@Test
	public void variablesBranchesLoopsAndCalls() throws Exception {
		withArguments(r.procedure("add", r.store("sum", "a + b")), "a", "b");
		withArguments(r.procedure("mul", r.store("product", "a * b")), "a", "b");
		withArguments(r.procedure("sub", r.store("difference", "a - b")), "a", "b");
		withArguments(r.procedure("half", r.store("half", "a / 2")), "a");
		// After the loop, arr.get(2) is 20, so half stores 10.
		ProcedureCallByNameElement halfInThread = call("half", "arr.get(2)");
		halfInThread.setCallInSeparateThread(true);
		ProcedureCallByReferenceElement block = r.element(DataElementType.ProcedureReference);
		block.addElement(r.store("block", "i * 100"));
		Procedure inc = withArguments(r.procedure("inc",
				r.element(DataElementType.ReturnValue, "x + 1"), r.store("afterReturn", "1")), "x");
		inc.setFunction(true);
		inc.setReturnedType(ObjectType.Integer);

		// Three passes, for i = 0, 1 and 2, leave i at 3 and arr.get(2) at 20; the results of the
		// calls below follow from these.
		LoopDataElement loop = r.element(DataElementType.Loop, "i < 3");
		loop.getProcedure(0).addElement(r.element(DataElementType.AddToArray, "arr", 2, 0, "i * 10"));
		// A local variable (last flag false). inc returns x + 1 through ReturnValue, and the
		// element after ReturnValue never runs, so afterReturn stays null.
		loop.getProcedure(0).addElement(r.element(DataElementType.SetVariable, "\"i\"", "inc(i)", false));
		// The = compares here; the condition is true because the loop added three entries.
		IfElement ifElement = r.element(DataElementType.IfElement, "arr.size() = 3");
		ifElement.getOnTrue().addElement(r.store("branch", "\"true\""));
		ifElement.getOnFalse().addElement(r.store("branch", "\"false\""));

		// Traced: add(3, 20) gives 23; mul [6, 7] gives 42; sub [3 + 7, 4] gives 6; the block
		// stores i * 100 = 300. After the AddToArray with 5, arr.get(0) is 5 and the size stays 3.
		r.run(r.element(DataElementType.SetVariable, "\"i\"", "0", false), loop, ifElement,
				r.element(DataElementType.AddToArray, "arr", 0, 0, "5"),
				call("add", "i", "arr.get(2)"),
				r.element(DataElementType.CallProcedureDynamic, "\"m\" + \"ul\"", "[6, 7]", false),
				r.element(DataElementType.CallProcedureDynamic, "\"sub\"", "[i + 7, 4]", true), halfInThread, block,
				r.store("first", "arr.get(0)"), r.store("size", "arr.size()"));

		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals("true", r.global("branch"));
		assertEquals(23, r.global("sum"));
		assertEquals(42, r.global("product"));
		assertEquals(6, r.global("difference"));
		assertEquals(10, r.global("half"));
		assertEquals(300, r.global("block"));
		assertEquals(5, r.global("first"));
		assertEquals(3, r.global("size"));
		assertNull(r.global("afterReturn"));
	}

	@Test
	public void sleepGivesThePlayerToAnotherProcedure() throws Exception {
		// With the flag true, the player runs b while a sleeps, so b sets flag before a reads it
		// into seen.
		SleepElement sleep = r.element(DataElementType.Sleep, "300", true);
		Procedure a = r.procedure("a", sleep, r.store("seen", "flag"));
		Procedure b = r.procedure("b", r.store("flag", "1"));
		long start = System.currentTimeMillis();
		r.start(a);
		r.start(b);
		r.waitForEnd(10000);
		// At least 300 ms, so the sleep really waited.
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals(1, r.global("seen"));
	}

	@Test
	public void breakStopsTheProcedure() throws Exception {
		r.run(r.store("x", "1"), r.element(DataElementType.Break), r.store("y", "2"));
		assertEquals(1, r.global("x"));
		assertNull(r.global("y"));
	}

	@Test
	public void stopPlayerEndsTheProcedureOnIt() throws Exception {
		// other runs on the player second and would sleep 20 s. run waits until no procedure is
		// active at all, so it returns quickly only if StopPlayer ended other.
		Procedure other = r.procedure("other", r.element(DataElementType.Sleep, "20000"), r.store("y", "2"));
		other.getDefaultCall().setPlayerName("second");
		r.start(other);
		long start = System.currentTimeMillis();
		r.run(r.element(DataElementType.Sleep, "200"), r.element(DataElementType.StopPlayer, "\"second\""));
		assertTrue(System.currentTimeMillis() - start < 10000);
		assertNull(r.global("y"));
	}

	@Test
	public void closeLorduiAsksTheMainWindowToExit() throws Exception {
		List<String> asked = new ArrayList<>();
		// The main panel only records the confirm and force flags it receives.
		ProcedureRun editor = new ProcedureRun(new MainPanelLorduiInterface() {
			public Component getMessageOwner() {
				return null;
			}

			public void setProjectChangedToFalse() {
			}

			public void confirmAndForceExiting(boolean confirm, boolean force) {
				asked.add(confirm + " " + force);
			}
		});
		editor.run(editor.element(DataElementType.closeLordui));
		// Asked exactly once, with both confirm and force true.
		assertEquals(List.of("true true"), asked);
	}
}
