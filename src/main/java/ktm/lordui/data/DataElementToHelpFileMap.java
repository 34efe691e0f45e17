/*
 * Finds and opens the HTML help page for a pallet element or element type. A help ID leads to a
 * help item in the chosen language, and translate turns its header into a file name. That file is
 * placed under a versioned manual folder in doc, relative to the working directory. showHelp opens
 * the result with the desktop's default application.
 */
package ktm.lordui.data;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelp;

public class DataElementToHelpFileMap {

	public static final DataElementToHelpFileMap instance = new DataElementToHelpFileMap();

	// Converts a help caption into the base name of its HTML help file
	public static String translate(String caption, String lang) {

		String text = caption;
		
		// Some Polish letters become letter codes and others become plain letters; only these
		// lowercase forms are mapped.
		if (lang.toLowerCase().equals("pl")) {
			text = text.replace("\u0105", "_k_a");
			text = text.replace("\u0119", "_k_e");
			text = text.replace("\u0142", "_l_");
			
			text = text.replace("\u0107", "c");
			text = text.replace("\u00f3", "o");
			
			text = text.replace("\u017c", "z");
			text = text.replace("\u017a", "z");
			text = text.replace("\u015b", "s");
			text = text.replace("\u0144", "n");
		}
		
		if (lang.toLowerCase().equals("en")) {
			text = text.replace(" to ", "_");
			text = text.replace(" for ", "_");
		}
		
		
		text = text.replace("-", "_");
		text = text.replace("(", "_");
		text = text.replace(")", "_");
		text = text.replace( " ", "_");
		text = text.replace( "/", "_");
		text = text.replace( "___", "_");
		// The loop has no body: it collapses double underscores once, then strips trailing
		// underscores one at a time. Example with en: "Move mouse to (x)" becomes "Move
		// mouse_(x)", then "Move_mouse__x_", then "Move_mouse_x_", and finally "Move_mouse_x".
		for(text = text.replace( "__", "_");
			 text.endsWith("_");
			 text = text.substring(0, text.length() - 1));

		// Names longer than 27 characters are cut to their first 27.
		return text.substring(0, Math.min(text.length(), 27));
	}

	public static File getHTMLFile(DataElementType type) {
		return getHTMLFile(type.getID());
	}
	
	public static File getHTMLFile(AbstractDataElementPalletElement menuElement) {
		
		// Only basic pallet elements carry a help ID; any other element yields null.
		if (menuElement instanceof DataElementPalletBasicElement) {
			return getHTMLFile(((DataElementPalletBasicElement)menuElement).getHelpID());
		}
		return null;
	}

	public static File getHTMLFile(AbstractDataElementPalletElement menuElement, String lang) {
		if (menuElement instanceof DataElementPalletBasicElement) {
			return getHTMLFile(((DataElementPalletBasicElement)menuElement).getHelpID(),lang);
		}
		return null;
	}
	
	private static File getHTMLFile(int helpID) {
		String lang = LangSupportEditor.getLocale().getLanguage().toLowerCase();
		return getHTMLFile(helpID, lang);
	}
	
	/**
	 * Returns null when the language has no help item for the ID; the path is built without
	 * checking that the file exists.
	 */
	private static File getHTMLFile(int helpID, String lang) {
		DataElementsHelp instance = DataElementsHelp.getInstance(lang);
		DataElementsHelp.HelpItem hi = instance.getHelpItem(helpID);
		if(hi==null) {
			return null;
		}
		String htmlFileName = translate(hi.getHeader(),lang);
		String name;
		if(lang.toLowerCase().equals("pl")) {
			name = "instrukcjaobslugi";
		}
		else {
			name="manual";
		}

		return new File("doc" + File.separator + "lordui_" + name+ "_"+AutoclickerData.ClickerVersion.toString("_") +File.separator + htmlFileName + ".html");
	}

	public static void showHelp(File f) {
		try {
			Desktop.getDesktop().open(f);
		} catch (IllegalArgumentException ex) {
			System.out.println(f.getAbsolutePath());
			ex.printStackTrace();
		} catch (IOException ex) {
			System.out.println(f.getAbsolutePath());
			ex.printStackTrace();
		}
	}

}
