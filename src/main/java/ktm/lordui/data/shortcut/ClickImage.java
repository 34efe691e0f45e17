package ktm.lordui.data.shortcut;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.AWTException;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.lorduiMeta.BreakElement;
import ktm.lordui.data.dataElement.message.OKMessageDataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.ChooseImage;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

/**
 * <code>ClickImage</code> pallet shortcut creating a find image element
 * that clicks the found image.
 * 
 */
public class ClickImage extends DataElementPalletBasicElement {
	/** generated ID */
	private static final long serialVersionUID = 1L;

	/** create */ 
	public ClickImage() {
		super(LangSupportEditor.ClickImage(), null, -1);
	}

	@Override
	public DataElement createDataElementNonBlocking(AutoclickerData data) {
		return createElement(data, true);
	}

	@Override
	public FindImageElement createDataElement(AutoclickerData data) {
		return createElement(data, false);
	}
	
	/** create FindImage */
	@SuppressWarnings("hiding")
	private FindImageElement createElement(AutoclickerData data, boolean simulate) {
		ImageElement ie;
		// In simulate mode a full screenshot stands in for the image so no chooser or user
		// interaction blocks the non-blocking path.
		if(simulate) {
			try {
				Robot r = new Robot();
				ie = ImageElement.createScreenShot(r);
			} catch (AWTException e) {
				// Without robot support a non-blocking creation cannot produce an image, so the
				// checked exception is rethrown unchecked.
				throw new RuntimeException(e);
			}
		} else {
			ie = ChooseImage.selectImage();
			// Returning null lets callers treat a cancelled chooser as no element added.
			if(ie == null) return null; //cancel on choose image
		}
		ChooseImageDefinition userConf = null;
		String imgName;
		// Without a main panel, or in simulate mode, the user is not asked, so a fixed internal name
		// is used and the error message is always added below.
		if(simulate || data.getMainPanel() == null) {
			//no main panel, not interacting with user
			imgName = "ImageName"; // just intern name that does not matter
		} else {
			userConf = ChooseImageDefinition.askUser(((MainPanel) data.getMainPanel()).getFrame(), 
					data.getConstants().getDefaultNameForImageToFind());
			// Cancelling the configuration dialog aborts creation before any constant is
			// registered.
			if(userConf == null) return null;
			imgName = userConf.newName.getText();
		}
		//image constant
		data.getConstants().addConstant(new ClickerObject(ObjectType.PositionedImage, ie, imgName));
		//Find image element
		FindImageElement de = new FindImageElement(data);
		de.setPatternVariableExpression(imgName);
		// The found position lands in this variable, which the click position expression reads.
		de.setVariableName("imageCoordinates");
		// finded
		ProcedureCallByReferenceElement found = de.getProcedure(0);
		MouseActionElement clickDE = new MouseActionElement(103, 3001, 0, 0);
		// Clicks the centre of the image: for a 40x20 image found at (100,50) the point is
		// (120,60).
		clickDE.setPosition("imageCoordinates + ("+imgName+".w/2, "+imgName+".h/2)");
		found.addElement(clickDE);
		// not found
		ProcedureCallByReferenceElement notfound = de.getProcedure(1);
		// userConf is null only when the user was not asked, where the message is always included.
		if(userConf == null || userConf.addErrMsg.isSelected()) {
			OKMessageDataElement msg = new OKMessageDataElement();
			msg.setMessage("\"Image not found: "+imgName+"\"");
			notfound.addElement(msg);
		}
		// The break runs after the optional message, so a missing image stops execution either
		// way.
		BreakElement stopAll = new BreakElement();
		notfound.addElement(stopAll);
		//done
		return de;
	}

	@Override
	public boolean isMenu() {
		return false;
	}

	@Override
	public ClickImage duplicate() {
		//not important, just create new object
		ClickImage ci = new ClickImage();
		ci.setParent(getParent());
		return ci;
	}

	@Override
	public int getPalletMenuType() {
		// Pallet menu type 3 is the value reported for this shortcut, unlike the -1 passed to the
		// constructor.
		return 3;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		saveBasicObjects(sbb);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		openBasicObjects(obb);
	}

	/** choose image definition panel */
	private static class ChooseImageDefinition extends AutoclickerDialogPanel implements ActionListener {
		/** generated ID */
		private static final long serialVersionUID = 1L;
		/** center panel */
		private JPanel centerPanel;
		/** variable name of the image */
		private JTextField newName;
		/** add message on error */
		private JCheckBox addErrMsg;
		/** user choosed proper option (choosed OK button) */
		private boolean choosedOK = false; 

		/** show panel */
		public ChooseImageDefinition(Window window, String defaultName) {
			super(window, 
				 LangSupportEditor.chooseImageConfiguration(), 
				 Dialog.ModalityType.APPLICATION_MODAL);
			//center
			add(centerPanel = new JPanel());
			centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
				// new name
				newName = new JTextField(defaultName, 40);
				JPanel newNamePanel = new JPanel();
				newNamePanel.setBorder(BorderFactory.createTitledBorder(
										   LangSupportEditor.enterVariableName()));
				newNamePanel.add(newName);
				centerPanel.add(newNamePanel);
				// Pressing Enter in the name field is treated the same as OK in actionPerformed.
				newName.addActionListener(this);
				// show error message if image not found
				addErrMsg = new JCheckBox(LangSupportEditor.addErrorMsgOnImageNotFound(), true);
				centerPanel.add(addErrMsg);
			//bottom - OK / Cancel
			add(createOKCancelButtons(this, this, true), 
					"South");
		}

		/** ask user about image name and configuration */
		public static ChooseImageDefinition askUser(Window window, String defaultName) {
			final ChooseImageDefinition conf = new ChooseImageDefinition(window, defaultName);
			conf.doShow();
			// The dialog is application modal, so doShow returns only after it is closed; any
			// close other than OK or Enter leaves choosedOK false.
			if(!conf.choosedOK) return null;
			//done
			return conf;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == okButton || e.getSource() == newName) {
				choosedOK = true;
				dialog.setVisible(false);
				dialog.dispose();
				return;
			}
			if(e.getSource() == CancelButton) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Requiring the same subclass keeps a ClickImage from equalling a plain basic element that
		// has the same fields.
		if(obj instanceof ClickImage)
			return super.equals(obj);
		return false;
	}
}
