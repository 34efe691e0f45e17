/*
 * Edits a FindJavaObjectElement whose collection 0 holds a path of child indices leading from a
 * window down to one component, and lets the user pick that component live. Picking runs either a
 * FindWindowThread (component or window mode) or a one-shot timer thread that reads whatever lies
 * under the mouse after a delay. Results return through selectedComponent or selectedWindow, which
 * store the path and register a connection with the main panel's JavaObjectSupportConnections. The
 * list shows the path, with real class names while connected. setEnables must run after every
 * state change, because button availability depends on findThread, timerThread, connection and the
 * timer field.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ktm.lordui.data.dataElement.javaObjectsSupport.FindJavaObjectElement;
import ktm.lordui.data.javaObjectSupport.JavaObjectSupportConnection;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

public class FindJavaObjectElementPanel  extends JPanel  implements ActionListener, ListSelectionListener, DocumentListener  {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds no rows of its own: each call reads de and connection directly. Disconnected, the size
	 * is the collection size plus one, with row 0 standing for the window; for example, path [2,0]
	 * gives rows "Window", "2", "0".
	 */
	private class JavaObjectTraceModel implements ListModel<String> {
		private List<ListDataListener> listDataListeners = new ArrayList<ListDataListener>();
		
		public JavaObjectTraceModel() {
		}
		
		/**
		 * Listeners are never told automatically, so callers must invoke this after changing de or
		 * connection. Math.max keeps the event's end index at 0 when the size is 0.
		 */
		private void refreshedModel() {
			ListDataEvent lde = new ListDataEvent(componentList, ListDataEvent.CONTENTS_CHANGED, 0, Math.max(0,getSize() - 1));
			for (int i = 0; i < listDataListeners.size(); i++) {
				ListDataListener ldl = listDataListeners.get(i);
				ldl.contentsChanged(lde);
			}
		}
		
		@Override
		public void addListDataListener(ListDataListener l) {
			listDataListeners.add(l);
		}

		@Override
		public void removeListDataListener(ListDataListener l) {
			listDataListeners.remove(l);
		}

		@Override
		public String getElementAt(int index) {
			String ret = "";
			if (connection == null) {
				if (index == 0)
					ret = "Window";
				else
					ret = "" + de.getCollectionValue(0, index - 1);
			} else {
				// Row i > 0 pairs the child index stored at i-1 with the class of trace entry i,
				// for example "0: javax.swing.JButton", so the trace and the collection must line
				// up.
				String className = ((Component) connection.getComponentStackTrace().get(index)).getClass().getCanonicalName();
				if (index == 0)
					ret = className;
				else
					ret = de.getCollectionValue(0, index - 1) + ": " + className;
			}
			return ret;
		}

		@Override
		public int getSize() {
			if (connection == null)
				return de.getCollectionSize(0) + 1;
			else {
				// Connected, the row count comes from the live component trace rather than from
				// the stored path.
				int ret = connection.getComponentStackTrace().size();
				return ret;
			}
		}
		
	}
	
	/**
	 * Collection 0 of this element is the index path edited by the panel.
	 */
	private FindJavaObjectElement de;
	private JList<String> componentList;
	private JavaObjectTraceModel model;
	private JButton changeObject;
	private JButton connectToWindow;
	private JButton disconnectButton;
	private JButton cutObjectsBelow;
	private JButton changeObjectTimer;
	private JTextField timerLength;
	/**
	 * Non-null only while a mouse-tracking pick runs; its mode decides which button can cancel it.
	 */
	private FindWindowThread findThread;
	/**
	 * Non-null from the timer click until it is cancelled or a selection completes.
	 */
	private Thread timerThread;
	
	private MainPanel panel;
	private JavaObjectSupportConnection connection;
	/**
	 * Component currently painted red for the selected row, with its saved colour and opacity
	 * below; prevOpaque is null for components that are not JComponents.
	 */
	private Component highlighetObject;
	private Color prevColor;
	private Boolean prevOpaque;
	
	public FindJavaObjectElementPanel(FindJavaObjectElement de, MainPanel panel, JPanel dePanelOwner) {
		this.de = de;
		this.panel = panel;
		this.findThread = null;
		this.connection = null;
		JPanel p;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(ValueInputFieldVariableName.create(de, 0, 
			2, panel, 0, LangSupportEditor.variableName(), dePanelOwner));
		
		add(ValueInputFieldByFieldID.create(new ObjectType[] { ObjectType.Expression }, de, 
			1, panel, 0, LangSupportEditor.JavaContainerToSearchObjectOn(), dePanelOwner));
		
		p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.JavaObjectList()));
		add(p);
		
		componentList = new JList<String>(model = new JavaObjectTraceModel());
		componentList.addListSelectionListener(this);
		p.add(componentList);
		
		p.add(cutObjectsBelow = new JButton(LangSupportEditor.cutObjectsBelowSelected()));
		cutObjectsBelow.addActionListener(this);
		
		add(p = new JPanel());
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setOpaque(true);
		p.add(changeObject = new JButton(LangSupportEditor.chooseOtherJavaObject()));
		changeObject.setBorder(BorderFactory.createRaisedBevelBorder());
		changeObject.addActionListener(this);
		
		p.add(connectToWindow = new JButton(LangSupportEditor.connectToWindow()));
		connectToWindow.setBorder(BorderFactory.createRaisedBevelBorder());
		connectToWindow.addActionListener(this);
		
		p.add(disconnectButton = new JButton(LangSupportEditor.DISCONNECT()));
		disconnectButton.setBorder(BorderFactory.createRaisedBevelBorder());
		disconnectButton.addActionListener(this);
		
		add(p = new JPanel());
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(changeObjectTimer = new JButton(LangSupportEditor.chooseOtherJavaObjectWithTimer()));
		changeObjectTimer.setBorder(BorderFactory.createRaisedBevelBorder());
		changeObjectTimer.addActionListener(this);
		
		// Delay in seconds, defaulting to 5; the document listener re-evaluates button states on
		// every edit.
		p.add(timerLength = new JTextField("5", 5));
		// Caps the field at its preferred size so the horizontal BoxLayout does not stretch it.
		timerLength.setMaximumSize(new Dimension(timerLength.getPreferredSize().width, timerLength.getPreferredSize().height));
		timerLength.getDocument().addDocumentListener(this);
		
		p.add(new JLabel(LangSupportEditor.SECONDS()));
		// Called last because it reads every button, the field and the list.
		setEnables();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each pick button toggles: the first click starts a thread and lowers the border, the
		// second click stops it.
		if (e.getSource() == changeObject) {
			if (findThread == null) {
				findThread = new FindWindowThread(FindWindowThread.MODE_FIND_COMPONENT, this);
				findThread.start();
				changeObject.setBorder(BorderFactory.createLoweredBevelBorder());
			}
			else
				stopChoosingObject();
			setEnables();
		} else if (e.getSource() == connectToWindow) {
			// Window mode reapplies the stored path to a newly chosen window.
			if (findThread == null) {
				findThread = new FindWindowThread(FindWindowThread.MODE_FIND_WINDOW, this);
				findThread.start();
				connectToWindow.setBorder(BorderFactory.createLoweredBevelBorder());
			}
			else
				stopChoosingObject();
			setEnables();
		} else if (e.getSource() == disconnectButton) {
			disconnect();
		} else if (e.getSource() == changeObjectTimer) {
			if (timerThread == null) {
				changeObjectTimer.setBorder(BorderFactory.createLoweredBevelBorder());
				//no thread specified - create a new one
				timerThread = new Thread("Window Timer") {
					public void run() {
						// setEnables enables this button only when the text parses to a positive
						// number.
						int time = Integer.parseInt(timerLength.getText());
						try {
							// An interrupt from a cancel click or disconnect lands in the catch,
							// so nothing is selected.
							sleep(time * 1000);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									//select currently selected window as the active one
									Point pos = MouseInfo.getPointerInfo().getLocation();
									List<Component> componantTrace = new ArrayList<Component>();
									Window[] win = Window.getWindows();
									for (int i = 0; i < win.length; i++) {
										if (win[i].isVisible()) {
											if (pos.x >= win[i].getX() && pos.y >= win[i].getY() && pos.x < win[i].getX() + win[i].getWidth() && pos.y < win[i].getY() + win[i].getHeight()) {
												//got window, so - 	find component on that window under the mouse
												FindWindowThread.getComponents(componantTrace, win[i], pos.x - win[i].getX(), pos.y - win[i].getY());
												i = win.length;
											}
										}
									}
									if (!componantTrace.isEmpty()) {
										// selectedComponent calls stopChoosingObject, which sets
										// timerThread back to null and re-enables the buttons.
										selectedComponent(componantTrace);
									}
								}
							});
						} catch (InterruptedException e) {
							//just stopped by user
						}
					}
				};
				timerThread.start();
			} else {
				changeObjectTimer.setBorder(BorderFactory.createRaisedBevelBorder());
				//thread is still running - cancel
				timerThread.interrupt();
				timerThread = null;
			}
			setEnables();
		} else if (e.getSource() == cutObjectsBelow) {
			// Row r > 0 maps to collection index r-1, so removing indices from r upward keeps the
			// path down to row r. For example, with [2,0,4] and row 1 selected, indices 2 and 1
			// are removed, leaving [2]. Removal runs from the end so the remaining indices stay
			// valid.
			int firstToRemove = componentList.getSelectedIndex();
			if (connection != null) {
				connection.removeObjectsBelow(firstToRemove);
			}
			for (int i = de.getCollectionSize(0) - 1; i >= firstToRemove; i--) {
				de.removeCollectionValue(0, i);
			}
			model.refreshedModel();
		} else {
			throw new RuntimeException(e.getSource() + "");
		}
	}
	
	private void setEnables() {
		disconnectButton.setEnabled(connection != null);
		// Enabled when idle, or while its own component-mode thread runs so that it can cancel.
		changeObject.setEnabled(timerThread == null && (findThread == null || findThread.getMode() == FindWindowThread.MODE_FIND_COMPONENT));
		// Connecting to a window needs a stored path to replay, unless a window-mode pick is
		// already running and this click cancels it.
		connectToWindow.setEnabled((findThread == null && de.getCollectionSize(0) > 0) || (findThread != null && findThread.getMode() == FindWindowThread.MODE_FIND_WINDOW));
		// Stays -1 when the text is empty or not a number, which disables the timer button.
		int val = -1;
		try {
			val = Integer.parseInt(timerLength.getText());
		} catch (Exception e) {
		}
		changeObjectTimer.setEnabled(findThread == null && val > 0);
		cutObjectsBelow.setEnabled((componentList.getSelectedIndex() >= 0) && model.getSize() > 0);
	}

	/**
	 * Resets all three pick borders and both thread fields, then refreshes the list so it reflects
	 * the current connection.
	 */
	private void stopChoosingObject() {
		if (findThread != null) {
			findThread.stopMe();
		}
		changeObject.setBorder(BorderFactory.createRaisedBevelBorder());
		connectToWindow.setBorder(BorderFactory.createRaisedBevelBorder());
		changeObjectTimer.setBorder(BorderFactory.createRaisedBevelBorder());
		findThread = null;
		timerThread = null;
		model.refreshedModel();
	}
	
	/**
	 * l starts with the window, and each next entry is a child of the previous one. For each pair
	 * the child's position is recorded, so a trace of n components stores n-1 indices, and -1 when
	 * the child is not found.
	 */
	public void selectedComponent(List<Component> l) {
		de.clearCollection(0);
		for (int i = 0; i < l.size() - 1; i++) {
			de.setValue(0, i, Integer.valueOf(getComponentIndex((Container)l.get(i), l.get(i + 1))));
		}
		// The connection is stored before the refresh in stopChoosingObject, so the list then
		// shows class names.
		connection = panel.getJavaObjectSupportConnections().windowConnected(this, (Window) l.get(0), l);

		stopChoosingObject();
		setEnables();
	}
	
	private int getComponentIndex(Container cont, Component comp) {
		for (int i = 0; i < cont.getComponentCount(); i++) {
			if (cont.getComponent(i) == comp) {
				return i;
			}
		}
		return -1;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == componentList) {
			// Restores the previous highlight before another is applied, so at most one component
			// stays red.
			if (highlighetObject != null) {
				if (highlighetObject instanceof JComponent && prevOpaque != null)
					((JComponent) highlighetObject).setOpaque(prevOpaque);
				highlighetObject.setBackground(prevColor);
			}
			if (connection != null && componentList.getSelectedValuesList().size() > 0) {
				// The selected row index is used directly as the position in the live trace.
				highlighetObject = (Component) connection.getComponentStackTrace().get(componentList.getSelectedIndex());
				prevColor = highlighetObject.getBackground();
				if (highlighetObject instanceof JComponent)
					prevOpaque = ((JComponent) highlighetObject).isOpaque();
				else
					prevOpaque = null;
				highlighetObject.setBackground(Color.red);
				if (highlighetObject instanceof JComponent)
					((JComponent) highlighetObject).setOpaque(true);
			} else {
				highlighetObject = null;
			}
			setEnables();
		} else {
			throw new RuntimeException(e + "");
		}
	}

	/**
	 * Hiding the panel releases the connection and any highlight.
	 */
	public void panelHidden() {
		disconnect();
	}
	
	public FindJavaObjectElement getDataElement() {
		return de;
	}
	
	public void disconnect() {
		if (timerThread != null) {
			timerThread.interrupt();
		}
		// Restores the highlighted component's colour and opacity before the connection is
		// dropped.
		if (highlighetObject != null) {
			highlighetObject.setBackground(prevColor);
			if (highlighetObject instanceof JComponent && prevOpaque != null)
				((JComponent) highlighetObject).setOpaque(prevOpaque);
			highlighetObject = null;
		}
		panel.getJavaObjectSupportConnections().disconnect(this);
		connection = null;
		setEnables();
		model.refreshedModel();
	}

	/**
	 * Replays the stored indices from target: each step takes child childNo of the previous
	 * component. If an index is out of range or a component is not a Container, it returns early
	 * without connecting or stopping the pick.
	 */
	public void selectedWindow(Window target) {
		List<Component> stackTrace = new ArrayList<Component>();
		stackTrace.add(target);
		for (int i = 0; i < de.getCollectionSize(0); i++) {
			int childNo = (Integer) de.getCollectionValue(0, i);
			Component prevComp = stackTrace.get(i);
			if (prevComp instanceof Container) {
				Container parent = (Container) prevComp;
				if (parent.getComponentCount() > childNo) {
					Component c = parent.getComponent(childNo);
					stackTrace.add(c);
				} else
					return;
			} else
				return;
		}
		connection = panel.getJavaObjectSupportConnections().windowConnected(this, target, stackTrace);
		connectToWindow.setBorder(BorderFactory.createRaisedBevelBorder());
		stopChoosingObject();
		setEnables();
	}

	public MainPanel getMainPanel() {
		return panel;
	}

	/**
	 * Walks up the parent chain to the enclosing Window, returning null when the panel sits in
	 * none.
	 */
	public Window getWindow() {
		Container c = getParent();
		while (c != null && !(c instanceof Window))
			c = c.getParent();
		return (Window) c;
	}

	/**
	 * All three document callbacks simply recheck whether the timer text enables its button.
	 */
	public void changedUpdate(DocumentEvent e) {
		setEnables();
	}

	public void insertUpdate(DocumentEvent e) {
		setEnables();
	}

	public void removeUpdate(DocumentEvent e) {
		setEnables();
	}


}
