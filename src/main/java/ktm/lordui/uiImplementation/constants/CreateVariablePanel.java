/*
 * Modal dialog that creates a new global variable: a name field prefilled with an unused name, an
 * editor for the value, and OK/Cancel buttons. One ClickerObject is made at construction and
 * edited in place; switchVariableDisplay swaps the editor panel around that same object, so a
 * value already entered survives the switch. OK checks the name, renames the object and adds it to
 * the constants, while Cancel hides the dialog and the object is never added.
 */
package ktm.lordui.uiImplementation.constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.constants.propertiesPanels.ConstantsPanelsManager;
import ktm.lordui.uiImplementation.constants.propertiesPanels.MultitypedPropertiesPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

public class CreateVariablePanel
	extends AutoclickerDialogPanel
	implements ActionListener, SwitchExpressionDisplay
{
	
	// ------ constants
	
	private static final long serialVersionUID = 1L;
	
	// ------ private fields
	
	private JPanel centerPanel;
	private JPanel namePanel;
	private JTextField	tf;
	private ClickerObject object;
	private MainPanel	mainPanel;
	
	// ------ constructors 
	
	public CreateVariablePanel(Window owner, MainPanel mainPanel, AutoclickerData data) {
		super(owner, LangSupportEditor.CREATE_NEW_VARIABLE(), Dialog.ModalityType.APPLICATION_MODAL);
		this.mainPanel = mainPanel;
		
		// Starts as a String-typed object; the editors may change its type and value before OK.
		object = new ClickerObject(ObjectType.String, LangSupportEditor.ENTER_VALUE(), "");
		
		namePanel = new JPanel();
		namePanel.setLayout(new BorderLayout());
		namePanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.variableName()));
		// getFreeVariableName supplies a name not yet in use, based on the localized word for
		// "variable".
		namePanel.add(tf = new JTextField(data.getConstants().getFreeVariableName(LangSupportEditor.VARIABLE())));
		add(namePanel,BorderLayout.NORTH);
		
		add(centerPanel = new JPanel());
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new MultitypedPropertiesPanel(owner, object, false, this));
		add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
		
		Dimension d = new Dimension(600, 400);
		setMinimumSize(d);
		setPreferredSize(d);
		
		addEscapeExit();
	}

	// ------ public methods
	
	@Override
	public void switchVariableDisplay(boolean toExpression) {
		// The old editor is removed first, and validate then lays out the new one before it is
		// repainted.
		centerPanel.removeAll();
		centerPanel.add(toExpression ?
				new MultitypedPropertiesPanel(getDialog(), object, false, this) :
				ConstantsPanelsManager.getPanel(object, getDialog(), false, mainPanel, this));
		validate();
		repaint();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			String name = tf.getText();
			// Only an exactly empty name is rejected; a name made of spaces passes this check.
			if (name.equals("")) {
				namePanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.variableName()+" - "+LangSupportEditor.nameToShort()));
				tf.setForeground(Color.red);
				return;
			}
			// Dots become the colon separator used in full names, so "a.b" is stored as "a:b" and
			// is checked for duplicates in that form.
			name = name.replace('.', ':');
			if (mainPanel.getData().getConstants().getByFullName(name) != null) {
				namePanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.variableName()+" - "+LangSupportEditor.globalVariableExists(name)));
				tf.setForeground(Color.red);
				return;
			}
			object.setFullName(name);
			mainPanel.getData().getConstants().addConstant(object);
			// The dialog is hidden only after the object has been added; both failure paths above
			// keep it open with the name shown in red.
			dialog.setVisible(false);
		} else if (e.getSource() == CancelButton) {
			dialog.setVisible(false);
		} else throw new RuntimeException(e.getSource().toString());
		
	}
	
	/**
	 * Delegates unchanged to the superclass.
	 */
	@Override
	public void doShow() {
		super.doShow();
	};

}
