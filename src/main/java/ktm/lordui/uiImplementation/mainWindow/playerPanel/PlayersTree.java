package ktm.lordui.uiImplementation.mainWindow.playerPanel;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.UISettings;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;
import ktm.lordui.uiImplementation.StackTraceJList;
import ktm.lordui.uiImplementation.mainWindow.EditDataElementsMainPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * The players of the project and, under each, the calls waiting or running on it, as the
 * {@link ktm.lordui.player.PlayerManager} reports them. The tree changes on the Swing thread, in
 * the order the reports come.
 */
public class PlayersTree extends JTree implements PlayerValueListener, PlayerPlayingStateListener {
	private static final long serialVersionUID = 1L;

	private final AutoclickerData data;
	private final UISettings uiSettings;
	private final DefaultTreeModel model;
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	public PlayersTree(AutoclickerData data, UISettings uiSettings) {
		this.data = data;
		this.uiSettings = uiSettings;
		// The model is kept so that nodes are inserted and removed through it, which notifies the
		// tree.
		setModel(model = new DefaultTreeModel(root));
		// With the root hidden, every path is root, player, call: component 1 is always a player
		// and three components mean a call.
		setRootVisible(false);
		setShowsRootHandles(true);
		setOpaque(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				// Every node is a DefaultMutableTreeNode; the root's null user object is never
				// shown.
				Object o = ((DefaultMutableTreeNode) value).getUserObject();
				String text = String.valueOf(o);
				if (o instanceof Player && ((Player) o).isPaused()) {
					// The label is changed before the superclass call, which sets the text it is
					// given.
					text = LangSupportEditor.pausedPlayer(text);
				}
				super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
				// The icon is set after the superclass call, which sets its own icon.
				if (o instanceof PlayerEvent && ((PlayerEvent) o).isRunning()) {
					setIcon(StyleManagerLordUIGreen.getPlay().getIcon());
				}
				return this;
			}
		});
		// choosing a paused player shows where it stands, unless highlighting is off (5)
		addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				Player player = getSelectedPlayer();
				if (player != null && player.isPaused() && PlayersTree.this.uiSettings.getHighlightCurrentElement() != 5) {
					showStackTraceOnProcedureTree();
				}
			}
		});
		// Both registrations are undone in disconnectFromLordui.
		data.getPlayerManager().addPlayerValueListener(this);
		data.getPlayerManager().add(this);
	}

	/**
	 * Stops listening to the player manager (the tree is being dropped).
	 */
	public void disconnectFromLordui() {
		data.getPlayerManager().removePlayerValueListener(this);
		data.getPlayerManager().remove(this);
	}

	/**
	 * @return the selected player, or the player of the selected call; null if none
	 */
	public Player getSelectedPlayer() {
		TreePath tp = getSelectionPath();
		// Component 0 is the root, so component 1 is the player whether a player or one of its
		// calls is selected.
		return tp == null ? null : (Player) ((DefaultMutableTreeNode) tp.getPathComponent(1)).getUserObject();
	}

	/**
	 * @return the selected call, null when none or a player is selected
	 */
	public PlayerEvent getSelectedPlayerEvent() {
		TreePath tp = getSelectionPath();
		// A call's path has three components: root, player, call.
		return tp == null || tp.getPathCount() < 3 ? null
				: (PlayerEvent) ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
	}

	/**
	 * Selects, in the procedure tree, the element that the running call of the selected player is
	 * about to run (its stack trace). The properties panel follows only while the player is
	 * paused. May be called on any thread.
	 */
	public void showStackTraceOnProcedureTree() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Player player = getSelectedPlayer();
				// The running call is looked up under the player's node, so a selected waiting
				// call still shows the one that runs.
				Memory memory = player == null ? null : runningMemory(findNode(root, player));
				if (memory == null) {
					return;
				}
				StackTraceLorduiElement[] stackTrace = memory.getStackTrace();
				// The last entry of the trace is the element that is highlighted; a trace of fewer
				// than two entries is left alone.
				if (stackTrace.length < 2) {
					return;
				}
				MainPanel mainPanel = (MainPanel) data.getMainPanel();
				EditDataElementsMainPanel editor = mainPanel.getEditDataElementsMainPanel();
				editor.setRefreshPanelsOnElementChange(player.isPaused());
				// The finally block turns panel refreshing back on even if highlighting throws, so
				// later selections in the editor refresh the panels again.
				try {
					StackTraceJList.highlightCurrentElement(mainPanel, stackTrace, stackTrace.length - 1);
				} finally {
					editor.setRefreshPanelsOnElementChange(true);
				}
			}
		});
	}

	/**
	 * @return the memory of the call running on the player of the node, null if none runs
	 */
	private static Memory runningMemory(DefaultMutableTreeNode playerNode) {
		// A player that is no longer in the tree has no node, and so no memory.
		if (playerNode == null) {
			return null;
		}
		for (int i = 0; i < playerNode.getChildCount(); i++) {
			Object o = ((DefaultMutableTreeNode) playerNode.getChildAt(i)).getUserObject();
			if (o instanceof ProcedureRuntimeCall && ((ProcedureRuntimeCall) o).isRunning()) {
				return ((ProcedureRuntimeCall) o).getMemory();
			}
		}
		return null;
	}

	private static DefaultMutableTreeNode findNode(DefaultMutableTreeNode parent, Object userObject) {
		// Only direct children are searched, and user objects are compared by identity, not by
		// equals. A null parent finds nothing.
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (node.getUserObject() == userObject) {
				return node;
			}
		}
		return null;
	}

	/**
	 * The node of the player, added at the end if the tree has none yet; the first player shown
	 * is selected, so the toolbar and the highlighting follow it.
	 */
	private DefaultMutableTreeNode playerNode(Player player) {
		DefaultMutableTreeNode node = findNode(root, player);
		if (node == null) {
			node = new DefaultMutableTreeNode(player);
			// Players are appended in the order they are first seen.
			model.insertNodeInto(node, root, root.getChildCount());
			// A selection the user already made is never moved.
			if (getSelectionPath() == null) {
				setSelectionPath(new TreePath(node.getPath()));
			}
		}
		return node;
	}

	@Override
	public void addedPlayer(final Player player) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Adding a player that is already shown changes nothing.
				playerNode(player);
			}
		});
	}

	@Override
	public void removedPlayer(final Player player, int index) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DefaultMutableTreeNode node = findNode(root, player);
				if (node != null) {
					model.removeNodeFromParent(node);
				}
			}
		});
	}

	@Override
	public void addedPlayerEvent(final Player player, final PlayerEvent playerEvent, final int index) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A call may be reported before its player, so the player's node is created when
				// it is missing.
				DefaultMutableTreeNode parent = playerNode(player);
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(playerEvent);
				// An index past the end appends instead of throwing; e.g. index 5 with 3 children
				// inserts at 3.
				model.insertNodeInto(node, parent, Math.min(index, parent.getChildCount()));
				// The player is expanded so that the new call shows.
				expandPath(new TreePath(parent.getPath()));
			}
		});
	}

	@Override
	public void removedPlayerEvent(final Player player, final PlayerEvent playerEvent, int index) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DefaultMutableTreeNode parent = findNode(root, player);
				// When the player is gone, parent is null and findNode returns null, so nothing is
				// removed.
				DefaultMutableTreeNode node = findNode(parent, playerEvent);
				if (node != null) {
					// the player stays selected when its selected call ends
					boolean selected = isPathSelected(new TreePath(node.getPath()));
					model.removeNodeFromParent(node);
					if (selected) {
						setSelectionPath(new TreePath(parent.getPath()));
					}
				}
			}
		});
	}

	/**
	 * Shows the player's pause state again. May be called on any thread.
	 */
	void playerChanged(final Player player) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DefaultMutableTreeNode node = findNode(root, player);
				if (node != null) {
					// nodeChanged makes the renderer draw the label again, with or without the
					// paused mark.
					model.nodeChanged(node);
				}
			}
		});
	}

	@Override
	public void paused(Player player) {
		playerChanged(player);
	}

	@Override
	public void continued(Player player) {
		playerChanged(player);
	}

	@Override
	public void enteredDataElement(Player player) {
		// Only a repaint is needed to move the running icon; the model is unchanged.
		repaint();
	}
}
