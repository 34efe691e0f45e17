/*
 * Edits a mouse-action data element: a cursor position (field 2), a mouse-button choice (field 1),
 * an action choice (field 0) and a move-algorithm combo bound to field 3. When the move type is 1,
 * the move panel also shows a velocity field bound to index 0 of collection 0. Choosing the move
 * action (code 102) disables the button choice. Changing the combo writes field 3 and rebuilds the
 * move panel with a default velocity. prevComboVal makes sure each combo change is handled once.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.DataElementFieldUI.UIDefinitionAlternative;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputAlternative;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByCollectionFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

public class EditMousePressPanel extends TransparentPanel implements ItemListener, ValueInputFieldByCollectionFieldID.CollectionOwnerPanel {


	private static final long serialVersionUID = 1L;
	
	private MouseActionElement clickElement;
	private ValueInputAlternative button;
	private JComboBox<String> moveTypeCombo;
	private JPanel movePropertiesPanel;
	private JPanel subPanel;
	private JPanel ownerPanel;
	/**
	 * Index last applied to field 3; a combo change fires item events for both the deselected and
	 * selected items, and this comparison makes only the first one do the work.
	 */
	private int prevComboVal;
	private MainPanel mainPanel;
	private JPanel dePanelOwner;

	
	public EditMousePressPanel(MouseActionElement ce, MainPanel mainPanel, JPanel dePanelOwner) {
		super();
		clickElement = ce;
		
		this.mainPanel = mainPanel;
		this.dePanelOwner = dePanelOwner;
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		
		add(ValueInputFieldByFieldID.create(
				new ObjectType[]{ObjectType.Point},
				ce,2,
				mainPanel,0,LangSupportEditor.cursorPosition(),dePanelOwner
				));
		
		
		// button codes: left, middle, right
		button = new ValueInputAlternative(1,
				new UIDefinitionAlternative(
						LangSupportEditor.mouseButton(), 
						new Object[]{Integer.valueOf(3001),Integer.valueOf(3002),Integer.valueOf(3003)},
						new String[]{LangSupportEditor.leftMouseButton(),LangSupportEditor.middleMouseButton(),LangSupportEditor.rightMouseButton()})
				,Integer.valueOf(clickElement.getButton()),ce);
		add(button);
		
		// action codes: press, click, release, move, drag
		add(new ValueInputAlternative(0,
				new UIDefinitionAlternative(
						LangSupportEditor.buttonAction(),
						new Object[]{Integer.valueOf(100),Integer.valueOf(103),Integer.valueOf(101),Integer.valueOf(102),Integer.valueOf(104)},
						new String[]{LangSupportEditor.Press(),LangSupportEditor.click(),LangSupportEditor.release(),LangSupportEditor.move(),LangSupportEditor.drag()})
				,Integer.valueOf(clickElement.getAction()),ce){

					private static final long	serialVersionUID	= 1L;
					@Override
					public void actionPerformed(ActionEvent e) {
						// The superclass handler runs first, so the chosen action is handled there
						// before the button choice is toggled.
						super.actionPerformed(e);
						// The source is the selected radio button; getValue maps it back to its
						// action code from the list above.
						Integer val = (Integer)getValue((JRadioButton)e.getSource());
						// a plain move needs no mouse button
						EditMousePressPanel.this.button.enable(val.intValue()!=102);

					}});
		
		ownerPanel = new JPanel(new BorderLayout());
		
		ownerPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.mouseMoveAlgorithm()));
		add(ownerPanel);
		
		ownerPanel.add(subPanel = new JPanel());
		subPanel.setLayout(new BoxLayout(subPanel,BoxLayout.Y_AXIS));
		
		moveTypeCombo = new JComboBox<String>(new String[]{LangSupportEditor.JUMP_TO_POSITION(),LangSupportEditor.constantVelMove()});
		// Limits the combo's maximum height to its preferred height so the vertical BoxLayout does
		// not stretch it.
		moveTypeCombo.setMaximumSize(new Dimension(Integer.MAX_VALUE, moveTypeCombo.getPreferredSize().height));
		
		subPanel.add(moveTypeCombo);
		// Field 3 must hold an Integer index 0 or 1. It is selected before the listener is added,
		// so this initial selection is not handled as a change.
		moveTypeCombo.setSelectedIndex(prevComboVal=(Integer)ce.getValue(3));
		moveTypeCombo.addItemListener(this);
		
		subPanel.add(movePropertiesPanel=new JPanel());
		movePropertiesPanel.setLayout(new BoxLayout(movePropertiesPanel,BoxLayout.Y_AXIS));
		
		// false keeps the velocity already stored when the panel first opens.
		initMovePropertisPanel(false);
		
	}


	@Override
	public void produceButton(ValueInputFieldByCollectionFieldID valueInputField, Container container, int collectionID, int fieldNo) {
		// Instead of a button, places a velocity label at index 0 of the container, in front of
		// the field.
		container.add(new JLabel(LangSupportEditor.VELOCITY()+":"),0);
		
	}


	@Override
	public void rebuildCollectionPanel(int collectionID) {
		// Redraws the move options without overwriting the stored velocity.
		initMovePropertisPanel(false);
	}
	
	/**
	 * Clears the move options and adds the velocity field only for move type 1. When
	 * setDefaultValue is true, it first writes "10" into collection 0 at index 0. It then caps the
	 * maximum heights so the BoxLayout does not stretch them.
	 */
	private void initMovePropertisPanel(boolean setDefaultValue){

		movePropertiesPanel.removeAll();
		// move type 1 is the constant velocity move
		if( ((Integer)clickElement.getValue(3)).intValue() == 1 ){

			if(setDefaultValue){
				clickElement.setValue(0, 0, "10");
			}
			
			movePropertiesPanel.add(ValueInputFieldByCollectionFieldID.create(
					new ObjectType[]{ObjectType.Integer},
					clickElement,0,0,
					mainPanel,0,false,
					this,dePanelOwner
					));
		}
		
		// Caps heights from the inner panel outward, because each outer preferred height includes
		// its children.
		movePropertiesPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, movePropertiesPanel.getPreferredSize().height));
		subPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, subPanel.getPreferredSize().height));
		ownerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, ownerPanel.getPreferredSize().height));
		
	}


	@Override
	public void itemStateChanged(ItemEvent e) {
		// The nested check limits handling to combo events whose index differs from the last
		// applied one.
		if(e.getSource()==moveTypeCombo)
		if( moveTypeCombo.getSelectedIndex() != prevComboVal){
			
			// Field 3 is written before initMovePropertisPanel, which reads field 3 to decide
			// whether the velocity field is shown.
			clickElement.setValue(3, moveTypeCombo.getSelectedIndex());
			
			// true resets the velocity to its default whenever the move type changes.
			initMovePropertisPanel(true);
			
			prevComboVal = moveTypeCombo.getSelectedIndex();
			
			// revalidate is needed because components were replaced; repaint alone would not lay
			// them out again.
			revalidate();
			repaint();
			
			
		}
		
		
	}

	
}
