/*
 * Edits a ScreenBlockadeOnOff element with a variable-name field and two radio buttons that turn
 * the lock on or off. Both buttons share one ButtonGroup, so selecting one clears the other. The
 * first selection copies element.turnedOn(), and each button's listener writes its state straight
 * back through turnOn.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.data.dataElement.WaitForUserClick.ScreenBlockadeOnOff;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class ScreenBlockadeElementPanel extends TransparentPanel{
	private static final long serialVersionUID = 1L;

	private ScreenBlockadeOnOff element;

	private JRadioButton turnOn;

	private JRadioButton turnOff;

	public ScreenBlockadeElementPanel(ScreenBlockadeOnOff dataElement, MainPanel mainPanel, JPanel dePanelOwner){
		element = dataElement;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(ValueInputFieldVariableName.create(element, 1, 2, mainPanel, 0, LangSupportEditor.ScreenBlockadeVariableName(), dePanelOwner));
		add(turnOn = new JRadioButton(LangSupportEditor.turnLockOn()));
		add(turnOff = new JRadioButton(LangSupportEditor.turnLockOff()));
		ButtonGroup bg = new ButtonGroup();
		bg.add(turnOn); bg.add(turnOff);
		(element.turnedOn()? turnOn : turnOff).setSelected(true);
		turnOff.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				element.turnOn(false);
			}
		});
		turnOn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				element.turnOn(true);
			}
		});
	}
}
