/*
 * Variables are saved by one ProcedureRun and loaded by a fresh one, so only the file passes
 * between them; the load's memory is reached through a ProcedureRuntimeCall that the test queues
 * itself. Single elements make a round trip through throughXml, which saves one to XML text,
 * parses it with XML_JDOM_Flag, loads it with ProjectXML_IO_Load and requires that saving it again
 * gives the same text. The failure cases check how the reader reacts to a missing flag and to XML
 * that declares a DOCTYPE.
 */
package ktm.lordui.io.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.ProcedureRun;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.generic.DataElementGenericElementOwner;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ConstantsPackage;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.event.ProcedureRuntimeCall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XML files: variables of every type that SaveVariables writes and LoadVariables reads back,
 * an element of each base class through its XML, and a flag that a reader requires but the XML
 * lacks.
 */
public class XmlFilesTest {
	/**
	 * The rule gives each test an empty folder and deletes it after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ProcedureRun r = new ProcedureRun();

	/**
	 * Adds a named constant to the run's data, which is where SaveVariables looks up the names it
	 * is given.
	 */
	private void global(String name, ObjectType type, Object value) {
		r.data.getConstants().addConstant(new ClickerObject(type, value, name));
	}

	@Test
	public void variablesOfEveryTypeSaveAndLoadBack() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(1, 1, 0xFF123456);
		ImageElement positioned = new ImageElement();
		positioned.setImage(image);
		positioned.setXPosition(7);
		positioned.setYPosition(8);
		global("i", ObjectType.Integer, 42);
		// Markup characters, quotes and a tab check that the text is escaped and read back
		// unchanged.
		global("s", ObjectType.String, "a <&> \"b\"\tc");
		global("p", ObjectType.Point, new Point(-1, 5));
		global("r", ObjectType.Rectangle, new Rectangle(1, 2, 3, 4));
		global("b", ObjectType.Boolean, true);
		global("arr", ObjectType.Array, Arrays.<AbstractTreeElement>asList(new AtomValue(1, ObjectType.Integer), new AtomValue("x", ObjectType.String)));
		global("img", ObjectType.Image, image);
		global("pimg", ObjectType.PositionedImage, positioned);
		// The bytes -128 and 127 are the extremes, so any change of sign or width while storing
		// them would show.
		global("snd", ObjectType.Sound, new SoundObject(new byte[] { -128, 0, 127 }, SoundObject.Extension.wav));
		// The part before the colon is a package: saving the name "pack" writes it, and it is read
		// back as a ConstantsPackage that holds "inner".
		global("pack:inner", ObjectType.Integer, 9);
		global("n", ObjectType.Null, null);
		File file = new File(tmp.getRoot(), "vars.xml");
		DataElementGeneric save = r.element(DataElementType.SaveVariables, "\"" + file + "\"");
		String[] names = { "i", "s", "p", "r", "b", "arr", "img", "pimg", "snd", "pack", "n" };
		// Row i of collection 0 gets the name of one variable to save.
		for (int i = 0; i < names.length; i++)
			save.setValue(0, i, names[i]);
		r.run(save);

