/*
 * Modal dialog panel for the playback highlight mode. Three radio buttons in one ButtonGroup stand
 * for the stored values 10 (always), 0 (when paused) and 5 (never), and the one matching the
 * current setting starts selected. OK writes the matching byte back and closes the dialog, Cancel
 * closes it without changing anything, and addEscapeExit adds Escape handling. The panel itself
 * listens to both OK and Cancel.
 */
package ktm.lordui.uiImplementation.mainWindow;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;

/** 
 * Options panel
 */
public class LorduiOptionsPanel extends AutoclickerDialogPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	private MainPanel mainPanel;
	private JRadioButton highlightAlways;
	private JRadioButton highlightOnPause;
	private JRadioButton highlightNever;

	public LorduiOptionsPanel(Window window, MainPanel mainPanel) {
		super(window, LangSupportEditor.PLAYBACK_OPTIONS(), Dialog.ModalityType.APPLICATION_MODAL);
		this.mainPanel=mainPanel;
		
		init();
		
		addEscapeExit();
			
		add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);		
	}
	
	/**
	 * Stacks the options vertically. If the stored value is none of 10, 0 or 5, no button starts
	 * selected.
	 */
	private void init() {
		JPanel p=new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		add(p);		
		
		// highlight modes: 10 = always, 0 = when paused, 5 = never
		p.add(highlightAlways=new JRadioButton(LangSupportEditor.shoCurrExeObjects(),
				mainPanel.getUISettings().getHighlightCurrentElement()==10));
		p.add(highlightOnPause=new JRadioButton(LangSupportEditor.showCurrObjWhenPaused(),
				mainPanel.getUISettings().getHighlightCurrentElement()==0));
		p.add(highlightNever=new JRadioButton(LangSupportEditor.dontHighlightObjects(),
				mainPanel.getUISettings().getHighlightCurrentElement()==5));

		ButtonGroup bg=new ButtonGroup(); 
		bg.add(highlightAlways);
		bg.add(highlightOnPause);
		bg.add(highlightNever);
		
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==okButton) {
			// The ButtonGroup allows at most one selection. If none is selected, which is possible
			// only when the stored value matched no option and the user picked nothing, OK throws
			// a RuntimeException.
			if (highlightAlways.isSelected())
				mainPanel.getUISettings().setHighlightCurrentElement((byte) 10);
			else if (highlightOnPause.isSelected())
				mainPanel.getUISettings().setHighlightCurrentElement((byte) 0);
			else if (highlightNever.isSelected())
				mainPanel.getUISettings().setHighlightCurrentElement((byte) 5);
			else
				throw new RuntimeException();
			
			// The dialog is hidden first, then disposed to release its window resources; Cancel
			// follows the same order.
			dialog.setVisible(false);
			dialog.dispose();
		} else if (e.getSource()==CancelButton) {
			dialog.setVisible(false);
			dialog.dispose();
		} else
			throw new RuntimeException(e.getSource().toString());
	}

	public void doShow() {
		super.doShow();
	}

}
