/*
 * Context menu for the constants tree, plus two static helpers that load an image or a sound file
 * into a constant. The constructor always adds a "create" item; rename, delete and show-calls
 * items are added only when a constant was given, and are enabled only while exactly one tree node
 * is selected. actionPerformed tells the items apart by event source, and the null checks there
 * cover items that were never created. The loaders return true only when a value was stored into
 * the given object.
 */
package ktm.lordui.uiImplementation.constants;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.uiImplementation.RenameVariablePopup;
import ktm.lordui.uiImplementation.dataElementUsage.VariableUsagePanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class ConstantsPopup
	extends JPopupMenu
	implements ActionListener
{
	// ------ constants
	
	private static final long serialVersionUID = 1L;
	
	// ------ private fields
	
	private JMenuItem	newConstant, rename, delete, showCalls;
	private MainPanel	mainPanel;
	private ConstantsListPanel	panel;
	private ConstantsTree		constants;
	/**
	 * The node the menu was opened on; null when the menu offers creation only.
	 */
	private ClickerObjectInterface	constant;
	
	// ------ public constructors
	
	/**
	 * Creates a context menu for given constant or package in the tree.
	 */
	public ConstantsPopup(MainPanel mainPanel, ConstantsListPanel panel, ConstantsTree constants, ClickerObjectInterface constant, boolean newMenuOnly) {
		this.mainPanel = mainPanel;
		this.panel = panel;
		this.constants = constants;
		
		this.constant = constant;
		
		add(newConstant = new JMenuItem(LangSupportEditor.CREATE_NEW_VARIABLE()));
		newConstant.addActionListener(this);
		
		if (constant != null) {
			add(rename = new JMenuItem(LangSupportEditor.rename()));
			rename.addActionListener(this);
			// With zero or several nodes selected, the item is shown but greyed out.
			rename.setEnabled(panel.getGlobalVariablesTree().getSelectionCount() == 1);
			
			add(delete = new JMenuItem(LangSupportEditor.deleteVariable(constant.getFullName())));
			delete.addActionListener(this);
			delete.setEnabled(panel.getGlobalVariablesTree().getSelectionCount() == 1);
			
			add(showCalls = new JMenuItem(LangSupportEditor.showCallingObjects()));
			showCalls.addActionListener(this);
			showCalls.setEnabled(panel.getGlobalVariablesTree().getSelectionCount() == 1);
		}
		
	}

	// ------ public static methods
	
	public static boolean loadImageFromFile(ClickerObjectInterface co, Component parentComponent) {
		// The dialog has no parent component, and any file can be chosen.
		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return false;
		
		try {
			BufferedImage image = ImageIO.read(fc.getSelectedFile());
			// ImageIO.read returns null when no installed reader understands the file, which is
			// treated the same as a cancelled dialog.
			if (image == null)
				return false;
			co.setValue(image);
			return true;
			
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Reads the whole file into memory and stores it in the object as a SoundObject, switching the
	 * object's type to Sound.
	 */
	public static boolean loadSoundFromFile(ClickerObjectInterface co, Component parentComponent) {
		JFileChooser jfc = new JFileChooser();
		FileFilter	fileFilter = new FileNameExtensionFilter(LangSupportEditor.soundFiles(),
				"mp3", "wav", "aifc", "aif", "au", "snd");
		// The filter only narrows the listing; a typed name can still point elsewhere, which is
		// why the extension is checked again below.
		jfc.setFileFilter(fileFilter);

		if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return false;

		File file = jfc.getSelectedFile();
		// Null means the extension is not one SoundObject knows, and the user gets a message
		// instead of a load.
		SoundObject.Extension ext = SoundObject.Extension.fromFile(file);
		if (ext == null) {
			JOptionPane.showMessageDialog(parentComponent, LangSupportEngine.UnknownFileExtension(file.getName()));
			return false;
		}

		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			int nRead;
			byte[] bytes = new byte[16384];

			// Copies in 16 KB chunks until read returns -1 at end of file.
			while ((nRead = fis.read(bytes, 0, bytes.length)) != -1) {
				buffer.write(bytes, 0, nRead);
			}

			buffer.flush();

			// The value is set before the type, so both change only after the full read has
			// succeeded.
			co.setValue(new SoundObject(buffer.toByteArray(), ext));
			co.setType(ObjectType.Sound);

			fis.close();
			
			return true;

		} catch (IOException e) {
			JOptionPane.showMessageDialog(parentComponent, LangSupportEditor.soundNotLoaded(e.getLocalizedMessage()));
			return false;
		}
	}
	
	// ------ public methods

	@Override
	public void actionPerformed(ActionEvent e) {
		// Actions are matched by source identity; an unknown source ends in a RuntimeException.
		if (e.getSource() == newConstant) {
			new CreateVariablePanel(null, mainPanel, mainPanel.getData()).doShow();
		} else if (rename != null && e.getSource() == rename) {
			RenameVariablePopup.askUserRename(mainPanel, constant);
		} else if (delete != null && e.getSource() == delete) {
			// Removal is by full name, then the panel is repainted to show the change.
			constants.removeConstant(constant.getFullName());
			panel.repaint();
		} else if (showCalls != null && e.getSource() == showCalls) {
			new VariableUsagePanel(panel.getDialog(), constant.getFullName(), mainPanel).doShow();
		} else throw new RuntimeException(e.getSource().toString());
	}
	
}
