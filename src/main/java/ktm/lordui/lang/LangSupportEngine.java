/*
 * Holds no state: every method returns a new string, either a literal or one built from its
 * arguments at call time. Texts with an optional operand go through the private helper with, so a
 * blank operand also drops the separator. The other texts join their arguments directly, and
 * Java's string conversion prints a null argument as the word null. A few texts end in ": " and
 * leave the detail to the caller.
 */
package ktm.lordui.lang;

import java.util.Locale;

import ktm.lordui.data.objects.ObjectType;

/**
 * The engine's user texts in English: names of data elements and value types, error messages of
 * the running procedures and the engine's dialogs. One static method per text; methods with
 * parameters put the given names or values into the text. Texts taking an operand that a short
 * description leaves empty ("") show only their caption then.
 */
public class LangSupportEngine {

	/** The locale of these texts. */
	public static Locale getLocale() { return Locale.ENGLISH; }

	/** Caption, followed by ": arg" unless arg is empty. */
	private static String with(String caption, String arg) {
		// The null test runs first, so isEmpty is never called on a null reference. For example,
		// KeyClicked("A") gives "Key clicked: A", while KeyClicked("") and KeyClicked(null) both
		// give just "Key clicked". A non-empty blank argument such as " " is kept and gives "Key
		// clicked:  ".
		return arg == null || arg.isEmpty() ? caption : caption + ": " + arg;
	}

	// ---- data element descriptions
	public static String AddToArray() { return "Add to array"; }
	public static String AddTrayIconMenuItem() { return "Add tray icon menu item"; }
	public static String CLOSE_LORDUI() { return "Close Lordui"; }
	/**
	 * Goes through with, so an empty search text leaves only the caption "Search string".
	 */
	public static String CaptionSearch(String text) { return with("Search string", text); }
	public static String CopyFile() { return "Copy file(s)"; }
	public static String CreateScreenshot() { return "Screenshot"; }
	public static String DeleteFile() { return "Delete file(s)"; }
	public static String FILL_RECTANGLE() { return "Fill rectangle"; }
	public static String FileChoosing() { return "Choose file"; }
	public static String FindImage() { return "Find image"; }
	public static String GetActiveWindowCoordinates() { return "Get active window coordinates"; }
	public static String KeyClicked(String key) { return with("Key clicked", key); }
	public static String KeyPressed(String key) { return with("Key pressed", key); }
	public static String KeyReleased(String key) { return with("Key released", key); }
	public static String MOUSE_DRAGGED() { return "Mouse dragged"; }
	public static String MouseClicked() { return "Mouse clicked"; }
	public static String MouseMoved() { return "Mouse moved"; }
	public static String MousePressed() { return "Mouse pressed"; }
	public static String MouseReleased() { return "Mouse released"; }
	/**
	 * Ends in a colon and a space with nothing after them, because the caller appends the message
	 * text; nothing here handles an empty message.
	 */
	public static String OKMessage() { return "Message: "; }
	public static String PLAY_SOUND() { return "Play sound"; }
	public static String PRINT() { return "Print to"; }
	public static String Pause() { return "Pause"; }
	public static String RESIZE_WINDOW() { return "Resize window"; }
	public static String RunOSCommand() { return "Run OS command"; }
	public static String SAVE_TO_CLIPBOARD() { return "Save value to clipboard"; }
	/**
	 * A blank database name drops the colon as well, leaving "Connect to database" alone.
	 */
	public static String SQL_CONNECT(String database) { return with("Connect to database", database); }
	public static String SQL_DISCONNECT() { return "Disconnect database"; }
	/**
	 * Unlike the captions built by with, the variable name is appended directly:
	 * SaveClipboardTo("v") gives "Save clipboard value to v", and an empty name leaves a trailing
	 * space.
	 */
	public static String SaveClipboardTo(String varName) { return "Save clipboard value to " + varName; }
	public static String UserActionOnModalWindow() { return "User action on screen lock"; }
	public static String WaitForMouseClick() { return "Wait for mouse click"; }
	public static String WindowActivation() { return "Window activation"; }
	public static String ZatrzymanieProcedury() { return "Stop procedure"; }
	public static String addDataElementToProcedure() { return "Add command to procedure"; }
	public static String addFramesToMovie() { return "Add frames to video"; }
	public static String button() { return "button"; }
	public static String call() { return "Call"; }
	public static String callMethod(String method) { return "Call Java method " + method; }
	public static String changeTrayIconImage() { return "Change tray icon"; }
	public static String chooseButton() { return "Choose button"; }
	public static String closeRecorder() { return "Close video recorder"; }
	public static String createProcedure() { return "Create procedure"; }
	/**
	 * The image comes first and the target second: drawOn("img", "screen") gives "Draw img on
	 * screen", and swapping the arguments swaps the words.
	 */
	public static String drawOn(String image, String target) { return "Draw " + image + " on " + target; }
	public static String drawPixel() { return "Set pixel color"; }
	public static String findJavaObject() { return "Find Java UI object"; }
	/**
	 * The arrow texts take a variable name through with, so with no variable only "Hide arrow" or
	 * "Show/move arrow" remains.
	 */
	public static String hiddingTheArrow(String varName) { return with("Hide arrow", varName); }
	public static String hideTrayIcon() { return "Hide tray icon"; }
	public static String initRecording() { return "Init video recorder"; }
	public static String javaCode() { return "Java code"; }
	public static String loadSettingsFrom() { return "Load variables"; }
	public static String pointOut(String point) { return with("Point out with cursor", point); }
	public static String removeAllModalWindowListeners() { return "Remove user actions"; }
	public static String removeDataElementFromProcedure() { return "Remove command from procedure"; }
	public static String removeProcedure() { return "Remove procedure"; }
	public static String saveImgToFile() { return "Save image to file"; }
	public static String saveSettingsTo() { return "Save variables"; }
	public static String sendMail() { return "Send email"; }
	public static String showImage() { return "Show image"; }
	public static String showTrayIcon() { return "Show tray icon"; }
	public static String showTrayIconMsg() { return "Show tray icon message"; }
	public static String showingTheArros(String varName) { return with("Show/move arrow", varName); }
	/**
	 * The time is inserted as given, without parsing, and the unit is fixed: sleep("250") gives
	 * "Sleep 250 ms".
	 */
	public static String sleep(String time) { return "Sleep " + time + " ms"; }
	public static String startKeyboardListener() { return "Start keyboard listener"; }
	public static String startMouseListener() { return "Start mouse listener"; }
	public static String startRecording() { return "Start recording video"; }
	public static String stopListeners() { return "Stop listeners"; }
	public static String stopPlayer() { return "Stop player"; }
	/**
	 * The player name is optional here: stopPlaying("") reads "Stop playing sound".
	 */
	public static String stopPlaying(String playerName) { return with("Stop playing sound", playerName); }
	public static String stopRecording() { return "Stop recording video"; }
	public static String textInput() { return "Text input"; }
	public static String turnOffScreenLock() { return "Turn off screen lock"; }
	public static String turnOnScreenLock() { return "Turn on screen lock"; }
	public static String userMarksImage() { return "User marks image"; }
	public static String waitUntilSoundStop() { return "Wait for sound to stop"; }

