package ktm.lordui.uiImplementation;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ktm.lordui.data.Memory;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.StyleManagerLordUI;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.bugReport.BugReportPanel;

/**
 * Shows an error that a procedure raised: its message, the procedure's stack trace at the error
 * (what was running, outermost first) and the Java stack trace, which a bug report can carry.
 */
public class ErrorPanel extends AutoclickerDialogPanel {
	private static final long serialVersionUID = 1L;

	public ErrorPanel(Window owner, Exception exception, Memory memory) {
		super(owner, LangSupportEditor.errorInProcedure(), Dialog.ModalityType.MODELESS);
		StringWriter javaStack = new StringWriter();
		// The Java stack is kept as text, both for the text area and for the bug report.
		exception.printStackTrace(new PrintWriter(javaStack));
		StackTraceLorduiElement[] stack = memory.getStackTrace();
		StringBuilder text = new StringBuilder();
		for (StackTraceLorduiElement element : stack) {
			text.append(element).append('\n');
		}
		// The report text is the procedure's stack, one element per line, then a blank line, then
		// the Java stack.
		String details = text.append('\n').append(javaStack).toString();

		String message = exception.getLocalizedMessage();
		// Some exceptions have no message; the class name is shown then.
		add(new JLabel(LangSupportEditor.errorOccured() + ": " + (message == null ? exception.getClass().getName() : message)),
				BorderLayout.NORTH);
		JTextArea javaStackArea = new JTextArea(javaStack.toString());
		javaStackArea.setEditable(false);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				new JScrollPane(new JList<>(stack)), new JScrollPane(javaStackArea));
		split.setPreferredSize(new Dimension(600, 350));
		// 150 of the 350 pixels go to the procedure's stack, the rest to the Java stack.
		split.setDividerLocation(150);
		add(split);

		// OK disposes the dialog; it is not reused.
		JPanel buttons = createOKButton(e -> dialog.dispose(), true);
		JButton report = StyleManagerLordUI.createButton(LangSupportEditor.reportABug());
		// The error dialog is the owner, so the report window opens over it.
		report.addActionListener(e -> BugReportPanel.report(dialog, memory.getAutoclickerData(), details));
		buttons.add(report);
		add(buttons, BorderLayout.SOUTH);
		addEscapeExit();
	}

	/**
	 * Shows the window on the event thread; the procedure's thread that reports the error goes on.
	 */
	@Override
	public void doShow() {
		// Returns at once; the window is packed and shown later on the event thread, so the
		// reporting thread is never blocked.
		SwingUtilities.invokeLater(super::doShow);
	}
}
