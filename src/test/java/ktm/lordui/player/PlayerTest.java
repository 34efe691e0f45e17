/*
 * Runs small procedures on the player and checks them through persistent globals. One test passes
 * an argument through a call element and checks that the callee's parameter does not overwrite the
 * caller's variable of the same name; the other pauses, resumes and stops an endless loop, with
 * sleeps as its timing.
 */
package ktm.lordui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ktm.lordui.TestProjects;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.LoopDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;

public class PlayerTest {

	private final AutoclickerData data = new AutoclickerData(false, null, null);

	@Test
	public void callPassesArgumentsAndRestoresTheCallersVariables() throws Exception {
		// helper takes one parameter, named n like the variable main sets.
		Procedure helper = TestProjects.procedure(data, "helper", "n");
		helper.addElement(TestProjects.setVariable(data, "r", "n + 1", true));
		Procedure main = TestProjects.procedure(data, "main", "arg");
		main.addElement(TestProjects.setVariable(data, "n", "100", false));
		// A copy of helper's default call, given the argument expression arg * 2.
		ProcedureCallByNameElement call = helper.getDefaultCall().copy();
		call.setArgumentExpression(0, "arg * 2");
		main.addElement(call);
		main.addElement(TestProjects.setVariable(data, "after", "n", true));

		ProcedureCallByNameElement start = main.getDefaultCall().copy();
		start.setArgumentExpression(0, "5");
		TestProjects.start(data, start);
		TestProjects.waitForEnd(data);
		// arg = 5 makes n = 10 inside helper, so r = 11, while main's own n is still 100 after the
		// call.
		assertEquals(11, TestProjects.global(data, "r"));
		assertEquals(100, TestProjects.global(data, "after"));
	}

	@Test
	public void pauseHoldsALoopAndStopEndsIt() throws Exception {
		// A global counter that the loop body raises and the test watches.
		data.getConstants().addConstant(new ClickerObject(ObjectType.Integer, 0, "count"));
		LoopDataElement loop = (LoopDataElement) DataElementType.Loop.createInstance(data);
		loop.setWhileCondition("true");
		loop.getProcedure(0).addElement(TestProjects.setVariable(data, "count", "count + 1", true));
		Procedure main = TestProjects.procedure(data, "main");
		main.addElement(loop);
		TestProjects.start(data, main.getDefaultCall());
		Player player = data.getPlayerManager().getPlayer("Default");

		// The waits let the loop run, then let the step under way finish before the held value is
		// taken; over the next 200 ms it must not change.
		Thread.sleep(200);
		player.setPaused(true);
		Thread.sleep(100);
		Object held = TestProjects.global(data, "count");
		Thread.sleep(200);
		assertEquals(held, TestProjects.global(data, "count"));
		player.setPaused(false);
		Thread.sleep(200);
		// Resuming lets the loop raise the counter again.
		assertNotEquals(held, TestProjects.global(data, "count"));

		// Stop is sent while paused, so stopping must also end a held player.
		player.setPaused(true);
		data.getPlayerManager().stopRunning();
		TestProjects.waitForEnd(data);
		assertTrue(data.getPlayerManager().noActiveProcedure());
	}
}