	// ---- value types
	public static String COLOR() { return "Color"; }
	/**
	 * LONG and COLOR have upper-case method names but return ordinary capitalised words, like the
	 * other value-type names.
	 */
	public static String JAVA_UI_COMPONENT() { return "Java UI component"; }
	public static String LONG() { return "Long"; }
	public static String array() { return "Array"; }
	public static String booleanVal() { return "Boolean"; }
	public static String image() { return "Image"; }
	public static String number() { return "Number"; }
	public static String point() { return "Point"; }
	public static String positionedImage() { return "Positioned image"; }
	public static String rectangle() { return "Rectangle"; }
	public static String sound() { return "Sound"; }
	public static String string() { return "String"; }

	// ---- field captions and default values
	public static String argName() { return "arg"; }
	public static String elementPosition() { return "Element position"; }
	public static String elementXMLDefinition() { return "Element XML definition"; }
	public static String procedureName() { return "Procedure name"; }
	public static String returnedValue() { return "returned value"; }

	// ---- dialogs and watermarks
	public static String Choose() { return "Choose"; }
	public static String DownloadNewerFileToOpen() { return "This file was saved by a newer version of Lordui. Download the newer version to open it."; }
	public static String HitEscOrAltF4ToEndTutorial() { return "Press Esc or Alt+F4 to end the tutorial"; }
	public static String doYouWantOverwriteProc() { return "This procedure already exists. Do you want to overwrite it"; }
	public static String dontOverwrite() { return "Don't overwrite"; }
	public static String dontOverwriteAny() { return "Don't overwrite any"; }
	public static String overwrite() { return "Overwrite"; }
	public static String overwriteAll() { return "Overwrite all"; }
	public static String overwriteOnce() { return "Overwrite this one"; }

