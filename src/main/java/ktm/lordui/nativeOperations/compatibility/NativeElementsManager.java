package ktm.lordui.nativeOperations.compatibility;

import java.awt.GraphicsDevice.WindowTranslucency;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.tools.ToolProvider;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.OCR.SimpleOCRRecognision;
import ktm.lordui.nativeOperations.WindowOperations;

/**
 * Loads the parts of the program that depend on the machine and keeps how each loaded, under the
 * key that data elements and functions name in their required native elements.
 */
public class NativeElementsManager {

	/**
	 * Keys of the loading results, as data elements and functions name them among their required
	 * native elements.
	 */
	public static final int WINDOW_OPERATIONS = 100;
	public static final int OCR = 101;
	public static final int TRANSPARENT_WINDOWS = 102;
	public static final int MAIL = 103;
	public static final int PARSING = 104;
	public static final int JAVA_COMPILER = 106;

	private final Map<Integer, CompatibilityResult> results = new HashMap<>();
	private WindowOperations windowOperations = new WindowOperations();
	private final SimpleOCRRecognision ocr = new SimpleOCRRecognision();

	public NativeElementsManager(AutoclickerData data) {
		results.put(WINDOW_OPERATIONS, windowOperations.initialize());
		// Callers learn that window operations are missing only through getWindowOperations
		// returning null, so a failed load must not leave the object in place.
		if (results.get(WINDOW_OPERATIONS).getResult() != CompatibilityResult.LOADED) {
			windowOperations = null;
		}
		// OCR gets a fresh result with no problem added; nothing is checked for it here.
		results.put(OCR, CompatibilityResult.createResult());
		results.put(PARSING, Parsing.getInstance().initialize());
		results.put(MAIL, classPresent("javax.mail.Transport"));
		CompatibilityResult translucency = CompatibilityResult.createResult();
		// Headless is tested first, because getDefaultScreenDevice throws HeadlessException in a
		// headless environment.
		if (GraphicsEnvironment.isHeadless() || !GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(WindowTranslucency.PERPIXEL_TRANSLUCENT)) {
			// Only a warning, unlike the missing compiler or mail library, which are errors.
			translucency.addResultProblem(LangSupportEngine.transparentWindowsNotSupported(), CompatibilityResult.WARNING);
		}
		results.put(TRANSPARENT_WINDOWS, translucency);
		CompatibilityResult compiler = CompatibilityResult.createResult();
		// getSystemJavaCompiler returns null when the running Java has no compiler, as a runtime
		// without the JDK tools.
		if (ToolProvider.getSystemJavaCompiler() == null) {
			compiler.addResultProblem(LangSupportEngine.javaCompilerNotPresent(), CompatibilityResult.ERROR);
		}
		results.put(JAVA_COMPILER, compiler);
	}

	private static CompatibilityResult classPresent(String className) {
		CompatibilityResult res = CompatibilityResult.createResult();
		try {
			// With initialize false, the class is only looked up and its static initializers do
			// not run. LinkageError counts too, so a class that is present but whose dependencies
			// are missing is taken as absent.
			Class.forName(className, false, NativeElementsManager.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			res.addResultProblem(LangSupportEngine.libraryNotPresent(className), CompatibilityResult.ERROR);
		}
		return res;
	}

	/**
	 * @return the window operations, or null when they could not be loaded here
	 */
	public WindowOperations getWindowOperations() {
		return windowOperations;
	}

	public SimpleOCRRecognision getOCR() {
		return ocr;
	}

	/**
	 * @return how the native element of the key loaded, or null for an unknown key
	 */
	public CompatibilityResult getLoadingResult(int key) {
		return results.get(key);
	}
}
