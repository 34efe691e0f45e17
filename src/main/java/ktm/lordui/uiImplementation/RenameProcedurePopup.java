/*
 * Shows a modal dialog that renames a procedure, checks the typed name, and re-files the procedure
 * in the procedure collection under the new name. When the OK button fires, performRename stores
 * the old name in prevFullName. It then passes this object as the DataElementOperation to
 * performOperationOnDataElements. For each generic element's Expression fields, performOperation
 * walks the parsed tree with doOperation as the TreeElementsIterationOperation. doOperation
 * renames matching function identifiers and raises nameChanged, so the field text is regenerated.
 * prevFullName and nameChanged are shared between these callbacks and only hold meaningful values
 * while performRename runs.
 */
package ktm.lordui.uiImplementation;

import java.awt.BorderLayout;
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
import ktm.lordui.data.Operations.DataElementOperation;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class RenameProcedurePopup extends AutoclickerDialogPanel implements
		ActionListener, DataElementOperation, TreeElementsIterationOperation {
	private static final long serialVersionUID = 1L;

	private AutoclickerData data;
	private Procedure procedure;
	private JTextField newName;
	private JCheckBox updateReferences;
	private JPanel newNamePanel;
	/**
	 * Name before the rename, recorded in performRename before references are updated; doOperation
	 * and performOperation compare against it.
	 */
	private String prevFullName;
	private JLabel errMsg;
	private JPanel centerPanel;
	private MainPanel mainPanel;
	/**
	 * Set by doOperation when an identifier in the tree being walked was renamed; cleared before
	 * each Expression field is walked.
	 */
	private boolean nameChanged;

	/**
	 * allow to edit name of given procedure.
	 */
	public RenameProcedurePopup(MainPanel panel, Procedure procedure) {
		super(panel.getFrame(), LangSupportEditor.renameProcedure(procedure
				.getFullName()), Dialog.ModalityType.APPLICATION_MODAL);
		this.procedure = procedure;
		this.mainPanel = panel;
		this.data = panel.getData();
		init();
	}

	/**
	 * Variant with no main panel: the dialog gets no owner frame, and performRename skips
	 * selecting the procedure in the editor.
	 */
	public RenameProcedurePopup(AutoclickerData data, Procedure procedure) {
		super(null, LangSupportEditor.renameProcedure(procedure.getFullName()),
				Dialog.ModalityType.APPLICATION_MODAL);
		this.data = data;
		this.procedure = procedure;
		this.mainPanel = null;
		init();
	}

	private void init() {
		errMsg = null;
		add(centerPanel = new JPanel());
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		newName = new JTextField(procedure.getFullName(), 40);
		newNamePanel = new JPanel();
		newNamePanel.setBorder(BorderFactory.createTitledBorder(LangSupportEditor.enterNewNameForProcedure()));
		newNamePanel.add(newName);
		centerPanel.add(newNamePanel);
		updateReferences = new JCheckBox(LangSupportEditor.UPDATE_REFERENCES(), true);
		centerPanel.add(updateReferences);
		add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
	}

	/**
	 * Returns false and puts an error label at the top of centerPanel for a name under four
	 * characters (e.g. "abc") or one already used by a procedure; the previous error label is
	 * removed first, so at most one is shown.
	 */
	public boolean performRename() {
		if (errMsg != null) {
			centerPanel.remove(errMsg);
		}
		// test for correctness
		if (newName.getText().length() < 4) {
			// too short
			centerPanel.add(errMsg = new JLabel(
					LangSupportEditor.nameToShort()), 0);
			return false;
		}
		// test if exists
		if (data.getProcedures().getProcedure(newName.getText()) != null) {
			centerPanel.add(errMsg = new JLabel(LangSupportEditor
					.elementWithThisNameExistEnterNew()), 0);
			return false;
		}
		// do main operation
		if (mainPanel != null) {
			mainPanel.getEditDataElementsMainPanel().selectProcedure(procedure);
		}

		prevFullName = procedure.getFullName();

		// The procedure is removed under its old key before its name changes, then re-added, so
		// the collection is keyed by the new name.
		data.getProcedures().removeElement(prevFullName);
		procedure.setFullName(newName.getText());
		// The procedure's default call carries the name too and is kept in step with the full
		// name.
		procedure.getDefaultCall().setProcedureName(newName.getText());
		data.getProcedures().addPackageElement(procedure);
		// changing all data element references
		if (updateReferences.isSelected()) {
			data.getProcedures().performOperationOnDataElements(this);
		}
		return true;
	}

	/**
	 * Called for each node of an expression tree while performOperation iterates it.
	 */
	@Override
	public void doOperation(AbstractTreeElement element) {
		// 105: identifier node
		if (element.getNodeType() == 105) {
			AtomIdentifier id = (AtomIdentifier) element;
			// Only function identifiers are renamed; a variable identifier with the same spelling
			// is left alone.
			if (id.isFunction() && id.getName().equals(prevFullName)) {
				// older names to new name
				id.setName(newName.getText());
				nameChanged = true;
			}
		}
	}

	/**
	 * Callback for each data element; DataElement instances update their own references through
	 * renamedProcedure, and generic ones also get their Expression fields rewritten.
	 */
	@Override
	public void performOperation(String fullDataElementPath, Object object) {
		if(object instanceof DataElement) {
			((DataElement)object).renamedProcedure(prevFullName, newName.getText());
		}
		if (object instanceof DataElementGeneric) {
			DataElementGeneric deg = (DataElementGeneric) object;

			for (int i = 0; i < deg.getFieldsCount(); i++) {
				// nameChanged is reset per field, so only fields whose tree actually changed are
				// re-serialised with createString; other fields keep their exact original text.
				if (deg.getField(i).getType() == ObjectType.Expression) {
					AbstractTreeElement tree = deg.getTree(i);
					nameChanged = false;
					tree.iterateOverElements(this);
					if (nameChanged) {
						deg.setValue(i, tree.createString());
					}
				}
			}
			return;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// On a failed rename, pack resizes the dialog to fit the new error label and the dialog
		// stays open for another try.
		if (e.getSource() == okButton) {
			if (!performRename()) {
				dialog.pack();
				return;
			}
			dialog.setVisible(false);
			dialog.dispose();
		} else if (e.getSource() == CancelButton) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	public void setText(String string) {
		newName.setText(string);
	}
	
	/**
	 * Builds the dialog owned by the main panel's frame and shows it modally.
	 */
	public static void askUserRename(MainPanel panel, Procedure procedure) {
		RenameProcedurePopup popup = new RenameProcedurePopup(panel, procedure);
		popup.doShow();
	}

}
