package ktm.lordui.ui.transparentView;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A see-through window on which the user answers: a watermark says what to do, Escape calls
 * canceled() and Enter calls accepted(). The window takes the keyboard focus when shown, so key
 * and mouse listeners of subclasses get their events.
 */
public abstract class TransparentWindow extends BasicTransparentWindow {
	private static final long serialVersionUID = 1L;

	private static final Color WATERMARK = new Color(0, 0, 0, 150);

	/**
	 * @param modal showing the window blocks until it is hidden
	 */
	public TransparentWindow(boolean modal) {
		super(modal);
		// Without this the panel could not take the focus that windowActivated asks for.
		setFocusable(true);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				// An undecorated dialog has no other component to focus, so the panel takes the
				// focus each time the window becomes active.
				requestFocusInWindow();
			}
		});
		bindKey(KeyEvent.VK_ESCAPE, "transparentWindowCancel", true);
		bindKey(KeyEvent.VK_ENTER, "transparentWindowAccept", false);
	}

	private void bindKey(int keyCode, String name, final boolean cancel) {
		// WHEN_IN_FOCUSED_WINDOW, so Enter and Escape work even before the panel has the focus.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, 0), name);
		getActionMap().put(name, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (cancel) {
					canceled();
				} else {
					accepted();
				}
			}
		});
	}

	/** What the user is asked to do, written over the window. */
	protected abstract String getWatermarkString();

	/** Whether the window was closed with Enter. */
	protected boolean accepted;

	/** The user pressed Escape: the window closes without an answer. */
	protected void canceled() {
		accepted = false;
		dialog.setVisible(false);
	}

	/** The user pressed Enter: the window closes with the answer. */
	protected void accepted() {
		accepted = true;
		// Hiding a modal window lets the blocked setVisible(true) return, so the caller can read
		// the answer.
		dialog.setVisible(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		String text = getWatermarkString();
		// Subclasses may return null for no watermark.
		if (text == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
		g2.setColor(WATERMARK);
		FontMetrics fm = g2.getFontMetrics();
		// Centred over the whole area, two text lines below its top; with several monitors this
		// need not be the middle of any one screen.
		g2.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, fm.getHeight() * 2);
	}
}
