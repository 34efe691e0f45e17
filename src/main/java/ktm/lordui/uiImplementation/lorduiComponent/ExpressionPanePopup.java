package ktm.lordui.uiImplementation.lorduiComponent;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import ktm.lordui.data.dataElement.sound.MusicPlayer;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.MusicPlayerMP3;
import ktm.lordui.data.objects.MusicPlayerOtherFormat;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.ViewImagePanel;
import ktm.lordui.uiImplementation.constants.propertiesPanels.MultitypedPropertiesPanel;

/**
 * The menu of an image or sound shown as a button in an ExpressionTextPane: show or save the
 * image, play or stop the sound (the players are kept in the panel, so that another menu of the
 * same sound stops it).
 */
public class ExpressionPanePopup extends JPopupMenu implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final Object value;
	private final MultitypedPropertiesPanel panel;
	private JMenuItem show, save, play, stop;

	/**
	 * @param value the image (ImageElement or BufferedImage) or SoundObject
	 */
	public ExpressionPanePopup(Object value, MultitypedPropertiesPanel panel) {
		this.value = value;
		this.panel = panel;
		if (image() != null) {
			show = addItem(LangSupportEditor.showImage());
			save = addItem(LangSupportEditor.saveImageAsPNG());
		} else if (value instanceof SoundObject) {
			play = addItem(LangSupportEditor.play());
			stop = addItem(LangSupportEditor.stop());
			stop.setEnabled(panel.getMusicPlayers().get(value) != null && panel.getMusicPlayers().get(value).isPlaying());
		} else {
			addItem(String.valueOf(value)).setEnabled(false);
		}
	}

	private JMenuItem addItem(String caption) {
		JMenuItem item = new JMenuItem(caption);
		item.addActionListener(this);
		add(item);
		return item;
	}

	private BufferedImage image() {
		if (value instanceof ImageElement)
			return ((ImageElement) value).getImage();
		return value instanceof BufferedImage ? (BufferedImage) value : null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == show) {
				ViewImagePanel.doShow(panel.getWindow(), image(), Dialog.ModalityType.APPLICATION_MODAL);
			} else if (e.getSource() == save) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showSaveDialog(panel) == JFileChooser.APPROVE_OPTION) {
					File f = chooser.getSelectedFile();
					if (!f.getName().toLowerCase().endsWith(".png"))
						f = new File(f.getPath() + ".png");
					ImageIO.write(image(), "png", f);
				}
			} else if (e.getSource() == play) {
				stopPlaying();
				SoundObject sound = (SoundObject) value;
				if (sound.getExtension() == SoundObject.Extension.mp3) {
					MusicPlayerMP3 mp3 = new MusicPlayerMP3();
					panel.getMusicPlayers().put(sound, mp3);
					mp3.grajMelodie(sound.getStream());
				} else {
					MusicPlayerOtherFormat other = new MusicPlayerOtherFormat(new BufferedInputStream(new ByteArrayInputStream(sound.getStream())));
					panel.getMusicPlayers().put(sound, other);
					other.playSound();
				}
			} else if (e.getSource() == stop) {
				stopPlaying();
			}
		} catch (IOException | LineUnavailableException | UnsupportedAudioFileException ex) {
			JOptionPane.showMessageDialog(panel, ex.getLocalizedMessage(), LangSupportEditor.errorOccured(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void stopPlaying() {
		MusicPlayer player = panel.getMusicPlayers().remove(value);
		if (player != null)
			player.stopPlaying();
	}
}
