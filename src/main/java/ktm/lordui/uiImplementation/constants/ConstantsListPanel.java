/*
 * Runs a modeless dialog for editing the global variables held in the program's ConstantsTree. A
 * tree on the left shows the constants, and its selection listener rebuilds the property editor on
 * the right; switchVariableDisplay swaps that editor between the expression view and the typed
 * view. Toolbar buttons, the Delete key and a right-click popup add, delete and rename variables.
 * Dropped files become new constants: music files become Sound values and readable pictures become
 * PositionedImage values. All changes go straight to data.getConstants(), which is also the tree's
 * model.
 */
package ktm.lordui.uiImplementation.constants;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.RenameVariablePopup;
import ktm.lordui.uiImplementation.constants.propertiesPanels.ConstantsPanelsManager;
import ktm.lordui.uiImplementation.constants.propertiesPanels.MultitypedPropertiesPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class ConstantsListPanel extends AutoclickerDialogPanel implements SwitchExpressionDisplay, ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Owner of the constants tree that every action in this dialog reads and edits.
	 */
	private AutoclickerData data;
	private MainPanel		mainPanel;
	private ToolbarButton addVar;
	
	private JTree	constantsList;
	
	private TransparentPanel propertiesPanel;
	
	private ConstantsListPanel(Window window, MainPanel mainPanel) {
		super(window, LangSupportEditor.globalVariables(), Dialog.ModalityType.MODELESS);
		data = mainPanel.getData();
		this.mainPanel = mainPanel;
		
		// The ConstantsTree itself is the tree model, so constants added or removed through
		// data.getConstants() are what the tree shows after a repaint.
		constantsList = new JTree(data.getConstants());
		constantsList.setRootVisible(false);
		constantsList.setShowsRootHandles(true);
		constantsList.setCellRenderer(new ConstantsTreeRenderer());
		constantsList.setMinimumSize(new Dimension(100, 100));
		constantsList.setDragEnabled(true);
		
		// The same handler serves drags from the tree and is also handed to FileDrop below.
		GlobalVariablesTransferHandler constantsDragHandler = new GlobalVariablesTransferHandler(constantsList, mainPanel);
		constantsList.setTransferHandler(constantsDragHandler);
		
		constantsList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Right button only. The popup acts on the current selection, not on the row under
				// the pointer, and gets null when nothing is selected.
				if (e.getButton() == MouseEvent.BUTTON3) {
					ConstantsTree c = data.getConstants();
					TreePath tp = constantsList.getSelectionPath();
					ClickerObjectInterface ce;
					if (tp != null) {
						Object[] path = tp.getPath();
						if (path != null && path.length > 0) {
							ce = (ClickerObjectInterface) path[path.length - 1];
						} else {
							ce = null;
						}
					} else {
						ce = null;
					}
					new ConstantsPopup(mainPanel, ConstantsListPanel.this, c, ce, false).show(constantsList, e.getX(), e.getY());
				}
			}
		});
		
		constantsList.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent keyEvent) {
		        switch(keyEvent.getKeyCode()) {
		            case KeyEvent.VK_DELETE:
		                deleteSelectedObject();
		                break;
		            default:
				}
			}
		});
		
		new FileDrop(null, constantsList, BorderFactory.createRaisedBevelBorder(), false, new FileDrop.Listener() {
			// Classifies by lower-cased path suffix, so "Song.MP3" counts as music; every other
			// file is tried as an image further down.
			private boolean isMusicFile(File f) {
				String name = f.getAbsolutePath().toLowerCase();
				if (name.endsWith(".mp3")) {
					return true;
				}
				if (name.endsWith(".wav")) {
					return true;
				}
				if (name.endsWith(".wave")) {
					return true;
				}
				return false;
			}
			
			@Override
			public void filesDropped(File[] files) {
				ConstantsTree constants = data.getConstants();
				file_drop_add:
				for (File f: files) {
					if (isMusicFile(f)) {
						SoundObject.Extension ext = SoundObject.Extension.fromFile(f);
						// A null extension means SoundObject cannot handle the file; the user is
						// told, and the file is skipped.
						if (ext != null) {
							try {
								// Reads the whole file into memory in 16384-byte chunks; the
								// collected bytes become the sound's value.
								FileInputStream fis = new FileInputStream(f);
								ByteArrayOutputStream buffer = new ByteArrayOutputStream();

								int nRead;
								byte[] bytes = new byte[16384];

								while ((nRead = fis.read(bytes, 0, bytes.length)) != -1) {
								  buffer.write(bytes, 0, nRead);
								}

								buffer.flush();
								
								SoundObject defValue = new SoundObject(buffer.toByteArray(), ext);
								fis.close();
								// The suggested name is the text before the first dot, e.g.
								// "intro.theme.mp3" gives "intro".
								String name = f.getName().split("\\.")[0];
								String newName = JOptionPane.showInputDialog(getDialog(), LangSupportEditor.enterNewNameForVariable(), name);
								if (newName != null) {
									// Dots typed by the user become colons, so "a.b" is stored as
									// "a:b". The loop asks again until the name is free or the
									// user cancels, and a cancel skips only this file.
									newName = newName.replace('.', ':');
									while (newName != null && constants.getByFullName(newName) != null) {
										newName = JOptionPane.showInputDialog(getDialog(), LangSupportEditor.globalVariableExists(newName), name);
										if (newName != null) {
											newName = newName.replace('.', ':');
										}
									}
									if (newName != null) {
										constants.addConstant(new ClickerObject(ObjectType.Sound, defValue, newName));
									}
								}
							} catch (IOException e) {
								JOptionPane.showMessageDialog(getDialog(), LangSupportEditor.soundNotLoaded(e.getLocalizedMessage()));
							}
						} else {
							JOptionPane.showMessageDialog(getDialog(), LangSupportEngine.UnknownFileExtension(f.getName()));
						}
						
						// Music files never reach the image path, whether they loaded or not.
						continue file_drop_add;
					}
					
					// ImageIcon gives a non-positive width when the file cannot be read as a
					// picture, so such files are skipped without a message.
					ImageIcon img = new ImageIcon(f.getAbsolutePath());
					
					if (img.getIconWidth() > 0) {
						// Copies the picture into an ARGB buffer of the same size, drawn at 0,0,
						// and wraps it as an image element positioned at 0,0.
						BufferedImage bi = new BufferedImage(img.getIconWidth(), img.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
					    bi.getGraphics().drawImage(img.getImage(), 0, 0, null);
					    
					    ImageElement defValue = new ImageElement();
					    defValue.setXPosition(0);
						defValue.setYPosition(0);
					    
						defValue.setImage(bi);
						
						String name = f.getName().split("\\.")[0];
						
						// The name is the text before the first dot, as for sounds; a name typed
						// on a clash is not dot-replaced. Cancelling the rename returns from the
						// whole drop, so remaining files are skipped and repaint is not called.
						while (true) {
							if (data.getConstants().getByFullName(name) == null) {
								data.getConstants().addConstant(new ClickerObject(ObjectType.PositionedImage, defValue, name));
								continue file_drop_add;
							} else {
								name = JOptionPane.showInputDialog(LangSupportEditor.globalVariableExists(name), name);
								if (name == null) {
									return;
								}
							}
						}
					}
				}
				
				// Runs once after all files have been handled, so the tree shows every constant
				// that was added.
				repaint();
			}
		}, constantsDragHandler);
		
		propertiesPanel = new TransparentPanel();
		propertiesPanel.setLayout(new BorderLayout());
		JPanel toolbarPanel = new JPanel();
		addVar = new ToolbarButton(StyleManagerLordUIGreen.getNewVarIcon());
		addVar.setToolTipText(LangSupportEditor.newGlobalVariable());
		toolbarPanel.add(addVar);
		addVar.addActionListener(this);
		
		ToolbarButton delVar = new ToolbarButton(StyleManagerLordUIGreen.getDelVarIcon());
		// An empty name gives the generic "delete" tooltip, since no variable is known when the
		// button is built.
		delVar.setToolTipText(LangSupportEditor.deleteVariable(""));
		toolbarPanel.add(delVar);
		delVar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				deleteSelectedObject();
			}
		});
		
		ToolbarButton renameVar = new ToolbarButton(StyleManagerLordUIGreen.getRenameVarIcon());
		renameVar.setToolTipText(LangSupportEditor.rename());
		toolbarPanel.add(renameVar);
		renameVar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Renaming needs exactly one selected node, and it must be a ClickerObject; the
				// tree repaints afterwards to show the new name.
				if (constantsList.getSelectionCount() != 1) {
					return;
				}
				if (constantsList.getSelectionPath() == null) {
					return;
				}
				if (!(constantsList.getSelectionPath().getLastPathComponent() instanceof ClickerObject)) {
					return;
				}
				
				ClickerObjectInterface obj = (ClickerObjectInterface) constantsList.getSelectionPath().getLastPathComponent();
				RenameVariablePopup.askUserRename(mainPanel, obj);
				repaint();
			}
		});
		
		JScrollPane listScroll = new JScrollPane(constantsList);
		
		JPanel leftSplitPanel = new JPanel(new BorderLayout());
		leftSplitPanel.add(toolbarPanel, BorderLayout.NORTH);
		leftSplitPanel.add(listScroll);
		listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplitPanel, propertiesPanel);
		// The split pane is not opaque, so any change to its properties, such as moving the
		// divider, repaints the whole dialog.
		split.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent arg0) {
				dialog.repaint();
			}
		});
		split.setOpaque(false);
		listScroll.setMinimumSize(new Dimension(200, 20));
		add(split);
		
		constantsList.addTreeSelectionListener(new TreeSelectionListener() {			
			@Override
			public void valueChanged(TreeSelectionEvent arg0) {
				propertiesPanel.removeAll();
				TreePath tp = constantsList.getSelectionPath();
				// The guards skip an empty selection and an empty tree. The last path component is
				// cast to ClickerObjectInterface, and ConstantsPanelsManager picks the editor
				// panel for it.
				if (tp != null && tp.getPathCount() > 0 && constantsList.getModel().getChildCount(constantsList.getModel().getRoot()) > 0) {
					Object[] path = tp.getPath();
					ClickerObjectInterface ce = (ClickerObjectInterface) path[path.length - 1];
					JPanel p = ConstantsPanelsManager.getPanel(ce, getDialog(), false, mainPanel, ConstantsListPanel.this);
					JScrollPane scroll = new JScrollPane(p);
					scroll.setOpaque(false);
					scroll.getViewport().setOpaque(false);
					propertiesPanel.add(scroll, BorderLayout.CENTER);
					addEscapeExit(scroll);
				}
				// validate lays out the replaced panel before the repaint draws it; with no
				// selection this leaves the right side empty.
				validate();
				dialog.repaint();
			}
		});
		
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dialog.setVisible(false);
			}
		});
		
		setMinimumSize(new Dimension(800, 600));
		setPreferredSize(getMinimumSize());	
		addEscapeExit();
	}
	
	@Override
	public void switchVariableDisplay(boolean toExpression) {
		propertiesPanel.removeAll();
		TreePath tp = constantsList.getSelectionPath();
		if (tp != null && tp.getPathCount() > 0 && constantsList.getModel().getChildCount(constantsList.getModel().getRoot()) > 0) {
			Object[] path = tp.getPath();
			ClickerObjectInterface ce = (ClickerObjectInterface) path[path.length - 1];
			JPanel p = toExpression ? new MultitypedPropertiesPanel(getDialog(), ce, false, this) :
				ConstantsPanelsManager.getPanel(ce, getDialog(), false, mainPanel, this);
			JScrollPane scroll = new JScrollPane(p);
			scroll.setOpaque(false);
			scroll.getViewport().setOpaque(false);
			propertiesPanel.add(scroll, BorderLayout.CENTER);
			addEscapeExit(scroll);
		}
		validate();
		dialog.repaint();
	}
	
	public AutoclickerData getData() {
		return data;
	}
	
	/**
	 * Removes the selected constant by its full name. The wait cursor is reset in finally, so it
	 * is restored even on the early returns, when nothing or a non-ClickerObject node is selected.
	 */
	private void deleteSelectedObject() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if (constantsList.getSelectionPath() == null) {
				return;
			}
			if (!(constantsList.getSelectionPath().getLastPathComponent() instanceof ClickerObject)) {
				return;
			}
			
			data.getConstants().removeConstant(
					((ClickerObject) constantsList.getSelectionPath().getLastPathComponent()).getFullName()
					);
			repaint();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	@Override
	protected void closeWindow() {
		super.closeWindow();
		// Drops the first registered tree selection listener after the base close logic.
		constantsList.removeTreeSelectionListener(constantsList.getTreeSelectionListeners()[0]);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the add button is registered with this listener; it opens the variable creation
		// dialog over this one, and any other source throws a RuntimeException naming it.
		if (e.getSource() == addVar) {
			new CreateVariablePanel(dialog, mainPanel, data).doShow();
			return;
		}
		throw new RuntimeException(e.getSource().toString());
	}
	
	public JTree getGlobalVariablesTree() {
		return constantsList;
	}
	
	/**
	 * Builds and shows the dialog and returns the panel. A window-closed listener added after
	 * doShow removes the first tree selection listener once the dialog is disposed.
	 */
	public static ConstantsListPanel doShow(Window window, MainPanel mainPanel) {
		final ConstantsListPanel cl = new ConstantsListPanel(window, mainPanel);
		cl.doShow();
		cl.dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent paramWindowEvent) {
				cl.constantsList.removeTreeSelectionListener(cl.constantsList.getTreeSelectionListeners()[0]);
			}
		});
		return cl;
	}
}
