/*
 * Drives a project from outside through Lordui: createInstance, loadProject, setValue,
 * runProcedureAndWait, getValue and close, in that order. The calc procedure sets the global out
 * to the global in times its argument x.
 */
package ktm.lordui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ktm.lordui.data.AutoclickerData;

/**
 * The README's example of driving the editor from another program.
 */
public class LorduiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The 500 runs must finish within a minute, so a call that never returns fails the test
	 * instead of hanging it.
	 */
	@Test(timeout = 60000)
	public void readmeExampleComputesWithTheValueItGives() throws Exception {
		AutoclickerData project = new AutoclickerData(false, null, null);
		TestProjects.procedure(project, "calc", "x").addElement(TestProjects.setVariable(project, "out", "in * x", true));
		File file = TestProjects.save(project, tmp.newFile("calc.lui"));

		Lordui lordui = Lordui.createInstance();
		lordui.loadProject(file);
		// in = 21 and the argument "2" give out = 21 * 2 = 42.
		lordui.setValue("in", 21);
		// each call returns once it has run, however soon it ends
		for (int i = 0; i < 500; i++)
			lordui.runProcedureAndWait("calc", new String[] { "2" });
		assertEquals(42, lordui.getValue("out"));
		// The watcher must run before close, and the loop after it waits up to five seconds for it
		// to catch and close a dialog.
		AtomicReference<Object> question = TestProjects.closeNextDialog();
		lordui.close();
		for (int i = 0; i < 100 && question.get() == null; i++)
			Thread.sleep(50);
	}
}
