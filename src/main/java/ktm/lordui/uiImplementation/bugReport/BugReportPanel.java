package ktm.lordui.uiImplementation.bugReport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.mainWindow.MainMenuBar;

/**
 * A dialog in which the user writes what went wrong. There is no server to send the report to, so
 * it is saved, with the program version and the details given, to a file the user chooses; the
 * project can go with it, saved beside it as a .lui file of the same name.
 */
public class BugReportPanel extends AutoclickerDialogPanel {
	private static final long serialVersionUID = 1L;

	private final AutoclickerData data;
	private final String details;
	private final JTextArea description = new JTextArea(10, 50);
	private final JCheckBox attachProject = new JCheckBox(LangSupportEditor.attachProject(), true);

	private BugReportPanel(Component owner, AutoclickerData data, String details) {
		// A Window owner is used as is, and any other component gives its window ancestor. A null
		// owner stays null.
		super(owner == null || owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner),
				LangSupportEditor.reportABug(), Dialog.ModalityType.APPLICATION_MODAL);
		this.data = data;
		this.details = details;
		add(new JLabel(LangSupportEditor.describeTheBug()), BorderLayout.NORTH);
		JPanel center = new JPanel(new BorderLayout());
		center.setOpaque(false);
		description.setLineWrap(true);
		center.add(new JScrollPane(description));
		// The read-only details area is added only when there are details.
		if (!details.isEmpty()) {
			JTextArea detailsArea = new JTextArea(details);
			detailsArea.setEditable(false);
			JScrollPane detailsScroll = new JScrollPane(detailsArea);
			detailsScroll.setPreferredSize(new Dimension(500, 150));
			center.add(detailsScroll, BorderLayout.SOUTH);
		}
		add(center);
		JPanel south = new JPanel(new BorderLayout());
		south.setOpaque(false);
		south.add(attachProject, BorderLayout.NORTH);
		south.add(createOKCancelButtons(e -> saveReport(), e -> dialog.dispose(), false));
		okButton.setText(LangSupportEditor.saveReport());
		add(south, BorderLayout.SOUTH);
		addEscapeExit();
	}

	/**
	 * Shows the bug report dialog.
	 *
	 * @param owner the component over which it is shown
	 * @param data the project the report is about
	 * @param details what the report carries besides the user's text (an error's stack trace), or ""
	 */
	public static void report(Component owner, AutoclickerData data, String details) {
		new BugReportPanel(owner, data, details).doShow();
	}

	private void saveReport() {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File("lordui-bug-report.txt"));
		if (chooser.showSaveDialog(dialog) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// The layout is a header line with version, Java and OS, then a blank line, the user's
		// text, a blank line and the details.
		String report = "Lordui " + AutoclickerData.ClickerVersion + ", Java " + System.getProperty("java.version")
				+ ", " + System.getProperty("os.name") + "\n\n" + description.getText() + "\n\n" + details;
		try {
			Files.write(file.toPath(), report.getBytes(StandardCharsets.UTF_8));
			if (attachProject.isSelected()) {
				// This strips the last extension. "report.txt" gives "report", "a.b.txt" gives
				// "a.b", and "notes" stays "notes".
				String name = file.getName().replaceFirst("\\.[^.]*$", "");
				// The project is saved in the same folder as the report.
				MainMenuBar.saveProject(data, new File(file.getAbsoluteFile().getParentFile(), name + ".lui"));
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(dialog, LangSupportEditor.reportNotSaved(e.getLocalizedMessage()));
			return;
		}
		// The dialog is disposed first, so the confirmation shows over its owner.
		dialog.dispose();
		JOptionPane.showMessageDialog(dialog.getOwner(), LangSupportEditor.reportSaved(file.getPath()));
	}
}
