/*
 * Builds the editor's main panel on the Swing event thread, adds a procedure with one valid and
 * one unfinished SetVariable element, and opens a DebugPanel on it. The panel's JList, found by
 * walking the component tree, must list only messages whose path ends at the broken element, and
 * selecting the first must select that element in the editor. All steps run inside one
 * invokeAndWait, so the Swing components are built and used on that thread.
 */
package ktm.lordui.uiImplementation.dataElementUsage;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

import org.junit.Test;

/**
 * The debug window of the editor lists the problems of the project and selects the element of the
 * one chosen.
 */
public class DebugPanelTest {

	/**
	 * The name is wrapped in quotes because the name field holds an expression, here a string
	 * literal.
	 */
	private static SetVariableElement set(String name, String expression) {
		SetVariableElement element = new SetVariableElement();
		element.setValue(SetVariableElement.VARIABLE_NAME, "\"" + name + "\"");
		element.setValue(SetVariableElement.FIELD_EXPRESSION_VALUE, expression);
		return element;
	}

	/**
	 * Depth-first search that returns the first JList among the children, or null if none is
	 * found.
	 */
	private static JList<?> list(Container c) {
		for (Component child : c.getComponents()) {
			JList<?> found = child instanceof JList ? (JList<?>) child : child instanceof Container ? list((Container) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void listsTheBrokenExpressionAndSelectsItsElement() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StyleManagerLordUIGreen.initStyle(true);
			EngineSettings settings = new EngineSettings();
			UISettings uiSettings = new UISettings(settings);
			try {
				uiSettings.load(null);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			MainPanel mainPanel = new MainPanel(uiSettings, null, settings);
			mainPanel.initializeWindow(null);
			// "(1 + " is left unfinished so it fails to parse.
			SetVariableElement broken = set("x", "(1 + ");
			Procedure main = new Procedure("main", mainPanel.getData());
			main.addElement(set("y", "2 * 3"));
			main.addElement(broken);
			// Only once added to the project's procedures does the procedure take part in the
			// project check.
			mainPanel.getData().getProcedures().addPackageElement(main);

			JList<?> messages = list(new DebugPanel(mainPanel.getFrame(), mainPanel));
			// the element's own check and the project's expression pass both report it
			assertTrue(messages.getModel().getSize() > 0);
			for (int i = 0; i < messages.getModel().getSize(); i++) {
				Object[] path = ((DebugMessage) messages.getModel().getElementAt(i)).getPath();
				assertSame(broken, path[path.length - 1]);
			}
			// Choosing a message must move the editor's selection to the element at the end of its
			// path.
			messages.setSelectedIndex(0);
			assertSame(broken, mainPanel.getEditDataElementsMainPanel().getSelectedElement());
		});
	}
}
