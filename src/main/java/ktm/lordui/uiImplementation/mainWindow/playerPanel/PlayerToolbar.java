package ktm.lordui.uiImplementation.mainWindow.playerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;
import ktm.lordui.uiImplementation.StackTracePanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;

/**
 * Toolbar of the playlist: runs the procedure selected in the procedure tree, and pauses, steps
 * and stops the player (or the call) selected in the players tree, and shows the stack trace of
 * the call selected there.
 */
public class PlayerToolbar extends JToolBar implements TreeSelectionListener, ActionListener, PlayerPlayingStateListener {
	private static final long serialVersionUID = 1L;

	private final MainPanel mainPanel;
	private final ToolbarButton run, pause, step, stop, stackTrace;

	public PlayerToolbar(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
		setFloatable(false);
		setOpaque(false);
		run = addButton(StyleManagerLordUIGreen.getPlay().getIcon(), LangSupportEditor.runSelectedProcedure());
		pause = addButton(StyleManagerLordUIGreen.getSmallPause(), LangSupportEditor.pausePlayer());
		step = addButton(StyleManagerLordUIGreen.getStep().getIcon(), LangSupportEditor.stepPlayer());
		stop = addButton(StyleManagerLordUIGreen.getSmallStop(), LangSupportEditor.stopPlayer());
		stackTrace = addButton(StyleManagerLordUIGreen.getLoupe().getIcon(), LangSupportEditor.stackTrace());
		// Every registration here must be undone by disconnectFromLordui, or the player manager
		// keeps calling a dropped toolbar.
		mainPanel.getData().getPlayerManager().add(this);
		// Starts with nothing selected, so only run is enabled; run never depends on the selected
		// player.
		updateButtons(null);
	}

	private ToolbarButton addButton(Icon icon, String tooltip) {
		ToolbarButton b = new ToolbarButton(icon);
		b.setToolTipText(tooltip);
		b.addActionListener(this);
		add(b);
		return b;
	}

	/**
	 * Stops listening to the players (the toolbar is being dropped).
	 */
	public void disconnectFromLordui() {
		mainPanel.getData().getPlayerManager().remove(this);
	}

	/**
	 * Queues a run of the procedure selected in the procedure tree on the player its call names,
	 * after the call's sleep before start.
	 */
	private void runSelectedProcedure() {
		Procedure procedure = mainPanel.getEditDataElementsMainPanel().getSelectedProcedure();
		if (procedure == null) {
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.selectProcedureFirst());
			return;
		}
		// The call is queued as the copy that copy() returns, not as the procedure's default call
		// itself.
		ProcedureCallByNameElement call = procedure.getDefaultCall().copy();
		// The call is due after the sleep before start; e.g. a sleep of 500 at time 10000 makes it
		// due at 10500.
		ProcedureRuntimeCall prc = new ProcedureRuntimeCall(System.currentTimeMillis() + call.params().getSleepBeforeStart(), call);
		// The player is looked up by the player name that the call holds, not by the selection in
		// the players tree.
		mainPanel.getData().getPlayerManager().getPlayer(prc.getPlayerName()).addPlayerEvent(prc);
	}

	private PlayersTree tree() {
		return mainPanel.getEditDataElementsMainPanel().getPlayerTree();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == run) {
			runSelectedProcedure();
			return;
		}
		// Every button but run acts on the selected player; with none selected a click does
		// nothing.
		Player player = tree().getSelectedPlayer();
		if (player == null) {
			return;
		}
		if (e.getSource() == pause) {
			player.setPaused(!player.isPaused());
		} else if (e.getSource() == step) {
			// a playing player stops at its next element; a paused one runs one element
			if (player.isPaused()) {
				player.step();
			} else {
				player.setPaused(true);
			}
		} else if (e.getSource() == stop) {
			// With a call selected only that call stops; with the player itself selected the whole
			// player stops.
			PlayerEvent event = tree().getSelectedPlayerEvent();
			if (event != null) {
				player.stopProcedure(event);
			} else {
				player.stopPlayer();
			}
		} else if (e.getSource() == stackTrace) {
			PlayerEvent event = tree().getSelectedPlayerEvent();
			// Only a procedure call that has memory has a stack trace; other events and calls
			// without memory are ignored.
			if (event instanceof ProcedureRuntimeCall && ((ProcedureRuntimeCall) event).getMemory() != null) {
				new StackTracePanel(mainPanel, ((ProcedureRuntimeCall) event).getMemory()).doShow();
			}
		} else {
			// Any other source is a button this listener was never added to.
			throw new RuntimeException(e.getSource().toString());
		}
		// The buttons and the tree label are refreshed at once, not only when the player reports a
		// change.
		updateButtons(player);
		tree().playerChanged(player);
	}

	/**
	 * The pause, step and stop buttons act on the selected player; the pause button shows whether
	 * it is paused.
	 */
	private void updateButtons(Player player) {
		pause.setEnabled(player != null);
		step.setEnabled(player != null);
		stop.setEnabled(player != null);
		stackTrace.setEnabled(player != null);
		boolean paused = player != null && player.isPaused();
		pause.setSelected(paused);
		pause.setBorder(paused ? BorderFactory.createLoweredBevelBorder() : BorderFactory.createRaisedBevelBorder());
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Only a PlayersTree may send this event, since the source is cast to one.
		updateButtons(((PlayersTree) e.getSource()).getSelectedPlayer());
	}

	@Override
	public void paused(Player player) {
		// Pausing and continuing refresh the buttons in the same way.
		continued(player);
	}

	@Override
	public void continued(Player player) {
		// Swing components are changed only on the event thread, so the update is queued there.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The buttons follow the selected player, not necessarily the one that reported
				// the change.
				updateButtons(tree().getSelectedPlayer());
			}
		});
	}

	@Override
	public void enteredDataElement(Player player) {
	}
}
