/*
 * Runs the file, operating system, variable and web elements through ProcedureRun and checks the
 * globals they set and the errors they end with. The file choice test starts its procedure without
 * waiting, finds the modal file chooser among the open dialogs and approves a file on the event
 * thread. The command test sends the log to a list to catch the command's output lines. The
 * variables test saves three variables, loads them back, and then makes writes fail. The web
 * test's result depends on whether the desktop supports BROWSE.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.systemOperation.OpenWebDocumentElement;
import ktm.lordui.data.log.LogListener;

import org.junit.Test;

/**
 * Choosing a file, copying and deleting files, running a command, saving and loading variables
 * and opening a web document, each run in a procedure.
 */
public class FileAndSystemElementsTest {
	private final ProcedureRun r = new ProcedureRun();

	/**
	 * Wraps the path in double quotes so the element reads it as a string literal.
	 */
	private static String quoted(File f) {
		return "\"" + f.getPath() + "\"";
	}

	/**
	 * Searches depth first and returns the first JFileChooser found, or null; a branch that holds
	 * one is searched again to return it.
	 */
	private static JFileChooser chooser(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JFileChooser)
				return (JFileChooser) child;
			if (child instanceof Container && chooser((Container) child) != null)
				return chooser((Container) child);
		}
		return null;
	}

	@Test
	public void selectFileStoresTheChosenFile() throws Exception {
		File file = Files.createTempFile("chosen", ".txt").toFile();
		// start doesn't wait, since the procedure stays blocked in the dialog until a file is
		// approved.
		r.start(r.procedure("select", r.element(DataElementType.SelectFile, "\"file\"", true)));
		JFileChooser chooser = null;
		// Polls up to 200 times with 50 ms pauses for a showing dialog that holds a chooser.
		for (int i = 0; i < 200 && chooser == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					chooser = chooser((JDialog) w);
		}
		Thread.sleep(300); // the procedure's thread goes on into the dialog's modal wait
		JFileChooser shown = chooser;
		// Swing reports file selection as enabled in both the files-only and the
		// files-and-directories modes.
		assertTrue("files are listed to choose", shown.isFileSelectionEnabled());
		// The file is selected and approved on the event thread, which closes the dialog and lets
		// the procedure go on.
		SwingUtilities.invokeAndWait(() -> {
			shown.setSelectedFile(file);
			shown.approveSelection();
		});
		r.waitForEnd(5000);
		// The chosen file is stored as its absolute path string.
		assertEquals(file.getAbsolutePath(), r.global("file"));
	}

	@Test
	public void copyDeleteAndRunCommand() throws Exception {
		List<String> log = Collections.synchronizedList(new ArrayList<>());
		// Error lines get an "error " prefix so the command's stderr line can be told apart from
		// its stdout line.
		Logging.setLogBoxLogger(new LogListener() {
			public void doLogInfo(String message) {
				log.add(message);
			}

			public void doLogError(String message) {
				log.add("error " + message);
			}

			public void doLogError(String message, Throwable throwable) {
				log.add("error " + message);
			}
		});
		File dir = Files.createTempDirectory("files").toFile();
		File src = new File(dir, "src");
		new File(src, "sub").mkdirs();
		Files.writeString(new File(src, "sub/a.txt").toPath(), "content");
		// a link in the deleted tree goes, and what it points to stays
		File outside = Files.createTempDirectory("outside").toFile();
		Files.writeString(new File(outside, "kept.txt").toPath(), "kept");
		Files.createSymbolicLink(new File(src, "link").toPath(), outside.toPath());
		File dst = new File(dir, "dst");
		File made = new File(dir, "made.txt");
		// The copy runs before the delete, so dst has the content before src goes. In sh -c, the
		// first argument after the script becomes $0, so 4 * 10 makes the script write 40 to made.
		r.run(r.element(DataElementType.CopyFile, quoted(src), quoted(dst)),
				r.element(DataElementType.DeleteFile, quoted(src)),
				r.element(DataElementType.RunOSCommand, "[\"sh\", \"-c\", \"echo out; echo err >&2; echo $0 > " + made + "\", 4 * 10]", false));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals("content", Files.readString(new File(dst, "sub/a.txt").toPath()));
		assertFalse(src.exists());
		assertTrue(new File(outside, "kept.txt").exists());
		assertEquals("40\n", Files.readString(made.toPath()));
		// The output lines may reach the log after the procedure ends, so this waits up to two
		// seconds for both.
		for (int i = 0; i < 100 && log.size() < 2; i++)
			Thread.sleep(20);
		// Sorting removes the order in which stdout and stderr arrive, and "error err" sorts
		// before "out".
		Collections.sort(log);
		assertEquals(List.of("error err", "out"), log);
	}

	@Test
	public void savedVariablesLoadBack() throws Exception {
		File file = new File(Files.createTempDirectory("vars").toFile(), "vars.xml");
		DataElementGeneric save = r.element(DataElementType.SaveVariables, quoted(file));
		// Entries 0 to 2 of the element's first value list name the three variables to save.
		save.setValue(0, 0, "number");
		save.setValue(0, 1, "text");
		save.setValue(0, 2, "point");
		r.run(r.element(DataElementType.SetVariable, "\"number\"", "6 * 7", false),
				r.element(DataElementType.SetVariable, "\"text\"", "\"a b\"", false),
				r.element(DataElementType.SetVariable, "\"point\"", "(3, 4)", false), save);
		// The second run loads the file and joins the values: "a b" + 42 + (3, 4) gives "a b42(3,
		// 4)".
		r.run(r.element(DataElementType.LoadVariables, quoted(file)), r.store("all", "text + number + point"));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals("a b42(3, 4)", r.global("all"));

		// a file that can't be written ends the procedure with an error
		File noDir = new File(file, "no/vars.xml");
		r.run(r.element(DataElementType.SaveVariables, quoted(noDir)), r.store("after", "1"));
		r.run(r.element(DataElementType.CopyFile, quoted(file), quoted(noDir)), r.store("after", "2"));
		// Each failing element ends its run with one error, so neither store runs and after stays
		// null.
		assertEquals(2, r.errors.size());
		assertNull(r.global("after"));
	}

	/**
	 * This machine has no web browser, so the desktop refuses the BROWSE action: the address gets
	 * as far as Desktop.browse, and the refusal ends the procedure as an error.
	 */
	@Test
	public void openWebDocumentHandsTheAddressToTheDesktop() throws Exception {
		r.run(r.element(DataElementType.OpenWebCommand, "\"http://127.0.0.1:9/\" + \"doc.html\""), r.store("after", "1"));
		// The result depends on the platform: with BROWSE the run ends normally, and without it
		// the run ends with one error.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			assertTrue(r.errors.toString(), r.errors.isEmpty());
			assertEquals(1, r.global("after"));
		} else {
			assertEquals(1, r.errors.size());
			StackTraceElement[] trace = r.errors.get(0).getStackTrace();
			int browse = 0;
			// Finds the first frame named browse, and then checks that it belongs to Desktop and
			// was called directly from OpenWebDocumentElement.
			while (!trace[browse].getMethodName().equals("browse"))
				browse++;
			assertEquals(Desktop.class.getName(), trace[browse].getClassName());
			assertEquals(OpenWebDocumentElement.class.getName(), trace[browse + 1].getClassName());
			assertNull(r.global("after"));
		}
	}
}
