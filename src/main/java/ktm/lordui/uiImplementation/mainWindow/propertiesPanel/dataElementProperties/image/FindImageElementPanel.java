/*
 * Edits a FindImageElement. An image-only pattern input in field 2 has two checkboxes, invert and
 * find-all, that write their state straight to the element. The panel also holds a result-variable
 * name for field 1 and a compare level shown as both a scrollbar and a text box. It ends with
 * inputs for fields 4 (wait time), 3 (search area) and 5 (source image). The scrollbar and text
 * box mirror each other through the shared setListenersOff flag. Each listener sets the flag
 * before updating the other control, so the echoed event returns at once instead of looping.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.image;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.dataElement.image.FindImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.AbstractPropertiesPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

import elteMex.DocumentListener3in1;

public class FindImageElementPanel extends AbstractPropertiesPanel{

	private static final long serialVersionUID = 1L;

    private JScrollBar imageCompareLevelScroll;
	private JTextField imageCompareLevelText;
	private JCheckBox invert;
	private JCheckBox findAll;
	
	/**
	 * Re-entrancy guard shared by the scrollbar and text listeners; true only while one of them is
	 * pushing a value into the other.
	 */
	private boolean setListenersOff=false;

	

	
	/**
	 * Constructor
	 * @param dataElement control component
	 */
	public FindImageElementPanel(final FindImageElement dataElement, MainPanel parent, JPanel dePanelOwner) {
		super(dataElement);
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		
		TransparentPanel patternPanel = new TransparentPanel(LangSupportEditor.patternExpression());
		patternPanel.setLayout(new BoxLayout(patternPanel, BoxLayout.Y_AXIS));
		this.add(patternPanel);
		
		// A null label is passed, so the pattern group's titled border serves as the caption.
		patternPanel.add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.Image}, dataElement, 2, parent, 0, null,dePanelOwner));
		
		JPanel secondRow;
		patternPanel.add(secondRow=new JPanel());
		secondRow.setLayout(new BoxLayout(secondRow, BoxLayout.X_AXIS));
		secondRow.add(invert=new JCheckBox(LangSupportEditor.searchingInversion(),dataElement.isInvert()));
		// A ChangeListener fires on any button-model change, such as rollover or arming, so the
		// setter may be called repeatedly with the same value.
		invert.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent arg0)
			{
				((FindImageElement) getDataElement()).setInvert(FindImageElementPanel.this.invert.isSelected());
			}
		});
		// secondRow is reused for a new row holding the find-all checkbox.
		patternPanel.add(secondRow=new JPanel());
		secondRow.setLayout(new BoxLayout(secondRow, BoxLayout.X_AXIS));
		secondRow.add(findAll=new JCheckBox(LangSupportEditor.findAllImages(),dataElement.isFindAll()));
		findAll.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent arg0)
			{
				((FindImageElement) getDataElement()).setFindAll(FindImageElementPanel.this.findAll.isSelected());
			}
		});
		
		
		add(ValueInputFieldVariableName.create(dataElement, 1, 8, parent, 0, LangSupportEditor.nameOfThePointResultVariable(),dePanelOwner));
		
		// patternPanel is reused for a separate horizontal group holding the compare-level
		// controls.
		patternPanel = new TransparentPanel(LangSupportEditor.imageCompareLevel());
		patternPanel.setLayout(new BoxLayout(patternPanel, BoxLayout.X_AXIS));
		this.add(patternPanel);
		
		// ==========IMAGE COMPARE SCROLLS===========================

		patternPanel.add(secondRow= new TransparentPanel());
		secondRow.setLayout(new BoxLayout(secondRow, BoxLayout.X_AXIS));
		// With an extent of 1 and a maximum of 256, the highest value the bar can reach is 255, so
		// the range is 0 to 255.
		secondRow.add(this.imageCompareLevelScroll = new JScrollBar(JScrollBar.HORIZONTAL, dataElement.getCompareLevel(), 1, 0,256),BorderLayout.CENTER);
		imageCompareLevelScroll.setPreferredSize(new Dimension(200, imageCompareLevelScroll.getPreferredSize().height));
		// The bar may stretch horizontally but keeps its preferred height, while the text box is
		// capped at 30 pixels wide.
		imageCompareLevelScroll.setMaximumSize(new Dimension(Integer.MAX_VALUE, imageCompareLevelScroll.getPreferredSize().height));
		secondRow.add(this.imageCompareLevelText = new JTextField(dataElement.getCompareLevel()+"", 4), BorderLayout.EAST);
		imageCompareLevelText.setMaximumSize(new Dimension(30, imageCompareLevelText.getPreferredSize().height));
		
		imageCompareLevelScroll.addAdjustmentListener(new AdjustmentListener()
		{
			@Override
			public void adjustmentValueChanged(AdjustmentEvent arg0)
			{
				// Returns when the change was caused by the text listener's setValue.
				if(setListenersOff==true)
					return;
				setListenersOff=true;
				try{
					((FindImageElement) getDataElement()).setCompareLevel(imageCompareLevelScroll.getValue());
					// Setting the text fires the document listener, which returns early because
					// the flag is already set.
					imageCompareLevelText.setText(imageCompareLevelScroll.getValue() + "");
				}finally{
				// The finally block clears the flag even if the setter throws, otherwise both
				// controls would stop reacting.
				setListenersOff=false;
				}
			}
		});
		imageCompareLevelText.getDocument().addDocumentListener(new DocumentListener3in1()
		{
			@Override
			protected void valueChanged(DocumentEvent event)
			{
				if(setListenersOff==true)
					return;
				setListenersOff=true;
				try{
				int val = 0;
				try
				{
					// Any unparsable text, including an empty box, falls back to 0.
					val = Integer.parseInt(imageCompareLevelText.getText());

				} catch(Exception e)
				{
					val = 0;
				}
				// Clamps to the range minimum to maximum minus one, that is 0 to 255; "300"
				// becomes 255, "-5" becomes 0 and "abc" becomes 0.
				val = Math.min(Math.max(imageCompareLevelScroll.getMinimum(), val), imageCompareLevelScroll.getMaximum() - 1);
				((FindImageElement) getDataElement()).setCompareLevel(val);
				// The bar moves to the clamped value but the text is not rewritten, so "300" stays
				// visible while the element holds 255.
				imageCompareLevelScroll.setValue(val);
				}finally{
					setListenersOff=false;
				}
			}

		});

		// ==========IMAGE COMPARE SCROLLS===========================END
		
		add(ValueInputFieldByFieldID.create(null, dataElement, 4, parent, 0, LangSupportEditor.milisekundsToWaitForImage(),dePanelOwner));
		// Passing null instead of a type array leaves the accepted object types of fields 4 and 3
		// to the input field.
		add(ValueInputFieldByFieldID.create(null, dataElement, 3, parent, 0, LangSupportEditor.areaToSearchImage(),dePanelOwner));
		
		// The source may be either a plain Image or a PositionedImage.
		add(ValueInputFieldByFieldID.create(new ObjectType[]{ObjectType.Image, ObjectType.PositionedImage}, dataElement, 5, parent, 0, LangSupportEditor.sourceOfImage(),dePanelOwner));
		
		
	}

}
