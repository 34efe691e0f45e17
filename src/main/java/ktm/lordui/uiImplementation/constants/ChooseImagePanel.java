/*
 * Shows a modal dialog in which the user picks an image-valued global variable from a tree and
 * gets its BufferedImage back. Selecting a tree node shows the image in the preview on the right
 * and writes the variable's full name into a read-only field. OK hides the dialog and keeps the
 * selection, while Cancel clears the selection first. chooseImage builds the panel, blocks in
 * doShow, then reads the image from whatever is still selected.
 */
package ktm.lordui.uiImplementation.constants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.ImagePanelScroll;
import ktm.lordui.ui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class ChooseImagePanel extends AutoclickerDialogPanel {
	private static final long serialVersionUID = 1L;
	
	private JTextField variableName;
	/**
	 * Tree over the constants, wrapped in ConstantsModelFiltered; its current selection is the
	 * only state that getImage reads.
	 */
	private JTree		variableTree;
	
	private ImagePanelScroll imagePanel;
	
	private ChooseImagePanel(MainPanel mainPanel) {
		super(mainPanel.getFrame(), LangSupportEditor.chooseImage(), Dialog.ModalityType.APPLICATION_MODAL);
		
		JPanel vertivalSplit = new JPanel();
		
		variableTree = new JTree(new ConstantsModelFiltered(mainPanel.getData().getConstants()));
		
		JScrollPane scroll = new JScrollPane(variableTree);
		scroll.setMinimumSize(new Dimension(100, 100));
		vertivalSplit.add(scroll);
		variableTree.setCellRenderer(new ConstantsTreeRenderer());
		variableTree.setRootVisible(false);
		variableTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent arg0) {
				// The preview is updated before the name and size are set, so the sizing below
				// uses the image just chosen; a node without a usable image leaves the previous
				// preview and its size in place.
				checkPresentedImage();
				TreePath tp = variableTree.getSelectionPath();
				if (tp == null) {
					return;
				}
				Object lastObj = tp.getLastPathComponent();
				if (lastObj == null) {
					return;
				}
				if (!(lastObj instanceof ClickerObjectInterface)) {
					return;
				}
				ClickerObjectInterface obj = (ClickerObjectInterface)	lastObj;
				variableName.setText(obj.getFullName());
				// Sets the preview's preferred size to the image's pixel size, e.g. 320 by 200,
				// and invalidates so the next layout pass uses it.
				if (imagePanel.getImage() != null) {
					imagePanel.setPreferredSize(new Dimension(imagePanel.getImage().getWidth(),
							imagePanel.getImage().getHeight()));
					invalidate();
				}
			}
		});
		// The field is assigned here, after the listener above that writes to it; that listener
		// only runs on selection events after construction.
		vertivalSplit.add(variableName = new JTextField());
		variableName.setMaximumSize(new Dimension(variableName.getMaximumSize().width,
				variableName.getPreferredSize().height));
		variableName.setEditable(false);
		
		vertivalSplit.setLayout(new BoxLayout(vertivalSplit, BoxLayout.Y_AXIS));
		
		JPanel horizontalSplit = new JPanel();
		horizontalSplit.setLayout(new BoxLayout(horizontalSplit, BoxLayout.X_AXIS));
		add(horizontalSplit);
		
		horizontalSplit.add(vertivalSplit);
		horizontalSplit.add(imagePanel = new ImagePanelScroll(null, false));
		imagePanel.setLayout(new BorderLayout());
		
		add(createOKCancelButtons(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent arg0) {
				dialog.setVisible(false);
				
			}
		}, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Without this line getImage would still find the last highlighted variable after
				// the dialog closes.
				variableTree.clearSelection();
				dialog.setVisible(false);
			}
		}, true), BorderLayout.SOUTH);
		
		setPreferredSize(new Dimension(800, 600));
	}
	
	/**
	 * Shows the selected variable's image: an Image value is used directly, and a PositionedImage
	 * goes through ImageElement.getImage. Null objects and any other type return without touching
	 * the preview.
	 */
	private void checkPresentedImage() {
		TreePath tp = variableTree.getSelectionPath();
		if (tp == null) {
			return;
		}
		Object lastObj = tp.getLastPathComponent();
		if (lastObj == null) {
			return;
		}
		if (!(lastObj instanceof ClickerObjectInterface)) {
			return;
		}
		ClickerObjectInterface obj = (ClickerObjectInterface)	lastObj;
		if (obj.isNull()) {
			return;
		}
		
		BufferedImage img;
		
		switch (obj.getType()) {
		case Image:
			img = (BufferedImage) obj.getValue();
			break;
		case PositionedImage:
			img = ((ImageElement) obj.getValue()).getImage();
			break;
		default:
			return;
		}
		
		imagePanel.setImage(img);
		revalidate();
	}
	
	/**
	 * Reads the same selection as checkPresentedImage but returns the image instead of showing it.
	 * It returns null when nothing is selected, the node is not a ClickerObjectInterface, the
	 * value is null, or the type is neither Image nor PositionedImage.
	 */
	private BufferedImage getImage() {
		TreePath tp = variableTree.getSelectionPath();
		if (tp == null) {
			return null;
		}
		Object lastObj = tp.getLastPathComponent();
		if (lastObj == null) {
			return null;
		}
		if (!(lastObj instanceof ClickerObjectInterface)) {
			return null;
		}
		ClickerObjectInterface obj = (ClickerObjectInterface)	lastObj;
		if (obj.getValue() == null) {
			return null;
		}
		
		switch (obj.getType()) {
		case Image:
			return (BufferedImage) obj.getValue();
		case PositionedImage:
			return ((ImageElement) obj.getValue()).getImage();
		default:
			return null;
		}
	}
	
	/**
	 * Blocks until the dialog is hidden because it is APPLICATION_MODAL. Cancel clears the
	 * selection before hiding it, so Cancel returns null.
	 */
	public static BufferedImage chooseImage(MainPanel mainPanel) {
		ChooseImagePanel cip = new ChooseImagePanel(mainPanel);
		cip.doShow();
		return cip.getImage();
	}
}
