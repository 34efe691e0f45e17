package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

//Thread for finding what is behind the mouse. It shows a WindowFrameDialog over the window under the mouse
//so the user can see and click the target.
public class FindWindowThread extends Thread {
	//modes 
	public static final int MODE_FIND_COMPONENT = 10;
	/**
	 * Passed to WindowFrameDialog too, which decides on click whether to report a component path
	 * or only the window.
	 */
	public static final int MODE_FIND_WINDOW = 11;
	
	// a way to notify a suscriber that the target window changes.
	public static interface CheckedWindows {
		public void windowsChecked();
	}

	private boolean stop;
	private LinkedList<Component> currentComponent;
	private List<CheckedWindows> listeners;
	private int mode;
	private WindowFrameDialog targetWindowFrame;
	private FindJavaObjectElementPanel panel;
	
	public FindWindowThread(int mode, FindJavaObjectElementPanel panel) {
		super("Window chooser");
		this.mode = mode;
		this.panel = panel;
		currentComponent = new LinkedList<Component>();
		listeners = new ArrayList<FindWindowThread.CheckedWindows>();
		targetWindowFrame = null;
	}
	
	//Default recurrent funtion for getting a stack trace. It is called whenever there is a need
	//to get one.
	static Component getComponents(List<Component> list, Container c, int x, int y) {
		if (list != null)
			list.add(c);
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component comp = c.getComponent(i);
			if (comp != c && x >= comp.getX() && y >= comp.getY() && x <= comp.getX() + comp.getWidth() && y <= comp.getY() + comp.getHeight() ) {
				if (comp instanceof Container && comp.isVisible()) {
					return getComponents(list, (Container) comp, x - comp.getX(), y - comp.getY());
				}
			}
		}
		return c;
	}
	
	@Override
	public void run() {
		while (true) {
			// stop is set from the event thread by stopMe, so it is read under the same lock.
			synchronized (this) {
				if (stop)
					return;
			}
			// The probe runs on the event thread every 100 ms because it reads and changes Swing
			// state.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					//select currently selected window as the active one
					Point pos = MouseInfo.getPointerInfo().getLocation();
					currentComponent.clear();
					//Find the window under mouse, if more than one, the last one found is used.
					Window[] win = Window.getWindows();
					for (int i = 0; i < win.length; i++) {
						if (win[i].isVisible()) {
							if (pos.x >= win[i].getX() && pos.y >= win[i].getY() && pos.x < win[i].getX() + win[i].getWidth() && pos.y < win[i].getY() + win[i].getHeight()) {
								// Clearing per match means the last matching window wins when
								// windows overlap.
								currentComponent.clear();
								
								if (mode == MODE_FIND_COMPONENT)
									getComponents(currentComponent, win[i], pos.x - win[i].getX(), pos.y - win[i].getY());
								else if (mode == MODE_FIND_WINDOW)
									currentComponent.add(win[i]);
								else
									throw new RuntimeException(mode + "");
							}
						}
					}
					//now display the dialog if it match
					//ok, a lot of conditions
					if (targetWindowFrame == null && legalWindow(getCurrWindowWindow())) {
						//display a new dialog
						targetWindowFrame = new WindowFrameDialog(getCurrWindowWindow(), panel, mode);
						// The dialog is application-modal, so show blocks the event thread until
						// it is hidden; later probes queue up meanwhile.
						targetWindowFrame.show();
					} else if (targetWindowFrame != null && targetWindowFrame.getTargetWindow() != getCurrWindowWindow() && legalWindow(getCurrWindowWindow())) {
						//move an existing dialog to the new window
						targetWindowFrame.changeWindow(getCurrWindowWindow());
					} else if (targetWindowFrame != null && !legalWindow(getCurrWindowWindow()) && targetWindowFrame.dialog != getCurrWindowWindow()) {
						targetWindowFrame.dialog.setVisible(false);
						targetWindowFrame = null;
					}
				}
			});
			
			try {
				sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the search the same way stopMe does.
				return;
			}
		}
	}
	
	//A target dialog is not displayed if the mouse is above:
	//1. no window 
	//2. main panel window
	//3. the window holding the finder panel
	//4. the target dialog itself
	private boolean legalWindow(Window w) {
		if (w == null) {
			return false;
		} else if (w == panel.getMainPanel().getFrame()) {
			return false;
		} else if (w == panel.getWindow()) {
			return false;
		} else if (targetWindowFrame != null  &&  targetWindowFrame.dialog == w) {
			return false;
		} else return true;
	}
	
	public void addListener(CheckedWindows listener) {
		synchronized (this) {
			listeners.add(listener);
		}
	}
	
	public void stopMe() {
		synchronized (this) {
			stop = true;
		}
	}
	
	public Window getCurrWindowWindow() {
		if (currentComponent.isEmpty())
			return null;
		// In both modes the first entry is the window, because getComponents adds the container
		// passed in before its children.
		return (Window) currentComponent.getFirst();
	}
	

	public int getMode() {
		return mode;
	}
	
}
