/*
 * Edits a single value as an expression typed in an ExpressionTextPane, reparsing the whole text
 * on every document change. When the panel is editable, each successful parse writes the value and
 * type back into the ClickerObjectInterface it was given. The toolbar and popup menus insert
 * images (from file, clipboard or screen), sounds (from file or recording), screen points and
 * rectangles into the text, and one actionPerformed handles all of them. A parse error is shown in
 * a text pane added below the editor and is removed once the text parses again. The switch button
 * is enabled only while the parsed type is Image, PositionedImage or Sound.
 */
package ktm.lordui.uiImplementation.constants.propertiesPanels;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.sound.MusicPlayer;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.transparentView.SelectImagePanel;
import ktm.lordui.ui.transparentView.SelectPointView;
import ktm.lordui.uiImplementation.ChooseImage;
import ktm.lordui.uiImplementation.constants.ConstantsPopup;
import ktm.lordui.uiImplementation.constants.RecordSoundPanel;
import ktm.lordui.uiImplementation.constants.SwitchExpressionDisplay;
import ktm.lordui.uiImplementation.lorduiComponent.ExpressionTextPane;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;

public class MultitypedPropertiesPanel extends JPanel implements DocumentListener, ActionListener {
	private static final long serialVersionUID = 1L;
	private Window window;
	/**
	 * The object being edited; unless readOnly, its value and type are overwritten after each
	 * successful parse, so the caller sees edits live.
	 */
	private ClickerObjectInterface orygValue;
	private ExpressionTextPane valuePanel;
	/**
	 * Built with four null arguments in the constructor and passed to every parse of the text.
	 */
	private Memory memory;
	private boolean readOnly;
	private JPanel northToolbar;
	private JLabel type;
	private JButton addImg;
	private JButton soundButton;
	private JButton pointButton;
	private JButton areaButton;
	private JButton undo;
	private JButton switchDisplay;
	/**
	 * The menu items below are recreated each time a popup opens, so actionPerformed compares
	 * against the latest instances and null-checks the ones that exist only after a popup has been
	 * shown.
	 */
	private JMenuItem recordSnd;
	private JMenuItem loadSndFromFile;
	private JMenuItem loadImgFromFile;
	private JMenuItem loadImgFromClipboard;
	private JMenuItem selectOnScreen;
	/**
	 * Created empty here and only exposed through getMusicPlayers; nothing in this class adds to
	 * it.
	 */
	private Map<SoundObject, MusicPlayer> players;
	private SwitchExpressionDisplay switchExpressionListener;
	private JPanel centerPanel;
	/**
	 * Null while no error is displayed; valueChanged uses null versus non-null to decide whether
	 * to add, update or remove the error view.
	 */
	private JScrollPane bugScrollPane;
	private JTextPane bugTextPane;
	/**
	 * Text of the original value as first rendered; undo restores it.
	 */
	private String orygTextValue;

