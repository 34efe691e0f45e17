/*
 * Toolbar with four icon buttons (new, save, open and report bug) that cannot float, is
 * transparent and paints a stretched gradient image as its background. The toolbar is the single
 * action listener for all four buttons and dispatches by the event source. New, save and open
 * delegate to MainMenuBar's static actions with the main panel. Report bug opens BugReportPanel
 * with the panel's message owner, its data and an empty string.
 */
package ktm.lordui.uiImplementation.mainWindow;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.bugReport.BugReportPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;

/**
 * Toolbar 
 */
public class GeneralToolbar extends JToolBar implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	private MainPanel mainPanel;
	private JButton saveButton;	
	private JButton openButton;
	private JButton newButton;
	private JButton reportBugButton;

	public GeneralToolbar(MainPanel mainPanel) {
		this.mainPanel=mainPanel;
		setFloatable(false);
		setOpaque(false);
		add(newButton=new ToolbarButton(StyleManagerLordUIGreen.getSmallNew()));
		newButton.setOpaque(false);
		newButton.setToolTipText(LangSupportEditor.createNewDocument());
		newButton.addActionListener(this);
		add(saveButton=new ToolbarButton(StyleManagerLordUIGreen.getSmallSave()));
		saveButton.setOpaque(false);
		saveButton.setToolTipText(LangSupportEditor.save());
		saveButton.addActionListener(this);
		add(openButton=new ToolbarButton(StyleManagerLordUIGreen.getSmallOpen()));
		openButton.setOpaque(false);
		openButton.setToolTipText(LangSupportEditor.open());
		openButton.addActionListener(this);
		add(reportBugButton=new ToolbarButton(StyleManagerLordUIGreen.getSmallBug()));
		reportBugButton.setOpaque(false);
		reportBugButton.setToolTipText(LangSupportEditor.reportABug());
		reportBugButton.addActionListener(this);
	}

	protected void paintComponent(Graphics g) {
		// Super is not called, so only the image is painted, scaled to the current width and
		// height.
		g.drawImage(StyleManagerLordUIGreen.getToolbarBackgroundGradient(), 0, 0, getWidth(), getHeight(), null);
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		// Sources are compared by identity with the stored buttons. Any other source throws a
		// RuntimeException carrying its text, so this listener must be attached only to these four
		// buttons.
		if (e.getSource()==saveButton) {
			MainMenuBar.saveAction(mainPanel);
		} else if (e.getSource()==openButton) {
			MainMenuBar.openAction(mainPanel);
		} else if (e.getSource()==newButton) {
			MainMenuBar.newAction(mainPanel);
		} else if (e.getSource()==reportBugButton) {
			BugReportPanel.report(mainPanel.getMessageOwner(), mainPanel.getData(), "");
		} else {
			throw new RuntimeException(""+e.getSource());
		}		
	}	
}
