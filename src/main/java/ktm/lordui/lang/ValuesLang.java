/*
 * Produces localized help text for the script language's static functions, object functions and
 * fields, and uses it to fill a LaTeX help template. A subclass answers per-item description
 * queries by action ID, and this base class turns those answers into nested itemize blocks. The
 * main entry point copies a template line by line and replaces each recognized marker comment with
 * a generated block, such as a function list, the version string, data-element help or the
 * license. The generated blocks are escaped for underscores before they are written.
 */
package ktm.lordui.lang;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiFieldDefinitionImpl;
import ktm.lordui.grammatica.LorduiFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.lang.license.License;

/**
 * Base class for language specific descriptions of script functions and fields. Its main method fills a LaTeX help template.
 *
 */
public abstract class ValuesLang {

	/**
	 * Lazily created in getInstance and then reused for the rest of the run, so a later locale
	 * change does not switch languages.
	 */
	private static ValuesLang instance;
	
	/**
	 * Builds one itemize list of either static or object functions, choosing each description from
	 * the matching abstract family by isStatic.
	 */
	private String getFunctionTexString(boolean isStatic) {
		String out = "";
		out += "\\begin{itemize}" + '\n';
		final LorduiFunctionDefinition[] defs = isStatic ? LorduiStaticFunctionDefinition.getFunctions() : LorduiObjectFunctionDefinition.getFunctions();
		for(int i = 0; i < defs.length; i++) {
			if (isStatic) {
				out += "\\item \\textbf{static function " + defs[i].getName() + "(";
			} else {
				out += "\\item \\textbf{function " + defs[i].getName() + "(";				
			}
			// Builds the signature as a comma-separated list, so a function foo with arguments a
			// and b gives "function foo(a, b)" and a function with none gives "foo()".
			if (defs[i].argumentsNo() > 0) {
				out += defs[i].getArgumentNames()[0];
				for(int arg = 1; arg < defs[i].argumentsNo(); arg++) {
					out += ", " + defs[i].getArgumentNames()[arg];
				}
			}
			out += ")}";
			// A LaTeX forced line break, so the description starts on a new line under the bold
			// signature.
			out += "\\\\" + '\n';
			out += (isStatic ? getStaticFunctionDescription(defs[i]) : getObjectFunctionDescription(defs[i])) + '\n';
			// The nested argument list is emitted only for functions that take arguments, which
			// avoids an empty itemize block.
			if (defs[i].argumentsNo() > 0) {
			out += "\\begin{itemize}" + '\n';
			for(int argno = 0; argno < defs[i].getArgumentNames().length; argno++) {
				out += "\\item \\textbf{" + defs[i].getArgumentNames()[argno] + "} - " + (isStatic ? getStaticFunctionDescription(defs[i], argno) : getObjectFunctionDescription(defs[i], argno)) + '\n';
			}
			out += "\\end{itemize}" + '\n';
			}
		}
		out += "\\end{itemize}";
		return out;
	}
	
	/**
	 * Builds one itemize list of all script fields, each a bold name followed by its description,
	 * with no argument sublist.
	 */
	private String getFieldTexString() {
		String out = "";
		out += "\\begin{itemize}" + '\n';
		final LorduiFieldDefinition[] defs = LorduiFieldDefinitionImpl.getFunctions();
		for(int i = 0; i < defs.length; i++) {
			out += "\\item \\textbf{" + defs[i].getName() + "}\\\\" + '\n';
			out += this.getFieldDescription(defs[i]) + '\n';
		}
		out += "\\end{itemize}";
		return out;
	}
	
	/**
	 * Get the instance of class describing specific language
	 * @return ValuesLang
	 */
	public static ValuesLang getInstance() {
		// The locale is read only on the first call, and any language other than Polish falls back
		// to English.
		if (instance == null) {
			if (LangSupportEditor.getLocale().getLanguage().toLowerCase().equals("pl")) {
				instance = new ValuesLangPl();
			} else {
				instance = new ValuesLangEn();
			}
		}
		return instance;
	}
	
