/*
 * Read-only fallback panel that stacks labels vertically: either the element's toString text, or
 * one label for each string it is given.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class DefaultDataElementPanel extends TransparentPanel {

	private static final long	serialVersionUID	= 1L;
	
	private DataElement dataElement;


	public DefaultDataElementPanel(DataElement de) {
		super();
		
		this.dataElement=de;
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		add(new JLabel(dataElement.toString()));
		
	}
	
	/**
	 * Adds one label per array entry in order; an empty array leaves the panel blank.
	 */
	public DefaultDataElementPanel(DataElement de, String[] string) {
		super();
		
		this.dataElement=de;
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		for(int i=0; i<string.length; i++)
			add(new JLabel(string[i]));
		
	}
	

}
