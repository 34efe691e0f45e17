package ktm.lordui.uiImplementation.mainWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;

import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiFieldDefinitionImpl;
import ktm.lordui.grammatica.LorduiFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.ValuesLang;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;

import elteMex.DocumentListener3in1;

/**
 * Help for the value being typed: the functions and fields of the expression language, with their
 * descriptions. The user may choose one (double click or OK), whose template is then put into the
 * expression.
 */
public class ValuesHelpPanel extends AutoclickerDialogPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final List<LorduiFieldDefinition> values = new ArrayList<LorduiFieldDefinition>();
	private final DefaultListModel<LorduiFieldDefinition> shown = new DefaultListModel<LorduiFieldDefinition>();
	private final JList<LorduiFieldDefinition> list = new JList<LorduiFieldDefinition>(shown);
	private final JTextField filter = new JTextField();
	private final JTextArea description = new JTextArea(8, 40);
	private LorduiFieldDefinition chosen;

	/**
	 * @param staticFunctionsOnly lists only the static functions, not the functions and fields of
	 *            values
	 */
	public ValuesHelpPanel(Window owner, boolean staticFunctionsOnly) {
		super(owner, LangSupportEditor.valuesHelp(), Dialog.ModalityType.APPLICATION_MODAL);
		for (LorduiFieldDefinition d : LorduiStaticFunctionDefinition.getFunctions())
			values.add(d);
		if (!staticFunctionsOnly) {
			for (LorduiFieldDefinition d : LorduiObjectFunctionDefinition.getFunctions())
				values.add(d);
			for (LorduiFieldDefinition d : LorduiFieldDefinitionImpl.getFunctions())
				values.add(d);
		}
		list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(l, caption((LorduiFieldDefinition) value), index, isSelected, cellHasFocus);
			}
		});
		list.addListSelectionListener(e -> describe(list.getSelectedValue()));
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && list.getSelectedValue() != null)
					choose();
			}
		});
		filter.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				fill();
			}
		});
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		add(filter, BorderLayout.NORTH);
		JScrollPane listScroll = new JScrollPane(list);
		listScroll.setPreferredSize(new Dimension(300, 300));
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll, new JScrollPane(description)), BorderLayout.CENTER);
		add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
		addEscapeExit();
		fill();
	}

	/**
	 * "name(arguments)" for a static function, ".name(arguments)" for a function of a value,
	 * ".name" for a field.
	 */
	private static String caption(LorduiFieldDefinition d) {
		return (d.isStaticFunction() ? "" : ".") + d.toTemplate();
	}

	/** shows the values whose names contain the filter's text */
	private void fill() {
		String f = filter.getText().trim().toLowerCase();
		shown.clear();
		for (LorduiFieldDefinition d : values)
			if (d.getName().toLowerCase().contains(f))
				shown.addElement(d);
	}

	private void describe(LorduiFieldDefinition d) {
		if (d == null) {
			description.setText("");
			return;
		}
		StringBuilder sb = new StringBuilder(caption(d)).append("\n\n").append(ValuesLang.getInstance().getDescription(d));
		if (d instanceof LorduiFunctionDefinition) {
			LorduiFunctionDefinition f = (LorduiFunctionDefinition) d;
			for (int i = 0; i < f.argumentsNo(); i++)
				sb.append("\n- ").append(f.getArgumentNames()[i]).append(": ").append(ValuesLang.getInstance().getFieldDescription(f, i));
		}
		description.setText(sb.toString());
		description.setCaretPosition(0);
	}

	private void choose() {
		chosen = list.getSelectedValue();
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Shows the help and waits for the user.
	 * 
	 * @return the template of the chosen value, or null when none was chosen
	 */
	public String showToChoose() {
		chosen = null;
		doShow();
		return chosen == null ? null : chosen.toTemplate();
	}

	/**
	 * @return the value chosen in showToChoose, or null
	 */
	public LorduiFieldDefinition choosenValue() {
		return chosen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			if (list.getSelectedValue() != null)
				choose();
		} else if (e.getSource() == CancelButton) {
			dialog.setVisible(false);
			dialog.dispose();
		} else {
			throw new RuntimeException("" + e.getSource());
		}
	}
}
