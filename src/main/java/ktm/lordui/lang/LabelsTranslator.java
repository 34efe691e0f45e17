/*
 * Rewrites HTML files made from a TeX document so that each label name shows the text of the brace
 * field just before that label in the TeX source. collectLabels must run first to fill the
 * mapping, which filterWithLabels then applies line by line. filterFiles runs both over one
 * directory, filtering names ending in html and copying other files unchanged. Text is read and
 * written as ISO8859-2.
 */
package ktm.lordui.lang;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LabelsTranslator {

	private static final int FLAG_STATE_NONE = 0;
	private static final int FLAG_STATE_NAME = 1;
	private static final int FLAG_STATE_INNER = 2;

	private File texSource;
	/**
	 * Kept across calls to label, so a label at the start of a line pairs with the last field of
	 * an earlier line.
	 */
	private String prevFlagText = "";
	private Map<String, String> labelMapping;
	private Set<String> keys;

	public LabelsTranslator(File texSource) {
		this.texSource = texSource;
		labelMapping = new HashMap<>();
		// A live view of labelMapping's keys, so labels collected after construction are still
		// seen.
		keys = labelMapping.keySet();
	}

	/*
	 * Maps the text of each \label{...} field to the text of the field that
	 * precedes it.
	 */
	private void label(String text) {
		int flagState = FLAG_STATE_NONE;
		String flagName = "";
		String flagText = "";

		// Example: \section{Intro}\label{sec:intro} yields name section with text Intro, then name
		// label with text sec:intro, mapping sec:intro to Intro. Only lowercase letters may form a
		// name, and any other character before the brace abandons the field.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && flagState == FLAG_STATE_NONE) {
				flagName = "";
				flagState = FLAG_STATE_NAME;
			} else if (flagState == FLAG_STATE_NAME) {
				if (c == '{') {
					flagText = "";
					flagState = FLAG_STATE_INNER;
				} else if ((c >= 'a' && c <= 'z')) {
					flagName += c;
				} else {
					flagState = FLAG_STATE_NONE;
				}
			} else if (flagState == FLAG_STATE_INNER) {
				if (c == '}') {
					flagState = FLAG_STATE_NONE;
					if (flagName.equals("label")) {
						labelMapping.put(flagText, prevFlagText);
					}
					// Every closed field, label or not, becomes the text paired with the next
					// label.
					prevFlagText = flagText;
					flagName = "";
					flagText = "";
				} else {
					flagText += c;
				}
			}
		}
	}

	public String filterWithLabels(String text) {
		String ret = text;
		for (String key : keys) {
			int index = -1;
			int from = 0;
			// Searches on past each replaced window, so a mapped value that contains its own key
			// is not searched again.
			while (!key.isEmpty() && (index = ret.indexOf(key, from)) >= 0) {
				// Example: a key of length 5 at index 20 in a 50-character line gives cut1 5 and
				// cut2 35, a window from 5 to 40 holding up to 15 characters on each side of the
				// key.
				int cut1 = Math.max(0, index - 15);
				int cut2 = index - cut1
						+ Math.min(key.length() + 15, ret.length() - index);
				String head = ret.substring(0, cut1);
				String middle = ret.substring(cut1, cut1 + cut2);
				String tail = ret.substring(cut1 + cut2);

				// A closing anchor tag in the window moves to two characters past the key's end,
				// or to the window's end if that comes first.
				if (middle.toUpperCase().contains("</A>")) {
					middle = middle.replace("</A>", "");
					int cut = Math.min(middle.length(), middle.indexOf(key) + key.length() + 2);
					String b1 = middle.substring(0, cut);
					String b2 = middle.substring(cut);
					middle = b1 + "</A>" + b2;
				}
				// Replaces every occurrence of the key inside the window, not only the one found.
				middle = middle.replace(key, labelMapping.get(key));
				ret = head + middle + tail;
				from = head.length() + middle.length();
			}
		}
		return ret;
	}

	public void collectLabels() throws IOException {
		InputStreamReader isr = new InputStreamReader(new FileInputStream(
				texSource), "ISO8859-2");
		BufferedReader reader = new BufferedReader(isr);
		String line = null;
		while ((line = reader.readLine()) != null) {
			label(line);
		}
		reader.close();
	}

	public void filterFile(File sourceFile, File targetFile) throws IOException {
		InputStreamReader isr = new InputStreamReader(new FileInputStream(
				sourceFile), "ISO8859-2");
		OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(
				targetFile, false), "ISO8859-2");

		BufferedReader reader = new BufferedReader(isr);
		BufferedWriter writer = new BufferedWriter(osw);
		String line = null;
		while ((line = reader.readLine()) != null) {
			writer.write(filterWithLabels(line));
			writer.newLine();
		}
		reader.close();
		writer.close();

	}

	public void copyFile(File src, File dst) throws IOException {
		InputStream input = new FileInputStream(src);
		OutputStream output = new FileOutputStream(dst);

		byte[] buffer = new byte[100];
		
		// read returns -1 at end of stream, which ends the loop.
		for (int i = input.read(buffer) ; i > 0 ; i = input.read(buffer)) {
			output.write(buffer, 0, i);
		}

		output.close();
		input.close();
	}

	private void filterFiles(File htmlDir, File targetDir) {
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		try {
			// A read failure is only printed, and filtering goes on with whatever labels were
			// collected.
			collectLabels();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Handles only the directory's direct entries.
		for (File f : htmlDir.listFiles()) {
			System.out.println("Handling file: " + f.getAbsolutePath());
			File targetFile = new File(targetDir.getAbsolutePath()
					+ File.separatorChar + f.getName());
			if (f.getName().toLowerCase().endsWith("html")) {
				try {
					filterFile(f, targetFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					copyFile(f, targetFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void main(String[] args) {
		if (args.length < 3) {
			System.out
					.println("Arguments: <tex soruce file> <src html dir> <target html dir>");
			return;
		}
		String texSourceFile = args[0];
		String srcHtmlDir = args[1];
		String targetHtmlDir = args[2];
		
		LabelsTranslator lt = new LabelsTranslator(new File(texSourceFile));
		lt.filterFiles(new File(srcHtmlDir), new File(targetHtmlDir));
	}
}
