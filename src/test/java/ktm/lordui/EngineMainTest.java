/*
 * Checks EngineMain.callProcedure, which takes a project as a URI string, a procedure name and
 * string arguments and returns the project's data, or null. One test runs a saved procedure and
 * reads its global. The other checks that an unknown name returns null and shows its message in a
 * dialog, which closeNextDialog catches and closes.
 */
package ktm.lordui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ktm.lordui.data.AutoclickerData;

public class EngineMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runsTheProcedureOfASavedProjectWithItsArgument() throws Exception {
		AutoclickerData project = new AutoclickerData(false, null, null);
		TestProjects.procedure(project, "tools:main", "n").addElement(TestProjects.setVariable(project, "out", "\"got \" + n", true));
		File file = TestProjects.save(project, tmp.newFile("p.lui"));

		// The returned data's player may still be running the procedure, so the test waits for it
		// to end before reading out.
		AutoclickerData data = EngineMain.callProcedure(file.toURI().toString(), "tools:main", new String[] { "5" }, false);
		TestProjects.waitForEnd(data);
		assertEquals("got 5", TestProjects.global(data, "out"));
	}

	@Test
	public void unknownProcedureIsReported() throws Exception {
		File file = TestProjects.save(new AutoclickerData(false, null, null), tmp.newFile("p.lui"));
		// The watcher is started before the call so it is already polling when the dialog shows.
		AtomicReference<Object> message = TestProjects.closeNextDialog();
		assertNull(EngineMain.callProcedure(file.toURI().toString(), "nosuch", new String[0], false));
		assertEquals("Unknown procedure: nosuch", message.get());
	}
}
