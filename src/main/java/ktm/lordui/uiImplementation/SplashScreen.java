/*
 * Shows an undecorated, always-on-top splash window with an image and a progress bar, and displays
 * it from the constructor. setText and hideSplash post their work to the Swing event thread with
 * invokeLater, so startup code on any thread can call them. A mouse click on the panel hides the
 * window at once.
 */
package ktm.lordui.uiImplementation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicProgressBarUI;

import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

public class SplashScreen extends JPanel implements MouseListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Equals the progress bar maximum, which the constructor writes as the literal 9.
	 */
	public static final int processLength = 9;

	private JDialog dialog;

	private JLabel img;

	private JProgressBar process;

	public SplashScreen() {
		setLayout(new BorderLayout());
		// If the image cannot be loaded, the stack trace is printed and the splash is shown with
		// only the progress bar.
		try {
			img = new JLabel(StyleManagerLordUIGreen.loadIcon("splash.jpg")
					.getIcon());
			add(img);
		} catch (IOException e) {
			e.printStackTrace();
		}

		process = new JProgressBar(0, 9);
		process.setString("Starting Lordui...");
		process.setBackground(StyleManagerLordUIGreen.createLightGreen());
		process.setStringPainted(true);
		process.setForeground(StyleManagerLordUIGreen.createBackGroundGreen());
		// The progress text is painted brown over both the filled and unfilled parts of the bar.
		process.setUI(new BasicProgressBarUI() {

			@Override
			protected Color getSelectionBackground() {
				return StyleManagerLordUIGreen.createBrownColor();
			}

			@Override
			protected Color getSelectionForeground() {
				return StyleManagerLordUIGreen.createBrownColor();
			}

		});
		process.setBorder(BorderFactory
				.createLineBorder(StyleManagerLordUIGreen.createBrownColor()));
		add(process, BorderLayout.SOUTH);
		addMouseListener(this);

		dialog = new JDialog();
		dialog.setUndecorated(true);
		dialog.setContentPane(this);
		dialog.setAlwaysOnTop(true);
		dialog.pack();
		// A null reference component centres the window on the screen.
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	/**
	 * With progress true the bar advances by one; nine such calls fill the 0..9 bar, and further
	 * increments stay at the maximum.
	 */
	public void setText(final String text, final boolean progress) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (dialog == null) {
					return;
				}
				process.setString(text);
				if (progress) {
					process.setValue(process.getValue() + 1);
				}
			}

		});
	}

	public void hideSplash() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				doHideSplash();
			}

		});
	}

	/**
	 * Runs on the calling thread; hideSplash schedules it on the event thread, while a mouse click
	 * calls it directly since that event already arrives there.
	 */
	private void doHideSplash() {
		if (dialog == null) {
			return;
		}
		dialog.setVisible(false);
		dialog.dispose();
	}

	public JDialog getDialog() {
		return dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		doHideSplash();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
}
