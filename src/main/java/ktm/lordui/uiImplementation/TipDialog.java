/*
 * Shows a borderless, always-on-top label at a given screen position, then starts a background
 * thread that waits five seconds and hides the window. The hiding is posted to the Swing event
 * thread with invokeLater.
 */
package ktm.lordui.uiImplementation;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * Class used to show tip dialog for user with given location
 * 
 */
public class TipDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the content and shows the window at once; each call starts its own timer thread.
	 */
	public void init(int x, int y, String text) {
		JPanel panel = new JPanel();
		panel.setBackground(StyleManagerLordUIGreen.createLightGreen());
		panel.setBorder(BorderFactory
				.createLineBorder(StyleManagerLordUIGreen.createBrownColor()));
		setContentPane(panel);
		panel.setLayout(new BorderLayout());
		JLabel label = new JLabel(text);
		panel.add(label);

		setUndecorated(true);
		setLocation(x, y);
		pack();
		setAlwaysOnTop(true);
		setVisible(true);

		new Thread() {
			@Override
			public void run() {
				try {
					// If the sleep is interrupted, the stack trace is printed and the tip is
					// hidden right away.
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						TipDialog.this.setVisible(false);
					}

				});
			}
		}.start();
	}

	/**
	 * show tip dialog. The dialog disappear after 5 seconds
	 */
	public static void showTip(int x, int y, String text) {
		TipDialog td = new TipDialog();
		td.init(x, y, text);
	}
}
