package ktm.lordui.uiImplementation.dataElementUsage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.Operations.ConstantOperations;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

/**
 * Window with the elements that use a global variable (in an expression or a field); choosing one
 * selects it in the procedure tree.
 */
public class VariableUsagePanel extends AutoclickerDialogPanel implements ListSelectionListener {
	private static final long serialVersionUID = 1L;

	private final MainPanel mainPanel;
	private final JList<TreePath> list;

	public VariableUsagePanel(Window owner, String variableName, MainPanel mainPanel) {
		super(owner, LangSupportEditor.showCallingObjects() + ": " + variableName, Dialog.ModalityType.MODELESS);
		this.mainPanel = mainPanel;
		list = new JList<>(ConstantOperations.getCalls(variableName, mainPanel.getData()).toArray(new TreePath[0]));
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
				return super.getListCellRendererComponent(l, DebugPanel.pathText(((TreePath) value).getPath()), index, selected, focus);
			}
		});
		list.addListSelectionListener(this);
		add(new JLabel(LangSupportEditor.usesFound(list.getModel().getSize())), BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(500, 250));
		add(scroll);
		add(createOKButton(e -> closeWindow(), false), BorderLayout.SOUTH);
		addEscapeExit();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
			mainPanel.getEditDataElementsMainPanel().selectedPath(list.getSelectedValue());
		}
	}
}
