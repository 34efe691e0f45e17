/*
 * Shows a modal dialog that renames a variable held in the constants collection. performRename
 * runs when OK is pressed. It checks that the name is not empty, converts dots to colons, and
 * refuses a name that already exists. Then it hands the rename, and whether references should be
 * updated, to the constants collection in one call.
 */
package ktm.lordui.uiImplementation;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class RenameVariablePopup extends AutoclickerDialogPanel implements
		ActionListener {
	private static final long serialVersionUID = 1L;

	private AutoclickerData data;
	/**
	 * The variable being renamed; its full name seeds the text field and is passed to the rename
	 * as the old name.
	 */
	private ClickerObjectInterface object;
	private JTextField newName;
	private JCheckBox updateReferences;
	private JPanel newNamePanel;
	private JLabel errMsg;
	private JPanel centerPanel;

	public RenameVariablePopup(MainPanel panel, ClickerObjectInterface object) {
		super(panel.getFrame(), LangSupportEditor.renameVariable(),
				Dialog.ModalityType.APPLICATION_MODAL);
		this.object = object;
		this.data = panel.getData();
		init();
	}
	
	public RenameVariablePopup(AutoclickerData data, ClickerObjectInterface object) {
		super(null, LangSupportEditor.renameVariable(),
				Dialog.ModalityType.APPLICATION_MODAL);
		this.object = object;
		this.data = data;
		init();
	}

	private void init() {
		errMsg = null;
		add(centerPanel = new JPanel());
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		newName = new JTextField(object.getFullName(), 40);
		newNamePanel = new JPanel();
		newNamePanel.setBorder(BorderFactory.createTitledBorder(LangSupportEditor.enterNewNameForVariable()));
		newNamePanel.add(newName);
		centerPanel.add(newNamePanel);
		updateReferences = new JCheckBox(LangSupportEditor.UPDATE_REFERENCES(), true);
		centerPanel.add(updateReferences);
		add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
	}

	/**
	 * Replaces the text that performRename will read, so a caller can set the name without the
	 * user typing it.
	 */
	public void setNewName(String name) {
		this.newName.setText(name);
	}

	/**
	 * validates the entered name and renames the variable
	 * 
	 * @return false if the name is empty or already used
	 */
	public boolean performRename() {
		// Any earlier error label is removed so at most one error is shown at a time.
		if (errMsg != null) {
			centerPanel.remove(errMsg);
		}
		// The old name is read before validation, while the object still carries it.
		String prevName = object.getFullName();
		String newText = newName.getText();
		// test for emptiness
		if (newText.equals("")) {
			// too short
			centerPanel.add(errMsg = new JLabel(
					LangSupportEditor.nameToShort()), 0);
			return false;
		}
		// Dots become colons before both the existence check and the rename, so typing "a.b"
		// checks and stores "a:b".
		newText = newText.replace('.', ':');
		// test if exists
		if (data.getConstants().getByFullName(newText) != null) {
			centerPanel.add(errMsg = new JLabel(LangSupportEditor
					.globalVariableExists(newText)), 0);
			return false;
		}

		// rename the variable
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A wait cursor is shown while the constants are renamed; the finally block restores the
		// default cursor even if the rename throws.
		try {
			data.getConstants().rename(prevName, newText,
					updateReferences.isSelected());
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Same OK/Cancel handling as the procedure dialog: a failed rename repacks the dialog
		// around the error label and keeps it open.
		if (e.getSource() == this.okButton) {
			if (!performRename()) {
				dialog.pack();
				return;
			}
			dialog.setVisible(false);
			dialog.dispose();
		} else if (e.getSource() == this.CancelButton) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
	
	public static void askUserRename(MainPanel panel, ClickerObjectInterface object) {
		RenameVariablePopup popup = new RenameVariablePopup(panel, object);
		popup.doShow();
	}
}
