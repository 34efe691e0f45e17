package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

import ktm.lordui.imageOperations.ImageOperations;

//Dialog that displays the position of the target window. Used by the finder thread
//to get a feedback what the mouse is parked on
public class WindowFrameDialog extends JPanel implements MouseListener {
	private static final long serialVersionUID = 1L;
	protected JDialog dialog;
	private Window target;
	private FindJavaObjectElementPanel panel;
	private int mode;
	private BufferedImage background;
	
	/**
	 * Covers the target window with an undecorated, always-on-top modal dialog whose clicks pick
	 * the target.
	 */
	public WindowFrameDialog(Window target, FindJavaObjectElementPanel panel, int mode) {
		this.panel = panel;
		this.mode = mode;
		dialog = new JDialog();
		dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setUndecorated(true);
		dialog.setAlwaysOnTop(true);
		dialog.setContentPane(this);
		initTargetWindow(target);
		dialog.addMouseListener(this);
		setOpaque(false);
		setDoubleBuffered(false);
		// Without per-pixel translucency the dialog cannot show the window through it, so a
		// screenshot of the target area is painted instead to fake it.
		if (!AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSLUCENT)) {
			//Draw a shadow by using a screen shot
			background = ImageOperations.createScreenShot(null, new Rectangle(target.getLocation().x, target.getLocation().y, target.getSize().width, target.getSize().height));
		} else {
			//Proper support of opaqueness 
			background = null;
			AWTUtilities.setWindowOpaque(dialog, false);
		}
	}

	private void initTargetWindow(Window target) {
		this.target = target;
		dialog.setLocation(target.getLocation());
		dialog.setSize(target.getSize());
	}
	
	public void show() {
		dialog.setVisible(true);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (background != null)
			g.drawImage(background, 0, 0, null);
		// A faint dark layer marks the covered window; alpha 20 of 255 keeps it mostly
		// see-through.
		g.setColor(new Color(0, 0, 0, 20));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
	
	private List<Component> getComponentStackTrace(Window window, int x, int y) {
		List<Component> res = new LinkedList<Component>();
		FindWindowThread.getComponents(res, window, x, y);
		return res;
	}
	
	public void mouseClicked(MouseEvent e) {
		if (mode == FindWindowThread.MODE_FIND_COMPONENT) {
			//get components
			Point p = e.getPoint();
			List<Component> l = getComponentStackTrace(target, p.x, p.y);
			panel.selectedComponent(l);
			//kill me
			dialog.setVisible(false);
		} else if (mode == FindWindowThread.MODE_FIND_WINDOW) {
			//select the target window
			panel.selectedWindow(target);
			//kill me
			dialog.setVisible(false);
		} else {
			throw new RuntimeException(mode + "");
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	
	public Window getTargetWindow() {
		return target;
	}

	/**
	 * The screenshot background is not retaken, so without transparency support the old image
	 * stays after moving.
	 */
	public void changeWindow(Window newTarget) {
		initTargetWindow(newTarget);
	}
}
