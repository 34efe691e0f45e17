/*
 * Builds the editor's main area: a procedure tree with its toolbar sits above a play-list tree
 * with the player toolbar, in a vertical split that forms the left side of a horizontal split. The
 * right side of that split shows the properties panel for the selected tree node, and a
 * data-element palette can be added to the left of everything. Selection in the procedure tree
 * drives switchedDataElement, which rebuilds the properties panel unless
 * refreshPanelsOnElementChange is false. Expanding or collapsing nodes, or resizing the split,
 * re-runs checkSplits. As a player listener it highlights the executing element in the procedure
 * tree according to the highlight setting. addPanels rebuilds the whole layout and can be called
 * again.
 */
package ktm.lordui.uiImplementation.mainWindow;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProceduresTreeOperations;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;
import ktm.lordui.uiImplementation.mainWindow.pallet.DataElementPalletListPanel;
import ktm.lordui.uiImplementation.mainWindow.playerPanel.PlayerToolbar;
import ktm.lordui.uiImplementation.mainWindow.playerPanel.PlayersTree;
import ktm.lordui.uiImplementation.mainWindow.popups.ProcedureContentPopup;
import ktm.lordui.uiImplementation.mainWindow.procedureTree.ProcedureListTransferHandler;
import ktm.lordui.uiImplementation.mainWindow.procedureTree.ProcedureTree;
import ktm.lordui.uiImplementation.mainWindow.procedureTree.ProcedureTreeToolbar;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.EditDataElementPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;
import ktm.lordui.uiImplementation.style.resource.ScrollbarUI;

/**
 * Main panel
 * @category UI
 */
public class EditDataElementsMainPanel extends TransparentPanel implements PlayerPlayingStateListener, ActionListener {
	private static final long serialVersionUID = 1L;
	
	private final String playListPanelString = LangSupportEditor.playList();
		
	private MainPanel mainPanel;
	private ProcedureTree steps;
	private PlayersTree playTree;
	private DataElementPalletListPanel dePallet;
	private EditDataElementPanel propertiesPanel;
	private PlayerToolbar playerToolbar;
	private TransparentPanel playListPanel;
	private TransparentPanel dataElementPropertiesPanel;	
	private TransparentPanel treeslistPanel;
	private JSplitPane splitPane;
	private JSplitPane topVertical1Split;	
	private ProcedureTreeToolbar procedureToolbar;
	/**
	 * When false, selection changes in the procedure tree no longer rebuild the properties panel;
	 * the procedure toolbar is still notified of each change.
	 */
	private boolean refreshPanelsOnElementChange;

    /** 
     * editor panel
     */
    public EditDataElementsMainPanel(MainPanel mainPanel) {
    	this.mainPanel=mainPanel;    	
    	refreshPanelsOnElementChange=true;
		setLayout(new BorderLayout());	
		addPanels();
    }
    
