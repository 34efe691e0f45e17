/*
 * Builds a modal dialog panel telling the user this is a demo version and that playback was
 * stopped. doShow pauses all players through the data's player manager before the dialog is shown.
 */
package ktm.lordui.uiImplementation;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class DemoVersionPanel extends AutoclickerDialogPanel {
	private static final long serialVersionUID = 1L;

	public DemoVersionPanel(Window window) {
		super(window, LangSupportEditor.demoVersionNotification(), Dialog.ModalityType.APPLICATION_MODAL);

		TransparentPanel tp = new TransparentPanel();
		tp.setLayout(new BoxLayout(tp, BoxLayout.Y_AXIS));
		add(tp);
		
		JLabel label = new JLabel(LangSupportEditor.lorduiDemo());
		label.setFont(label.getFont()
				.deriveFont(20.0f));
		tp.add(label);
		
		label = new JLabel(LangSupportEditor.demoCaption1());
		tp.add(label);		
		label = new JLabel(LangSupportEditor.playbackStopped());
		tp.add(label);
		
		// The OK handler both hides and disposes the dialog, so the panel is shown only once.
		add(createOKButton((event) -> {
						dialog.setVisible(false);
						dialog.dispose();
					}, false), BorderLayout.SOUTH);
	}

	/**
	 * Playback is paused before showing, so the notice appears only after every player has been
	 * paused.
	 */
	public void doShow(AutoclickerData data) {
		// Pause all playback
		data.getPlayerManager().pauseAll();
		super.doShow();
	}	
}