		// A separate run, so the loaded values cannot come from the constants that the first run
		// registered.
		ProcedureRun loading = new ProcedureRun();
		Procedure load = loading.procedure("load", loading.element(DataElementType.LoadVariables, "\"" + file + "\""));
		// The test builds the call itself instead of calling run, so it keeps the call and can
		// read the variables that it loaded into its memory.
		ProcedureRuntimeCall call = new ProcedureRuntimeCall(System.currentTimeMillis(), load.getDefaultCall().copy());
		loading.data.getPlayerManager().getPlayer(call.getPlayerName()).addPlayerEvent(call);
		loading.waitForEnd(30000);
		assertTrue(r.errors + " " + loading.errors, r.errors.isEmpty() && loading.errors.isEmpty());
		Memory m = call.getMemory();
		assertEquals(42, m.getVariable("i").getValue());
		assertEquals("a <&> \"b\"\tc", m.getVariable("s").getValue());
		assertEquals(new Point(-1, 5), m.getVariable("p").getValue());
		assertEquals(new Rectangle(1, 2, 3, 4), m.getVariable("r").getValue());
		assertEquals(true, m.getVariable("b").getValue());
		List<?> array = (List<?>) m.getVariable("arr").getValue();
		assertEquals("x", ((AtomValue) array.get(1)).getValue());
		assertEquals(0xFF123456, ((BufferedImage) m.getVariable("img").getValue()).getRGB(1, 1));
		ImageElement readPositioned = (ImageElement) m.getVariable("pimg").getValue();
		// The area is the position (7, 8) plus the image size 3x2.
		assertEquals(new Rectangle(7, 8, 3, 2), readPositioned.getArea());
		assertEquals(0xFF123456, readPositioned.getImage().getRGB(1, 1));
		SoundObject sound = (SoundObject) m.getVariable("snd").getValue();
		assertEquals(SoundObject.Extension.wav, sound.getExtension());
		assertArrayEquals(new byte[] { -128, 0, 127 }, sound.getStream());
		assertEquals(9, ((ConstantsPackage) m.getVariable("pack")).getElement("inner").getValue());
		assertEquals(ObjectType.Null, m.getVariable("n").getType());
	}

	/**
	 * Writes the element's XML into a StringWriter, so its text can be compared.
	 */
	private static String xml(DataElement element) throws IOException {
		StringWriter xml = new StringWriter();
		element.saveAsXML(new SaveXMLData(new PrintWriter(xml), false, null), new ProjectXML_IO_Save());
		return xml.toString();
	}

	private DataElement throughXml(DataElement element) throws IOException {
		String saved = xml(element);
		DataElement loaded = new ProjectXML_IO_Load(r.data).loadDataElement(XML_JDOM_Flag.loadDataElement(saved), r.data);
		// Saving the loaded element must give the same text, so every field that is written has to
		// be read back.
		assertEquals(saved, xml(loaded));
		return loaded;
	}

	@Test
	public void elementOfEachBaseClassKeepsItsFieldsThroughXml() throws Exception {
		DataElementGeneric save = r.element(DataElementType.SaveVariables, "\"vars.xml\"");
		save.setValue(0, 0, "a");
		save.setValue(0, 1, "b");
		assertEquals("b", ((DataElementGeneric) throughXml(save)).getCollectionValue(0, 1));

		DataElementGenericElementOwner mark = r.element(DataElementType.UserMarksImage, "\"marked\"", true);
		mark.getProcedure(0).addElement(r.store("cancelled", "1"));
		assertEquals(1, ((DataElementGenericElementOwner) throughXml(mark)).getProcedure(0).elementsCount());

		// Copies the default call of the procedure "lib:target" and sets an argument, a repeat
		// count and a player on it, so those fields pass through the XML too.
		ProcedureCallByNameElement call = r.procedure("lib:target").getDefaultCall().copy();
		call.addArgument();
		call.setArgumentExpression(0, "1 + 2");
		call.setRepeatTimes("3");
		call.setPlayerName("second");
		ProcedureCallByNameElement readCall = (ProcedureCallByNameElement) throughXml(call);
		assertEquals("lib:target", readCall.procedureFullName());
		assertEquals("1 + 2", readCall.getArgumentExpression(0));

		DataElementGeneric choose = r.element(DataElementType.ChooseButtonMsg, "\"Which?\"", "\"answer\"", true);
		// Collection 0 holds the answer values and collection 1 holds the button texts.
		choose.setValue(0, 0, "1");
		choose.setValue(1, 0, "\"One\"");
		assertEquals("\"One\"", ((DataElementGeneric) throughXml(choose)).getCollectionValue(1, 0));
		// the older layout names the answer's variable bare
		String older = "<ProcedureElement type=\"ChooseButtonMsg\"><MessageExpression>\"Which?\"</MessageExpression>"
				+ "<answerVar>answer</answerVar><answerValue>1</answerValue><buttonTxt>\"One\"</buttonTxt></ProcedureElement>";
		// The bare name answer comes back as the quoted expression "answer".
		DataElement olderChoose = new ProjectXML_IO_Load(r.data).loadDataElement(XML_JDOM_Flag.loadDataElement(older), r.data);
		assertEquals("\"answer\"", ((DataElementGeneric) olderChoose).getValue(1));
	}

	@Test
	public void missingRequiredFlagIsAnIOException() throws Exception {
		// The UserMarksImage element lacks the flag for its cancel procedure, so loading it must
		// throw instead of building a partial element.
		String noOnCancel = "<ProcedureElement type=\"UserMarksImage\"><VariableName>\"x\"</VariableName></ProcedureElement>";
		assertThrows(IOException.class, () -> new ProjectXML_IO_Load(r.data).loadDataElement(XML_JDOM_Flag.loadDataElement(noOnCancel), r.data));

		File noConstants = tmp.newFile("vars.xml");
		// A project without a constants flag makes LoadVariables record a single IOException and
		// stop the procedure, so "after" is never stored.
		Files.write(noConstants.toPath(), "<Project version=\"2\"></Project>".getBytes());
		r.run(r.element(DataElementType.LoadVariables, "\"" + noConstants + "\""), r.store("after", "1"));
		assertEquals(1, r.errors.size());
		assertTrue(r.errors.get(0).toString(), r.errors.get(0) instanceof IOException);
		assertNull(r.global("after"));
	}

	@Test
	public void fileThatDeclaresEntitiesIsNotRead() throws Exception {
		File other = tmp.newFile("other.txt");
		Files.write(other.toPath(), "other text".getBytes());
		// The DOCTYPE declares an external entity that names the other file. The parser refuses
		// any DOCTYPE, so loadDataElement returns null.
		String declaring = "<!DOCTYPE Project [<!ENTITY other SYSTEM \"" + other.toURI() + "\">]><Project version=\"2\">&other;</Project>";
		assertNull(XML_JDOM_Flag.loadDataElement(declaring));
		File file = tmp.newFile("declaring.xml");
		Files.write(file.toPath(), declaring.getBytes());
		// loadProject wraps the failure in AutoclickerRuntimeException, which is unchecked because
		// loadProject declares no checked exception.
		assertThrows(RuntimeException.class, () -> XML_JDOM_Flag.loadProject(file));
	}
}
