package ktm.lordui.ui.abstractpanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import ktm.lordui.ui.StyleManagerLordUI;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

/**
 * Content of a program dialog. The panel (BorderLayout) builds its own dialog at once, so
 * subclasses can use the dialog in their constructors; doShow packs and shows it.
 */
public class AutoclickerDialogPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final String ESCAPE_ACTION = "autoclickerDialogEscape";

	protected AutoclickerDialog dialog;

	/** Set by createOKButton and createOKCancelButtons, so listeners can tell the source. */
	protected JButton okButton, CancelButton;

	public AutoclickerDialogPanel(Window owner, String title, Dialog.ModalityType modalityType) {
		super(new BorderLayout());
		// Built in the super constructor, so the dialog exists before a subclass constructor runs;
		// createOKButton needs its root pane.
		dialog = new AutoclickerDialog(owner, title, modalityType);
		// From here on, add() puts components straight into the dialog.
		dialog.setContentPane(this);
	}

	public AutoclickerDialog getDialog() {
		return dialog;
	}

	/**
	 * Packs the dialog and shows it over its owner. For a modal dialog this returns only after
	 * the dialog is hidden.
	 */
	public void doShow() {
		dialog.pack();
		// A null owner centres the dialog on the screen.
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	/** What Escape does; hides the dialog. */
	protected void closeWindow() {
		// Only hides; subclasses that are done with the dialog override this to dispose it too.
		dialog.setVisible(false);
	}

	/** Escape anywhere in the dialog calls closeWindow. */
	protected void addEscapeExit() {
		addEscapeExit(this);
	}

	/** Escape calls closeWindow also while the given component is in the dialog. */
	protected void addEscapeExit(JComponent component) {
		// WHEN_IN_FOCUSED_WINDOW fires whichever component of the dialog has the focus. A second
		// call on the same component replaces the binding, since the action name is fixed.
		component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION);
		component.getActionMap().put(ESCAPE_ACTION, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				closeWindow();
			}
		});
	}

	/**
	 * A row with the OK button (kept in okButton).
	 * @param defaultButton OK is pressed by Enter
	 */
	protected JPanel createOKButton(ActionListener okListener, boolean defaultButton) {
		JPanel buttons = new TransparentPanel();
		// The caption is the look and feel's own localized OK text.
		buttons.add(okButton = createButton(UIManager.getString("OptionPane.okButtonText"), okListener));
		if (defaultButton) {
			// Only one default button per root pane, so a later call with true takes Enter over.
			dialog.getRootPane().setDefaultButton(okButton);
		}
		return buttons;
	}

	/**
	 * A row with the OK and Cancel buttons (kept in okButton and CancelButton).
	 * @param defaultButton OK is pressed by Enter
	 */
	protected JPanel createOKCancelButtons(ActionListener okListener, ActionListener cancelListener, boolean defaultButton) {
		JPanel buttons = createOKButton(okListener, defaultButton);
		// Cancel follows OK in the same row.
		buttons.add(CancelButton = createButton(UIManager.getString("OptionPane.cancelButtonText"), cancelListener));
		return buttons;
	}

	private static JButton createButton(String caption, ActionListener listener) {
		JButton button = StyleManagerLordUI.createButton(caption);
		button.addActionListener(listener);
		return button;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Called after super, so the plain fill cannot cover the style's background.
		StyleManagerLordUIGreen.paintBackgroundImage(g, this);
	}
}
