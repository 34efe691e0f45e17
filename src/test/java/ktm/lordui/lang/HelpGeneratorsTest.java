/*
 * Runs the two LaTeX help generators through their main methods on files in a JUnit temporary
 * folder and checks what they write. ValuesLang replaces each % marker line of a template with the
 * version, the function and field lists, the data element helps and the license, in the language
 * named by its third argument. LabelsTranslator takes label names from a .tex file, replaces them
 * in the HTML files of a folder with the titled text, and copies the folder's other files to a
 * target folder. Files are written and read as ISO 8859-2 so the Polish letters keep their bytes.
 */
package ktm.lordui.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.grammatica.LorduiFieldDefinitionImpl;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelp;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelpEN;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelpPL;
import ktm.lordui.lang.license.License;

/**
 * The LaTeX help generators run from their main methods on small files.
 */
public class HelpGeneratorsTest {
	/**
	 * The charset of both the inputs and the outputs, used for writing and reading alike.
	 */
	private static final Charset LATIN2 = Charset.forName("ISO8859-2");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(LATIN2));
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), LATIN2);
	}

	@Test
	public void valuesLangPutsEveryPartInPlaceOfItsMarker() throws Exception {
		// Each marker has a line of its own; the version marker is indented, and the check below
		// expects the version with no indent.
		File template = write("template.tex", "before\n  % version number\n\n% static functions\n\n% object functions\n\n"
				+ "% object variables\n\n% Data element helps\n\n% License\nafter\n");
		File en = new File(tmp.getRoot(), "en.tex");
		File pl = new File(tmp.getRoot(), "pl.tex");
		ValuesLang.main(new String[] { template.getPath(), en.getPath(), "en" });
		ValuesLang.main(new String[] { template.getPath(), pl.getPath(), "pl" });

		String out = read(en);
		assertTrue(out.startsWith("before\n" + AutoclickerData.ClickerVersion.toString(".") + "\n"));
		assertTrue(out.endsWith("\nafter\n"));
		// No marker line may be left behind.
		for (String marker : new String[] { "version number", "static functions", "object functions", "object variables",
				"Data element helps", "License" })
			assertFalse(out.contains("% " + marker));
		// Only the first entry of each list is looked for; static and object functions get
		// different prefixes, and fields end with a LaTeX line break.
		assertTrue(out.contains("\\item \\textbf{static function "
				+ LorduiStaticFunctionDefinition.getFunctions()[0].getName() + "("));
		assertTrue(out.contains("\\item \\textbf{function " + LorduiObjectFunctionDefinition.getFunctions()[0].getName()
				+ "("));
		assertTrue(out.contains("\\item \\textbf{" + LorduiFieldDefinitionImpl.getFunctions()[0].getName() + "}\\\\\n"));
		assertTrue(out.contains(new DataElementsHelpEN().getMenuItem(DataElementsHelp.MENU_EXTENSIONS).toLatex()));
		assertTrue(out.contains(License.getInstance().getAsLatex()));
		// underscores are escaped for LaTeX
		assertFalse(out.matches("(?s).*[^\\\\]_.*"));

		// the third argument chooses the language of the descriptions
		assertTrue(read(pl).contains(new DataElementsHelpPL().getMenuItem(DataElementsHelp.MENU_DATABASE).toLatex()));
		// The Polish database item must not show in the English output, so the language argument
		// really changes the texts.
		assertFalse(out.contains(new DataElementsHelpPL().getMenuItem(DataElementsHelp.MENU_DATABASE).toLatex()));
	}

	@Test(timeout = 10000)
	public void labelsTranslatorPutsTheLabelledTextsInTheHtml() throws Exception {
		// The second label sits on the line after its subsection, and the third subsection's own
		// text holds its key sec:self.
		File tex = write("doc.tex", "\\section{Running the procedure}\\label{sec:run}\n\\subsection{Zmienne \u017ar\u00f3d\u0142a}\n"
				+ "\\label{sec:vars}\nText \\textbf{bold} here.\n\\subsection{About sec:self}\\label{sec:self}\n");
		File html = tmp.newFolder("html");
		Files.write(new File(html, "index.html").toPath(), ("<P>See sec:run for details.</P>\n"
				+ "<P><A HREF=\"node2.html\">sec:vars</A>, more</P>\n<A HREF=\"n.html\">sec:self</A>\n").getBytes(LATIN2));
		// Bytes that are not HTML, which must be copied unchanged.
		byte[] image = { 1, 0, 2 };
		Files.write(new File(html, "img.png").toPath(), image);
		// The target folder is not made here; the reads below find it filled by main.
		File target = new File(tmp.getRoot(), "target");

		LabelsTranslator.main(new String[] { tex.getPath(), html.getPath(), target.getPath() });

		// a label takes the text of the field before it, also from the line before; the closing
		// anchor moves two characters past the key, or to the end of the line; a text that holds
		// its own key is put in once
		assertEquals("<P>See Running the procedure for details.</P>\n"
				+ "<P><A HREF=\"node2.html\">Zmienne \u017ar\u00f3d\u0142a, </A>more</P>\n<A HREF=\"n.html\">About sec:self</A>\n",
				read(new File(target, "index.html")));
		assertArrayEquals(image, Files.readAllBytes(new File(target, "img.png").toPath()));
	}
}
