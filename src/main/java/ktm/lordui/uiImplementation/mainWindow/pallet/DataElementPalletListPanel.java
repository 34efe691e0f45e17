package ktm.lordui.uiImplementation.mainWindow.pallet;

import io.SaveByteBufferToByteArray;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.DataElementTemplateElement;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.procedureTree.ProcedureTree;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

import elteMex.DocumentListener3in1;

/**
 * The pallet: the data element kinds in menus. A double click (or Enter) on an entry adds its
 * element to the procedure selected in the procedure tree. The field at the top shows only the
 * entries whose names contain its text. The buttons edit the pallet: where new entries go (below,
 * into or above the selected entry), a new menu, a new entry made from the data element selected
 * in the procedure tree, remove, move up and down, save to and load from a file.
 */
public class DataElementPalletListPanel extends TransparentPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final ProcedureTree steps;
	private final MainPanel mainPanel;
	private DataElementsTreeModel model;
	private final JTree pallet;
	private final JTextField filter;
	private final JToggleButton insertBelow, insertInto, insertOver;
	private final JButton createMenu, createTemplate, remove, moveUp, moveDown, save, load;

	public DataElementPalletListPanel(ProcedureTree steps, MainPanel mainPanel) {
		this.steps = steps;
		this.mainPanel = mainPanel;
		this.model = new DataElementsTreeModel(mainPanel);
		setLayout(new BorderLayout());
		setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.pallet()));

		// two rows, so that the pallet stays narrow
		JToolBar toolbar = toolbar();
		JToolBar toolbar2 = toolbar();
		ButtonGroup insertPlace = new ButtonGroup();
		insertBelow = addToggle(toolbar, insertPlace, StyleManagerLordUIGreen.getInsertBelow().getIcon(), LangSupportEditor.insertBelowSelected());
		insertInto = addToggle(toolbar, insertPlace, StyleManagerLordUIGreen.getInsertInto().getIcon(), LangSupportEditor.insertIntoSelected());
		insertOver = addToggle(toolbar, insertPlace, StyleManagerLordUIGreen.getInsertOver().getIcon(), LangSupportEditor.insertAboveSelected());
		insertBelow.setSelected(true);
		createMenu = addButton(toolbar, StyleManagerLordUIGreen.getCreateMenu().getIcon(), LangSupportEditor.newPalletMenu());
		createTemplate = addButton(toolbar, StyleManagerLordUIGreen.getCreateDE().getIcon(), LangSupportEditor.newPalletEntryFromSelectedElement());
		remove = addButton(toolbar2, StyleManagerLordUIGreen.getRemove().getIcon(), LangSupportEditor.removePalletEntry());
		moveUp = addButton(toolbar2, StyleManagerLordUIGreen.getMoveUp().getIcon(), LangSupportEditor.moveUp());
		moveDown = addButton(toolbar2, StyleManagerLordUIGreen.getMoveDown().getIcon(), LangSupportEditor.moveDown());
		save = addButton(toolbar2, StyleManagerLordUIGreen.getSave().getIcon(), LangSupportEditor.savePallet());
		load = addButton(toolbar2, StyleManagerLordUIGreen.getLoad().getIcon(), LangSupportEditor.loadPallet());

		filter = new JTextField();
		filter.setToolTipText(LangSupportEditor.palletFilter());
		filter.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				structureChanged(null);
			}
		});
		TransparentPanel north = new TransparentPanel();
		north.setLayout(new BorderLayout());
		north.add(toolbar, BorderLayout.NORTH);
		north.add(toolbar2, BorderLayout.CENTER);
		north.add(filter, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);

		pallet = new JTree(new FilteredModel());
		pallet.setRootVisible(false);
		pallet.setShowsRootHandles(true);
		pallet.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		pallet.setToolTipText(LangSupportEditor.palletAddTooltip());
		pallet.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
					// anywhere on the entry's row
					int row = pallet.getClosestRowForLocation(e.getX(), e.getY());
					TreePath p = pallet.getPathForRow(row);
					if (p != null && e.getY() < pallet.getRowBounds(row).getMaxY())
						addToProcedure((AbstractDataElementPalletElement) p.getLastPathComponent());
				}
			}
		});
		pallet.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && pallet.getLastSelectedPathComponent() != null)
					addToProcedure((AbstractDataElementPalletElement) pallet.getLastSelectedPathComponent());
			}
		});
		add(new JScrollPane(pallet), BorderLayout.CENTER);
		setMinimumSize(new Dimension(180, 200));
	}

	private static JToolBar toolbar() {
		JToolBar toolbar = new JToolBar() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				g.drawImage(StyleManagerLordUIGreen.getToolbarBackgroundGradient(), 0, 0, getWidth(), getHeight(), null);
			}
		};
		toolbar.setFloatable(false);
		toolbar.setOpaque(false);
		return toolbar;
	}

	private JButton addButton(JToolBar toolbar, Icon icon, String tooltip) {
		JButton b = new ToolbarButton(icon);
		b.setToolTipText(tooltip);
		b.addActionListener(this);
		toolbar.add(b);
		return b;
	}

	private JToggleButton addToggle(JToolBar toolbar, ButtonGroup group, Icon icon, String tooltip) {
		JToggleButton b = new JToggleButton(icon);
		b.setToolTipText(tooltip);
		b.setFocusable(false);
		group.add(b);
		toolbar.add(b);
		return b;
	}

	public DataElementsTreeModel getModel() {
		return model;
	}

	public JTree getPalletTree() {
		return pallet;
	}

	/**
	 * Creates the entry's element and adds it to the procedure tree where its selection says.
	 * 
	 * @return whether the element was added
	 */
	public boolean addToProcedure(AbstractDataElementPalletElement entry) {
		if (entry.isMenu())
			return false;
		if (steps.getSelectionPath() == null) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.selectProcedureToAddTo());
			return false;
		}
		DataElement de = entry.createDataElement(mainPanel.getData());
		if (de == null)
			return false;
		if (!steps.insertDataElement(de)) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.selectProcedureToAddTo());
			return false;
		}
		return true;
	}

	/**
	 * The filtered view of the pallet model that the tree shows; its listeners are the model's.
	 */
	private class FilteredModel implements TreeModel {
		private String filter() {
			return filter.getText().trim();
		}

		@Override
		public Object getRoot() {
			return model;
		}

		@Override
		public Object getChild(Object parent, int index) {
			return ((AbstractDataElementPalletElement) parent).getSubElement(index, filter());
		}

		@Override
		public int getChildCount(Object parent) {
			return ((AbstractDataElementPalletElement) parent).getSubElementsCount(filter());
		}

		@Override
		public boolean isLeaf(Object node) {
			return !((AbstractDataElementPalletElement) node).isMenu();
		}

		@Override
		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		@Override
		public int getIndexOfChild(Object parent, Object child) {
			for (int i = 0; i < getChildCount(parent); i++)
				if (getChild(parent, i) == child)
					return i;
			return -1;
		}

		@Override
		public void addTreeModelListener(TreeModelListener l) {
			model.addTreeModelListener(l);
		}

		@Override
		public void removeTreeModelListener(TreeModelListener l) {
			model.removeTreeModelListener(l);
		}
	}

	/**
	 * Shows the changed pallet with the entry selected; with a filter, every menu is opened.
	 */
	private void structureChanged(AbstractDataElementPalletElement select) {
		model.treeStructureChanged();
		if (!filter.getText().trim().isEmpty())
			for (int i = 0; i < pallet.getRowCount(); i++)
				pallet.expandRow(i);
		if (select != null && select.getParent() != null) {
			TreePath p = new TreePath(select.getPath(false));
			pallet.setSelectionPath(p);
			pallet.scrollPathToVisible(p);
		}
	}

	private AbstractDataElementPalletElement selected() {
		return (AbstractDataElementPalletElement) pallet.getLastSelectedPathComponent();
	}

	/**
	 * Puts a new entry below, into or above the selected one, as the insert buttons say (into the
	 * top menu when none is selected).
	 */
	public void insert(AbstractDataElementPalletElement entry) {
		AbstractDataElementPalletElement sel = selected();
		if (sel == null || sel == model) {
			model.addElement(entry);
		} else if (insertInto.isSelected() && sel.isMenu()) {
			((DataElementPalletMenu) sel).addElement(entry);
		} else {
			DataElementPalletMenu menu = sel.getParent();
			menu.insertElement(menu.getIndex(sel) + (insertOver.isSelected() ? 0 : 1), entry);
		}
		structureChanged(entry);
	}

	/**
	 * Moves the selected entry by delta places within its menu.
	 */
	public void move(int delta) {
		AbstractDataElementPalletElement sel = selected();
		if (sel == null || sel.getParent() == null)
			return;
		DataElementPalletMenu menu = sel.getParent();
		int index = menu.getIndex(sel) + delta;
		if (index < 0 || index >= menu.getSubElementsCount())
			return;
		menu.remove(sel);
		menu.insertElement(index, sel);
		structureChanged(sel);
	}

	/**
	 * @return an entry that creates a copy of the data element, or null for an element of an
	 *         extension
	 */
	public static DataElementTemplateElement createTemplate(DataElement de, String name) throws IOException {
		if (de.getType() == DataElementType.Extension)
			return null;
		SaveByteBufferToByteArray bytes = new SaveByteBufferToByteArray();
		SaveByteBufferLordui sbb = new SaveByteBufferLordui(bytes, false);
		sbb.saveInt(de.getType().getID());
		de.save(sbb);
		return new DataElementTemplateElement(bytes.toBytes(), name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == createMenu) {
				String name = JOptionPane.showInputDialog(mainPanel.getFrame(), LangSupportEditor.enterPalletEntryName());
				if (name != null && !name.trim().isEmpty())
					insert(new DataElementPalletMenu(name.trim()));
			} else if (e.getSource() == createTemplate) {
				Object node = steps.getLastSelectedPathComponent();
				if (!(node instanceof DataElement) || ((DataElement) node).getType() == DataElementType.Extension) {
					JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.selectDataElementForPallet());
					return;
				}
				String name = (String) JOptionPane.showInputDialog(mainPanel.getFrame(), LangSupportEditor.enterPalletEntryName(), null,
						JOptionPane.QUESTION_MESSAGE, null, null, ProcedureTree.nodeText(node));
				if (name != null && !name.trim().isEmpty())
					insert(createTemplate((DataElement) node, name.trim()));
			} else if (e.getSource() == remove) {
				AbstractDataElementPalletElement sel = selected();
				if (sel != null && sel.getParent() != null) {
					model.removeNodeFromParent(sel);
					structureChanged(null);
				}
			} else if (e.getSource() == moveUp) {
				move(-1);
			} else if (e.getSource() == moveDown) {
				move(1);
			} else if (e.getSource() == save) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showSaveDialog(mainPanel.getFrame()) == JFileChooser.APPROVE_OPTION)
					model.save(chooser.getSelectedFile());
			} else if (e.getSource() == load) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(mainPanel.getFrame()) == JFileChooser.APPROVE_OPTION) {
					File f = chooser.getSelectedFile();
					DataElementsTreeModel loaded = DataElementsTreeModel.loadModel(f, mainPanel);
					// the tree's listeners move to the loaded model
					TreeModel view = pallet.getModel();
					pallet.setModel(null);
					model = loaded;
					pallet.setModel(view);
					structureChanged(null);
				}
			} else {
				throw new RuntimeException("" + e.getSource());
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(), ex.getLocalizedMessage(), LangSupportEditor.errorOccured(),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
