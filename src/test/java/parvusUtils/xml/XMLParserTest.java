/*
 * Writes XML text to a temporary file and reads it with XMLParser.czytaj, once by path and once by
 * URL, expecting the same Flaga tree both times. The returned flag holds the document element as
 * its only subflag, and the comment is skipped even though it contains a tag. A closing tag that
 * does not match the open one must raise IOException.
 */
package parvusUtils.xml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call writes the text as UTF-8 into a new temporary file.
	 */
	private File write(String text) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void readsFlagsAttributesAndSkipsComments() throws IOException {
		File file = write("<?xml version=\"1.0\"?>\n<root a=\"1\" b=\"two words\">\n<!-- a comment <x> -->\n"
				+ "<child name=\"x\">text</child>\n<empty c=\"3\"/>\n</root>\n");
		for (Flaga start : new Flaga[] { new XMLParser().czytaj(file.getPath()), new XMLParser().czytaj(file.toURI().toURL()) }) {
			assertEquals(1, start.podflagi.size());
			Flaga root = start.podflagi.get(0);
			assertEquals("root", root.nazwa);
			assertEquals(2, root.pola.size());
			assertEquals("b", root.pola.get(1).nazwa);
			assertEquals("two words", root.pola.get(1).wartosc);
			assertEquals(2, root.podflagi.size());
			Flaga child = root.podflagi.get(0);
			assertEquals("child", child.nazwa);
			assertEquals("text", child.napis);
			assertEquals("x", child.pola.get(0).wartosc);
			Flaga empty = root.podflagi.get(1);
			assertEquals("empty", empty.nazwa);
			assertEquals("3", empty.pola.get(0).wartosc);
			// The test expects poprzednia of the second subflag to be the first one.
			assertEquals(child, empty.poprzednia);
		}
	}

	@Test(expected = IOException.class)
	public void wrongClosingFlagIsRefused() throws IOException {
		new XMLParser().czytaj(write("<root><a></b></root>").getPath());
	}
}
