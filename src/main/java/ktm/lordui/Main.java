/*
 * Starts the editor: main answers -version, passes an update start check, then loads jars behind a
 * splash screen and hands off to runMainAutoclicker. That method installs error handling, file
 * logging and style, parses arguments, loads engine and UI settings, and builds the main panel on
 * the calling thread, then queues run on the Swing event thread to show it. Parsed arguments are
 * kept in fields exposed by the getters, and this object is passed to the panel.
 */
package ktm.lordui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.UISettings;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.logging.Log4jLogger;
import ktm.lordui.uiImplementation.SplashScreen;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.update.LorduiUpdateSettings;
import ktm.parvusUpdate.client.ProgramStart;
import ktm.parvusUpdate.client.lang.LangGB;

/**
 * This is the main class of the Clicker program. It loads the program and UI program parts.
 */
public class Main implements Runnable {

	private String luiURL;
	private String procedure;
	private List<String> arguments;
	private SplashScreen ss;
	private UISettings settings;
	private MainPanel mainPanel;
	private String[] files;

	/**
	 * Main method of the program.
	 *
	 * @param args Arguments from the user/command line.
	 */
	public static void main(final String[] args) {
		// Only an exact first argument of -version prints the version and stops, before any update
		// check or splash.
		if (args.length > 0 && args[0].equals("-version")) {
			System.out.println(AutoclickerData.ClickerVersion.toString());
			return;
		}
		ProgramStart pStart = new ProgramStart(LorduiUpdateSettings.getInstance(), new LangGB());
		// When the start check reports false, the program ends without showing anything.
		if(!pStart.programStarted()){
			return;
		}
		SplashScreen ss = new SplashScreen();
		try {
			ss.setText(LangSupportEditor.LOADING_JARS(), true);
			JarLoading.addJars();
			new Main().runMainAutoclicker(args, ss);
		} finally {
			ss.hideSplash();
		}
	}

	private void parseArgs(final String[] args) {
		// -start in any letter case needs at least three arguments: for -START a.lui proc x y,
		// luiURL is a.lui, procedure is proc and arguments is [x, y]. Any other non-empty list,
		// such as -start a.lui alone, is kept whole as files; with no arguments every field stays
		// null.
		if (args.length >= 3 && args[0].toLowerCase().equals("-start")) {
			luiURL = args[1];
			procedure = args[2];
			arguments = new ArrayList<>();
			for (int i = 3; i < args.length; i++) {
				arguments.add(args[i]);
			}
		} else if (args.length > 0) {
			files = args;
		}
	}

	private void runMainAutoclicker(final String[] args, final SplashScreen ss) {
		this.ss = ss;
		EditorErrorManager.init();
		Logging.setFileLogger(Log4jLogger.getInstance());
		ss.setText(LangSupportEditor.LOADING_STYLE(), true);
		StyleManagerLordUIGreen.initStyle(true);
		parseArgs(args);
		ss.setText(LangSupportEditor.LOADING_SETTINGS(), true);
		EngineSettings engineSettings = new EngineSettings();
		engineSettings.load(ss.getDialog());
		settings = new UISettings(engineSettings);
		// A settings load failure is reported and the splash hidden, but start-up goes on with the
		// settings object as it stands.
		try {
			settings.load(ss.getDialog());
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(ss.getDialog(), LangSupportEditor.programSettingsNotLoaded(e.getMessage()));
			ss.hideSplash();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(ss.getDialog(), LangSupportEditor.programSettingsNotLoaded(e.getMessage()));
			ss.hideSplash();
		}
		if (getSplash() != null) {
			getSplash().setText(LangSupportEditor.RUNNING_PROGRAM(), true);
		}
		StyleManagerLordUIGreen.setShowBackgroundImage(settings.isShowBackgroundImage());
		if (getSplash() != null) {
			getSplash().setText(LangSupportEditor.CREATING_MAIN_PANEL(), true);
		}
		mainPanel = new MainPanel(settings, this, engineSettings);
		if (getSplash() != null) {
			getSplash().setText(LangSupportEditor.INITIALIZING_PANEL(), true);
		}
		mainPanel.initializeWindow(this);
		if (getSplash() != null) {
			getSplash().setText(LangSupportEditor.SHOWING_PANEL(), true);
		}

		// Showing happens later on the event thread through run, after all construction above.
		SwingUtilities.invokeLater(this);
	}

	public String[] getFiles() {
		return files;
	}

	public String getLuiURL() {
		return luiURL;
	}

	public String getProcedure() {
		return procedure;
	}

	public List<String> getArguments() {
		return arguments;
	}

	public SplashScreen getSplash() {
		return ss;
	}

	@Override
	public void run() {

		try {

			mainPanel.doShow(true, this);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(ss.getDialog(), LangSupportEditor.errorOccured() + ": " + e.getMessage());
			ss.hideSplash();
			e.printStackTrace();
			System.exit(0);
		}
	}

}
