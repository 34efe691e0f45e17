/*
 * Builds a vertical properties panel for a data element, editing a recording variable name (field
 * 0), a recording area (field 2), a sound input source (field 1) and a boolean in field 3 shown as
 * a checkbox. The panel listens to its own controls. Checkbox changes write field 3 straight away.
 * The select-input button pops up a menu of audio mixers that can capture sound, and picking one
 * writes the quoted mixer name to the text field and to field 1.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.video;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.AbstractPropertiesPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;

public class StartVideoRecordingDataElementPanel extends AbstractPropertiesPanel
		implements ActionListener, ChangeListener {

	private static final long serialVersionUID = 1L;
	private MainPanel mainPanel;
	private JButton selectInput;
	private ValueInputFieldByFieldID soundSource;
	private JCheckBox runImageProcessor;

	public StartVideoRecordingDataElementPanel(
			DataElementGeneric dataElement,
			MainPanel mainPanel) {
		super(dataElement);
		this.mainPanel = mainPanel;
		// init runs only after mainPanel is assigned, because every input field created there
		// receives it.
		init();
	}

	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
	       final Component varName = ValueInputFieldByFieldID.create(null,
	   			getDataElement(), 0, mainPanel, 0, LangSupportEditor.recordingVarName(), this);
		
		add(varName);
		

		final Component recArea = ValueInputFieldByFieldID.create(null,
				getDataElement(), 2, mainPanel, 0, LangSupportEditor.recArea(), this);
		
		add(recArea);
		
		// sound input source
		soundSource=ValueInputFieldByFieldID.create(null,
	     	            getDataElement(), 1, mainPanel, 0, LangSupportEditor.SOUND_INPUT_SOURCE(), this);

		add(soundSource);
		// The button is kept in selectInput so actionPerformed can tell its clicks apart from
		// menu-item clicks; it is attached before soundSource.init() is called.
		soundSource.addBeforeHelp(selectInput = soundSource.createButton(
						 LangSupportEditor.SELECT_INPUT(), this));
		soundSource.init();
		{
			runImageProcessor = new JCheckBox(LangSupportEditor.runImgProcessProc(),
					getDataElement().getBoolean(3));

			add(runImageProcessor);
			runImageProcessor.addChangeListener(this);
		}
		
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		getDataElement().setValue(3,
				runImageProcessor.isSelected());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == selectInput) {
			final JPopupMenu menu = new JPopupMenu();

			final Mixer.Info[] aInfos = AudioSystem.getMixerInfo();
			// Only mixers supporting a TargetDataLine, that is a line that captures audio, are
			// offered in the menu.
			final Line.Info lInfo = new Line.Info(TargetDataLine.class);
			for (int i = 0; i < aInfos.length; i++) {
				final Mixer m = AudioSystem.getMixer(aInfos[i]);
				if (m.isLineSupported(lInfo)) {
					final JMenuItem item = new JMenuItem(aInfos[i].getName());
					menu.add(item);
					// Items share this listener, so their clicks arrive in the JMenuItem branch
					// below.
					item.addActionListener(this);
				}
			}

			menu.show(selectInput, 0, selectInput.getHeight());
		} else if(e.getSource() instanceof JMenuItem){
			final String caption = ((JMenuItem)e.getSource()).getText();

			// A mixer named Mic becomes "Mic" with its quotes, and the same text goes to the field
			// and to field 1 so both agree.
			soundSource.setTextFieldText("\""+caption+"\"");
			getDataElement().setValue(1, "\""+caption+"\"");
		} else {
			// Any other event source is unexpected and raises a RuntimeException naming it.
			throw new RuntimeException(e.getSource().toString());
		}
	}
}
