package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ktm.lordui.TestProjects;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The objects that elements run on, each through a procedure run: the keys VirtualKeyboard
 * strikes for every sign, the frame timing of a movie, and a sound variable and compiled dynamic
 * code kept in a saved project. (Typing, OCR, drawing, movies, dynamic code and sound as such run
 * in the element tests beside this one.)
 */
public class ElementObjectsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ProcedureRun r = new ProcedureRun();

	/** Every sign typed with and without shift, a capital, a tab and a line break. */
	@Test
	public void typingStrikesTheKeyOfEverySign() throws Exception {
		String text = "~!@#$%^&*()_+{}|:\"<>? `1234567890-=[]\\;',./\tAz\n";
		JTextArea area = new JTextArea();
		JFrame frame = new JFrame("typing");
		SwingUtilities.invokeAndWait(() -> {
			frame.add(area);
			frame.setBounds(50, 50, 600, 200);
			frame.setVisible(true);
		});
		try {
			// Waits until the frame is shown, so that the focus request can take effect.
			new Robot().waitForIdle();
			SwingUtilities.invokeAndWait(area::requestFocusInWindow);
			// Backslashes are escaped first, so the backslashes added by the later escapes are not
			// doubled. The result is the body of a string literal in the expression.
			String literal = text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\t", "\\t").replace("\n", "\\n");
			r.run(r.element(DataElementType.TextInput, "\"" + literal + "\"", 0));
			// Lets the typed key events reach the text area before its text is read.
			new Robot().waitForIdle();
			assertTrue(r.errors.toString(), r.errors.isEmpty());
			assertEquals(text, area.getText());
		} finally {
			frame.dispose();
		}
	}

	/** Ten frames at 5 frames a second make a movie of ten samples that lasts two seconds. */
	@Test
	public void movieHasOneSamplePerFrameAtItsRate() throws Exception {
		File movie = new File(tmp.getRoot(), "frames.mov");
		// One init element, ten frames and one close.
		DataElement[] elements = new DataElement[12];
		// Frames are 64×48 at 5 frames a second.
		elements[0] = r.element(DataElementType.videoInit, "\"video\"", false, "(64, 48)", "5", "\"" + movie + "\"");
		for (int i = 1; i <= 10; i++)
			elements[i] = r.element(DataElementType.addFrameToVideo, "\"video\"", "createImage(64, 48)");
		elements[11] = r.element(DataElementType.videoClose, "\"video\"");
		r.run(elements);
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		byte[] bytes = Files.readAllBytes(movie.toPath());
		ByteBuffer mov = ByteBuffer.wrap(bytes);
		// ISO-8859-1 maps each byte to exactly one char, so index positions in the string are byte
		// offsets in the file.
		String text = new String(bytes, StandardCharsets.ISO_8859_1);
		// sample count of the sample size table; time scale and duration of the movie header
		assertEquals(10, mov.getInt(text.indexOf("stsz") + 12));
		int mvhd = text.indexOf("mvhd");
		// In a version 0 "mvhd" the time scale sits at +16 and the duration at +20. 10 frames at 5
		// a second give a duration / time scale of 2 seconds.
		assertEquals(2.0, (double) mov.getInt(mvhd + 20) / mov.getInt(mvhd + 16), 0.01);
	}

	/** A sound variable keeps its bytes and format through the project file. */
	@Test
	public void soundVariableSurvivesTheProjectFile() throws Exception {
		// The bytes include values at both ends of the signed range, so sign handling in the saved
		// form is checked too.
		byte[] sound = { 'R', 'I', 'F', 'F', -1, 0, 127, -128 };
		r.data.getConstants().addConstant(new ClickerObject(ObjectType.Sound, new SoundObject(sound, SoundObject.Extension.au), "sounds:beep"));
		AutoclickerData opened = new AutoclickerData(false, null, null);
		opened.open(TestProjects.save(r.data, tmp.newFile()), null);
		SoundObject read = (SoundObject) TestProjects.global(opened, "sounds:beep");
		assertEquals(SoundObject.Extension.au, read.getExtension());
		assertArrayEquals(sound, read.getStream());
	}

	/** Dynamic code saved compiled in a project runs from its stored class after opening. */
	@Test
	public void compiledDynamicCodeRunsFromTheProjectFile() throws Exception {
		r.procedure("main", r.element(DataElementType.JavaDynamicCode,
				"import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;\n"
						+ "import ktm.lordui.data.Memory;\n"
						+ "import ktm.lordui.data.objects.*;\n"
						+ "public class LorduiDynamicClass extends DynamicClassPrototype {\n"
						+ "  public void run(Memory state) {\n"
						+ "    state.setVariable(new ClickerObject(ObjectType.Integer, 6 * 7, \"answer\"), true);\n"
						+ "  }\n"
						+ "}"));
		File project = TestProjects.save(r.data, tmp.newFile());
		// A fresh ProcedureRun opens the saved file; the procedure was never run in r.
		ProcedureRun opened = new ProcedureRun();
		opened.data.open(project, null);
		opened.start(opened.data.getProcedures().getProcedure("main"));
		opened.waitForEnd(30000);
		assertTrue(opened.errors.toString(), opened.errors.isEmpty());
		// 6 * 7 from the dynamic code.
		assertEquals(42, opened.global("answer"));
	}
}
