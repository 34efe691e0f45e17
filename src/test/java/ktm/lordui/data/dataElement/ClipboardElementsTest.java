/*
 * Runs two procedures through ProcedureRun. The first stores a text and reads it back into the
 * global text, and the second stores a 7 by 5 image and reads it back into the global image. The
 * system clipboard is checked between the runs, since the second run replaces what the first left
 * there.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import ktm.lordui.data.DataElementType;

import org.junit.Test;

/**
 * Storing a text and an image to the system clipboard and reading them back, each run in a
 * procedure.
 */
public class ClipboardElementsTest {
	private final ProcedureRun r = new ProcedureRun();

	@Test
	public void storedValuesAreReadBack() throws Exception {
		r.run(r.element(DataElementType.StoreValueToClipboard, "\"copied \" + 6 * 7"),
				r.element(DataElementType.loadValueFromClipboard, "\"text\"", true));
		// This is read right after the first run, before the image replaces the text.
		assertEquals("copied 42", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		r.run(r.element(DataElementType.StoreValueToClipboard, "createImage(7, 5)"),
				r.element(DataElementType.loadValueFromClipboard, "\"image\"", true));
		assertTrue(r.errors.toString(), r.errors.isEmpty());
		assertEquals("copied 42", r.global("text"));
		// The width 7 comes from createImage(7, 5) in the stored expression.
		assertEquals(7, ((Image) r.global("image")).getWidth(null));
	}
}
