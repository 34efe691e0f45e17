package ktm.lordui.uiImplementation.mainWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import elteMex.Version;
import ktm.lordui.Main;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.javaObjectSupport.JavaObjectSupportConnection;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;
import ktm.lordui.player.event.ProcedureRuntimeCall;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport.FindJavaObjectElementPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;
import ktm.lordui.update.LorduiUpdateSettings;
import ktm.parvusUpdate.client.UpdateClient;

/**
 * The editor's main window: the menu, the general and control toolbars over the procedures,
 * players and properties panel. It holds the project (AutoclickerData), the editor's settings and
 * the frame, and knows the project's file and whether it has unsaved changes.
 */
public class MainPanel extends JPanel implements MainPanelLorduiInterface {
	private static final long serialVersionUID = 1L;

	private final UISettings settings;
	/** The program that started the editor; null when another program drives it (Lordui). */
	private final Main main;
	private final AutoclickerData data;
	private final JavaObjectSupportConnections javaObjectSupportConnections = new JavaObjectSupportConnections();
	private JFrame frame;
	private ControlToolbar controlToolbar;
	private EditDataElementsMainPanel editDataElementsMainPanel;
	private Timer timeBeat;
	private File projectFile;
	private boolean projectChanged;

	public MainPanel(UISettings settings, Main main, EngineSettings engineSettings) {
		super(new BorderLayout());
		this.settings = settings;
		this.main = main;
		data = new AutoclickerData(false, this, engineSettings);
	}