	/**
	 * Return description in current language for specifed field
	 */
	public String getDescription(LorduiFieldDefinition field) {
		// Checked in this order, so a definition that reports itself as a field is never treated
		// as a function.
		if (field.isField()) {
			return this.getFieldDescription(field);
		} else if (field.isStaticFunction()) {
			return this.getStaticFunctionDescription(field);
		} else {
			return this.getObjectFunctionDescription(field);
		}
	}
	
	/**
	 * Return the argument descriptions in current language for specifed function and argument number
	 */
	public String getFieldDescription(LorduiFunctionDefinition function, int argumentNo) {
		// Picks the per-argument description from the static or object family, since the two
		// number their action IDs separately.
		return function.isStaticFunction() ? this.getStaticFunctionDescription(function, argumentNo) : this.getObjectFunctionDescription(function, argumentNo);
	}
	
	protected abstract String getStaticFunctionDescription(LorduiFieldDefinition field);
	
	protected abstract String getFieldDescription(LorduiFieldDefinition field);
	
	protected abstract String getObjectFunctionDescription(LorduiFieldDefinition field);
	
	protected abstract String getObjectFunctionDescription(LorduiFunctionDefinition function, int argumentNo);
	
	protected abstract String getStaticFunctionDescription(LorduiFunctionDefinition function, int argumentNo);
	
	protected abstract String getDataElementHelp();

	/**
	 * Escapes underscores so that names such as my_var render as literal text in LaTeX and do not
	 * start a subscript.
	 */
	private static String charFiltering(String text) {
		return text.replace("_", "\\_");
	}
	
	/**
	 * Creates its own language object from the argument and does not use the cached instance or
	 * the editor locale.
	 */
	private static void filter(File src, File dst, String lang) {
		ValuesLang valuesLang;
		if (lang.toLowerCase().equals("pl")) {
			valuesLang = new ValuesLangPl();
		} else {
			valuesLang = new ValuesLangEn();
		}
		BufferedWriter writer = null;
		BufferedReader reader = null;
		try {
			// Both streams use ISO8859-2, and the output file is truncated rather than appended
			// to.
			final OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(dst, false), "ISO8859-2");
			final InputStreamReader isr = new InputStreamReader(new FileInputStream(src), "ISO8859-2");
			reader = new BufferedReader(isr);
			writer = new BufferedWriter(osw);
			String line = null;
			while((line = reader.readLine()) != null) {
				// A marker is matched only when the whole trimmed line equals it, and the marker
				// line itself is dropped. The generated block has no trailing newline, so the next
				// template line follows it directly.
				if (line.trim().equals("% static functions")) {
					writer.write(charFiltering(valuesLang.getFunctionTexString(true)));
				} else 
				if (line.trim().equals("% object functions")) {
					writer.write(charFiltering(valuesLang.getFunctionTexString(false)));
				} else
				if (line.trim().equals("% object variables")) {
					writer.write(charFiltering(valuesLang.getFieldTexString()));
				} else
				if (line.trim().equals("% version number")) {
					writer.write(charFiltering(AutoclickerData.ClickerVersion.toString(".")));
				} else
				if (line.trim().equals("% Data element helps")) {
					writer.write(charFiltering(valuesLang.getDataElementHelp()));
				} else
				if (line.trim().equals("% License")) {
					writer.write(charFiltering(License.getInstance().getAsLatex()));				
				} else
				{
					// readLine strips the line terminator, so a newline is added back, which turns
					// any CRLF in the template into LF.
					writer.write(line + "\n");
				}
			}
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) { 
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) { 
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		}
	}
	
	public static void main(String[] args) { 
		// Expects exactly the source template path, the output path and a language code, and
		// otherwise prints usage and exits without writing.
		if (args.length != 3) {
			System.out.println("CAll with args: src_file_path dst_file_path lang");
			return;
		}
		File src = new File(args[0]);
		File dst = new File(args[1]);
		String lang = args[2];
		filter(src, dst, lang);
	}

}
