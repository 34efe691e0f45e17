/*
 * Shows an undecorated, always-on-top strip with one message and an OK button, where each message
 * is an expression evaluated against the shared Memory when it is displayed. setText replaces the
 * text at once, and bufferText queues it while the strip is visible. OK then evaluates and shows
 * the next queued expression, or hides the strip when the queue is empty. The constructor
 * evaluates the initial message immediately, so the memory must already hold any variables it
 * uses.
 */
package extensions.ktm.autoclicker.UserWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.grammatica.Parsing;

/**
 * Okno informacyjne dla użytkownika, które ma być zawsze na wierzchu.
 *
 */
public class UserInfoWindow extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Pamięć, na potrzeby zmiany tekstu w oknie
	 */
	private Memory memory;
	/**
	 * Label, na którym jest wyświetlans informacja
	 */
	private JLabel label;
	/**
	 * Oczekujące informacje
	 */
	private List<String> bufferedExpressions;
	/**
	 * Okno, w którym się wyświetla
	 */
	private JDialog dialog;

	/**
	 * Tworzy nowe okienko informacyjne
	 * 
	 * @param window
	 *            okno-rodzic (może być null)
	 * @param memory
	 *            pamięć aplikacji
	 * @param initMsgExpression
	 *            początkowa wiadomość
	 */
	public UserInfoWindow(Window window, Memory memory,
			String initMsgExpression) {
		this.memory = memory;
		dialog = new JDialog(window);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setAlwaysOnTop(true);
		dialog.setContentPane(this);
		dialog.setUndecorated(true);

		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		// Only the first screen device returned and its first configuration supply the width, so
		// on several monitors the size follows that one screen.
		GraphicsDevice gd = gs[0];
		GraphicsConfiguration[] gc = gd.getConfigurations();
		Rectangle size = gc[0].getBounds();

		// Full screen width, 50 pixels high, at the top-left corner; doShow and the text changes
		// later call pack, which resizes the dialog to its preferred size.
		dialog.setSize(new Dimension(size.width, 50));
		dialog.setLocation(0, 0);

		bufferedExpressions = new LinkedList<String>();

		ClickerObject value = Parsing.getInstance().calculateClickerObject(
				initMsgExpression, memory);
		String msg = value.getValue().toString();
		// The regex matches a backslash followed by n, so a typed two-character \n becomes a real
		// line break.
		msg = msg.replaceAll("\\\\n", "\n");

		setLayout(new BorderLayout());
		label = new JLabel(msg);
		this.add(label, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		this.add(ok, BorderLayout.EAST);
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Queued expressions are taken in FIFO order and evaluated only here, so they see
				// memory values from the moment they are shown, not from when they were queued.
				if (!bufferedExpressions.isEmpty()) {
					ClickerObject value = Parsing
							.getInstance()
							.calculateClickerObject(
									bufferedExpressions.remove(0), memory);
					String msg = value.getValue().toString();
					msg = msg.replaceAll("\\\\n", "\n");

					label.setText(msg);
					dialog.pack();
				} else {
					dialog.setVisible(false);
				}
			}
		});
	}

	public void doShow() {
		dialog.pack();
		dialog.setVisible(true);
	}

	public void setText(String textExpression) {
		ClickerObject value = Parsing.getInstance().calculateClickerObject(
				textExpression, memory);
		label.setText(value.getValue().toString());
		// Shows the dialog if it is hidden; unlike the constructor and the OK handler, this path
		// does not turn \n into line breaks.
		if (!dialog.isVisible()) {
			dialog.setVisible(true);
		}
		invalidate();
		revalidate();
		validate();
		// pack recomputes the dialog size after the label text changes.
		dialog.pack();

		dialog.repaint();
		repaint();
	}

	/**
	 * Ukrywa okno informacyjne
	 */
	public void hideWindow() {
		dialog.setVisible(false);
	}

	/**
	 * Dodaje do buforów komunikat do pokazania
	 * 
	 * @param textExpression
	 *            wiadomość
	 */
	public void bufferText(String textExpression) {
		// When the window is hidden, the text is shown at once instead of being queued; otherwise
		// it waits until OK is pressed.
		if (!dialog.isVisible()) {
			dialog.setVisible(true);
			setText(textExpression);
		} else {
			bufferedExpressions.add(textExpression);
		}
		dialog.pack();
	}

}