	// ---- errors and warnings
	public static String CanNotAdd(String left, String right) { return "Cannot add " + right + " to " + left; }
	public static String CanNotCompare(String left, String right) { return "Cannot compare " + left + " with " + right; }
	public static String CanNotDim(String left, String right) { return "Cannot subtract " + right + " from " + left; }
	public static String CanNotDivide(String left, String right) { return "Cannot divide " + left + " by " + right; }
	public static String CanNotMultiply(String left, String right) { return "Cannot multiply " + left + " by " + right; }
	/**
	 * Like OKMessage, this ends in ": " so the caller can append the window. Used alone, the text
	 * ends with a colon and a space.
	 */
	public static String CouldNotActivateWindow() { return "Could not activate window: "; }
	public static String CouldNotParseRectangle(String value) { return "Could not read a rectangle from: " + value; }
	public static String ImageNotFound() { return "Image not found"; }
	public static String ProcedureNotFound(String name) { return "Procedure not found: " + name; }
	public static String UNKNOWN_SIZE(String area) { return "Unknown size of the recording area: " + area; }
	/**
	 * The int is printed in decimal: UnknownButton(4) gives "Unknown mouse button: 4".
	 */
	public static String UnknownButton(int button) { return "Unknown mouse button: " + button; }
	public static String UnknownFileExtension(String fileName) { return "Unknown file extension: " + fileName; }
	public static String VariableNotFound(String varName) { return "Variable not found: " + varName; }
	public static String canNotCompileJavaCode() { return "Cannot compile the Java code"; }
	/**
	 * The three parts are joined with no spaces between them, so any spacing must come inside the
	 * arguments. ("1", "+", "x") gives "Cannot evaluate 1+x", while ("1", " + ", "x") gives
	 * "Cannot evaluate 1 + x".
	 */
	public static String canNotMakeOperation(String left, String operator, String right) { return "Cannot evaluate " + left + operator + right; }
	public static String couldNotFindSystemClipboard() { return "Could not find the system clipboard"; }
	public static String couldNotParsePoint(String value) { return "Could not read a point from: " + value; }
	public static String couldNotRecognizeClipboardElementType() { return "Could not recognize the type of the clipboard contents"; }
	/**
	 * All capitals, unlike warning, which capitalises only its first letter.
	 */
	public static String errorBigCase() { return "ERROR"; }
	public static String funRetNoVal(String function) { return "Function " + function + " returned no value"; }
	public static String javaCompilerNotPresent() { return "No Java compiler found (a JDK is needed to run Java code)"; }
	public static String libraryNotPresent(String className) { return "Library not present: " + className; }
	public static String noAccessForGrammatica() { return "No access to the Grammatica parser library"; }
	public static String noTrayIcon(String varName) { return "No tray icon in variable " + varName; }
	public static String nonAreaExpression(String expression) { return "The expression is not an area (rectangle): " + expression; }
	public static String parsingLibNotPresent() { return "The Grammatica parser library is missing"; }
	public static String transparentWindowsNotSupported() { return "Transparent windows are not supported"; }
	public static String unknownArgument(String field) { return "Unknown field: " + field; }
	/**
	 * The ObjectType becomes text through string concatenation, that is through its toString, and
	 * a null type prints as null. unknownObjectFunction builds its text the same way.
	 */
	public static String unknownBuildInObject(String field, ObjectType type) { return "Unknown field " + field + " of type " + type; }
	public static String unknownConstantFlag(String flag) { return "Unknown variable flag: " + flag; }
	public static String unknownNativeElementKey() { return "Unknown native element key"; }
	public static String unknownObjectFunction(String call, ObjectType type) { return "Unknown function " + call + " of type " + type; }
	public static String unknownOperation(String operation) { return "Unknown operation: " + operation; }
	public static String unknownStaticFunction(String call) { return "Unknown function: " + call; }
	/**
	 * The column type arrives as an int and is printed as its decimal number, not as a name.
	 */
	public static String unknownType(int sqlType) { return "Unknown SQL column type: " + sqlType; }
	/**
	 * The argument name comes first and the procedure second: varDuplicated("x", "main") gives
	 * "Argument x is defined more than once in procedure main".
	 */
	public static String varDuplicated(String argument, String procedure) { return "Argument " + argument + " is defined more than once in procedure " + procedure; }
	public static String variableNotBlockade(String varName) { return "Variable " + varName + " does not hold a screen lock"; }
	public static String warning() { return "Warning"; }
	public static String windowOperationsNotLoaded() { return "Window operations are not loaded"; }
}
