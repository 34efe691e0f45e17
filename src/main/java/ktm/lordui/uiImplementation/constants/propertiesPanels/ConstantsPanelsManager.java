/*
 * Picks the editor panel for one constant. A null value, or a type the switch does not list, gets
 * the generic object panel. Each listed type goes to its own panel, and all panels share the owner
 * dialog, read-only flag and expression-switch listener where they take them.
 */
package ktm.lordui.uiImplementation.constants.propertiesPanels;

import javax.swing.JPanel;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.ui.abstractpanel.AutoclickerDialog;
import ktm.lordui.uiImplementation.constants.SwitchExpressionDisplay;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class ConstantsPanelsManager
{
	
	public static JPanel getPanel(ClickerObjectInterface ce, AutoclickerDialog owner, boolean readOnly, MainPanel mainPanel, SwitchExpressionDisplay switchExpressionListener)
	{
		// Checked before the switch, so the type-specific panels below only receive objects that
		// hold a value.
		if(ce.getValue() == null) return new OtherObjectPanel(ce, mainPanel.getData(), readOnly);

		switch(ce.getType())
		{
		//collections
		case Collection:
			
			// The cast assumes any object of type Collection is a ConstantsPackage; any other
			// class throws ClassCastException here.
			CollectionPanel  result = new CollectionPanel((ConstantsPackage)ce, readOnly);
			return result;
			
		case Sound:
			return new SoundVariablePanel(ce, owner, readOnly, switchExpressionListener);

		// Falls through, so positioned and plain images share one panel, which checks the value's
		// class to decide whether to show position controls.
		case PositionedImage:

		case Image:
			return new ImageElementPanel(mainPanel, owner, ce, readOnly, switchExpressionListener);
		
		case Boolean:
		case Integer:
		case String:
		case Rectangle:
		case Point:
		case Array: 	
			
			return new MultitypedPropertiesPanel(owner, ce, readOnly, switchExpressionListener);
			
		}

		// Reached for any type the switch does not list.
		return new OtherObjectPanel(ce, mainPanel.getData(), readOnly);
	}
	
	
	
}
