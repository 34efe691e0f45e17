/*
 * Builds a full MainPanel on the event dispatch thread with an empty procedure "main", then edits
 * the project the way the editor does: through the tree, the pallet, the transfer handler, the
 * toolbar's delete and the properties panel. Every Swing call runs inside onEDT, and the fields
 * filled there are read by later edits in the same test. Most tests check the result only after
 * reopened() has written the project to a file and read it back. The properties-panel test instead
 * checks the project-changed flag after each single edit.
 */
package ktm.lordui.uiImplementation.mainWindow.procedureTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.TransferHandler.TransferSupport;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ktm.lordui.TestProjects;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.EngineSettings;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Package;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.LogDataElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.IfElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;
import ktm.lordui.uiImplementation.style.StyleManagerLordUIGreen;

/**
 * The operations of the procedure tree on the project, done through the editor's own tree,
 * pallet and transfer handler, each checked in the project saved and opened again.
 */
public class ProcedureEditingTest {

	/**
	 * Gives each call of reopened() a fresh file, so no test sees another's saved project.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Kept because reopened() opens the saved file with the same engine settings the panel was
	 * built with.
	 */
	private EngineSettings engineSettings;
	private MainPanel mainPanel;
	private ProcedureTree tree;
	private ProcedureListTransferHandler handler;
	/**
	 * Tests add elements to this procedure directly and then call tree.refresh(), so that path()
	 * can find tree paths for the new elements.
	 */
	private Procedure main;

	private interface Edit {
		void run() throws Exception;
	}

