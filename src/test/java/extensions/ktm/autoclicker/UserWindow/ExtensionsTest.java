/*
 * Runs the user-window extension's elements inside a real procedure and watches the dialog they
 * drive on screen. It also checks that a project holding extension elements, plus a class
 * reachable only through the context class loader, saves and opens with its fields intact. Finally
 * it checks that one element survives the XML form by itself. Both tests start from a fresh
 * AutoclickerData, which loads the extensions.
 */
package extensions.ktm.autoclicker.UserWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import extensions.ktm.autoclicker.SEO.FillSEOData_DataElement;
import extensions.ktm.autoclicker.declaration.UserWindowExtension;
import ktm.lordui.Extension;
import ktm.lordui.TestProjects;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.io.xml.XML_JDOM_Flag;

/**
 * The user window and SEO extensions as the program loads them (outside the declaration package,
 * whose classes AutoclickerData takes for extensions).
 */
public class ExtensionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The n-th element of the "User window" extension, made through its pallet entry. */
	private static DataElement fromPallet(AutoclickerData data, int n) {
		for (int i = 0; i < data.getExtensionCount(); i++) {
			Extension ext = data.getExtension(i);
			if (ext instanceof UserWindowExtension) {
				return new DataElementPalletBasicElement(ext.getDataElementName(n), ext.createDataElement(n).getClass()
						.getName()).createDataElement(data);
			}
		}
		throw new AssertionError("user window extension not loaded");
	}

	/** The dialog of the user window, or null. */
	private static JDialog userWindow() {
		// Searches every open window for a JDialog whose content pane is a UserInfoWindow; a null
		// result means the window is not up yet.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && ((JDialog) w).getRootPane() != null
					&& ((JDialog) w).getContentPane() instanceof UserInfoWindow)
				return (JDialog) w;
		}
		return null;
	}

	private static String text(JDialog d) {
		// Assumes the window's text is the JLabel at index 0 of its content pane.
		return ((JLabel) d.getContentPane().getComponent(0)).getText();
	}

	@Test
	public void userWindowIsShownChangedAndHiddenByAProcedure() throws Exception {
		AutoclickerData data = new AutoclickerData(false, null, null);
		UserWindowShowElement show = (UserWindowShowElement) fromPallet(data, 0);
		show.setInitTextExpression("\"first\"");
		UserWindowChangeTextElement change = (UserWindowChangeTextElement) fromPallet(data, 1);
		change.setTextExpression("\"second \" + (1 + 1)");
		Procedure p = TestProjects.procedure(data, "window");
		p.addElement(show);
		p.addElement(new SleepElement(700));
		p.addElement(change);
		p.addElement(new SleepElement(700));
		p.addElement(fromPallet(data, 2));

		TestProjects.start(data, p.getDefaultCall().copy());
		JDialog d = null;
		// Polls up to 100 times with 10 ms sleeps, about one second, because the procedure runs
		// apart from this thread.
		for (int i = 0; i < 100 && (d == null || !d.isShowing()); i++) {
			Thread.sleep(10);
			d = userWindow();
		}
		assertTrue(d.isShowing());
		assertEquals("first", text(d));
		// The procedure waits 700 ms before changing the text, so this polls up to about one
		// second. The expression "second " + (1 + 1) must come out as "second 2".
		for (int i = 0; i < 100 && text(d).equals("first"); i++)
			Thread.sleep(10);
		assertEquals("second 2", text(d));
		assertTrue(d.isShowing());
		// Once the procedure has ended its final element has run, and the dialog must no longer be
		// showing.
		TestProjects.waitForEnd(data);
		assertFalse(d.isShowing());
	}

	@Test
	public void projectWithExtensionElementsSavesAndOpens() throws Exception {
		AutoclickerData data = new AutoclickerData(false, null, null);
		Procedure p = TestProjects.procedure(data, "ext");
		UserWindowShowElement show = (UserWindowShowElement) data.createDataElementFromExtension("UserWindowShow");
		show.setInitTextExpression("\"hello\"");
		UserWindowChangeTextElement change = (UserWindowChangeTextElement) data
				.createDataElementFromExtension("UserWindowChangeText");
		change.setTextExpression("\"buffered\"");
		change.setTextType(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER);
		p.addElement(show);
		p.addElement(change);
		p.addElement(data.createDataElementFromExtension("UserWindowHide"));
		p.addElement(data.createDataElementFromExtension("FillSeoData"));
		// an element whose class only the context class loader reaches, as that of a jar in lib/ does
		File jar = tmp.newFolder("jar"), source = new File(jar, "JarElement.java");
		// javac runs with no output folder, so JarElement.class lands beside its source in that
		// folder. The URLClassLoader over the folder then reaches it, and it is set as the
		// thread's context class loader.
		Files.writeString(source.toPath(), "public class JarElement extends " + UserWindowHideElement.class.getName() + " {}");
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), source.getPath());
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }));
		p.addElement((DataElement) Thread.currentThread().getContextClassLoader().loadClass("JarElement").newInstance());
		File file = TestProjects.save(data, tmp.newFile("ext.lui"));

		AutoclickerData opened = new AutoclickerData(false, null, null);
		opened.open(file, null);
		Procedure o = opened.getProcedures().getProcedure("ext");
		// Five elements: show, change, hide, the SEO element and the compiled JarElement.
		assertEquals(5, o.elementsCount());
		// The opened element has the same class name, so opening re-created the class that only
		// the context loader reaches.
		assertEquals("JarElement", o.getElement(4).getClass().getName());
		assertEquals("\"hello\"", ((UserWindowShowElement) o.getElement(0)).getInitTextExpression());
		UserWindowChangeTextElement openedChange = (UserWindowChangeTextElement) o.getElement(1);
		assertEquals("\"buffered\"", openedChange.getTextExpression());
		assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER, openedChange.getTextType());
		assertTrue(o.getElement(2) instanceof UserWindowHideElement);
		// the procedure tree's label of an extension element is the element's own text
		assertEquals(o.getElement(2).toString(), o.getElement(2).mapDataElementToText(false));
		assertTrue(o.getElement(3) instanceof FillSEOData_DataElement);

		// the XML form (copy buffer, AddElementToProcedure) names the element by its type
		StringWriter xml = new StringWriter();
		// One element is written to an XML string on its own, parsed back into a flag and loaded
		// again. Its expression and text type must survive that trip too.
		openedChange.saveAsXML(new SaveXMLData(new PrintWriter(xml), false, null), new ProjectXML_IO_Save());
		UserWindowChangeTextElement fromXML = (UserWindowChangeTextElement) new ProjectXML_IO_Load(opened)
				.loadDataElement(XML_JDOM_Flag.loadDataElement(xml.toString()), opened);
		assertEquals("\"buffered\"", fromXML.getTextExpression());
		assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER, fromXML.getTextType());
	}
}
