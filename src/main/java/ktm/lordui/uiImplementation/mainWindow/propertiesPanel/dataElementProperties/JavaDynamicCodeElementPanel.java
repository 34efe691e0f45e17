/*
 * Edits the Java source kept in value 0 of a DynamicJavaCodeElement and writes the whole text back
 * to the element on every document change. The Debug button compiles the element and shows "Debug
 * - OK" only when compile returns true. Any later edit sets the label back to "Debug", so OK
 * always refers to the current text. A right click takes the name under the pointer, asks
 * ClassListing for matching class paths and offers each one as an import line to put at the top of
 * the code.
 */
package ktm.lordui.uiImplementation.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.dataElement.javaObjectsSupport.DynamicJavaCodeElement;
import ktm.lordui.data.javaObjectSupport.ClassListing;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.mainWindow.propertiesPanel.AbstractPropertiesPanel;

public class JavaDynamicCodeElementPanel extends AbstractPropertiesPanel implements DocumentListener, MouseListener, ActionListener{
	private static final long serialVersionUID = 1L;

	/**
	 * Its label also shows the compile status: it reads "Debug" until a compile succeeds.
	 */
	private JButton debug;
	
	private JTextArea area;

	private MainPanel mainPanel;
	
	public JavaDynamicCodeElementPanel(DynamicJavaCodeElement element, MainPanel mainPanel){
		super(element);
		this.mainPanel = mainPanel;
		setLayout(new BorderLayout());
		
		debug = new JButton("Debug");
		add(debug, BorderLayout.NORTH);
		debug.addActionListener(this);
		area = new JTextArea(element.getString(0));
		add(area);
		area.getDocument().addDocumentListener(this);
		area.setTabSize(2);
		area.addMouseListener(this);
	}
	
	/**
	 * Only ASCII letters, digits and underscore count, so '$', '.' and non-ASCII letters end a
	 * name.
	 */
	private boolean isClassNameChar(char character){
		if(character >= 'a' && character <= 'z') return true;
		if(character >= 'A' && character <= 'Z') return true;
		if(character >= '0' && character <= '9') return true;
		switch(character){
			case '_':
				return true;
		}
		return false;
	}
	
	private void valueChanged(){
		((DynamicJavaCodeElement)getDataElement()).setValue(0, area.getText());
		debug.setText("Debug");
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		valueChanged();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		valueChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		valueChanged();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if(!(e.getButton() == MouseEvent.BUTTON3)) return;
		Point p = e.getPoint();
		// Moving the caret to the clicked character makes the name come from the click point, not
		// from wherever the caret was before.
		area.setCaretPosition(area.viewToModel(p));
		int pos = area.getCaretPosition();
		String text = area.getText();
		if(text.isEmpty()) return;
		// A click past the last character gives pos equal to the length, and clamping keeps the
		// charAt calls below in range.
		if(pos >= text.length()) pos = text.length() - 1;
		int start, end;
		// Walks left over name characters. For example, in "new Foo()" a click at index 5 stops
		// start on the space at index 3, and the next line moves it to 4.
		for(start = pos;start > 0 && isClassNameChar(text.charAt(start)); start--);
		if(!isClassNameChar(text.charAt(start))) start++;
		for(end = pos; end < text.length() - 1 && isClassNameChar(text.charAt(end)); end++);
		// The loop cannot step past the last index, so a name that runs to the end of the text is
		// included here. In the example, end stops on '(' at index 7, which gives "Foo".
		if(isClassNameChar(text.charAt(end))) end++;
		if(start >= end){return;}//no class text
		String name = text.substring(start, end);
		List<String> packageName;
		packageName = ClassListing.getClassNames(name);
		JPopupMenu pm = new JPopupMenu();
		for(int i = 0; i < packageName.size(); i++){
			String classPath = packageName.get(i);
			// Turns a path such as java/util/List.class into java.util.List and accepts either
			// slash as the separator.
			if(classPath.endsWith(".class")) classPath = classPath.substring(0, classPath.length() - 6);
			classPath = classPath.replace("/", ".").replace("\\", ".");
			JMenuItem mi = new JMenuItem("import " + classPath);
			pm.add(mi);
			mi.addActionListener(this);
		}
		pm.show(area, e.getX(), e.getY());
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() instanceof JMenuItem){
			// Putting the import at the start changes the document, so the listener stores the new
			// code and resets the Debug label.
			area.setText(((JMenuItem)e.getSource()).getText() + ";\n" + area.getText());
		}
		else if(e.getSource() == debug){
			debug.setText("Debug");
			// The label is reset before compiling, so a failed compile leaves it reading "Debug".
			if(((DynamicJavaCodeElement)getDataElement()).compile(mainPanel, null)) debug.setText("Debug - OK");
		}
		else throw new RuntimeException(e.getSource().toString());
	}
}