	/**
	 * Builds the frame with the menu, the toolbars and the editing panel; it is shown by doShow.
	 */
	public void initializeWindow(Main main) {
		frame = new JFrame();
		frame.setIconImage(StyleManagerLordUIGreen.getWindowIcon().getImage());
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				confirmAndForceExiting(true, false);
			}
		});
		frame.setJMenuBar(new MainMenuBar(this));

		JPanel toolbars = new TransparentPanel();
		toolbars.setLayout(new BorderLayout());
		toolbars.add(new GeneralToolbar(this), BorderLayout.WEST);
		toolbars.add(controlToolbar = new ControlToolbar(this), BorderLayout.CENTER);
		add(toolbars, BorderLayout.NORTH);
		add(editDataElementsMainPanel = new EditDataElementsMainPanel(this), BorderLayout.CENTER);

		data.getPlayerManager().add(editDataElementsMainPanel);
		data.getPlayerManager().add(new PlayerPlayingStateListener() {
			@Override
			public void paused(Player player) {
				controlToolbar.setPauseRed(true);
			}

			@Override
			public void continued(Player player) {
				controlToolbar.setPauseRed(false);
			}

			@Override
			public void enteredDataElement(Player player) {
			}
		});
		// Any change of the procedures or of the global variables is a change of the project.
		TreeModelListener changes = new TreeModelListener() {
			public void treeStructureChanged(TreeModelEvent e) {
				setProjectChanged();
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				setProjectChanged();
			}

			public void treeNodesInserted(TreeModelEvent e) {
				setProjectChanged();
			}

			public void treeNodesChanged(TreeModelEvent e) {
				setProjectChanged();
			}
		};
		data.getProcedures().addTreeModelListener(changes);
		data.getConstants().addTreeModelListener(changes);
		timeBeat = new Timer(1000, e -> editDataElementsMainPanel.playerTimeBeat());
		timeBeat.start();

		// A newer version seen on the server at an earlier check keeps its update button.
		Version onServer = settings.getCurrentVersionOnServer();
		if (onServer != null && AutoclickerData.ClickerVersion.olderThan(onServer)) {
			controlToolbar.addUpdateAvailableButton();
		} else if (settings.isAutoUpdateOn()) {
			new Thread(() -> checkUpdate(false)).start();
		}

		frame.setContentPane(this);
		frame.setSize(1100, 750);
		frame.setLocationRelativeTo(null);
		updateTitle();
	}

	/**
	 * Shows the window (or keeps it hidden for a program that drives the editor), then opens what
	 * the command line names: its files, or with -start the project, whose procedure is then run
	 * with the given arguments.
	 */
	public void doShow(boolean visible, Main main) {
		frame.setVisible(visible);
		if (main == null) {
			return;
		}
		try {
			if (main.getFiles() != null) {
				for (String file : main.getFiles()) {
					data.open(new File(file), frame);
				}
				// Several files are merged into one project, which has no file of its own yet.
				projectFile = main.getFiles().length == 1 ? new File(main.getFiles()[0]) : null;
			} else if (main.getLuiURL() != null) {
				File file = new File(main.getLuiURL());
				if (file.isFile()) {
					data.open(file, frame);
					projectFile = file;
				} else {
					data.open(new URL(main.getLuiURL()).openStream(), frame);
				}
				runProcedure(main.getProcedure(), main.getArguments());
			}
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, LangSupportEditor.projectNotOpened(e.getLocalizedMessage()));
		}
		setProjectChangedToFalse();
	}

	/**
	 * Queues a call of the procedure on its player, with the arguments as strings (as the
	 * headless engine does).
	 */
	private void runProcedure(String procedureName, List<String> arguments) {
		Procedure procedure = data.getProcedures().getProcedure(procedureName);
		if (procedure == null) {
			JOptionPane.showMessageDialog(frame, LangSupportEditor.unknownProcedure(procedureName));
			return;
		}
		ProcedureCallByNameElement call = procedure.getDefaultCall().copy();
		for (int i = 0; i < arguments.size(); i++) {
			call.setArgumentStringExpression(i, arguments.get(i));
		}
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(
				System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		data.getPlayerManager().getPlayer(prc.getPlayerName()).addPlayerEvent(prc);
	}

	/**
	 * Asks the update server for its version; a newer one gets the update button.
	 *
	 * @param showMessage whether a failed check is reported to the user
	 * @return whether the server answered
	 */
	public boolean checkUpdate(boolean showMessage) {
		try {
			Version onServer = UpdateClient.versionOnServer(LorduiUpdateSettings.getInstance());
			settings.setCurrentVersionOnServer(onServer);
			if (AutoclickerData.ClickerVersion.olderThan(onServer)) {
				SwingUtilities.invokeLater(() -> {
					controlToolbar.addUpdateAvailableButton();
					controlToolbar.revalidate();
					controlToolbar.repaint();
				});
			}
			return true;
		} catch (IOException e) {
			if (showMessage) {
				JOptionPane.showMessageDialog(frame, LangSupportEditor.updateCheckFailed(e.getLocalizedMessage()));
			}
			return false;
		}
	}

	/**
	 * Closes the editor: with confirm, running procedures and unsaved changes are asked about
	 * first; without force, nothing closes while procedures run unless the user agrees. The
	 * process ends only when the editor is the program (started by Main).
	 */
	@Override
	public void confirmAndForceExiting(boolean confirm, boolean force) {
		if (!SwingUtilities.isEventDispatchThread()) {
			// A procedure (the close element) asks from its player's thread.
			SwingUtilities.invokeLater(() -> confirmAndForceExiting(confirm, force));
			return;
		}
		if (!force && !data.getPlayerManager().noActiveProcedure()) {
			if (!confirm || JOptionPane.showConfirmDialog(frame, LangSupportEditor.proceduresRunningExit(),
					LangSupportEditor.EXIT(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
		}
		if (confirm && !MainMenuBar.askToSaveChanges(this)) {
			return;
		}
		timeBeat.stop();
		data.closingAutoClicker();
		frame.dispose();
		if (main != null) {
			System.exit(0);
		}
	}

	@Override
	public Component getMessageOwner() {
		return frame != null ? frame : this;
	}

	@Override
	public void setProjectChangedToFalse() {
		projectChanged = false;
		updateTitle();
	}

	private void setProjectChanged() {
		if (!projectChanged) {
			projectChanged = true;
			updateTitle();
		}
	}

	public boolean isProjectChanged() {
		return projectChanged;
	}

	/**
	 * @return the file the project was opened from or saved to, null for a new project
	 */
	public File getProjectFile() {
		return projectFile;
	}

	public void setProjectFile(File projectFile) {
		this.projectFile = projectFile;
		updateTitle();
	}

	/** "Lordui 3.0.7 - file.lui", with a star while there are unsaved changes. */
	private void updateTitle() {
		if (frame != null) {
			frame.setTitle("Lordui " + AutoclickerData.ClickerVersion + " - "
					+ (projectFile == null ? LangSupportEditor.createNewDocument() : projectFile.getName())
					+ (projectChanged ? " *" : ""));
		}
	}

	public AutoclickerData getData() {
		return data;
	}

	public UISettings getUISettings() {
		return settings;
	}

	public JFrame getFrame() {
		return frame;
	}

	public EditDataElementsMainPanel getEditDataElementsMainPanel() {
		return editDataElementsMainPanel;
	}

	public JavaObjectSupportConnections getJavaObjectSupportConnections() {
		return javaObjectSupportConnections;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		StyleManagerLordUIGreen.paintBackgroundImage(g, this);
	}

	/**
	 * The windows that find Java object panels are connected to, one connection per panel.
	 */
	public static class JavaObjectSupportConnections {
		private final Map<FindJavaObjectElementPanel, JavaObjectSupportConnection> connections = new HashMap<>();

		/**
		 * @param componentStackTrace the window first, then each component inside the one before
		 * @return the panel's new connection, which replaces any it had
		 */
		public JavaObjectSupportConnection windowConnected(FindJavaObjectElementPanel panel, Window window,
				List<Component> componentStackTrace) {
			JavaObjectSupportConnection connection = new JavaObjectSupportConnection(panel, window, componentStackTrace);
			connections.put(panel, connection);
			return connection;
		}

		public void disconnect(FindJavaObjectElementPanel panel) {
			connections.remove(panel);
		}
	}
}
