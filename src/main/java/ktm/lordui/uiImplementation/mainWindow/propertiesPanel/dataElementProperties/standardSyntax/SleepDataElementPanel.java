/*
 * Editor for a sleep element. It has a length input bound to field 0 with no type restriction
 * (null), and a checkbox mirroring the element's thread-change flag. The checkbox starts from the
 * element's current flag, and its listener copies the checkbox state back into the element on
 * every change event. Extra events from press or rollover therefore just store the same value
 * again.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.standardSyntax;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class SleepDataElementPanel extends 
	TransparentPanel
{
	private static final long serialVersionUID = 1L;

	private SleepElement dataElement;
	private JCheckBox allowMultithread;
	
	public SleepDataElementPanel(SleepElement de, MainPanel mainPanel, JPanel dePanelOwner) {
		dataElement = de;
		// vlastnosti rozhrania.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Passing null as the type array leaves the length input unrestricted.
		this.add(ValueInputFieldByFieldID.create(null, de,0,mainPanel,0,LangSupportEditor.sleepLength(),dePanelOwner));
		TransparentPanel p;
		this.add(p = new TransparentPanel());
		p.add(allowMultithread = 
				new JCheckBox(LangSupportEditor.allowChangingTheThread(), dataElement.isAllowThreadChange()));
		allowMultithread.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent event)
			{
				dataElement.setAllowThreadChange(allowMultithread.isSelected());
			}
		});
	}

}
