package ktm.lordui.ui.abstractpanel;

import java.awt.Image;
import java.awt.Window;

import javax.swing.JDialog;

import ktm.lordui.ui.StyleManagerLordUI;

/**
 * The dialog window of the program, with the style's dialog icon. A null owner gives a dialog
 * without owner.
 */
public class AutoclickerDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public AutoclickerDialog(Window owner, String title, ModalityType modalityType) {
		super(owner, title, modalityType);
		// Without a style there is no icon, and the platform default stays.
		Image icon = StyleManagerLordUI.getDialogIcon();
		if (icon != null) {
			setIconImage(icon);
		}
	}
}
