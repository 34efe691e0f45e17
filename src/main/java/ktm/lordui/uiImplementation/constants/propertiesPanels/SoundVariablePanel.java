/*
 * Edits a sound variable through five toolbar buttons above a label showing the variable's type
 * and value. All the buttons report to actionPerformed, which tells them apart by source. Playing
 * picks a player by the sound's extension: MP3 goes through MusicPlayerMP3, and any other
 * extension through MusicPlayerOtherFormat reading the stored bytes. The running player is kept in
 * player, so stop, a new play or a switch of view can end it. Loading from a file and recording
 * replace the value only when they succeed, then refresh the label. When readOnly is set, load and
 * record are disabled, while play, stop and switch stay enabled.
 */
package ktm.lordui.uiImplementation.constants.propertiesPanels;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.sound.MusicPlayer;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.MusicPlayerMP3;
import ktm.lordui.data.objects.MusicPlayerOtherFormat;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.constants.ConstantsPopup;
import ktm.lordui.uiImplementation.constants.RecordSoundPanel;
import ktm.lordui.uiImplementation.constants.SwitchExpressionDisplay;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

/**
 * Edits a sound variable: plays and stops it, loads it from a file or records it from the
 * microphone, and switches to the expression view.
 */
public class SoundVariablePanel extends TransparentPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final ClickerObjectInterface variable;
	private final Window owner;
	private final SwitchExpressionDisplay switchListener;
	private final JButton play, stop, load, record, switchDisplay;
	private final JLabel info;
	/**
	 * The player now playing, or null; at most one is kept at a time.
	 */
	private MusicPlayer player;

	public SoundVariablePanel(ClickerObjectInterface variable, Window owner, boolean readOnly, SwitchExpressionDisplay switchListener) {
		this.variable = variable;
		this.owner = owner;
		this.switchListener = switchListener;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel buttons = new TransparentPanel();
		add(buttons);
		buttons.add(play = new ToolbarButton(StyleManagerLordUIGreen.getPlay().getIcon()));
		play.setToolTipText(LangSupportEditor.playSound());
		buttons.add(stop = new ToolbarButton(StyleManagerLordUIGreen.getSmallStop()));
		stop.setToolTipText(LangSupportEditor.stopSound());
		buttons.add(load = new ToolbarButton(StyleManagerLordUIGreen.getLoad().getIcon()));
		load.setToolTipText(LangSupportEditor.FROM_FILE());
		// readOnly disables only the buttons that change the value.
		load.setEnabled(!readOnly);
		buttons.add(record = new ToolbarButton(StyleManagerLordUIGreen.getRecord().getIcon()));
		record.setToolTipText(LangSupportEditor.record());
		record.setEnabled(!readOnly);
		buttons.add(switchDisplay = new ToolbarButton(StyleManagerLordUIGreen.getSwitch().getIcon()));
		switchDisplay.setToolTipText(LangSupportEditor.switchExpBuilderView());
		for (JButton b : new JButton[] { play, stop, load, record, switchDisplay }) {
			b.addActionListener(this);
		}
		JPanel infoPanel = new TransparentPanel();
		add(infoPanel);
		infoPanel.add(info = new JLabel());
		// Fills the label at once from the current value.
		showInfo();
	}

	private void showInfo() {
		// The value is turned into text by string concatenation, which calls its toString.
		info.setText(LangSupportEditor.variableType() + ": " + variable.getType().name() + " (" + variable.getValue() + ")");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == play) {
			// Stops any running sound first, so two never overlap and the old player is not lost.
			stopPlaying();
			SoundObject sound = (SoundObject) variable.getValue();
			try {
				if (sound.getExtension() == SoundObject.Extension.mp3) {
					MusicPlayerMP3 mp3 = new MusicPlayerMP3();
					// Assigned before playback starts, so the stop button can reach it while it
					// plays.
					player = mp3;
					mp3.grajMelodie(sound.getStream());
				} else {
					MusicPlayerOtherFormat other = new MusicPlayerOtherFormat(new BufferedInputStream(new ByteArrayInputStream(sound.getStream())));
					player = other;
					other.playSound();
				}
			} catch (Exception ex) {
				// Cleared on failure, so stopPlaying is not called on a player that never started.
				player = null;
				JOptionPane.showMessageDialog(this, LangSupportEditor.soundNotPlayed(ex.getLocalizedMessage()));
			}
		} else if (e.getSource() == stop) {
			stopPlaying();
		} else if (e.getSource() == load) {
			// loadSoundFromFile reports whether the value changed; the label is refreshed only
			// then.
			if (ConstantsPopup.loadSoundFromFile(variable, this)) {
				showInfo();
			}
		} else if (e.getSource() == record) {
			// The modal dialog returns once it is closed; null means it was cancelled or nothing
			// was recorded, and the old value is kept.
			SoundObject sound = RecordSoundPanel.recordSound(owner);
			if (sound != null) {
				variable.setValue(sound);
				showInfo();
			}
		} else if (e.getSource() == switchDisplay) {
			// Stops the sound so it does not go on playing once the expression view is shown.
			stopPlaying();
			switchListener.switchVariableDisplay(true);
		} else {
			// No other component is registered with this listener.
			throw new RuntimeException(e.getSource().toString());
		}
	}

	private void stopPlaying() {
		if (player != null) {
			player.stopPlaying();
			player = null;
		}
	}
}
