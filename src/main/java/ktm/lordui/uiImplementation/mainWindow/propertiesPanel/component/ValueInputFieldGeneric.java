/*
 * A Swing row that edits one text value of a data element and offers helper buttons for picking an
 * image, an area, a point or a predefined help value, each of which writes its result back into
 * the text. Subclasses supply the value through getValue, receive edits through
 * valueChanged(String), and add their own controls in createButtons, which init and
 * initMultiLineState call last. Every edit to the text document runs valueChanged(), which
 * forwards the new text and refreshes the data element's tree node. The "+" and "-" buttons switch
 * between a single-line JTextField layout and a multi-line JTextArea layout by rebuilding the
 * whole panel.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.ViewImagePanel;
import ktm.lordui.ui.transparentView.SelectImagePanel;
import ktm.lordui.ui.transparentView.SelectPointView;
import ktm.lordui.uiImplementation.ChooseImage;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.ValuesHelpPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;

/**
 * control field with option to add some predefined value info, such as selecting image
 * 
 */
public abstract class ValueInputFieldGeneric extends JPanel implements DocumentListener, ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Bit flags combined in the constructor's flags argument, so 3 suppresses both the help button
	 * and the multi-line toggle.
	 */
	public final static int NO_HELP = 1;
	public final static int NO_BIGSCREEN = 2;
	
	private JTextArea textPane;
	private JTextField textField;
	private JButton help;
	private JButton selectImg;
	private JButton selectPoint;
	private JButton showImg;
	private JButton showRectangle;
	private JButton minState;
	private JButton maxState;
	private DataElementGeneric dataElement;
	private MainPanel mainPanel;
	private ObjectType[] objType;
	private String title;
	private boolean titleInRow;
	private int flag;
	/**
	 * When false, document events still resize the text area but are not forwarded to
	 * valueChanged(String) or the tree.
	 */
	private boolean textFieldListenerOn;
	private JPanel valuePanel;
	/**
	 * Extra buttons that each rebuild places just before the help button.
	 */
	private List<JButton> beforeHelp;
	private JPanel northPanel;
	/**
	 * Panel revalidated and repainted after each rebuild so the changed row size takes effect.
	 */
	private JPanel dePanelOwner;
	/**
	 * Height shared by the text field and all buttons, derived from the text field font in init.
	 */
	private int buttonsHeight;
	
	/**
	 * The constructor builds no components; init must run once the subclass's own fields are set,
	 * because init calls getValue.
	 */
	public ValueInputFieldGeneric(ObjectType[] objectType, DataElementGeneric dataElement, MainPanel mainPanel, int flags, String title, JPanel dePanelOwner) {
		this.dataElement = dataElement;
		this.mainPanel = mainPanel;
		this.title = title;
		this.dePanelOwner = dePanelOwner;
		titleInRow = false;
		this.objType = objectType;
		this.flag = flags;
		beforeHelp = new LinkedList<JButton>();
	}
	
	/**
	 * Rebuilds the row so the title moves between an inline label and a titled border.
	 */
	public void setTitleInRow(boolean titleInRow) {
		this.titleInRow = titleInRow;
		init();
	}
	
	public abstract String getValue();
	
	/**
	 * Default hooks return null; the show-image action then does nothing, and the area and point
	 * pickers start from zero values.
	 */
	public BufferedImage calculateImage() {
		return null;
	}
	
	public Rectangle calculateArea() {
		return null;
	}
	
	public Point calculatePoint() {
		return null;
	}
	
	public abstract void valueChanged(String newValue);
	
	/**
	 * Called last in each rebuild, after the left and right buttons are already in the container.
	 */
	public abstract void createButtons(ValueInputFieldGeneric valueInputField, Container container);
	
	/**
	 * A button added here only appears after the next rebuild.
	 */
	public void addBeforeHelp(JButton button) {
		beforeHelp.add(button);
	}
	
	/**
	 * Single-line layout: discards every child and rebuilds, so references held to old components
	 * stop being shown.
	 */
	public void init() {
		removeAll();
		textFieldListenerOn = true;
		JPanel ownerPanel = this;
		ownerPanel.setLayout(new BorderLayout());
		valuePanel = new JPanel();
		ownerPanel.add(valuePanel);
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.X_AXIS));
		if (title != null) {
			if (titleInRow) {
				valuePanel.add(new JLabel(title + ": "));
				ownerPanel.setBorder(BorderFactory.createEmptyBorder());
			} else {
				ownerPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(title));
			}
		} else {
			ownerPanel.setBorder(BorderFactory.createEmptyBorder());
		}
		textPane = null;
		textField = new JTextField(getValue());
		// A 12-point font gives a 22-pixel row height, which also caps every button made through
		// addButton.
		buttonsHeight = textField.getFont().getSize() + 10;
		textField.setMaximumSize(new Dimension(Integer.MAX_VALUE, buttonsHeight));
		textField.setMinimumSize(new Dimension(100, buttonsHeight));
		textField.setPreferredSize(new Dimension(100, buttonsHeight));
		initLeftButtons(valuePanel);
		valuePanel.add(textField);
		textField.getDocument().addDocumentListener(this);
		if (ownerPanel != null) {
			// Pins the panel's height to its preferred height so a vertical layout does not
			// stretch the single-line row.
			ownerPanel.setMaximumSize(new Dimension(getMaximumSize().width, getPreferredSize().height));
		}
		initRightButtons(valuePanel);
		createButtons(this, valuePanel);
		if (dePanelOwner != null) {
			dePanelOwner.validate();
			dePanelOwner.repaint();
		}
	}
	
	/**
	 * Multi-line layout: buttons go to a separate north row and the text area fills the centre;
	 * sizes reuse the buttonsHeight computed by init.
	 */
	private void initMultiLineState() {
		removeAll();
		textFieldListenerOn = true;
		JPanel ownerPanel = this;
		ownerPanel.setLayout(new BorderLayout());
		ownerPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(title));
		northPanel = new JPanel();
		ownerPanel.add(northPanel, BorderLayout.NORTH);
		valuePanel = new JPanel();
		ownerPanel.add(valuePanel);
		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.X_AXIS));
		textField = null;
		textPane = new JTextArea(getValue());
		textPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, buttonsHeight));
		textPane.setMinimumSize(new Dimension(100, Integer.MAX_VALUE));
		textPane.setPreferredSize(new Dimension(100, buttonsHeight * 4));
		initLeftButtons(northPanel);
		ownerPanel.add(textPane);
		textPane.getDocument().addDocumentListener(this);
		ownerPanel.setMaximumSize(new Dimension(getMaximumSize().width, Integer.MAX_VALUE));
		initRightButtons(northPanel);
		createButtons(this, northPanel);
		dePanelOwner.validate();
		dePanelOwner.repaint();
	}
	
	/**
	 * Which picker buttons appear depends on the declared object types; the "+" or "-" toggle is
	 * chosen by whether the buttons go into valuePanel (single-line) or the north row
	 * (multi-line).
	 */
	private void initLeftButtons(Container buttonsOwner) {
		if (hasObjectType(ObjectType.Image) || hasObjectType(ObjectType.PositionedImage)) {
			buttonsOwner.add(selectImg = new ToolbarButton(StyleManagerLordUIGreen.getSelectAreaIcon()));
			selectImg.setToolTipText(LangSupportEditor.selectImageOnScreen());
			selectImg.addActionListener(this);
			buttonsOwner.add(showImg = new ToolbarButton(StyleManagerLordUIGreen.getSmallPreviewIcon()));
			showImg.setToolTipText(LangSupportEditor.showImage());
			showImg.addActionListener(this);
		}
		if (hasObjectType(ObjectType.Rectangle)) {
			buttonsOwner.add(showRectangle = new ToolbarButton(StyleManagerLordUIGreen.getSelectAreaIcon()));
			showRectangle.setToolTipText(LangSupportEditor.selectImageAreaManually());
			showRectangle.addActionListener(this);
		}
		if (hasObjectType(ObjectType.Point)) {
			buttonsOwner.add(selectPoint = new ToolbarButton(StyleManagerLordUIGreen.getSmallSelectPoint()));
			selectPoint.setToolTipText(LangSupportEditor.selectPointManually());
			selectPoint.addActionListener(this);
		}
		if ((flag & NO_BIGSCREEN) == 0) {
			if (buttonsOwner == valuePanel) {
				maxState = addButton(valuePanel, "+", this);
				maxState.setBorder(BorderFactory.createLineBorder(StyleManagerLordUIGreen.createBrownColor()));
				maxState.setToolTipText("Show multiline view");
			} else {
				minState = addButton(buttonsOwner, "-", this);
				minState.setToolTipText("Show single line view");
			}
		}
	}
	
	private void initRightButtons(Container buttonsOwner) {
		for (int i = 0; i < beforeHelp.size(); i++) {
			buttonsOwner.add(beforeHelp.get(i));
		}
		if ((flag & NO_HELP) == 0) {
			help = addButton(buttonsOwner, StyleManagerLordUIGreen.getPen().getIcon(), this);
		}
	}

	/**
	 * A null type array means no picker buttons are shown.
	 */
	private boolean hasObjectType(ObjectType objType) {
		if (this.objType == null) {
			return false;
		}
		for (int i = 0; i < this.objType.length; i++) {
			if (this.objType[i] == objType) {
				return true;
			}
		}
		return false;
	}
	
	private void setText(String text) {
		if (textField == null) {
			textPane.setText(text);
		} else {
			textField.setText(text);
		}
	}
	
	private String getText() {
		if (textField == null) {
			return textPane.getText();
		}
		return textField.getText();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Inserts the chosen value at the caret, joining with a dot unless the value is a static
		// function or the text before the caret already ends with a dot.
		if (e.getSource() == help) {
			ValuesHelpPanel vhp = new ValuesHelpPanel(mainPanel.getFrame(), false);
			String val = vhp.showToChoose();
			if (val != null) {
				String txt = getText();
				int pos = textField == null ? textPane.getCaretPosition() : textField.getCaretPosition();
				// For text "abc" with the caret at 1 and chosen value "x", prefix becomes "a.",
				// the remainder is "bc", and the result is "a.xbc"; with the caret at 3 the
				// remainder is empty, giving "abc.x".
				String prefix = (pos > 0) ? txt.substring(0, pos) : "";
				if (!(vhp.choosenValue().isStaticFunction() || prefix.endsWith("."))) {
					prefix = (prefix + ".");
				}
				setText(prefix + val + ((pos <= txt.length()-1) ? txt.substring(pos) : ""));
			}
		} else if (e.getSource() == selectImg) {
			String imgName = ChooseImage.selectImageAndStore(mainPanel.getData());
			if (imgName == null) {
				return;
			}
			setText(imgName);
		} else if (e.getSource() == showImg) {
			BufferedImage img = calculateImage();
			if (img != null) {
				ViewImagePanel.doShow(mainPanel.getFrame(), img, Dialog.ModalityType.APPLICATION_MODAL, getText());
			}
		} else if (e.getSource() == showRectangle) {
			// Starts the area selection from the subclass's current area, or an empty rectangle at
			// the origin, and writes the result as "(x,y,width,height)".
			Rectangle r = calculateArea();
			if (r == null) {
				r = new Rectangle(0,0,0,0);
			}
			r = SelectImagePanel.doShow(r);
			if (r != null) {
				setText("("+r.x+","+r.y+","+r.width+","+r.height+")");
			}
		} else if (e.getSource() == selectPoint) {
			// Same pattern for a point, written as "(x,y)".
			Point p = calculatePoint();
			if (p == null) {
				p = new Point(0,0);
			}
			p = SelectPointView.selectPoint(p);
			if (p != null) {
				setText("("+p.x+","+p.y+")");
			}
		} else if (e.getSource() == minState) {
			init();
		} else if (e.getSource() == maxState) {
			initMultiLineState();
		} else {
			// Any other source wired to this listener throws, so subclasses must handle their own
			// buttons before delegating here.
			throw new RuntimeException(e.getSource().toString());
		}
	}
	
	@Override
	public void changedUpdate(DocumentEvent event) {
		valueChanged();
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		valueChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		valueChanged();
	}
	
	protected String getTextFieldText() {
		return getText();
	}
	
	/**
	 * Sets the text without forwarding it to the data element, so a programmatic update does not
	 * echo back as an edit.
	 */
	public void setTextFieldText(String text) {
		textFieldListenerOn = false;
		setText(text);
		textFieldListenerOn = true;
	}
	
	/**
	 * Line counting and resizing sit outside the listener check so the text area also grows on
	 * programmatic updates.
	 */
	protected void valueChanged() {
		if (textFieldListenerOn) {
			valueChanged(getText());
			if (dataElement != null) {
				TreePath tp = mainPanel.getEditDataElementsMainPanel().getTree().getPathToObject(dataElement);
				mainPanel.getData().getProcedures().treeNodesChanged(tp);
			}
		}
		// Counts lines as one more than the number of newlines, with a minimum of two: "a\nb\nc"
		// gives 3, so the preferred height is three font line heights.
		if (textPane != null) {
			int lastIndex = 0;
			int count = 1;
			while ((lastIndex != -1)) {
				lastIndex = textPane.getText().indexOf("\n", lastIndex);
				if (lastIndex != -1) {
					count++;
					lastIndex++;
				}
			}
			count = Math.max(count, 2);
		
			int lineHeight = textPane.getFontMetrics(textPane.getFont()).getHeight();
			Dimension d = new Dimension(100, lineHeight * count);
			textPane.setMinimumSize(d);
			textPane.setPreferredSize(d);
		}
	}
	
	/**
	 * Only the text component and the picker and help buttons are toggled; the toggle button and
	 * any added buttons keep their state.
	 */
	@Override
	public void enable(boolean enabled) {
		if (textField != null) {
			textField.setEnabled(enabled);
		}
		if (textPane != null) {
			textPane.setEnabled(enabled);
		}
		if (help != null) {
			help.setEnabled(enabled);
		}
		if (selectImg != null) {
			selectImg.setEnabled(enabled);
		}
		if (selectPoint != null) {
			selectPoint.setEnabled(enabled);
		}
		if (showImg != null) {
			showImg.setEnabled(enabled);
		}
		if (showRectangle != null) {
			showRectangle.setEnabled(enabled);
		}
	}
	
    /**
     * Caps the height at buttonsHeight while leaving the width at the button's preferred size.
     */
    public JButton addButton(Container container, Icon icon, ActionListener actionListener) {
    	JButton button = new JButton(icon);
        container.add(button);
        button.addActionListener(actionListener);
        button.setMaximumSize(new Dimension(button.getPreferredSize().width, buttonsHeight));
        
        return button;
    }
    
    public JButton addButton(Container container,String caption, ActionListener actionListener) {
    	JButton button = new JButton(caption);
        container.add(button);
        button.addActionListener(actionListener);
        button.setMaximumSize(new Dimension(button.getPreferredSize().width, buttonsHeight));
        
        return button;
    }

    /**
     * Adds directly to valuePanel, so it places the button in the single-line row regardless of
     * the current layout.
     */
    public JButton addButton(String caption, ActionListener actionListener) {
    	JButton button = new JButton(caption);
        valuePanel.add(button);
        button.addActionListener(actionListener);
        button.setMaximumSize(new Dimension(button.getPreferredSize().width, buttonsHeight));
        
        return button;
    }

    /**
     * Builds a button without adding it anywhere, for use with addBeforeHelp.
     */
    public JButton createButton(String caption, ActionListener actionListener) {
    	JButton button = new JButton(caption);
        button.addActionListener(actionListener);
        button.setMaximumSize(new Dimension(button.getPreferredSize().width, buttonsHeight));
        
        return button;
    }

	/**
	 * Index 0 puts the component ahead of everything already in the value row, including a title
	 * label.
	 */
	public void addElementOnTheBeginning(JComponent component) {
		valuePanel.add(component, 0);
		component.setMaximumSize(new Dimension(component.getPreferredSize().width, buttonsHeight));
	}
	
	public DataElementGeneric getDataElement() {
		return dataElement;
	}
	
	public AutoclickerData getData() {
		return mainPanel.getData();
	}
	
	public MainPanel getMainPanel() {
		return mainPanel;
	}
	/**
	 * since most of internal components (buttons) size are based on 
	 * size of font on textField, we also return buttons height 
	 * 
	 */
	protected int getPrefferedHeight() {
		return buttonsHeight;
	}
	/**
	 * Returns the row that currently holds the picker buttons, which depends on the active layout.
	 */
	public Container getLeftButtonContainer() {
		if (textField == null) {
			return northPanel;
		} else {
			return valuePanel;
		}
	}
}
