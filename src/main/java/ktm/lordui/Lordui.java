package ktm.lordui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.logging.Log4jLogger;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerManager;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * Main class to allow Lordui to interact with other programs.
 */
public final class Lordui {
	/**
	 * The single created instance.
	 */
	private static Lordui instance = null;

	/**
	 * {@link MainPanel}
	 */
	private MainPanel mainPanel;

	/**
	 * Creates Lordui object and defaults.
	 */
	private Lordui() {
		Logging.setFileLogger(Log4jLogger.getInstance());
		EditorErrorManager.init();
		boolean emptyProject = false;
		boolean headless = false;
		StyleManagerLordUIGreen.initStyle(headless);
		EngineSettings engineSettings = new EngineSettings();
		engineSettings.load(null);
		UISettings uiSettings = new UISettings(engineSettings);
		try {
			uiSettings.load(null);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, LangSupportEditor.programSettingsNotLoaded(e.getMessage()));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, LangSupportEditor.programSettingsNotLoaded(e.getMessage()));
		}
		mainPanel = new MainPanel(uiSettings, null, engineSettings);
		mainPanel.initializeWindow(null);
		mainPanel.doShow(emptyProject, null);
	}

	/**
	 * Loads the Lordui project from the given file.
	 *
	 * @param luiFile File with the Lordui project to load.
	 * @throws IOException
	 */
	public final void loadProject(final File luiFile) throws IOException {
		mainPanel.getData().open(luiFile, mainPanel);
	}

	/**
	 * Loads the Lordui project from the given file.
	 *
	 * @param luiFile File with the Lordui project to load.
	 * @param overwriteOnCollisions Should the same procedures and constants in currently opened project be overwritten on collisions?
	 * @throws IOException
	 */
	public final void loadProject(final File luiFile, final boolean overwriteOnCollisions) throws IOException {
		mainPanel.getData().open(luiFile, overwriteOnCollisions, mainPanel);
	}

	/**
	 * Loads the Lordui project from the given InputStream.
	 *
	 * @param is Stream with the Lordui project content to load.
	 * @throws IOException
	 */
	public final void loadProject(final InputStream is) throws IOException {
		mainPanel.getData().open(is, mainPanel);
	}

	/**
	 * Loads the Lordui project from the given InputStream.
	 *
	 * @param is Stream with the Lordui project content to load.
	 * @param overwriteOnCollisions Should the same constants and procedures in currently opened project be overwritten on collisions?
	 * @throws IOException
	 */
	public final void loadProject(final InputStream is, final boolean overwriteOnCollisions) throws IOException {
		mainPanel.getData().open(is, overwriteOnCollisions, mainPanel);
	}

	public final void setValue(final String name, final Object value) {
		mainPanel.getData().getConstants().addConstant(new ClickerObject(ObjectType.getType(value), value, name));
	}

	public final Object getValue(final String name) {
		ClickerObjectInterface obj = mainPanel.getData().getConstants().getByFullName(name);
		return obj == null ? null : obj.getValue();
	}

	/**
	 * Calls {@link #runProcedure(String, String[])} with null {@link String}[].
	 */
	public final void runProcedure(final String procedureName) {
		runProcedure(procedureName, null);
	}

	/**
	 * Performs a call of the given procedure with given arguments.
	 *
	 * @param procedureName
	 * @param arguments
	 */
	public final void runProcedure(final String procedureName, final String[] arguments) {
		// getProcedure gives null for an unknown name, which makes the next line throw
		// NullPointerException.
		Procedure procedure = mainPanel.getData().getProcedures().getProcedure(procedureName);
		ProcedureCallByNameElement call = procedure.getDefaultCall().copy();
		if (arguments != null) {
			for (int i = 0; i < arguments.length; i++) {
				call.setArgumentExpression(i, arguments[i]);
			}
		}
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(
				System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		// External calls always run on the player named "Default".
		mainPanel.getData().getPlayerManager().getPlayer("Default").addPlayerEvent(prc);
	}

	/**
	 * Calls {@link #runProcedureAndWait(String, String[])} with null {@link String}[].
	 */
	public final void runProcedureAndWait(final String procedureName) {
		runProcedureAndWait(procedureName, null);
	}

	/**
	 * Runs procedure as in {@link #runProcedure(String, String[])} and waits for the end of the procedure.
	 */
	public final void runProcedureAndWait(final String procedureName, final String[] arguments) {
		Procedure procedure = mainPanel.getData().getProcedures().getProcedure(procedureName);
		ProcedureCallByNameElement call = procedure.getDefaultCall().copy();
		if (arguments != null) {
			for (int i = 0; i < arguments.length; i++) {
				call.setArgumentExpression(i, arguments[i]);
			}
		}
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(
				System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		PlayerManager pm = mainPanel.getData().getPlayerManager();
		Player player = pm.getPlayer("Default");
		Object obj = new Object();
		boolean[] done = { false };
		pm.addPlayerValueListener(new PlayerValueListener() {

			@Override
			public void removedPlayerEvent(final Player p, final PlayerEvent playerEvent, final int index) {
				// Wakes the waiter only when the "Default" player has no events left, not when
				// just this procedure ends.
				if (player.getSize() == 0 && p.getName().equals(player.getName())) {
					synchronized (obj) {
						done[0] = true;
						obj.notify();
					}
					// The listener removes itself so it does not fire again for later runs.
					mainPanel.getData().getPlayerManager().removePlayerValueListener(this);
				}
			}

			@Override
			public void removedPlayer(final Player p, final int index) {
				if (p.getName().equals(player.getName())) {
					synchronized (obj) {
						done[0] = true;
						obj.notify();
					}
					mainPanel.getData().getPlayerManager().removePlayerValueListener(this);
				}
			}

			@Override
			public void addedPlayerEvent(final Player player, final PlayerEvent playerEvent, final int index) {
			}

			@Override
			public void addedPlayer(final Player player) {
			}

		});
		synchronized (obj) {
			// added while obj is held, so the listener cannot notify before the wait
			player.addPlayerEvent(prc);
			while (!done[0]) {
				try {
					obj.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Construction runs through invokeAndWait because it builds Swing components. It must not be
	 * called from the event dispatch thread, and the null check is not synchronized.
	 */
	public static final Lordui createInstance() {
		if (instance == null) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {
						instance = new Lordui();
					}
				});
			} catch (InvocationTargetException | InterruptedException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public final void close() {
		mainPanel.confirmAndForceExiting(true, true);
	}

	public final void setVisible(final boolean visible) {
		mainPanel.getFrame().setVisible(visible);
	}
}
