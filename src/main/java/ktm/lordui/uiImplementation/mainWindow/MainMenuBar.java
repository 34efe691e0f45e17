package ktm.lordui.uiImplementation.mainWindow;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import io.SaveByteBufferFile;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEditor;

/**
 * The main window's menu: new, open, save and save as of the project, the options and exit. A
 * project file (.lui) holds the file version header and the project as AutoclickerData.save
 * writes it, which AutoclickerData.open reads.
 */
public class MainMenuBar extends JMenuBar {
	private static final long serialVersionUID = 1L;

	public MainMenuBar(final MainPanel mainPanel) {
		JMenu file = new JMenu(LangSupportEditor.file());
		file.setMnemonic(KeyEvent.VK_F);
		add(file);
		file.add(item(LangSupportEditor.createNewDocument(), KeyEvent.VK_N, e -> newAction(mainPanel)));
		file.add(item(LangSupportEditor.open(), KeyEvent.VK_O, e -> openAction(mainPanel)));
		file.add(item(LangSupportEditor.save(), KeyEvent.VK_S, e -> saveAction(mainPanel)));
		file.add(item(LangSupportEditor.saveAs(), 0, e -> saveAsAction(mainPanel)));
		file.addSeparator();
		file.add(item(LangSupportEditor.EXIT(), KeyEvent.VK_Q, e -> mainPanel.confirmAndForceExiting(true, false)));

		JMenu options = new JMenu(LangSupportEditor.options());
		add(options);
		options.add(item(LangSupportEditor.PLAYBACK_OPTIONS(), 0,
				e -> new LorduiOptionsPanel(mainPanel.getFrame(), mainPanel).doShow()));
	}

	/** A menu item with Ctrl + the key as its shortcut (none for 0). */
	private static JMenuItem item(String caption, int key, ActionListener action) {
		JMenuItem item = new JMenuItem(caption);
		if (key != 0) {
			item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
		}
		item.addActionListener(action);
		return item;
	}

	/**
	 * Empties the project, after asking about unsaved changes.
	 */
	public static void newAction(MainPanel mainPanel) {
		if (!askToSaveChanges(mainPanel)) {
			return;
		}
		clear(mainPanel);
		mainPanel.setProjectFile(null);
		mainPanel.setProjectChangedToFalse();
	}

	/** Empties the project; the procedure tree is told, as clearing the procedures does not. */
	private static void clear(MainPanel mainPanel) {
		mainPanel.getData().clear();
		mainPanel.getData().getProcedures().treeStructureChanged();
	}

	/**
	 * Replaces the project with one the user chooses, after asking about unsaved changes.
	 */
	public static void openAction(MainPanel mainPanel) {
		if (!askToSaveChanges(mainPanel)) {
			return;
		}
		JFileChooser chooser = createFileChooser(mainPanel);
		if (chooser.showOpenDialog(mainPanel.getMessageOwner()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// Opening adds the file's procedures to those of the project, so the project is emptied
		// first.
		clear(mainPanel);
		try {
			mainPanel.getData().open(file, mainPanel.getMessageOwner());
			mainPanel.setProjectFile(file);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainPanel.getMessageOwner(),
					LangSupportEditor.projectNotOpened(e.getLocalizedMessage()));
			mainPanel.setProjectFile(null);
		}
		mainPanel.setProjectChangedToFalse();
	}

	/**
	 * Saves the project to its file, or as the user chooses when it has none.
	 *
	 * @return whether the project was saved
	 */
	public static boolean saveAction(MainPanel mainPanel) {
		if (mainPanel.getProjectFile() == null) {
			return saveAsAction(mainPanel);
		}
		return save(mainPanel, mainPanel.getProjectFile());
	}

	/**
	 * Saves the project to a file the user chooses (.lui is added to a name without it).
	 *
	 * @return whether the project was saved
	 */
	public static boolean saveAsAction(MainPanel mainPanel) {
		JFileChooser chooser = createFileChooser(mainPanel);
		if (chooser.showSaveDialog(mainPanel.getMessageOwner()) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		File file = chooser.getSelectedFile();
		if (!file.getName().contains(".")) {
			file = new File(file.getPath() + ".lui");
		}
		if (file.exists() && JOptionPane.showConfirmDialog(mainPanel.getMessageOwner(),
				LangSupportEditor.fileExistsOverwrite(file.getName()), LangSupportEditor.saveAs(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return false;
		}
		return save(mainPanel, file);
	}

	private static boolean save(MainPanel mainPanel, File file) {
		try {
			saveProject(mainPanel.getData(), file);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainPanel.getMessageOwner(),
					LangSupportEditor.projectNotSaved(e.getLocalizedMessage()));
			return false;
		}
		mainPanel.setProjectFile(file);
		mainPanel.setProjectChangedToFalse();
		return true;
	}

	/**
	 * Writes the project file: the header "wersja" with the file version, then the project with
	 * its parsed expressions.
	 */
	public static void saveProject(AutoclickerData data, File file) throws IOException {
		SaveByteBufferFile sbb = new SaveByteBufferFile();
		sbb.init(file);
		AutoclickerData.fileVersion.saveByteBuffer(sbb);
		data.save(new SaveByteBufferLordui(sbb, true));
		sbb.close();
	}

	/**
	 * Asks whether unsaved changes are to be saved, and saves them if so.
	 *
	 * @return whether to go on: no changes, the user declined saving, or they were saved
	 */
	public static boolean askToSaveChanges(MainPanel mainPanel) {
		if (!mainPanel.isProjectChanged()) {
			return true;
		}
		int answer = JOptionPane.showConfirmDialog(mainPanel.getMessageOwner(), LangSupportEditor.saveChanges(),
				LangSupportEditor.save(), JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			return saveAction(mainPanel);
		}
		return answer == JOptionPane.NO_OPTION;
	}

	private static JFileChooser createFileChooser(MainPanel mainPanel) {
		File file = mainPanel.getProjectFile();
		JFileChooser chooser = new JFileChooser(file == null ? null : file.getAbsoluteFile().getParentFile());
		chooser.setFileFilter(new FileNameExtensionFilter(LangSupportEditor.luiFiles(), "lui"));
		return chooser;
	}
}