	/**
	 * Runs the edit synchronously on the event dispatch thread and rethrows its checked exception
	 * on the test thread. An AssertionError is not caught here; invokeAndWait reports it wrapped
	 * in an InvocationTargetException, so the test still fails.
	 */
	private static void onEDT(Edit edit) throws Exception {
		// A one-slot array, because the lambda can only capture effectively final locals.
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				edit.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	@Before
	public void editorWithProcedure() throws Exception {
		StyleManagerLordUIGreen.initStyle(false);
		engineSettings = new EngineSettings();
		engineSettings.load(null);
		engineSettings.setSaveSettingsToFile(false);
		UISettings settings = new UISettings(engineSettings);
		settings.load(null);
		onEDT(() -> {
			mainPanel = new MainPanel(settings, null, engineSettings);
			mainPanel.initializeWindow(null);
			tree = mainPanel.getEditDataElementsMainPanel().getTree();
			// The tests need the tree's own transfer handler to be a ProcedureListTransferHandler;
			// any other handler fails here with a ClassCastException.
			handler = (ProcedureListTransferHandler) tree.getTransferHandler();
			// With true the tree adds a procedure (cast to Procedure); with false a package, as at
			// "tools" below.
			main = (Procedure) tree.addPackageElement(tree.getProcedures(), "main", true);
		});
	}

	/**
	 * The value is stored with double quotes around it, so log("a") has value "a" in quotes, and
	 * texts() prints it that way.
	 */
	private LogDataElement log(String text) {
		LogDataElement log = (LogDataElement) DataElementType.Log.createInstance(mainPanel.getData());
		log.setValue(0, "\"" + text + "\"");
		return log;
	}

	private TreePath path(Object o) {
		return tree.getPathToObject(o);
	}

	/** the procedures of the project saved and opened again */
	private LorduiProcedures reopened() throws Exception {
		// The checks read a separate AutoclickerData opened from the file, so they see only what
		// survived saving.
		File file = TestProjects.save(mainPanel.getData(), tmp.newFile());
		AutoclickerData data = new AutoclickerData(false, null, engineSettings);
		data.open(file, null);
		return data.getProcedures();
	}

	/**
	 * Gives one entry per element: a log's first value or any other element's type name. Example:
	 * two logs and an if give ["b", "a", IfElement].
	 */
	private static String texts(Procedure p) {
		String[] s = new String[p.elementsCount()];
		for (int i = 0; i < s.length; i++)
			s[i] = p.getElement(i) instanceof LogDataElement ? "" + ((LogDataElement) p.getElement(i)).getValue(0) : p.getElement(i).getType().name();
		return Arrays.toString(s);
	}

	@Test
	public void packagesProceduresAndElementsAddedAreSaved() throws Exception {
		onEDT(() -> {
			Package tools = (Package) tree.addPackageElement(tree.getProcedures(), "tools", false);
			// A second package of the same name is refused with null.
			assertNull("a taken name", tree.addPackageElement(tree.getProcedures(), "tools", false));
			tree.addPackageElement(tools, "click", true);
			// elements go into the selected procedure, then after the selected element
			assertTrue(mainPanel.getEditDataElementsMainPanel().getPallet().addToProcedure(
					new DataElementPalletBasicElement("Log", DataElementType.Log)));
			assertTrue(tree.insertDataElement(DataElementType.Sleep.createInstance(mainPanel.getData())));
			// Selects the package "tools" as the parent of "tools:click".
			tree.setSelectionPath(path(tree.getProcedures().getProcedure("tools:click").getParent()));
			assertFalse("a package takes no elements", tree.insertDataElement(log("x")));
		});
		LorduiProcedures saved = reopened();
		// The pallet's Log (saved with its default value) comes before the Sleep inserted after
		// it. "main" staying empty shows both went into the selected "click".
		assertEquals("[\"Value to log\", Sleep]", texts(saved.getProcedure("tools:click")));
		assertTrue(saved.getPackageElement("tools").isPackage());
		assertEquals(0, saved.getProcedure("main").elementsCount());
	}

	@Test
	public void droppedElementsMoveWithinAndIntoSubProcedures() throws Exception {
		onEDT(() -> {
			main.addElement(log("a"));
			main.addElement(log("b"));
			main.addElement(DataElementType.IfElement.createInstance(mainPanel.getData()));
			tree.refresh();
			// "a" dropped between "b" and the if: the place moves up by the one taken out
			assertTrue(handler.put(Arrays.asList(path(main.getElement(0))), new ProcedureListTransferHandler.Target(path(main), 2), true));
			assertEquals("[\"b\", \"a\", IfElement]", texts(main));
			IfElement ifElement = (IfElement) main.getElement(2);
			// Moves "b", now at index 0, into the if's first sub-procedure, given with index -1;
			// main is left with ["a", IfElement].
			handler.put(Arrays.asList(path(main.getElement(0))), new ProcedureListTransferHandler.Target(path(ifElement.getProcedure(0)), -1), true);
		});
		Procedure saved = reopened().getProcedure("main");
		assertEquals("[\"a\", IfElement]", texts(saved));
		assertEquals("\"b\"", ((LogDataElement) ((IfElement) saved.getElement(1)).getProcedure(0).getElement(0)).getValue(0));
	}

	@Test
	public void cutElementIsPastedItselfThenCopiedAndProceduresPasteUnderFreeNames() throws Exception {
		// A local clipboard, so the system clipboard is never touched.
		Clipboard clipboard = new Clipboard("test");
		// A slot the lambda can assign, so the same element can be compared after pasting.
		DataElement[] a = new DataElement[1];
		onEDT(() -> {
			main.addElement(a[0] = log("a"));
			main.addElement(log("b"));
			tree.refresh();
			tree.setSelectionPath(path(a[0]));
			// A MOVE export takes "a" out of main at once, before any paste.
			handler.exportToClipboard(tree, clipboard, TransferHandler.MOVE);
			assertEquals("[\"b\"]", texts(main));
			tree.setSelectionPath(path(main.getElement(0)));
			// With "b" selected, the first paste puts the cut object itself after it. The second
			// paste of the same contents gives a copy, not the same object.
			assertTrue(handler.importData(new TransferSupport(tree, clipboard.getContents(null))));
			assertSame(a[0], main.getElement(1));
			assertTrue(handler.importData(new TransferSupport(tree, clipboard.getContents(null))));
			assertNotSame(a[0], main.getElement(2));

			main.setFunction(true);
			main.setReturnedType(ObjectType.Integer);
			tree.setSelectionPath(path(main));
			handler.exportToClipboard(tree, clipboard, TransferHandler.COPY);
			// Copying main with main selected pastes a whole procedure; "main" is taken, so the
			// test expects "main_2" with the same elements and the same function settings.
			assertTrue(handler.importData(new TransferSupport(tree, clipboard.getContents(null))));
		});
		LorduiProcedures saved = reopened();
		assertEquals("[\"b\", \"a\", \"a\"]", texts(saved.getProcedure("main")));
		assertEquals("[\"b\", \"a\", \"a\"]", texts(saved.getProcedure("main_2")));
		assertTrue("still a function", saved.getProcedure("main_2").isFunction());
		assertEquals(ObjectType.Integer, saved.getProcedure("main_2").getReturnedType());
	}

	@Test
	public void copiedElementsPasteFromTheirXml() throws Exception {
		onEDT(() -> {
			main.addElement(log("a"));
			main.addElement(DataElementType.Sleep.createInstance(mainPanel.getData()));
			tree.refresh();
			tree.setSelectionPaths(new TreePath[] { path(main.getElement(0)), path(main.getElement(1)) });
			Transferable t = handler.createTransferable(tree);
			// The transferable's string form is the XML of both selected elements. Pasting it with
			// main selected adds copies, giving ["a", Sleep, "a", Sleep].
			String xml = (String) t.getTransferData(DataFlavor.stringFlavor);
			tree.setSelectionPath(path(main));
			assertTrue(handler.importData(new TransferSupport(tree, new StringSelection(xml))));
			// A string that is not XML is refused and leaves main unchanged.
			assertFalse("not XML", handler.importData(new TransferSupport(tree, new StringSelection("text"))));
		});
		assertEquals("[\"a\", Sleep, \"a\", Sleep]", texts(reopened().getProcedure("main")));
	}

	@Test
	public void selectedNodesAreRemoved() throws Exception {
		onEDT(() -> {
			Procedure helper = (Procedure) tree.addPackageElement(tree.getProcedures(), "helper", true);
			main.addElement(log("a"));
			main.addElement(log("b"));
			tree.refresh();
			// One selection mixes a whole procedure and one element; delete removes both but keeps
			// main.
			tree.setSelectionPaths(new TreePath[] { path(helper), path(main.getElement(0)) });
			ProcedureTreeToolbar.delete(mainPanel, tree);
		});
		LorduiProcedures saved = reopened();
		assertNull(saved.getProcedure("helper"));
		assertNotNull(saved.getProcedure("main"));
		assertEquals("[\"b\"]", texts(saved.getProcedure("main")));
	}

	/** the components of the kind in the properties panel */
	private <T> List<T> shown(Class<T> kind) {
		List<T> found = new ArrayList<T>();
		// A breadth-first walk over the properties panel. The index loop is needed because open
		// grows while it is read, which a for-each over open would reject.
		List<Container> open = new ArrayList<Container>(List.of(mainPanel.getEditDataElementsMainPanel().getDataElementPropertiesPanel()));
		for (int i = 0; i < open.size(); i++)
			for (Component c : open.get(i).getComponents()) {
				if (c instanceof Container)
					open.add((Container) c);
				if (kind.isInstance(c))
					found.add(kind.cast(c));
			}
		return found;
	}

	/**
	 * Clicks every shown button with exactly this text; no match does nothing.
	 */
	private void click(String text) {
		for (JButton b : shown(JButton.class))
			if (text.equals(b.getText()))
				b.doClick();
	}

	@Test
	public void procedureCommentAndArgumentsEditedInThePropertiesPanelChangeTheProject() throws Exception {
		onEDT(() -> {
			// The flag is cleared before each edit, so each assert sees only the change made just
			// before it.
			mainPanel.setProjectChangedToFalse();
			for (JTextArea area : shown(JTextArea.class))
				if (area.isEditable())
					area.setText("what main does");
			assertTrue("comment", mainPanel.isProjectChanged());
			mainPanel.setProjectChangedToFalse();
			click(LangSupportEditor.addNewArgument());
			assertTrue("argument added", mainPanel.isProjectChanged());
			mainPanel.setProjectChangedToFalse();
			// The test takes the first combo box found as the type of the argument just added.
			shown(JComboBox.class).get(0).setSelectedItem(ObjectType.Integer);
			assertTrue("argument type", mainPanel.isProjectChanged());
			mainPanel.setProjectChangedToFalse();
			click(LangSupportEditor.remove());
			assertTrue("argument removed", mainPanel.isProjectChanged());
		});
	}
}