	public MultitypedPropertiesPanel(Window window, ClickerObjectInterface orygValue, boolean readOnly, SwitchExpressionDisplay switchExpressionListener) {
		this.window = window;
		this.orygValue = orygValue;
		this.readOnly = readOnly;
		this.switchExpressionListener = switchExpressionListener;
		this.players = new HashMap<>();
		this.bugScrollPane = null;
		setLayout(new BorderLayout());
		
		add(northToolbar = new JPanel(), BorderLayout.NORTH);
		
			northToolbar.add(addImg = new ToolbarButton(StyleManagerLordUIGreen.getImage().getIcon()));
			addImg.setEnabled(!readOnly);
			addImg.addActionListener(this);
			addImg.setToolTipText(LangSupportEditor.insertImage());
		
			northToolbar.add(soundButton = new ToolbarButton(StyleManagerLordUIGreen.getSound().getIcon()));
			soundButton.setEnabled(!readOnly);
			soundButton.addActionListener(this);
			soundButton.setToolTipText(LangSupportEditor.insertSound());
		
			northToolbar.add(pointButton = new ToolbarButton(StyleManagerLordUIGreen.getSmallSelectPoint()));
			pointButton.setEnabled(!readOnly);
			pointButton.addActionListener(this);
			pointButton.setToolTipText(LangSupportEditor.SELECT_POINT_ON_SCREEN());
		
			northToolbar.add(areaButton = new ToolbarButton(StyleManagerLordUIGreen.getArea().getIcon()));
			areaButton.setEnabled(!readOnly);
			areaButton.addActionListener(this);
			areaButton.setToolTipText(LangSupportEditor.SELECT_AREA_ON_SCREEN());
		
		// undo is created only when editable, so in read-only mode it stays null and
		// actionPerformed null-checks it before comparing.
		if (!readOnly){
			northToolbar.add(new JSeparator(JSeparator.HORIZONTAL));
			northToolbar.add(undo = new ToolbarButton(StyleManagerLordUIGreen.getUndo().getIcon()));
			undo.addActionListener(this);
			undo.setToolTipText(LangSupportEditor.UNDO_CHANGES());
		}
		northToolbar.add(new JSeparator(JSeparator.HORIZONTAL));
		northToolbar.add(switchDisplay = new ToolbarButton(StyleManagerLordUIGreen.getSwitch().getIcon()));
		switchDisplay.addActionListener(this);
		switchDisplay.setToolTipText(LangSupportEditor.switchBetweenCompositeAndExpressionView());
		northToolbar.add(type = new JLabel(LangSupportEditor.variableType() + ": " + orygValue.getType().name()));
		
		add(centerPanel = new JPanel(), BorderLayout.CENTER);
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(new JScrollPane(valuePanel = new ExpressionTextPane(this.orygValue, this)));
		
			// Captured right after the pane renders the original value, before any listener can
			// change it.
			orygTextValue = valuePanel.getText();
		
		// Must exist before the first valueChanged call below, which passes it to the parser.
		memory = new Memory(null, null, null, null);
		valuePanel.getDocument().addDocumentListener(this);
		valuePanel.setEditable(!readOnly);
		// The initial pass with a null event sets the type label, the switch button and the error
		// pane for the starting text, and in editable mode also writes the parsed value back.
		valueChanged(null);
	}

	private void showAddImgPopup() {
		JPopupMenu menu = new JPopupMenu();
		menu.add(loadImgFromFile = new JMenuItem(LangSupportEditor.FROM_FILE()));
		loadImgFromFile.addActionListener(this);
		menu.add(loadImgFromClipboard = new JMenuItem(LangSupportEditor.FROM_CLIPBOARD()));
		loadImgFromClipboard.addActionListener(this);
		// The clipboard item is enabled only if the clipboard holds image data when the popup
		// opens; the click handler checks again because the contents may change in between.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(null);
		loadImgFromClipboard.setEnabled(contents !=null && contents.isDataFlavorSupported(DataFlavor.imageFlavor));
		menu.add(selectOnScreen = new JMenuItem(LangSupportEditor.SELECT_ON_SCREEN()));
		selectOnScreen.addActionListener(this);
		// Opens the popup just below the button's lower edge.
		menu.show(addImg, 0, addImg.getHeight());
	}

