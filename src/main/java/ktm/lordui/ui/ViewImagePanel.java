package ktm.lordui.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;

import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;

/**
 * A dialog that shows an image at its own size, scrolled, with an OK button; Escape closes it
 * too.
 */
public class ViewImagePanel extends AutoclickerDialogPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so the dialog is only ever built and shown through doShow.
	 */
	private ViewImagePanel(Window owner, BufferedImage image, Dialog.ModalityType modalityType, String title) {
		super(owner, title, modalityType);
		ImagePanelScroll imagePanel = new ImagePanelScroll(image, false);
		// room for the scroll pane's border and bars, at most 800x600
		imagePanel.setPreferredSize(new Dimension(Math.min(image.getWidth() + 30, 800), Math.min(image.getHeight() + 30, 600)));
		add(imagePanel);
		// OK both hides and disposes, so the dialog's native resources are released.
		add(createOKButton(e -> {
			dialog.setVisible(false);
			dialog.dispose();
		}, true), BorderLayout.SOUTH);
		addEscapeExit();
	}

	/**
	 * Escape disposes as well, not only hides, the same as OK.
	 */
	@Override
	protected void closeWindow() {
		super.closeWindow();
		dialog.dispose();
	}

	/** Shows the image; a modal dialog returns when closed. */
	public static void doShow(Window owner, BufferedImage image, Dialog.ModalityType modalityType) {
		// A modal dialog blocks until closed; a modeless one returns at once.
		doShow(owner, image, modalityType, "");
	}

	/** Shows the image with the given title. */
	public static void doShow(Window owner, BufferedImage image, Dialog.ModalityType modalityType, String title) {
		new ViewImagePanel(owner, image, modalityType, title).doShow();
	}
}
