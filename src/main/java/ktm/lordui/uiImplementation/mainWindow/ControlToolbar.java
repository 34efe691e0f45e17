/*
 * Builds the main window's toolbar. Its buttons open the recorder, the debug dialog and the
 * constants list, stop or pause all players, grab an image from the screen, and pick one or
 * several screen points that are stored as new named constants. Most buttons use inline listeners
 * that call into the MainPanel passed to the constructor. Pause, update-check and run-update share
 * this class's actionPerformed, which tells them apart by event source. addOrRemoveUpdateButton
 * puts the update-check button at the front or takes it off, based on the UI settings. setPauseRed
 * lets outside code swap the pause icon.
 */
package ktm.lordui.uiImplementation.mainWindow;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.transparentView.SelectPointView;
import ktm.lordui.ui.transparentView.SelectPointsPanel;
import ktm.lordui.uiImplementation.ChooseImage;
import ktm.lordui.uiImplementation.RecordPanel2;
import ktm.lordui.uiImplementation.constants.ConstantsListPanel;
import ktm.lordui.uiImplementation.dataElementUsage.DebugPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;
import ktm.lordui.uiImplementation.style.components.TransparentSeparator;
import ktm.lordui.update.LorduiUpdateClient;

public class ControlToolbar extends JToolBar implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Same object as the constructor's controlPanel; the inline listeners use the parameter, while
	 * actionPerformed and the update methods go through this field.
	 */
	private MainPanel mainPanel;
	private ToolbarButton record, debug, stopAll, pauseAll;
	private JButton constants, runUpdate, checkUpdate;
	/**
	 * Null until the constants dialog is first opened; kept so a second click can focus the open
	 * dialog instead of opening another one.
	 */
	private ConstantsListPanel lastConstantsPanel;

	public ControlToolbar(final MainPanel controlPanel) {
		this.mainPanel = controlPanel;
		setFloatable(false);
		lastConstantsPanel = null;
		// All buttons are built inside this one try, so an exception (for example while reading an
		// icon resource) is printed and ends construction there, and the buttons after that point
		// are not added.
		try {
			add(record = new ToolbarButton(ImageIO.read(getClass().getResource("/record.png")), false));
			record.setToolTipText(LangSupportEditor.recordTooltip());
			record.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {				
					RecordPanel2.showMe(controlPanel, false);
				}
			});
			// Passing false gives each button the raised bevel border, its unselected look.
			selectButton(record, false);
			
			add(debug = new ToolbarButton(ImageIO.read(getClass().getResource("/debug.png")), false));
			debug.setOpaque(false);
			debug.setToolTipText(LangSupportEditor.debug());
			debug.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					new DebugPanel(controlPanel.getFrame(), controlPanel).doShow();
				}
			});
			selectButton(debug, false);
			
			add(stopAll = new ToolbarButton(StyleManagerLordUIGreen.getSmallStopAll()));
			stopAll.setToolTipText(LangSupportEditor.stopAllTooltip());
			stopAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					controlPanel.getData().getPlayerManager().stopRunning();
				}
			});
			selectButton(stopAll, false);
			
			add(pauseAll = new ToolbarButton(StyleManagerLordUIGreen.getSmallPauseAll()));
			pauseAll.setToolTipText(LangSupportEditor.pauseTooltip());
			pauseAll.addActionListener(this);
			selectButton(pauseAll, false);
			
			add(new TransparentSeparator());
			add(constants = new ToolbarButton(ImageIO.read(getClass().getResource("/globalVars.png")), false));
			constants.setToolTipText(LangSupportEditor.globalVariables());
			constants.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// The old panel is reused only while its dialog exists and is still visible.
					// If it was never opened or has been closed, a new one is shown and replaces
					// the stored reference.
					if(lastConstantsPanel != null && lastConstantsPanel.getDialog() != null && lastConstantsPanel.getDialog().isVisible()) {
						lastConstantsPanel.getDialog().requestFocus();
					} else {
						lastConstantsPanel = ConstantsListPanel.doShow(controlPanel.getFrame(), controlPanel);
					}
				}
			});			
			selectButton(constants, false);
			
			add(new TransparentSeparator());
			ToolbarButton b = new ToolbarButton(StyleManagerLordUIGreen.getArea().getIcon());
			b.setToolTipText(LangSupportEditor.selectImageOnScreen());
			add(b);
			b.addActionListener(new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent event) {
					ChooseImage.selectImageAndStore(controlPanel.getData());
				}
			});
			selectButton(b, false);
			
			
			add(b = new ToolbarButton(StyleManagerLordUIGreen.getSmallSelectPoint()));
			b.setToolTipText(LangSupportEditor.selectPointManually());
			b.addActionListener(new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent event) {
					// A null point adds nothing, so the constants tree is only touched once a
					// point was actually chosen.
					Point p = SelectPointView.selectPoint(null);
					if(p != null) {
						ConstantsTree ct = controlPanel.getData().getConstants();
						// Spaces in the type's short name become underscores, so a name like "My
						// Point" would become "My_Point". getFreeVariableName then derives a name
						// from that base for the new constant.
						String baseName = ObjectType.Point.getShortName().replace(' ', '_');
						String name = ct.getFreeVariableName(baseName);
						controlPanel.getData().getConstants().addConstant(new ClickerObject(ObjectType.Point, p, name));	
					}
				}
			});
			selectButton(b, false);
			
			add(b = new ToolbarButton(ImageIO.read(getClass().getResource("/selectPoints.png")), false));
			b.setToolTipText(LangSupportEditor.selectPoints());
			b.addActionListener(new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent event) {
					List<AbstractTreeElement> l = SelectPointsPanel.doShow(null);
					// A null or empty selection adds nothing. Otherwise the whole list is stored
					// as a single Array constant, named from the base "PointList".
					if(l != null && !l.isEmpty()) {
						ConstantsTree ct = controlPanel.getData().getConstants();
						String name = ct.getFreeVariableName("PointList");
						ct.addConstant(new ClickerObject(ObjectType.Array, l, name));
					}
				}
			});
			selectButton(b, false);
			
			
			//-------------------------------------------------------------
			// checkUpdate
			//-------------------------------------------------------------
			checkUpdate = new ToolbarButton(new ImageIcon(ImageIO.read(getClass().getResource("/checkupdate.png"))));
			checkUpdate.setToolTipText(LangSupportEditor.checkUpdateOnServer());
			checkUpdate.addActionListener(this);
			// checkUpdate must exist before this call, because the method adds or removes that
			// field; false decides its initial presence without showing a message.
			addOrRemoveUpdateButton(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call creates a new button, inserts it at index 0 and reassigns runUpdate.
	 * actionPerformed matches only the most recently created one, by identity.
	 */
	public void addUpdateAvailableButton() {
		try {
			runUpdate = new ToolbarButton(ImageIO.read(getClass().getResource("/updateavailable.png")), false);
			runUpdate.setToolTipText(LangSupportEditor.newLordUIVersionAvailable());
			runUpdate.addActionListener(this);
			add(runUpdate, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The selected flag and the border are set together: lowered bevel when selected, raised when
	 * not.
	 */
	private void selectButton(JButton button, boolean select) {
		button.setSelected(select);
		if(select) {
			button.setBorder(BorderFactory.createLoweredBevelBorder());
		} else {
			button.setBorder(BorderFactory.createRaisedBevelBorder());
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Draws the gradient stretched to the full toolbar size and does not call the superclass,
		// so the gradient is the whole background.
		g.drawImage(StyleManagerLordUIGreen.getToolbarBackgroundGradient(), 0, 0, getWidth(), getHeight(), null);
	}
	
	public void setPauseRed(boolean red) {
		if(red) {
			pauseAll.setIcon(StyleManagerLordUIGreen.getSmallPauseAllRed());
		} else {
			pauseAll.setIcon(StyleManagerLordUIGreen.getSmallPauseAll());
		}
	}

	public void addOrRemoveUpdateButton(boolean showMsg) {
		// The check button is hidden when auto-update is on, or when a server version is known and
		// the running ClickerVersion is older than it. Otherwise it goes first, and AWT's add
		// removes a component already in this container before re-adding it, so it never appears
		// twice.
		if(mainPanel.getUISettings().isAutoUpdateOn() ||
				(mainPanel.getUISettings().getCurrentVersionOnServer() != null && AutoclickerData.ClickerVersion.olderThan(mainPanel.getUISettings().getCurrentVersionOnServer()))) {
			remove(checkUpdate);
		} else {
			add(checkUpdate, 0);
			if(showMsg) {
				JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.LorduiIsUpToDate());
			}
		}
		// Re-lays out the toolbar so the added or removed button shows at once.
		validate();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatch is by source identity. Any other source throws a RuntimeException, so only the
		// pause, check-update and run-update buttons may register this object as their listener.
		if(e.getSource() == runUpdate) {
			LorduiUpdateClient.runUpdate(mainPanel);
		} else if(e.getSource() == checkUpdate) {
			// The check runs before the button is re-evaluated, so the button can disappear right
			// away once a newer server version is known; "up to date" only after the server answered.
			addOrRemoveUpdateButton(mainPanel.checkUpdate(true));
		} else if(e.getSource() == pauseAll) {
			mainPanel.getData().getPlayerManager().switchPauseAll();
		} else {
			throw new RuntimeException("Unknown action for: " + e.getSource());
		}
	}
}
