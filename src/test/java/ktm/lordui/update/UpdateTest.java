/*
 * The update server's main is run on two folders, one standing for the installed version 3.0.7 and
 * one for version 3.0.8, and writes a listing of file sizes and checksums for each. A local
 * HttpServer serves the newer folder, and a system property points the client at it. UpdateClient
 * compares the listings and downloads what differs. The Start class, run as a separate Java
 * process inside the installed folder, applies the upgrade on its first step.
 */
package ktm.lordui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Set;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import ktm.parvusUpdate.client.ProgramStart;
import ktm.parvusUpdate.client.SampleClientPanel;
import ktm.parvusUpdate.client.UpdateClient;
import ktm.parvusUpdate.client.lang.LangGB;
import ktm.parvusUpdate.common.AbstractUpdateConstants;
import ktm.parvusUpdate.common.FileArch;

public class UpdateTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A single settings object that the tests, the client and the update constants all share.
	 */
	private final LorduiUpdateSettings settings = LorduiUpdateSettings.getInstance();
	private HttpServer http;
	private File served, program;

	/** Runs the program's first step, as Main does, in the folder it is started in. */
	public static class Start {
		public static void main(String[] args) {
			// The exit code is 0 only when programStarted returns true, and the test waits for 0.
			System.exit(new ProgramStart(LorduiUpdateSettings.getInstance(), new LangGB()).programStarted() ? 0 : 1);
		}
	}

	@Before
	public void setUp() throws IOException {
		// Version 3.0.7 installed: the folder that its server served, listing included.
		program = folder("installed", "a.txt", "old", "c.txt", "gone", "d.txt", "same");
		// Gives the installed folder its listing as version 3.0.7, which the client compares
		// against.
		LorduiUpdateServer.main(new String[] { program.getPath(), "3.0.7" });
		// Version 3.0.8 on the server: a.txt changed (same size), sub/b.txt new, c.txt deleted.
		served = folder("served", "a.txt", "new", "sub/b.txt", "added", "d.txt", "same");
		LorduiUpdateServer.main(new String[] { served.getPath(), "3.0.8" });
		// Port 0 lets the system choose a free port on the loopback address.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// A request path is resolved inside the served folder. An absent file gets 404, and a
			// length of -1 sends no body.
			File f = new File(served, ex.getRequestURI().getPath());
			byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		// Overrides the server address; tearDown clears it so it does not outlive the test.
		System.setProperty("lordui.update.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
		AbstractUpdateConstants.setConstants(settings);
	}

	@After
	public void tearDown() {
		http.stop(0);
		System.clearProperty("lordui.update.server");
	}

	private File folder(String name, String... pathsAndTexts) throws IOException {
		File dir = tmp.newFolder(name);
		// The arguments come as path and text pairs, and mkdirs creates subfolders such as sub.
		for (int i = 0; i < pathsAndTexts.length; i += 2) {
			File f = new File(dir, pathsAndTexts[i]);
			f.getParentFile().mkdirs();
			Files.writeString(f.toPath(), pathsAndTexts[i + 1]);
		}
		return dir;
	}

	private String runClient() throws Exception {
		UpdateClient client = new UpdateClient(program, null, new String[] { "lordui.exe" }, Locale.ENGLISH, settings);
		SampleClientPanel panel = new SampleClientPanel(client, new LangGB());
		// InitUpdateProcess returns a thread. Joining it waits for the whole update before the
		// panel's text is read on the event thread.
		client.InitUpdateProcess(panel).join();
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> text[0] = ((JTextArea) panel.getComponent(0)).getText());
		return text[0];
	}

	@Test
	public void defaultServerIsReachedOverHttps() {
		System.clearProperty("lordui.update.server");
		assertTrue(settings.getServerPath(), settings.getServerPath().startsWith("https://"));
	}

	@Test
	public void serverListsEveryFileWithSizeAndChecksum() throws IOException {
		FileArch arch = FileArch.read(new File(served, settings.serverArchFileName()));
		assertEquals("3.0.8", arch.version);
		assertEquals(Set.of("a.txt", "sub/b.txt", "d.txt"), arch.files.keySet());
		// "added" is 5 bytes long.
		assertEquals(5, arch.files.get("sub/b.txt").size());
		FileArch old = FileArch.read(new File(program, settings.localArchFileName()));
		assertFalse(old.files.get("a.txt").equals(arch.files.get("a.txt")));
		assertEquals(old.files.get("d.txt"), arch.files.get("d.txt"));
	}

	@Test
	public void clientDownloadsWhatDiffersAndProgramStartAppliesIt() throws Exception {
		assertEquals("3.0.8", UpdateClient.versionOnServer(settings).toString());
		// Two files to download and one to delete: a.txt and sub/b.txt, and c.txt.
		assertEquals(new LangGB().downloaded(2, 1), runClient());
		File up = new File(program, settings.upgradeDirectoryName());
		assertEquals(Set.of("a.txt", "sub/b.txt"), FileArch.read(new File(up, settings.upgradeXML())).files.keySet());
		assertEquals(Set.of("c.txt"), FileArch.read(new File(up, settings.deleteXML())).files.keySet());
		// d.txt matches on both sides, so it is not downloaded.
		assertFalse(new File(up, "d.txt").exists());

		// A headless Java process started in the installed folder, with this classpath, runs Start
		// so that it applies the pending upgrade there.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), Start.class.getName()).directory(program).inheritIO().start();
		assertEquals(0, p.waitFor());
		assertFalse(up.exists());
		assertEquals("new", Files.readString(new File(program, "a.txt").toPath()));
		assertEquals("added", Files.readString(new File(program, "sub/b.txt").toPath()));
		assertFalse(new File(program, "c.txt").exists());
		// Once the upgrade has been applied, the listings match and the client reports the program
		// up to date.
		assertEquals(new LangGB().upToDate(), runClient());
	}

	@Test
	public void clientReportsAMissingListing() throws Exception {
		// Without the server's listing the client reports FileNotFoundException and creates no
		// upgrade folder.
		assertTrue(new File(served, settings.serverArchFileName()).delete());
		assertTrue(runClient().startsWith("The update failed: java.io.FileNotFoundException"));
		assertFalse(new File(program, settings.upgradeDirectoryName()).exists());
	}
}
