/*
 * Builds a vertical editor for a sound-play element: a player-name field, then a bordered group
 * with three mutually exclusive source options and two text inputs. Each radio button writes its
 * own source-type code into the element when it becomes selected: 201 for the variable option, 200
 * for MP3, 202 for WAV/OGG. Each one also updates which input is enabled. The variable-name input
 * is active only with the first option, and the file/URL input with either file option. The
 * enabled states are also set once at the end of construction, because the listeners react only to
 * later changes.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.sound;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.sound.StartSoundPlayElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class SoundPlayerPanel extends 
	TransparentPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept in a field so the anonymous listeners below can write the chosen source type back into
	 * the element.
	 */
	private StartSoundPlayElement sndEl;
	private JRadioButton bufferedFile;
	private JRadioButton urlFileMP3;
	private JRadioButton urlFileNonMp3;
	private ValueInputFieldByFieldID srcVarName;
	private ValueInputFieldByFieldID srcFileName;

	public SoundPlayerPanel(StartSoundPlayElement snd, MainPanel mainPanel, JPanel dePanelOwner) {
		sndEl = snd;
		// vlastnosti rozhrania
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(ValueInputFieldVariableName.create(snd, 1,4,mainPanel,0,LangSupportEditor.playerName(),dePanelOwner));
		TransparentPanel bufferedPanel;
		this.add(bufferedPanel = new TransparentPanel());
		bufferedPanel.setLayout(new BoxLayout(bufferedPanel, BoxLayout.Y_AXIS));
		bufferedPanel.setBorder(StyleManagerLordUIGreen.createLineBorder());
		// Starts selected only when the stored source type is 201. If the stored value is none of
		// 200, 201 or 202, no button starts selected and both inputs begin disabled.
		bufferedPanel.add(bufferedFile = new JRadioButton(LangSupportEditor.playFromVariable(),snd.getSourceType() == 201));
		// Input bound to field ID 0 of the element and restricted to String objects.
		srcVarName = ValueInputFieldByFieldID.create(new ObjectType[] {ObjectType.String},snd,0,mainPanel, 0, LangSupportEditor.soundVariableName(),dePanelOwner);
		bufferedPanel.add(srcVarName);
		TransparentPanel urlPanel;
		bufferedPanel.add(urlPanel = new TransparentPanel());
		urlPanel.setLayout(new BoxLayout(urlPanel, BoxLayout.Y_AXIS));
		urlPanel.add(urlFileMP3 = new JRadioButton(LangSupportEditor.mp3SoundFile(),snd.getSourceType() == 200));
		urlPanel.add(urlFileNonMp3 = new JRadioButton(LangSupportEditor.wavOggSndFile(),snd.getSourceType() == 202));
		// Shared by both file options and bound to field ID 3, also restricted to String.
		srcFileName = ValueInputFieldByFieldID.create(new ObjectType[] {ObjectType.String},snd,3,mainPanel, 0, LangSupportEditor.fileURLaddress(),dePanelOwner);
		bufferedPanel.add(srcFileName);
		// The group keeps exactly one option selected once one is chosen. Selecting a button
		// deselects the previous one, which fires that button's listener as well.
		ButtonGroup bg = new ButtonGroup();
		bg.add(bufferedFile);
		bg.add(urlFileMP3);
		bg.add(urlFileNonMp3);
		// listener-e
		bufferedFile.addChangeListener(new ChangeListener()
		{
			
			// A ChangeListener also fires on press and rollover, so the source type is written
			// only while selected. The enabled state is recomputed from the current selection each
			// time instead of being toggled.
			public void stateChanged(ChangeEvent event)
			{
				if(bufferedFile.isSelected())
				{
					sndEl.setSourceType(201);
				}
				srcVarName.setEnabled(bufferedFile.isSelected());
			}
		});
		urlFileMP3.addChangeListener(new ChangeListener()
		{
			
			public void stateChanged(ChangeEvent event)
			{
				if(urlFileMP3.isSelected())
				{
					sndEl.setSourceType(200);
				}
				// Both file buttons drive the same input, so each file listener checks both
				// buttons. A deselection of MP3 caused by picking WAV/OGG then leaves the field
				// enabled once the WAV/OGG listener runs.
				srcFileName.setEnabled(urlFileMP3.isSelected() || urlFileNonMp3.isSelected());
			}
		});
		urlFileNonMp3.addChangeListener(new ChangeListener()
		{
			
			public void stateChanged(ChangeEvent event)
			{
				if(urlFileNonMp3.isSelected())
				{
					sndEl.setSourceType(202);
				}
				srcFileName.setEnabled(urlFileMP3.isSelected() || urlFileNonMp3.isSelected());
			}
		});
		// pre zaciatok musi byt zobrazena konkretna moznost z operaciami
		srcVarName.setEnabled(bufferedFile.isSelected());
		srcFileName.setEnabled(urlFileMP3.isSelected() || urlFileNonMp3.isSelected());
	}
}