	private void showAddSndPopup() {
		JPopupMenu menu = new JPopupMenu();
		menu.add(loadSndFromFile = new JMenuItem(LangSupportEditor.FROM_FILE()));
		loadSndFromFile.addActionListener(this);
		menu.add(recordSnd = new JMenuItem(LangSupportEditor.record()));
		recordSnd.addActionListener(this);
		menu.show(soundButton, 0, soundButton.getHeight());
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addImg){
			showAddImgPopup();
		} else if (undo != null && e.getSource() == undo){
			valuePanel.setText(orygTextValue);
		} else if (areaButton != null && e.getSource() == areaButton){
			Rectangle r = new Rectangle(0, 0, 0, 0);
			// A null result means nothing was selected, and nothing is inserted.
			r = SelectImagePanel.doShow(r);
			if (r != null){
				// The rectangle is turned into its expression text by AtomValue.createString, so
				// it becomes part of the parsed expression.
				valuePanel.addText(AtomValue.createString(new AtomValue(r, ObjectType.Rectangle)));
			}
		} else if (pointButton != null && e.getSource() == pointButton){
			Point p = SelectPointView.selectPoint(null);
			if (p != null){
				valuePanel.addText(AtomValue.createString(new AtomValue(p, ObjectType.Point)));
			}
		} else if (e.getSource() == soundButton){
			showAddSndPopup();
		} else if (e.getSource() == loadSndFromFile){
			// loadSoundFromFile fills av and returns true on success; av's value is then cast to
			// SoundObject.
			AtomValue av = new AtomValue(null, ObjectType.Sound);
			if (ConstantsPopup.loadSoundFromFile(av, this)){
				valuePanel.addSound((SoundObject)av.getValue());
			}
		} else if (e.getSource() == recordSnd){
			SoundObject so = RecordSoundPanel.recordSound(window);
			if (so != null){
				valuePanel.addSound(so);
			}
		} else if (e.getSource() == switchDisplay){
			switchExpressionListener.switchVariableDisplay(false);
		} else if (loadImgFromFile != null && e.getSource() == loadImgFromFile){
			AtomValue av = new AtomValue(null, ObjectType.Image);
			if (ConstantsPopup.loadImageFromFile(av, this)){
				valuePanel.addImage(av);
			}
		} else if (loadImgFromClipboard != null && e.getSource() == loadImgFromClipboard){
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable contents = clipboard.getContents(null);
			if (contents !=null && contents.isDataFlavorSupported(DataFlavor.imageFlavor)){
				// A failure reading the clipboard leaves the text unchanged.
				try {
					Image img = (Image) contents.getTransferData(DataFlavor.imageFlavor);
					// Copies the clipboard image into an ARGB BufferedImage of the same size
					// before inserting it.
					BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
					bi.getGraphics().drawImage(img, 0, 0, null);
					valuePanel.addImage(new AtomValue(bi, ObjectType.Image));
				} catch (UnsupportedFlavorException | IOException e1) {
				}
			}
		} else if (selectOnScreen != null && e.getSource() == selectOnScreen){
			ImageElement ie = ChooseImage.selectImage();
			if (ie != null){
				valuePanel.addImage(new AtomValue(ie, ObjectType.PositionedImage));
			}
		} else {
			// Any other source throws, so each component registered with this listener needs a
			// branch above.
			throw new RuntimeException(e.getSource().toString());
		}
	}
	
	/**
	 * Parses the full text into a ClickerObject and updates the panel; an exception's message
	 * becomes the error text. In read-only mode nothing is written back and no error pane is
	 * shown.
	 */
	protected void valueChanged(DocumentEvent event) {
		String errMsg = null;
		try{
			// Disabled first so it stays disabled if parsing throws before the type check.
			switchDisplay.setEnabled(false);
			ClickerObject co = Parsing.getInstance().calculateClickerObject(valuePanel.getText(), memory);
			if (!readOnly){
				// Passes the parsed object back to the text pane before the value and type are
				// copied into orygValue.
				valuePanel.fillStringWithObject(co);
				orygValue.setValue(co.getValue());
				orygValue.setType(co.getType());
			}
			// Only these three types enable the switch button; every other type leaves it disabled
			// from the step above.
			switch(orygValue.getType()){
			case Image:
			case PositionedImage:
			case Sound:
				switchDisplay.setEnabled(true);
				break;
			}
			type.setText(LangSupportEditor.variableType() + ": " + orygValue.getType().name());
		} catch (Exception e) {
			errMsg = e.getMessage();
		}
		if (!readOnly){
			// Three cases: an error that has cleared removes the pane, a new error adds one, and
			// an error that persists only updates its text; revalidate runs only when the
			// component tree changes.
			if (errMsg == null && bugScrollPane != null){
				centerPanel.remove(bugScrollPane);
				bugScrollPane = null;
				revalidate();
			} else if (errMsg != null && bugScrollPane == null){
				bugTextPane = new JTextPane();
				bugTextPane.setText(errMsg);
				centerPanel.add(bugScrollPane = new JScrollPane(bugTextPane));
				revalidate();
			} else if (errMsg != null){
				bugTextPane.setText(errMsg);
			}
			
			repaint();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		valueChanged(e);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		valueChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		valueChanged(e);
	}

	/**
	 * Returns the map that is shared with callers, not a copy.
	 */
	public Map<SoundObject, MusicPlayer> getMusicPlayers() {
		return players;
	}

	public Window getWindow() {
		return window;
	}
}
