/*
 * Checks that the editor's Main entry point opens the project named on its command line and that
 * the -start switch also runs a procedure of that project with the given arguments. Each test
 * saves a fresh project whose tools:main procedure sets the global out to "got " + n.
 * shownMainPanel then finds the window Main opened by polling every frame for a JFrame whose
 * content pane is a MainPanel.
 */
package ktm.lordui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class EditorStartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A new p.lui is made in the temporary folder on each call, and the rule deletes it after the
	 * test.
	 */
	private File project() throws Exception {
		AutoclickerData project = new AutoclickerData(false, null, null);
		TestProjects.procedure(project, "tools:main", "n").addElement(TestProjects.setVariable(project, "out", "\"got \" + n", true));
		return TestProjects.save(project, tmp.newFile("p.lui"));
	}

	/** The main window that Main shows, once it shows. */
	private static MainPanel shownMainPanel() throws InterruptedException {
		// Polls up to 200 times with 50 ms pauses, about ten seconds, then gives up with null.
		for (int i = 0; i < 200; i++) {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && f instanceof JFrame && ((JFrame) f).getContentPane() instanceof MainPanel) {
					// The frame is closed as soon as it is found so it doesn't stay open into
					// later tests, but its panel is still returned for the assertions.
					f.dispose();
					return (MainPanel) ((JFrame) f).getContentPane();
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void mainShowsTheWindowWithTheProjectGivenOnTheCommandLine() throws Exception {
		File file = project();
		Main.main(new String[] { file.getPath() });
		MainPanel mainPanel = shownMainPanel();
		assertNotNull(mainPanel);
		assertNotNull(mainPanel.getData().getProcedures().getProcedure("tools:main"));
		assertEquals(file, mainPanel.getProjectFile());
		assertTrue(mainPanel.getFrame().getTitle().endsWith("p.lui"));
	}

	@Test
	public void startSwitchRunsTheProcedureWithItsArguments() throws Exception {
		// After -start come the project path, the procedure name and its arguments, so "5" becomes
		// n and out should read "got 5".
		Main.main(new String[] { "-start", project().getPath(), "tools:main", "5" });
		MainPanel mainPanel = shownMainPanel();
		TestProjects.waitForEnd(mainPanel.getData());
		assertEquals("got 5", TestProjects.global(mainPanel.getData(), "out"));
	}
}
