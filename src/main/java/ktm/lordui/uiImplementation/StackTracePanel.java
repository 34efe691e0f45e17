/*
 * Shows a modal dialog that displays the stack trace of one memory and keeps it current. It
 * registers with the player manager so that, when the player owning this memory pauses or enters a
 * data element, the list is rebuilt from the memory's current stack. The OK button unregisters the
 * dialog before closing it.
 */
package ktm.lordui.uiImplementation;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

import ktm.lordui.data.Memory;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class StackTracePanel extends AutoclickerDialogPanel 
implements PlayerPlayingStateListener {
	private static final long serialVersionUID = 1L;

	private StackTraceJList list;
	private MainPanel mainPanel;
	private Memory memory;

	public StackTracePanel(MainPanel mainPanel, Memory memory) {
		super(mainPanel.getFrame(), LangSupportEditor.stackTrace(),
				Dialog.ModalityType.APPLICATION_MODAL);
		this.mainPanel = mainPanel;
		this.memory = memory;

		init(memory);

		// Registered only after the first list is built, so a player event never finds the panel
		// empty.
		mainPanel.getData().getPlayerManager().add(this);
	}

	private void init(Memory memory) {
		// Clears the previous list and button so repeated rebuilds replace the content instead of
		// stacking it.
		removeAll();
		list = new StackTraceJList(memory, mainPanel);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		add(scroll);
		add(createOKButton(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Unregistering before disposal stops later player events from rebuilding a closed
				// dialog.
				mainPanel.getData().getPlayerManager().remove(StackTracePanel.this);
				getDialog().setVisible(false);
				getDialog().dispose();
			}
			
		}, true), BorderLayout.SOUTH);
	}

	@Override
	public void continued(Player player) {
	}

	@Override
	public void paused(Player player) {
		// Events from other players are ignored, since the list shows only this memory's stack.
		if(player != memory.getPlayer()) {
			return;
		}
		init(memory);
		validate();
		repaint();
	}

	@Override
	public void enteredDataElement(Player player) {
		if(player != memory.getPlayer()) {
			return;
		}
		init(memory);
		validate();
		repaint();
	}

	@Override
	public void doShow() {
		super.doShow();
	}

}
