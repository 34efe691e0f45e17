/*
 * Shows a small borderless, always-on-top dialog with a red arrow whose head sits on a target
 * screen point and whose tail points in a random direction. setPosition records the target,
 * captures a screenshot background when per-pixel translucency is unavailable, then calls
 * placeArrow. placeArrow keeps drawing random angles until the tail lands on screen and the dialog
 * does not cover the mouse. paintComponent draws from the fields that setArrowDirection last set.
 */
package ktm.lordui.data.dataElement.arrow;

import com.sun.awt.AWTUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JPanel;

import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.ui.transparentView.BasicTransparentWindow;

public class ArrowWindow extends JPanel {
	private static final long serialVersionUID = 1L;
	private final int arrowWidth = 60;

	private JDialog dialog;
	/**
	 * vlastnosti
	 */
	private int angle;
	/**
	 * Offset in pixels from the arrow head to its tail, with y negated so that angles count
	 * counter-clockwise on screen.
	 */
	private int vectorX;
	private int vectorY;
	private int targetPointX;
	private int targetPointY;
	private Runnable hidingRunnable;
	private Random random;
	/**
	 * Stays null when the window can be non-opaque.
	 */
	private BufferedImage background;
	
	
	public ArrowWindow() {
		setLayout(null);
		random = new Random(System.currentTimeMillis());
		hidingRunnable = null;
		dialog = new JDialog();
		
		dialog.setUndecorated(true);
		dialog.setAlwaysOnTop(true);
		dialog.setContentPane(this);
		// With per-pixel translucency the dialog is made non-opaque and nothing is painted behind
		// the arrow. Otherwise setPosition captures a screenshot to paint as background.
		if(AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSLUCENT)){
			background = null;
			AWTUtilities.setWindowOpaque(dialog, false);
		}
	}
	
	/**
	 * Picks an angle in 0..359 and sizes the panel to the vector plus a 30 pixel margin. It puts
	 * the dialog on the side of the target that the tail points toward. For angle 90, vectorX is 0
	 * and vectorY is -60, so d is 30x90 and the dialog goes to (targetX-15, targetY-90), directly
	 * above the target.
	 */
	public void setArrowDirection(){
		
		angle = random.nextInt(360);

		double radianAngle = ((double) angle) * 2 * Math.PI / 360;
		
		vectorX = (int) (arrowWidth * Math.cos(radianAngle));
		vectorY = (int) (arrowWidth * Math.sin(-radianAngle));
		
		Dimension d = new Dimension(Math.abs(vectorX)+30, Math.abs(vectorY)+30);
		
		setPreferredSize(d);
		setSize(d);
		setMinimumSize(d);
		setMaximumSize(d);
		
		if(((angle >= 45) && (angle < 315))){
			if(angle<135){
				dialog.setLocation(targetPointX - d.width/2, targetPointY - d.height);
			}else if(angle < 225){
				dialog.setLocation(targetPointX - d.width, targetPointY - d.height/2);
			}else{
				dialog.setLocation(targetPointX - d.width/2, targetPointY);
			}
		}else{
			dialog.setLocation(targetPointX, targetPointY - d.height/2);
		}
		dialog.pack();
	}
	
	
	private void placeArrow(){
		
		Point mousePos = MouseInfo.getPointerInfo().getLocation();
		do {
			setArrowDirection();
		} while (!arrowDirectionIsCorrect(mousePos));
	}
	
	/**
	 * Accepts a placement only if the dialog location shifted by the vector lies within the screen
	 * area reported by BasicTransparentWindow, and the dialog bounds do not contain the mouse
	 * pointer.
	 */
	private boolean arrowDirectionIsCorrect(Point mousePos){
		/*
		 * mimo monitor?
		 * kolize s myši?
		 */
		Point topLeftPos = BasicTransparentWindow.getTopLeftPosition();
		Dimension screenDimension = BasicTransparentWindow.getScreenSize();
		
		if(	(dialog.getLocation().x + vectorX >= topLeftPos.x) 
				&& (dialog.getLocation().x + vectorX <= topLeftPos.x + screenDimension.width)
				&& (dialog.getLocation().y + vectorY >= topLeftPos.y) 
				&& (dialog.getLocation().y + vectorY <= topLeftPos.y + screenDimension.height)){
			if((new Rectangle(dialog.getLocation(), dialog.getSize()).contains(mousePos))){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if(background != null){
			g.drawImage(background, 0, 0, null);
		}
		
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		int startX;
		int startY;

		g.setColor(Color.red);

		
		((Graphics2D) g).setStroke(new BasicStroke(2));
		
		// The start point is the arrow head, chosen with the same angle quadrants as
		// setArrowDirection, so it lands on the panel edge that touches the target point.
		if (((angle >= 45) && (angle < 315))) {
			if (angle < 135) {
				startX = getWidth() / 2;
				startY = getHeight()-1;
			} else if (angle < 225) {
				startX = getWidth()-1;
				startY = getHeight() / 2;
			} else {
				startX = getWidth() / 2;
				startY = 1;
			}
		}else{
			startX = 1;
			startY = getHeight()/2;			
		}
		
		g.drawLine(startX, startY, startX + vectorX, startY + vectorY);
		// The two barbs are the vector divided by 3 and turned by plus and minus 45 degrees. For
		// angle 90 the barb offsets are (+20,-20) and (-20,-20) from the head.
		g.drawLine(  startX,
					 startY,
					 startX + vectorX/3 - vectorY/3, 
					 startY + vectorY/3 + vectorX/3);
		
		g.drawLine(  startX,
					 startY,
					 startX + vectorX/3 + vectorY/3, 
					 startY + vectorY/3 - vectorX/3);
	}
	
	public void doShow(Point _targetPoint){

		// Positioning comes before setVisible so the dialog appears already sized and placed.
		setPosition(_targetPoint);		

		dialog.setVisible(true);
	}
	/**
	 * Overrides the panel's hide so that callers hide the whole dialog rather than only this
	 * content pane.
	 */
	@Override
	public void hide() {
		dialog.setVisible(false);
	}
	
	public void setPosition(Point _p){
		
		this.targetPointX = _p.x;
		this.targetPointY = _p.y;
		
		if(!AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSLUCENT)){
			// The screenshot covers an arrowWidth square at the target point and is taken before
			// the dialog moves there.
			background = ImageOperations.createScreenShot(null, new Rectangle(targetPointX, targetPointY, arrowWidth, arrowWidth));
		}
		placeArrow();
	}
	
	public boolean windowIsVisible(){
		return dialog.isVisible();
	}
	
	/**
	 * Created once and cached, so the same instance can be registered and later removed as a halt
	 * listener by reference.
	 */
	public Runnable getHiddingRunnable(){
		if(hidingRunnable == null){
			hidingRunnable = new Runnable() {
				@Override
				public void run() {
					hide();
					
				}
			};
		}
		return hidingRunnable;
	}
}
