/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): the window in
 * which UpdateClient shows its progress and result.
 */
package ktm.parvusUpdate.client;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ktm.parvusUpdate.client.lang.Lang;
import ktm.parvusUpdate.common.AbstractUpdateConstants;

public class SampleClientPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final UpdateClient client;
	final Lang lang;
	private final JTextArea text;
	private final JProgressBar bar = new JProgressBar();
	private final JButton close;

	public SampleClientPanel(UpdateClient client, Lang lang) {
		super(new BorderLayout(5, 5));
		this.client = client;
		this.lang = lang;
		text = new JTextArea(lang.checking(), 3, 40);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setEditable(false);
		text.setOpaque(false);
		close = new JButton(lang.close());
		close.setEnabled(false);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(text, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
		add(close, BorderLayout.SOUTH);
	}

	/** Shows this panel in a window over the client's owner; Close (enabled at the end) closes it. */
	void showWindow() {
		JDialog dialog = new JDialog(client.owner, lang.title(AbstractUpdateConstants.getConstants().applicationName()));
		close.addActionListener(e -> dialog.dispose());
		dialog.add(this);
		dialog.pack();
		dialog.setLocationRelativeTo(client.owner);
		dialog.setVisible(true);
	}

	/** From any thread: done of count files, and what is being done. */
	void progress(int done, int count, String message) {
		SwingUtilities.invokeLater(() -> {
			bar.setMaximum(count);
			bar.setValue(done);
			text.setText(message);
		});
	}

	/** From any thread: the result; the window can be closed. */
	void finished(String message) {
		SwingUtilities.invokeLater(() -> {
			text.setText(message);
			close.setEnabled(true);
		});
	}
}
