/*
 * Shows, in a modeless dialog, the DebugMessages that the project's debug pass returns. fill
 * clears the list model and the count label, then fills them again. It runs once in the
 * constructor and again at each press of Refresh, so the list is a snapshot until it is refreshed.
 * The renderer shows each message followed by its tree path, made readable by pathText. Selecting
 * a message that has a path passes that path to the procedure editor, which selects it there.
 */
package ktm.lordui.uiImplementation.dataElementUsage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

/**
 * Window with the problems that {@link ktm.lordui.data.AutoclickerData#debug()} finds in the
 * project (expressions that do not parse, variables of two types...); choosing one selects its
 * element in the procedure tree.
 */
public class DebugPanel extends AutoclickerDialogPanel implements ListSelectionListener, ActionListener {
	private static final long serialVersionUID = 1L;

	private final MainPanel mainPanel;
	/**
	 * Rebuilt by fill.
	 */
	private final DefaultListModel<DebugMessage> messages = new DefaultListModel<>();
	private final JList<DebugMessage> list = new JList<>(messages);
	private final JLabel summary = new JLabel();
	private final JButton refresh;

	public DebugPanel(Window owner, MainPanel mainPanel) {
		// Modeless, so the user can go on editing the project and then refresh.
		super(owner, LangSupportEditor.debug(), Dialog.ModalityType.MODELESS);
		this.mainPanel = mainPanel;
		TransparentPanel north = new TransparentPanel();
		north.add(summary);
		north.add(refresh = new JButton(LangSupportEditor.refresh()));
		// The only ActionListener registered here, so actionPerformed handles only Refresh; the OK
		// button uses its own lambda.
		refresh.addActionListener(this);
		add(north, BorderLayout.NORTH);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
				DebugMessage m = (DebugMessage) value;
				// Messages without a path show their text only.
				String where = m.getPath() == null ? "" : " \u2014 " + pathText(m.getPath());
				// Passes the built string to the default renderer, so the usual selection colours
				// are kept.
				return super.getListCellRendererComponent(l, m.getMessage() + where, index, selected, focus);
			}
		});
		list.addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(600, 300));
		add(scroll);
		add(createOKButton(e -> closeWindow(), false), BorderLayout.SOUTH);
		addEscapeExit();
		fill();
	}

	/**
	 * Runs the debug pass again and lists what it finds.
	 */
	private void fill() {
		messages.clear();
		for (DebugMessage m : mainPanel.getData().debug()) {
			messages.addElement(m);
		}
		summary.setText(LangSupportEditor.problemsFound(messages.size()));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		fill();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		DebugMessage m = list.getSelectedValue();
		// Skips events fired while the selection is still changing, so the tree is moved once; a
		// message without a path has nothing to select.
		if (e.getValueIsAdjusting() || m == null || m.getPath() == null) {
			return;
		}
		// Builds the TreePath from the same objects that the message holds.
		mainPanel.getEditDataElementsMainPanel().selectedPath(new TreePath(m.getPath()));
	}

	/**
	 * @return the objects of a procedure tree path after its root, as the tree shows them
	 */
	static String pathText(Object[] path) {
		StringBuilder text = new StringBuilder();
		// Starts at 1 to skip the root; e.g. a path of root, procedure P and element E gives "P /
		// " followed by E's text.
		for (int i = 1; i < path.length; i++) {
			if (i > 1) {
				text.append(" / ");
			}
			// Data elements show their own text; any other node uses String.valueOf, which gives
			// "null" for a null node.
			text.append(path[i] instanceof DataElement ? ((DataElement) path[i]).mapDataElementToText(true) : String.valueOf(path[i]));
		}
		return text.toString();
	}
}
