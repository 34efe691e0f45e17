/*
 * Builds the editor for an image constant whose value is either an ImageElement, holding a screen
 * position and an image, or a bare BufferedImage. The constructor lays out three parts: a row of
 * action buttons, a row with the expression-switch button and the position and size fields, and a
 * scrollable preview. Every handler reads the shared element field afresh through its value or
 * getImage, so changes made by one action are seen by the others. The region-select button and the
 * x and y fields exist only when the value is an ImageElement, and the x and y fields write parsed
 * positions straight back into it as the user types.
 */
package ktm.lordui.uiImplementation.constants.propertiesPanels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.ui.ImagePanelScroll;
import ktm.lordui.ui.ViewImagePanel;
import ktm.lordui.ui.abstractpanel.AutoclickerDialog;
import ktm.lordui.ui.transparentView.SelectImagePanel;
import ktm.lordui.uiImplementation.EreaseImagePanel;
import ktm.lordui.uiImplementation.constants.SwitchExpressionDisplay;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;
import ktm.lordui.uiImplementation.style.components.TransparentPanel;

import elteMex.DocumentListener3in1;

public class ImageElementPanel extends TransparentPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Created only for ImageElement values; for a bare image they stay null.
	 */
	private JTextField xTextField, yTextField;

	/**
	 * Display-only fields showing the current image size.
	 */
	private JTextField widthTextField, heighTextField;

	/**
	 * The edited constant; its value is read on each event rather than cached, because the
	 * screenshot action can replace a bare image value.
	 */
	private ClickerObjectInterface element;
	
	private MainPanel mainPanel;
	
	private AutoclickerDialog dialog;
	
	private JButton switchToExpression;

	/**
	 * Told to switch to the expression builder view when the switch button is pressed.
	 */
	private SwitchExpressionDisplay displaySwitchListener;
	
	public ImageElementPanel(MainPanel mainPanel, final AutoclickerDialog dialog, ClickerObjectInterface element, boolean readOnly, SwitchExpressionDisplay displaySwitchListener)
	{
		this.displaySwitchListener = displaySwitchListener;
		
		this.element = element;
		
		this.mainPanel = mainPanel;
		
		this.dialog = dialog;

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel p = new JPanel();
		this.add(p);
		
		// Region selection works on a stored position, so it is offered only for ImageElement
		// values.
		if(element.getValue() instanceof ImageElement)
		{
		
			JButton b;
			
			p.add(b = new JButton(StyleManagerLordUIGreen.getMediumSelect()));
			b.setToolTipText(LangSupportEditor.selectImageOnScreen());
			b.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// After doShow returns, the fields are refilled from the element so they show
					// whatever position and size the selection left behind.
					SelectImagePanel.doShow( (ImageElement)ImageElementPanel.this.element.getValue());
					
					xTextField.setText(((ImageElement) ImageElementPanel.this.element.getValue()).getXPosition()+"");
					yTextField.setText(((ImageElement) ImageElementPanel.this.element.getValue()).getYPosition()+"");
					
					// Size is read from the image itself, since only the position is stored as
					// separate values.
					widthTextField.setText(getImage().getWidth()+"");
					heighTextField.setText(getImage().getHeight()+"");
					
				}
			});
			b.setEnabled(!readOnly);
			
		}
		
		JButton b;
		
		p.add(b = new JButton(StyleManagerLordUIGreen.getMediumCreateScreenshotNow()));
		b.setToolTipText(LangSupportEditor.createsTheScreenshot());
		b.addActionListener(new ActionListener()
		{
			
			public void actionPerformed(ActionEvent e)
			{
				// positioned images are captured from their own area, plain images from the whole screen
				Rectangle r = null;
				// For an ImageElement, the capture area is its position plus the current image
				// size. For example, x 10, y 20 with a 50x30 image captures the area from (10,20)
				// to (60,50).
				if(ImageElementPanel.this.element.getValue() instanceof ImageElement)
				{
					 r = new Rectangle(((ImageElement)ImageElementPanel.this.element.getValue()).getXPosition(), ((ImageElement)ImageElementPanel.this.element.getValue()).getYPosition(),
							 ImageElementPanel.this.getImage().getWidth(), ImageElementPanel.this.getImage().getHeight());
				}

				BufferedImage newImage = null;
				try
				{
					newImage = ImageOperations.createScreenShot(null, r);

					// An ImageElement keeps its position and only swaps its image, while a bare
					// image value is replaced as a whole.
					if(ImageElementPanel.this.element.getValue() instanceof ImageElement)
					{
						((ImageElement)ImageElementPanel.this.element.getValue()).setImage( newImage );
					}
					else
					{
						ImageElementPanel.this.element.setValue(newImage);
					}
				} catch (Exception e2)
				{
					// On failure the stored image stays as it was, and the localized message is
					// shown in a dialog.
					e2.printStackTrace();
					JOptionPane.showMessageDialog(null, LangSupportEditor.screenShotFailed(e2.getLocalizedMessage()));
				}
			}

		});
		// Capturing changes the value, so it is disabled in read-only mode. Viewing, searching and
		// saving below stay enabled.
		b.setEnabled(!readOnly);
		
		p.add(b = new JButton(StyleManagerLordUIGreen.getMediumShowCurrentImg()));
		b.setToolTipText(LangSupportEditor.showCurrentImage());
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ViewImagePanel.doShow(null, getImage(), Dialog.ModalityType.MODELESS);
			}

		});

		p.add(b = new JButton(StyleManagerLordUIGreen.getMediumSearchOnScreen()));
		b.setToolTipText(LangSupportEditor.searchForImageOnScreen());
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				EreaseImagePanel.showWindow(ImageElementPanel.this.mainPanel, getImage(), ImageElementPanel.this.element.getFullName());
			}
		});
		
		p.add(b = new JButton(StyleManagerLordUIGreen.getMediumSaveToFile()));
		b.setToolTipText(LangSupportEditor.saveImageAsPNG());
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Passes the raw value, so saveImageToFile handles both value kinds.
				saveImageToFile(dialog, ImageElementPanel.this.element.getValue());
			}
		});
		
		
		
		
		TransparentPanel pozycjaPanel = new TransparentPanel();
		this.add(pozycjaPanel);
		
		{
			// This panel is the listener here, and its actionPerformed accepts only this button as
			// a source.
			pozycjaPanel.add(switchToExpression = new ToolbarButton(StyleManagerLordUIGreen.getSwitch().getIcon()));			
			switchToExpression.setToolTipText(LangSupportEditor.switchExpBuilderView());
			
			switchToExpression.addActionListener(this);
		}
		
		
		if(this.element.getValue() instanceof ImageElement)
		{
			
			pozycjaPanel.add(new JLabel("x:"));
			xTextField = new JTextField(((ImageElement)element.getValue()).getXPosition()+"", 5);
			pozycjaPanel.add(xTextField);
			xTextField.getDocument().addDocumentListener(new DocumentListener3in1()
			{
				@Override
				protected void valueChanged(DocumentEvent documentEvent)
				{
					try
					{
						String txt = xTextField.getText();
						// An empty field counts as 0, so clearing the field while typing sets
						// position 0 without going through the reset path.
						if(txt.equals("")) txt="0";
						((ImageElement)ImageElementPanel.this.element.getValue()).setXPosition(Integer.parseInt(txt));
					} catch (Exception e)
					{
						((ImageElement)ImageElementPanel.this.element.getValue()).setXPosition(0);
						// The document cannot change inside its own notification, so the text is
						// set afterwards; that fires this listener again, but "0" parses, so it
						// does not loop.
						SwingUtilities.invokeLater(() -> xTextField.setText("0"));
					}
				}
			});
			xTextField.setEnabled(!readOnly);
			
			
			pozycjaPanel.add(new JLabel("y:"));
			yTextField = new JTextField(((ImageElement)element.getValue()).getYPosition()+"", 5);
			pozycjaPanel.add(yTextField);
			yTextField.getDocument().addDocumentListener(new DocumentListener3in1()
			{
				@Override
				protected void valueChanged(DocumentEvent documentEvent)
				{
					try
					{
						String txt = yTextField.getText();
						if(txt.equals("")) txt="0";
						((ImageElement)ImageElementPanel.this.element.getValue()).setYPosition(Integer.parseInt(txt));
					} catch (Exception e)
					{
						((ImageElement)ImageElementPanel.this.element.getValue()).setYPosition(0);
						SwingUtilities.invokeLater(() -> yTextField.setText("0"));
					}
				}
			});
			yTextField.setEnabled(!readOnly);
		
			
		}
		
		
		// Not editable, because the size always follows the captured image.
		pozycjaPanel.add(new JLabel(LangSupportEditor.width()+": ")); widthTextField = new JTextField(getImage().getWidth()+"", 5); pozycjaPanel.add(widthTextField);
		widthTextField.setEditable(false);
	
		pozycjaPanel.add(new JLabel(LangSupportEditor.height()+": ")); heighTextField = new JTextField(getImage().getHeight()+"", 5); pozycjaPanel.add(heighTextField);
		heighTextField.setEditable(false);
		
		// image preview
		ImagePanelScroll imagePanel = new ImagePanelScroll(getImage());
		imagePanel.setLayout(new BorderLayout());
		this.add(imagePanel);		
		
	}

	/**
	 * Handles only the expression-switch button; any other source throws a RuntimeException
	 * carrying the source's text.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==switchToExpression)
		{
			displaySwitchListener.switchVariableDisplay(true);
		}
		else throw new RuntimeException(e.getSource().toString());
	}

	
	/**
	 * Returns the image whichever way the value holds it. A value that is neither an ImageElement
	 * nor a BufferedImage throws ClassCastException.
	 */
	private BufferedImage getImage()
	{
		if(element.getValue() instanceof ImageElement)
		{
			return ((ImageElement)element.getValue()).getImage();
		}
		else
		{
			return (BufferedImage) element.getValue();
		}
	}

		
	public static void saveImageToFile(Component popupOwner, Object imageObject)
	{
		// The suffix check ignores letter case. For example, "shot" becomes "shot.png", while
		// "Shot.PNG" is kept as it is.
		JFileChooser chooser = new JFileChooser("image.png");
		// Cancelling or closing the dialog returns without writing anything.
		if(chooser.showSaveDialog(popupOwner) != JFileChooser.APPROVE_OPTION) return;
		String path = chooser.getSelectedFile().getAbsolutePath();
		if(path.toLowerCase().endsWith(".png") == false) path+=".png";
		
		try
		{
			// The stream is closed in the finally block even when encoding fails. IOExceptions are
			// only printed to the error stream, and the user sees no message.
			FileOutputStream fos = new FileOutputStream(path);
			try
			{
				BufferedImage ri;
				// Accepts either a BufferedImage or an ImageElement, the same two kinds getImage
				// handles.
				if(imageObject instanceof BufferedImage)
				{
					ri = (BufferedImage) imageObject;
				}
				else ri = ((ImageElement)imageObject).getImage();
				
				ImageIO.write(ri, "png", fos);
			} finally
			{
				fos.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
	}
	
	
}
