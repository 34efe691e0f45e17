/*
 * Properties panel for a video-recording init element. It shows a recording variable name, a
 * target file, a titled video group (image size as field 2, frame rate as field 3) and an audio
 * format chooser seeded from the element's stored format. The panel passes itself to the chooser
 * as its change callback, so run() copies the chooser's current format into the element whenever
 * any audio control changes. Both groups are capped at their preferred height so the vertical
 * BoxLayout doesn't stretch them.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.video;

import java.awt.Dimension;

import javax.sound.sampled.AudioFormat;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.media.InitVideoDataElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.AbstractPropertiesPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

public class InitVideoDataElementPanel extends 
	AbstractPropertiesPanel
implements
	Runnable
{
	private static final long serialVersionUID = 1L;

	private MainPanel mainPanel;
	
	private AudioFormatChooser audioFormatChooser;
	
	public InitVideoDataElementPanel(DataElementGeneric dataElement, MainPanel mainPanel) {
		super(dataElement);
		this.mainPanel = mainPanel;
		// mainPanel is set before init, because the input fields created there receive it.
		init();
	}
	
	private void init() {
		
		setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
		
		// meno premennej nahravania
		
		add(ValueInputFieldVariableName.create(
				getDataElement(), 0, 1, mainPanel, 0, 
				LangSupportEditor.recordingVarName(),this));
		
		// cielove meno suboru
		
		add(ValueInputFieldByFieldID.create(null, getDataElement(), 4, mainPanel, 0,
				LangSupportEditor.TARGET_FILE(),this));
		
		// video nastavenia
		
		JPanel videoSettingsPanel = new JPanel();
		videoSettingsPanel.setBorder( StyleManagerLordUIGreen.createTitleBorder( LangSupportEditor.VIDEO_SETTINGS() ) );
		videoSettingsPanel.setLayout( new BoxLayout(videoSettingsPanel, BoxLayout.Y_AXIS) );
		add( videoSettingsPanel );
		
		ValueInputFieldByFieldID inputField;
		
		inputField = ValueInputFieldByFieldID.create(null, getDataElement(), 2, mainPanel, 0,
				LangSupportEditor.VIDEO_IMAGE_SIZE(),this);
		inputField.setTitleInRow(true);
		// setTitleInRow is set on both video inputs, which puts their titles on the same row as
		// the input.
		videoSettingsPanel.add(inputField);
			
		inputField = ValueInputFieldByFieldID.create(null, getDataElement(), 3, mainPanel, 0,
				LangSupportEditor.FRAME_RATE(),this);
		inputField.setTitleInRow(true);
		videoSettingsPanel.add(inputField);
		
		// nastavenie max vysky
		videoSettingsPanel.setMaximumSize( new Dimension(Integer.MAX_VALUE, videoSettingsPanel.getPreferredSize().height) );
		
		// audio formatchooser
		
		add(
				audioFormatChooser = 
				new AudioFormatChooser( ((InitVideoDataElement)getDataElement()).getAudioFormat(null), this, false )
			);
			
		audioFormatChooser.setBorder( StyleManagerLordUIGreen.createTitleBorder( LangSupportEditor.AUDIO_SETTINGS() ) );
		
		// Caps the height at the preferred height, as for the video group, while still letting the
		// width grow.
		audioFormatChooser.setMaximumSize( new Dimension(Integer.MAX_VALUE, audioFormatChooser.getPreferredSize().height) );
	}


	@Override
	public void run()
	{
		// The chooser's constructor already triggers this callback before its result is assigned
		// to audioFormatChooser. The null check skips that call, so building the panel doesn't
		// overwrite the stored format.
		if( audioFormatChooser != null )
		{
			// getFormat returns null when the rate or sample-size text doesn't parse, and that
			// value is passed to setFormat as it is.
			AudioFormat format = audioFormatChooser.getFormat();
			((InitVideoDataElement)getDataElement()).setFormat(format);
		}
	}

}