    /**
     * Discards and recreates every child component and all listeners on them. The previous player
     * toolbar and play tree are disconnected before they are dropped; on the first call, from the
     * constructor, both are still null and this step is skipped.
     */
    public void addPanels() {
    	if (playerToolbar!=null)
    		playerToolbar.disconnectFromLordui();
    	if (playTree!=null)
    		playTree.disconnectFromLordui();
    	
    	removeAll();
		steps= new ProcedureTree(mainPanel.getData().getProcedures(), mainPanel);
		steps.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
		        // Only the right (third) mouse button opens the context popup.
		        if (e.getButton() != MouseEvent.BUTTON3)
		            return;
		        TreePath selPath = steps.getPathForLocation(e.getX(), e.getY());
		        // A click on empty space yields a null path, so the popup gets no path, child
		        // number -1 and no procedure.
		        if (selPath!=null) {
		        	Object[] path=selPath.getPath();
			        new ProcedureContentPopup(mainPanel, path, ProcedureTree.getSelectedChildNo(path), ProcedureTree.procedure(path), steps).show(steps, e.getX(), e.getY());			        
		        } else {
		        	new ProcedureContentPopup(mainPanel, null, -1, null, steps).show(steps, e.getX(), e.getY());			        
		        }
			}
		});
		steps.addTreeSelectionListener(new TreeSelectionListener() {			
			public void valueChanged(TreeSelectionEvent e) {					
				if (refreshPanelsOnElementChange)
					switchedDataElement();
				// The toolbar is notified even when refreshPanelsOnElementChange has switched the
				// properties refresh off.
				procedureToolbar.treeSelectionChanged();
			}
		});
		steps.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent arg0) {
				checkSplits();
			}
			public void treeCollapsed(TreeExpansionEvent arg0) {
				checkSplits();
			}
		});
		
		steps.setTransferHandler(new ProcedureListTransferHandler(steps, mainPanel));
		steps.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent keyEvent){
				Logging.info("Key pressed: "+keyEvent.getKeyCode());
				// The wait cursor covers the key handling, and the finally block restores the
				// default cursor even if the removal throws.
				mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					// Only Delete acts; every other key is just logged, with a brief cursor
					// change.
					switch (keyEvent.getKeyCode()) {
					case KeyEvent.VK_DELETE:
						ProceduresTreeOperations.removeObjects(mainPanel, steps);
						break;
					}
				} finally {
					mainPanel.setCursor(Cursor.getDefaultCursor());
				}
			}
		});
		
		TransparentPanel stepsPanel=new TransparentPanel();		
		// This minimum size limits how far the surrounding splits can shrink the procedure pane.
		stepsPanel.setMinimumSize(new Dimension(200, 200));
		stepsPanel.setLayout(new BorderLayout());
		
		JScrollPane scrollPane=new JScrollPane(steps);
		stepsPanel.add(scrollPane);
		scrollPane.getHorizontalScrollBar().setUI(new ScrollbarUI());
		scrollPane.getVerticalScrollBar().setUI(new ScrollbarUI());
		stepsPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.procedure()));
	    
	    stepsPanel.add(procedureToolbar=new ProcedureTreeToolbar(mainPanel, this, steps), BorderLayout.NORTH);
			    
	    playListPanel=new TransparentPanel();
	    playListPanel.setLayout(new BorderLayout());
	    playListPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(playListPanelString)
	    		);
 
	    playListPanel.add(playerToolbar=new PlayerToolbar(mainPanel), BorderLayout.NORTH);
		playTree=new PlayersTree(mainPanel.getData(), mainPanel.getUISettings());		
	    playListPanel.add(playTree);
	    // The player toolbar follows the play tree's selection, so its buttons can react to
	    // whichever player is chosen.
	    playTree.addTreeSelectionListener(playerToolbar);
	    
	    dataElementPropertiesPanel=new TransparentPanel();
	    dataElementPropertiesPanel.setLayout(new BorderLayout());
	    treeslistPanel=new TransparentPanel();
	    treeslistPanel.setLayout(new BorderLayout());
	    splitPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeslistPanel, dataElementPropertiesPanel);
	    splitPane.setOpaque(false);
	    splitPane.setOneTouchExpandable(true);
	    // A resized horizontal split moves the vertical divider through checkSplits.
	    splitPane.addComponentListener(new ComponentAdapter() {
	    	public void componentResized(ComponentEvent e) {
	    		checkSplits();
	    	}
	    });
	    // When the palette is hidden, dePallet stays null, so getPallet returns null. When it is
	    // shown, the palette sits in an extra split left of splitPane, with its divider starting
	    // 20 px past the palette's minimum width.
	    if (mainPanel.getUISettings().isDataElementsPalletVisible()) {
	    	dePallet=new DataElementPalletListPanel(steps, mainPanel);
	    	JSplitPane splitPalletPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, dePallet, splitPane);
	    	splitPalletPane.setDividerLocation(dePallet.getMinimumSize().width+20);
	    	splitPalletPane.setOpaque(false);
	    	add(splitPalletPane, BorderLayout.CENTER);
	    } else {
	    	add(splitPane, BorderLayout.CENTER);
	    }
	    
	    topVertical1Split=new JSplitPane(JSplitPane.VERTICAL_SPLIT, stepsPanel, playListPanel);
	    topVertical1Split.setOpaque(false);
	    topVertical1Split.setOneTouchExpandable(true);
	    treeslistPanel.add(topVertical1Split, BorderLayout.CENTER );
	}
    
	/**
	 * Keeps the play-list pane about 150 px tall by placing the vertical divider 150 px above the
	 * bottom of splitPane, but never higher than 100 px from the top. For example, a height of 600
	 * puts the divider at 450, and a height of 200 gives max(100, 50) = 100.
	 */
	public void checkSplits() {
		topVertical1Split.setMinimumSize(new Dimension(100, 200));
		topVertical1Split.setDividerLocation(Math.max(100, splitPane.getHeight()-150));
		mainPanel.repaint();
	}
    
    /**
     * Create new edit element panel
     */
    public void switchedDataElement() {
    	// The old panel is told it is hidden before it is dropped. The instanceof test is also
    	// false for null, so nothing is called when no panel is shown.
    	dataElementPropertiesPanel.removeAll();
    	if (propertiesPanel instanceof EditDataElementPanel)
    		propertiesPanel.hidden();
    	propertiesPanel=null;
    	
		Object[] path=null;
		TreePath tp=steps.getSelectionPath();
		if (tp!=null) {
			path=tp.getPath();
		}
		// The selected node and its parent are passed. For example, a path [root, procA, elem]
		// passes elem and procA; a one-element path passes the root and null, and no selection
		// passes null for both. If create returns null, the area stays empty.
		propertiesPanel=EditDataElementPanel.create(path!=null && path.length>0 ? path[path.length-1] : null, 
				path!=null && path.length>1 ? path[path.length-2] : null, mainPanel);
		if (propertiesPanel!=null)
			dataElementPropertiesPanel.add(propertiesPanel);
		if (mainPanel.getFrame()!=null)
			mainPanel.getFrame().repaint();
    	// Relays out the new child; the frame repaint is skipped when no frame is attached.
    	mainPanel.validate();
    }

    /**
     * Set new edit element panel
     */
    public void setEditElementPanel(JPanel panel) {
    	// Clearing propertiesPanel means the next switchedDataElement will not call hidden() on
    	// the panel placed here.
    	propertiesPanel=null;
    	dataElementPropertiesPanel.removeAll();
    	dataElementPropertiesPanel.add(panel);
		if (mainPanel.getFrame()!=null)
			mainPanel.getFrame().repaint();
    	mainPanel.validate();
    }

    /**
     * Visits every expanded node below the root. For each direct child that matches object under
     * hasCommonTreeChildren, it fires treeStructureChanged on the path to that child, so every
     * visible occurrence is refreshed. Children of collapsed nodes are not reached.
     */
    public void refreshAllPathsTo(Object object) {
    	Enumeration<TreePath> e=steps.getExpandedDescendants(new TreePath(mainPanel.getData().getProcedures().getRoot()));
    	LorduiProcedures procs=mainPanel.getData().getProcedures();
    	while (e.hasMoreElements()) {
    		TreePath tp=e.nextElement();
    		Object obj=tp.getLastPathComponent();
    		int childCount=procs.getChildCount(obj);
    		for (int i=0;i<childCount;i++) {
    			Object child=procs.getChild(obj, i);
    			if (hasCommonTreeChildren(object, child)) {
    				// The child path is the parent path with the child appended; for example,
    				// [root, pkg] becomes [root, pkg, child].
    				Object[] newPath=new Object[tp.getPath().length+1];
    				for (int j=0;j<newPath.length-1;j++)
    					newPath[j]=tp.getPath()[j];
    				newPath[newPath.length-1]=child;
    				{
    					TreePath tp1=new TreePath(newPath);
    					procs.treeStructureChanged(tp1);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Searches the same way as refreshAllPathsTo but returns the first matching child's full path.
     * Which match wins depends on the order of the expanded-descendants enumeration.
     */
    public Object[] getPath(Object object) {
    	Enumeration<TreePath> e=steps.getExpandedDescendants(new TreePath(mainPanel.getData().getProcedures().getRoot()));
    	LorduiProcedures procs=mainPanel.getData().getProcedures();
    	while (e.hasMoreElements()) {
    		TreePath tp=e.nextElement();
    		Object obj=tp.getLastPathComponent();
    		int childCount=procs.getChildCount(obj);
    		for (int i=0;i<childCount;i++) {
    			Object child=procs.getChild(obj, i);
    			if (hasCommonTreeChildren(object, child)) {
    				Object[] newPath=new Object[tp.getPath().length+1];
    				for (int j=0;j<newPath.length-1;j++)
    					newPath[j]=tp.getPath()[j];
    				newPath[newPath.length-1]=child;
    				return newPath;
    			}
    		}
    	}
    	return null;    	
    }
    
    /**
     * Two nodes match if they are the same object, or if one is a call-by-name element whose
     * procedure name equals the other's full name as a Procedure, in either order. Two different
     * procedures, or two calls naming the same procedure, do not match.
     */
    private boolean hasCommonTreeChildren(Object first, Object second) {
    	if (first==second)
    		return true;
    	if (first instanceof ProcedureCallByNameElement && second instanceof Procedure &&
    			((ProcedureCallByNameElement)first).getProcedureName().equals(((Procedure)second).getFullName()))
    		return true;
    	if (second instanceof ProcedureCallByNameElement && first instanceof Procedure
    			&& ((ProcedureCallByNameElement)second).getProcedureName().equals(((Procedure)first).getFullName()))
    		return true;
    	return false;
    }

    /**
     * Do nothing
     */
	public void shown() {
	}

	public void hidden() {
	}

	/**
	 * {@inheritDoc}
	 */
	public void continued(Player player) {
		// Only repaints, so tree and toolbar decorations can show the player running again.
		mainPanel.repaint();
	}

	/**
	 * {@inheritDoc}
	 */
	public void paused(final Player player) {
		// The highlight work is posted to the Swing event thread, and it runs only for the player
		// currently selected in the play tree.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				if (playTree.getSelectedPlayer()!=player)
					return;
				
				// 0 = highlight the current element only when paused
				if (mainPanel.getUISettings().getHighlightCurrentElement()==0) {
					playTree.showStackTraceOnProcedureTree();
				}
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	public void enteredDataElement(Player player) {
		// 5 = never highlight, 0 = highlight only when paused
		if (mainPanel.getUISettings().getHighlightCurrentElement()!=5 && 
				(player.isPaused() || 
				mainPanel.getUISettings().getHighlightCurrentElement()!=0)) {
			// With setting 10 this highlights on every entered element, with 0 only while the
			// player is paused, and with 5 never. Unlike paused, it runs directly on the calling
			// thread.
			if (playTree.getSelectedPlayer()!=player)
				return;
			playTree.showStackTraceOnProcedureTree();
		}
	}

	/**
	 * @return the playListPanel
	 */
	public JPanel getPlayListPanel() {
		return playListPanel;
	}

	/**
	 * addPathToProcedure fills the list after the root; when it returns false, the selection is
	 * left unchanged. Setting the selection fires the tree selection listener, which may rebuild
	 * the properties panel.
	 */
	public void selectProcedure(Procedure procedure) {
		LorduiProcedures p=mainPanel.getData().getProcedures();
		List<Object> path=new LinkedList<Object>();
		path.add(p.getRoot());
		if (!p.addPathToProcedure(procedure.getFullName(), path))
			return;
		Object[] treePath=path.toArray(); 
		TreePath tp=new TreePath(treePath); 
		steps.setSelectionPath(tp);
		steps.scrollPathToVisible(tp);
	}

	public Object getSelectedElement() {
		return steps.getLastSelectedPathComponent();
	}

	public void selectedPath(TreePath path) {
		synchronized (steps) {
			// The selection change and scroll happen while holding the tree object's monitor.
			steps.setSelectionPath(path);
			steps.scrollPathToVisible(path);
		}
	}

	public void expandElement(DataElementsOwner owner) {
		// getPath returns null when the owner sits under no expanded node; nothing is expanded
		// then.
		Object[] path=getPath(owner);
		if (path==null)
			return;
		steps.expandPath(new TreePath(path));
	}

	/**
	 * Skips the root and any leading Package nodes, then returns the next node if it is a
	 * Procedure. For example, [root, pkgA, pkgB, procX, elem] stops at index 3 and returns procX;
	 * a path ending at a package stops past the end and returns null.
	 */
	public Procedure getSelectedProcedure() {
		TreePath tp=steps.getSelectionPath();
		if (tp==null)
			return null;
		Object[] procPath=tp.getPath();
		if (procPath==null)
			return null;
		int objNo;
		// The loop body is empty; it only advances objNo.
		for (objNo=1;objNo<procPath.length && (procPath[objNo] instanceof ktm.lordui.data.Package);objNo++);
		if (objNo<procPath.length && procPath[objNo] instanceof Procedure)
			return (Procedure)procPath[objNo];
		return null;
	}

	/**
	 * @return the steps
	 */
	public ProcedureTree getTree() {
		return steps;
	}
	
	public void playerTimeBeat() {
		// Repaints just the play-list pane, not the whole window.
		playListPanel.repaint();
	}

	/**
	 * @return the dePallet
	 */
	public DataElementPalletListPanel getPallet() {
		return dePallet;
	}

	/**
	 * @param refreshPanelsOnElementChange the refreshPanelsOnElementChange to set
	 */
	public void setRefreshPanelsOnElementChange(
			boolean refreshPanelsOnElementChange) {
		this.refreshPanelsOnElementChange = refreshPanelsOnElementChange;
	}

	public void actionPerformed(ActionEvent e) {
		new RuntimeException(e.toString());		
	}

	/**
	 * @return the playTree
	 */
	public PlayersTree getPlayerTree() {
		return playTree;
	}

	/**
	 * @return the playerToolbar
	 */
	public PlayerToolbar getPlayerToolbar() {
		return playerToolbar;
	}

	/**
	 * @return the dataElementPropertiesPanel
	 */
	public JPanel getDataElementPropertiesPanel() {
		return dataElementPropertiesPanel;
	}

	public void setPropertiesPanel(EditDataElementPanel p) {
		// Only replaces the field, leaving the displayed components unchanged. The panel set here
		// is the one that switchedDataElement will call hidden() on next.
		this.propertiesPanel=p;
	}

	/**
	 * @return the procedureToolbar
	 */
	public ProcedureTreeToolbar getProcedureToolbar() {
		return procedureToolbar;
	}
}
