/*
 * Saves, clears and reopens a project through the static menu actions of MainMenuBar on a shown
 * main window. The save and open actions wait for a file choice while they run inside
 * invokeAndWait, so a daemon thread polls the open windows and approves a given file in the first
 * showing dialog that holds a JFileChooser. The engine settings are loaded with saving to file
 * turned off.
 */
package ktm.lordui.uiImplementation.mainWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ktm.lordui.TestProjects;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.UISettings;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

public class MainMenuBarTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Chooses the file in the next file dialog that shows. */
	private static void chooseInNextFileDialog(File file) {
		// Polls every 50 ms until a showing dialog whose first content component is a JFileChooser
		// appears.
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
						JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
						// The chooser is changed on the Swing thread, as Swing components need.
						SwingUtilities.invokeLater(() -> {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						});
						// One dialog is answered and then the thread ends; an interrupt also ends
						// it.
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// As a daemon, a thread that never finds a dialog does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void projectSavedAndOpenedThroughTheMenuActions() throws Exception {
		EngineSettings engineSettings = new EngineSettings();
		engineSettings.load(null);
		engineSettings.setSaveSettingsToFile(false);
		UISettings settings = new UISettings(engineSettings);
		settings.load(null);
		// A one-element array carries the panel out of the lambda, since a lambda can only read
		// effectively final locals.
		MainPanel[] mp = new MainPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			StyleManagerLordUIGreen.initStyle(true);
			mp[0] = new MainPanel(settings, null, engineSettings);
			mp[0].initializeWindow(null);
			mp[0].doShow(true, null);
			TestProjects.procedure(mp[0].getData(), "main");
			// The tree event reports the new procedure; the next assertion expects the project to
			// be marked changed.
			mp[0].getData().getProcedures().treeStructureChanged();
		});
		MainPanel mainPanel = mp[0];
		assertTrue(mainPanel.isProjectChanged());

		// without a file, save asks for one; ".lui" is added to the name
		File file = new File(tmp.getRoot(), "p.lui");
		// The name is given without an extension; the save must add ".lui" and produce the file
		// above.
		chooseInNextFileDialog(new File(tmp.getRoot(), "p"));
		SwingUtilities.invokeAndWait(() -> MainMenuBar.saveAction(mainPanel));
		assertTrue(file.isFile());
		assertEquals(file, mainPanel.getProjectFile());
		assertFalse(mainPanel.isProjectChanged());

		// A new project leaves no procedure and no file.
		SwingUtilities.invokeAndWait(() -> MainMenuBar.newAction(mainPanel));
		assertNull(mainPanel.getData().getProcedures().getProcedure("main"));
		assertNull(mainPanel.getProjectFile());

		chooseInNextFileDialog(file);
		SwingUtilities.invokeAndWait(() -> MainMenuBar.openAction(mainPanel));
		assertNotNull(mainPanel.getData().getProcedures().getProcedure("main"));
		assertEquals(file, mainPanel.getProjectFile());
		assertFalse(mainPanel.isProjectChanged());
		// Disposing the frame on the Swing thread closes the window the test showed.
		SwingUtilities.invokeAndWait(() -> mainPanel.getFrame().dispose());
	}
}
