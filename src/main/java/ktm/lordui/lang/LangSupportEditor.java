/*
 * Holds no state: every method is static and either returns a fixed English literal or builds one
 * text from its arguments by string concatenation, so each call gives a fresh string and nothing
 * needs initialising first. Only a few methods have logic: some pick a shorter or different
 * wording when a count is zero or a name is empty, and recordedSeconds formats its number with
 * getLocale(), so the decimal separator does not follow the machine's default locale. Several
 * names differ from their texts, so look up a text by the method, not by its name.
 */
package ktm.lordui.lang;

import java.util.Locale;

/**
 * The editor's user texts in English: palette menus and entries, labels, tooltips, dialog titles
 * and messages of the editor window. One static method per text; methods with parameters put the
 * given names or messages into the text.
 */
public class LangSupportEditor {

	/** The locale of these texts. */
	public static Locale getLocale() { return Locale.ENGLISH; }

	// ---- palette menus
	public static String COMUNICATION() { return "Communication"; }
	public static String DATABASE() { return "Database"; }
	public static String JAVA_OBJECT_SUPPORT() { return "Java objects support"; }
	public static String OSCommands() { return "OS commands"; }
	public static String OTHERS() { return "Others"; }
	public static String SOUND_AND_VIDEO() { return "Sound and video"; }
	public static String STANDARD_SYNTAX() { return "Standard syntax"; }
	public static String arrows() { return "Arrows"; }
	/**
	 * The text is "Lordui objects creation", not anything about building a procedure; callers show
	 * whatever this returns.
	 */
	public static String buildProcedure() { return "Lordui objects creation"; }
	public static String drawOnImage() { return "Drawing"; }
	public static String extensions() { return "Extensions"; }
	public static String imageProcess() { return "Image operations"; }
	public static String inputDevice() { return "Input device"; }
	public static String lorduiMetaElements() { return "Lordui meta elements"; }
	public static String shortcuts() { return "Shortcuts"; }
	public static String sound() { return "Sounds"; }
	public static String trayIcons() { return "Tray icons"; }
	public static String userClick() { return "User mouse click"; }
	public static String userMessage() { return "User messages"; }

	// ---- palette entries
	public static String AddToArray() { return "Add to array"; }
	/**
	 * Despite the bare name, the text speaks of the video recorder, so using this for any other
	 * close action would show the wrong wording.
	 */
	public static String CLOSE() { return "Close video recorder"; }
	public static String CONNECT_TO_DATABASE() { return "Connect to database"; }
	public static String ClickImage() { return "Click image"; }
	public static String DISCONNECT_FROM_DATABASE() { return "Disconnect from database"; }
	public static String EXIT() { return "Exit"; }
	public static String FIND_JAVA_OBJECT() { return "Find Java UI object"; }
	/**
	 * Like CLOSE, the generic name returns a text tied to the video recorder.
	 */
	public static String INIT() { return "Init video recorder"; }
	public static String LoadVariable() { return "Load variables"; }
	public static String MOVE_WINDOW() { return "Move/resize window"; }
	public static String OPEN_WEBDOCUMENT() { return "Open document"; }
	public static String PRINT_TO_SOCKET() { return "Print to socket"; }
	public static String QUERY_DATABASE() { return "Database query"; }
	/**
	 * The text names video recording, unlike the generic stopSoundRecording further down, which
	 * says only "Stop recording".
	 */
	public static String STOP_RECORDING() { return "Stop recording video"; }
	public static String SaveVariable() { return "Save variables"; }
	public static String activateWindow() { return "Activate window"; }
	public static String addDynamicCall() { return "Procedure dynamic call"; }
	public static String addIfInstruction() { return "If condition"; }
	public static String addLoop() { return "While loop"; }
	public static String addProcedureBreak() { return "Stop procedure"; }
	public static String addProcedureCall() { return "Procedure call"; }
	public static String addSleeping() { return "Sleep"; }
	public static String addVariableAssigment() { return "Variable assignment"; }
	public static String appendVideoFrames() { return "Add frames to video"; }
	public static String askUserToClick() { return "Ask user to click"; }
	public static String chooseButton() { return "Choose button"; }
	public static String chooseFile() { return "Choose file"; }
	public static String copyFile() { return "Copy file(s)"; }
	public static String deleteFile() { return "Delete file(s)"; }
	public static String drawImageOnImage() { return "Draw image on image"; }
	public static String findImage() { return "Find image"; }
	public static String hideArrow() { return "Hide arrow"; }
	public static String javaCode() { return "Java code"; }
	public static String keyboardKeyOperation() { return "Keyboard operation"; }
	public static String keyboardListener() { return "Keyboard listener"; }
	public static String loadValueFromClipboard() { return "Read clipboard value"; }
	public static String logging() { return "Log"; }
	public static String mouseAction() { return "Mouse event"; }
	public static String mouseListener() { return "Mouse listener"; }
	public static String playSound() { return "Play sound"; }
	public static String pointOutWithCursor() { return "Point out with cursor"; }
	public static String removeUserAction() { return "Remove user action"; }
	/**
	 * The suffix keeps the name from clashing with the return keyword; the text is just "Return".
	 */
	public static String return_string() { return "Return"; }
	public static String runOSCommand() { return "Run OS command"; }
	public static String saveImageToFile() { return "Save image to file"; }
	public static String saveValueToClipboard() { return "Save value to clipboard"; }
	public static String screenLockOperation() { return "Screen lock - on/off"; }
	public static String screenshot() { return "Screenshot"; }
	public static String searchString() { return "Search string"; }
	public static String sendMail() { return "Send email"; }
	public static String setPixel() { return "Set pixel color"; }
	public static String showImage() { return "Show image"; }
	public static String showMoveArrow() { return "Show/move arrow"; }
	public static String startRecording() { return "Start recording video"; }
	public static String stopSound() { return "Stop playing sound"; }
	public static String stringRecognising() { return "OCR - text recognition"; }
	public static String textMessage() { return "Text message"; }
	public static String textTyping() { return "Text input"; }
	public static String waitForMouseClick() { return "Wait for mouse click"; }
	public static String waitForSoundStop() { return "Wait for sound to stop"; }

	// ---- data element panels: captions, options and buttons
	public static String APPEND() { return "Append at the end"; }
	public static String AUDIO_SETTINGS() { return "Audio settings"; }
	public static String DISCONNECT() { return "Disconnect"; }
	public static String FRAME_RATE() { return "Frame rate"; }
	public static String INDEX() { return "Index"; }
	public static String INSERTED_VALUE() { return "Inserted value"; }
	public static String InsertionType() { return "Insertion type"; }
	public static String JUMP_TO_POSITION() { return "Jump to position"; }
	public static String JavaContainerToSearchObjectOn() { return "Java container to search the object in"; }
	public static String JavaObjectList() { return "Java objects"; }
	public static String MONO() { return "Mono"; }
	public static String PROTOCOL() { return "Protocol"; }
	/**
	 * The text says "Insert at index", not "push"; with APPEND and SET it names how a value goes
	 * into an array.
	 */
	public static String PUSH() { return "Insert at index"; }
	public static String Press() { return "Press"; }
	public static String RATE() { return "Sample rate"; }
	public static String SAMPLE_SIZE() { return "Sample size"; }
	/**
	 * Lower case, with no number of its own, so it reads as a unit placed after a number the
	 * caller shows.
	 */
	public static String SECONDS() { return "seconds"; }
	public static String SELECT_INPUT() { return "Select input"; }
	public static String SERVER_PATH() { return "Server URL"; }
	/**
	 * "Set at index" replaces the value at the index, as opposed to PUSH, which inserts there.
	 */
	public static String SET() { return "Set at index"; }
	public static String SOUND_INPUT_SOURCE() { return "Sound input source"; }
	public static String SOURCE() { return "Source"; }
	public static String STEREO() { return "Stereo"; }
	public static String ScreenBlockadeVariableName() { return "Screen lock variable name"; }
	public static String TARGET_FILE() { return "Target file"; }
	public static String VELOCITY() { return "Velocity"; }
	public static String VIDEO_IMAGE_SIZE() { return "Video frame size"; }
	public static String VIDEO_SETTINGS() { return "Video settings"; }
	public static String addErrorMsgOnImageNotFound() { return "Show an error message when the image is not found"; }
	public static String addNewArgument() { return "Add argument"; }
	public static String addNewConnectProperty() { return "Add property"; }
	public static String addVariable() { return "Add variable"; }
	public static String allowChangingTheThread() { return "Allow thread change"; }
	public static String areaToSearchImage() { return "Search area"; }
	public static String arguments() { return "Arguments"; }
	public static String askForFilename() { return "Ask for the file name"; }
	public static String buttonAction() { return "Button action"; }
	public static String buttonText() { return "Button text"; }
	/**
	 * Returns the same text as clickKeyboard; both exist so the mouse and keyboard panels can be
	 * worded apart later without touching each other's callers.
	 */
	public static String click() { return "Click"; }
	/**
	 * Same "Click" as click; Press/pressKeyboard and release/releaseKeyboard are paired the same
	 * way.
	 */
	public static String clickKeyboard() { return "Click"; }
	public static String connectToWindow() { return "Connect to window"; }
	public static String constantVelMove() { return "Move with constant velocity"; }
	public static String createUniqueSuffix() { return "File path with a unique suffix"; }
	public static String cursorPosition() { return "Cursor position"; }
	public static String cutObjectsBelowSelected() { return "Cut objects below the selected one"; }
	public static String chooseOtherJavaObject() { return "Choose another Java object"; }
	public static String chooseOtherJavaObjectWithTimer() { return "Choose another Java object after"; }
	public static String drag() { return "Drag"; }
	public static String filePath() { return "File path"; }
	public static String fileURLaddress() { return "File URL address"; }
	public static String findAllImages() { return "Find all images"; }
	public static String fullFilePath() { return "Full file path"; }
	public static String image() { return "Image"; }
	public static String imageCompareLevel() { return "Level of comparison"; }
	public static String imageExpression() { return "Image area"; }
	public static String javaDriverPath() { return "Driver"; }
	/**
	 * Returns "Keycode" with no digit; the suffix is part of the name only.
	 */
	public static String keycode2() { return "Keycode"; }
	/**
	 * The mouse button texts are single words ("Left", "Middle", "Right") meant to sit under the
	 * mouseButton caption.
	 */
	public static String leftMouseButton() { return "Left"; }
	public static String mailBody() { return "Body"; }
	/**
	 * Returns "From", the sender field of the mail panel, whatever the spelling of the name.
	 */
	public static String mailForm() { return "From"; }
	public static String mailSubject() { return "Subject"; }
	public static String mailTo() { return "To"; }
	public static String message() { return "Message"; }
	public static String middleMouseButton() { return "Middle"; }
	/**
	 * The unit is milliseconds, as in sleepLength and sleepTimeAfterKeyPressRelease, which put
	 * "(ms)" into the text.
	 */
	public static String milisekundsToWaitForImage() { return "Milliseconds to wait for the image"; }
	public static String mouseButton() { return "Mouse button"; }
	public static String mouseMoveAlgorithm() { return "Mouse move algorithm"; }
	public static String move() { return "Move"; }
	public static String mp3SoundFile() { return "MP3 sound file"; }
	public static String nameOfTheImageResultVariable() { return "Variable name to store the image"; }
	public static String nameOfThePointResultVariable() { return "Name of the variable to store the result position(s)"; }
	public static String otherConnectionProperties() { return "Other connection properties"; }
	public static String patternExpression() { return "Expression of pattern image"; }
	public static String playFromVariable() { return "Play from variable"; }
	public static String playerName() { return "Player name"; }
	/**
	 * Same text as Press, kept separate for the keyboard panel.
	 */
	public static String pressKeyboard() { return "Press"; }
	public static String procedureName() { return "Procedure name"; }
	public static String recArea() { return "Recording area"; }
	public static String recordingVarName() { return "Recorder variable name"; }
	/**
	 * Same "Release" as releaseKeyboard below.
	 */
	public static String release() { return "Release"; }
	public static String releaseKeyboard() { return "Release"; }
	public static String remove() { return "Remove"; }
	public static String resultVariableName() { return "Result variable name"; }
	public static String returnedType() { return "Returned type"; }
	public static String rightMouseButton() { return "Right"; }
	public static String runImgProcessProc() { return "Run image process procedure"; }
	public static String searchingInversion() { return "Inversion"; }
	public static String shownText() { return "Shown text"; }
	public static String sleepLength() { return "Sleep length (ms)"; }
	public static String sleepTimeAfterKeyPressRelease() { return "Sleep time after key press/release (ms)"; }
	public static String soundVariableName() { return "Sound variable name"; }
	public static String sourceOfImage() { return "Source of image"; }
	public static String textToType() { return "Text to type"; }
	public static String turnLockOff() { return "Turn off screen lock"; }
	public static String turnLockOn() { return "Turn on screen lock"; }
	public static String value() { return "Value"; }
	public static String variableName() { return "Variable name"; }
	public static String variableNameToStoreConnection() { return "Variable name to store the connection"; }
	public static String variableNames() { return "Variable names"; }
	public static String wavOggSndFile() { return "WAV/OGG sound file"; }

	// ---- variables
	public static String CREATE_NEW_VARIABLE() { return "Create new variable"; }
	public static String ENTER_VALUE() { return "Enter value"; }
	public static String FROM_CLIPBOARD() { return "From clipboard"; }
	public static String FROM_FILE() { return "From file"; }
	public static String SELECT_AREA_ON_SCREEN() { return "Select an area on screen"; }
	public static String SELECT_ON_SCREEN() { return "Select on screen"; }
	public static String SELECT_POINT_ON_SCREEN() { return "Select a point on screen"; }
	public static String UNDO_CHANGES() { return "Undo changes"; }
	public static String UPDATE_REFERENCES() { return "Update references"; }
	/**
	 * Lower case, unlike the other labels in this group, so it can be placed inside a longer text.
	 */
	public static String VARIABLE() { return "variable"; }
	/**
	 * An empty name gives "Delete variable" with no trailing space; "x" gives "Delete variable x".
	 * The name must not be null, because isEmpty() is called on it before anything is
	 * concatenated.
	 */
	public static String deleteVariable(String name) { return name.isEmpty() ? "Delete variable" : "Delete variable " + name; }
	public static String enterNewNameForVariable() { return "Enter a new name for the variable"; }
	/**
	 * Plain concatenation, so a null name shows as "Global variable null already exists" instead
	 * of failing.
	 */
	public static String globalVariableExists(String name) { return "Global variable " + name + " already exists"; }
	public static String globalVariables() { return "Global variables"; }
	public static String height() { return "Height"; }
	public static String insertImage() { return "Insert image"; }
	public static String insertSound() { return "Insert sound"; }
	/**
	 * The text is "Name too short" whatever the spelling of the method's name.
	 */
	public static String nameToShort() { return "Name too short"; }
	public static String newGlobalVariable() { return "New global variable"; }
	/**
	 * Concatenation calls String.valueOf on the value, so it shows the object's toString(), and
	 * null shows as "Object: null".
	 */
	public static String otherObject(Object value) { return "Object: " + value; }
	public static String record() { return "Record"; }
	public static String rename() { return "Rename"; }
	public static String renameVariable() { return "Rename variable"; }
	/**
	 * The text tells the user that a click switches the variable to local; setAsLocalVarCaption is
	 * its counterpart for the other state.
	 */
	public static String setAsGlobalVariableCaption() { return "Global variable (click to make it local)"; }
	public static String setAsLocalVarCaption() { return "Local variable (click to make it global)"; }
	public static String showCallingObjects() { return "Show where it is used"; }
	public static String soundFiles() { return "Sound files"; }
	/**
	 * The message is appended after the colon as given; null appears as "null".
	 */
	public static String soundNotLoaded(String message) { return "Could not load the sound: " + message; }
	public static String switchBetweenCompositeAndExpressionView() { return "Switch between composite and expression view"; }
	public static String variableType() { return "Variable type"; }
	public static String width() { return "Width"; }

	// ---- images
	public static String chooseImage() { return "Choose image"; }
	public static String chooseImageConfiguration() { return "Image click settings"; }
	public static String chooseImgOrEsc() { return "Select an image or press Esc"; }
	public static String createsTheScreenshot() { return "Create a screenshot"; }
	public static String elementWithThisNameExistEnterNew() { return "An element with this name already exists. Enter a new name"; }
	public static String enterNameforTheImage() { return "Enter a name for the image"; }
	public static String enterVariableName() { return "Enter the variable name"; }
	public static String saveImageAsPNG() { return "Save image as PNG"; }
	/**
	 * Same pattern as soundNotLoaded: fixed prefix, then the caller's message.
	 */
	public static String screenShotFailed(String message) { return "Screenshot failed: " + message; }
	public static String searchForImageOnScreen() { return "Search for the image on screen"; }
	public static String selectImageAreaManually() { return "Select the image area manually"; }
	public static String selectImageOnScreen() { return "Select an image on screen"; }
	public static String selectPointManually() { return "Select a point manually"; }
	public static String selectPoints() { return "Select points"; }
	public static String showCurrentImage() { return "Show current image"; }
	public static String switchExpBuilderView() { return "Switch to the expression view"; }

	// ---- audio format
	public static String FORMAT_IS_NOT_SUPPORTED() { return "The format is not supported"; }
	public static String FORMAT_IS_SUPPORTED() { return "The format is supported"; }
	/**
	 * Both lists go in as given, for example "A, B" and "C" give "Supported by: A, B; not
	 * supported by: C"; empty lists leave nothing after the colons.
	 */
	public static String supportedUnsupported(String supported, String unsupported) { return "Supported by: " + supported + "; not supported by: " + unsupported; }

	// ---- main window, toolbars, dialogs
	public static String CREATING_MAIN_PANEL() { return "Creating the main panel..."; }
	public static String INITIALIZING_PANEL() { return "Initializing the panel..."; }
	public static String LOADING_JARS() { return "Loading libraries..."; }
	public static String LOADING_SETTINGS() { return "Loading settings..."; }
	public static String LOADING_STYLE() { return "Loading style..."; }
	public static String LorduiIsUpToDate() { return "Lordui is up to date"; }
	public static String PLAYBACK_OPTIONS() { return "Playback options"; }
	public static String RUNNING_PROGRAM() { return "Running the program..."; }
	public static String SHOWING_PANEL() { return "Showing the panel..."; }
	/**
	 * A complete sentence shown when a palette file cannot be read; it takes no version number.
	 */
	public static String cantReadPalletDownloadNewerVersion() { return "This palette was saved by a newer version of Lordui. Download the newer version to read it."; }
	public static String checkUpdateOnServer() { return "Check for updates on the server"; }
	public static String createNewDocument() { return "New project"; }
	public static String debug() { return "Debug"; }
	public static String demoCaption1() { return "This is a demo version of Lordui."; }
	public static String demoVersionNotification() { return "Demo version"; }
	public static String dontHighlightObjects() { return "Never highlight the current element"; }
	public static String enterNewNameForProcedure() { return "Enter a new name for the procedure"; }
	public static String errorOccured() { return "An error occurred"; }
	public static String lorduiDemo() { return "Lordui Demo"; }
	public static String newLordUIVersionAvailable() { return "A new version of Lordui is available"; }
	public static String open() { return "Open"; }
	public static String pauseTooltip() { return "Pause all"; }
	public static String playList() { return "Playlist"; }
	public static String playbackStopped() { return "Playback has been stopped."; }
	public static String procedure() { return "Procedure"; }
	/**
	 * Fixed prefix, then the message as given.
	 */
	public static String programSettingsNotLoaded(String message) { return "Could not load the program settings: " + message; }
	public static String recordTooltip() { return "Record"; }
	/**
	 * "Main" gives "Rename procedure Main"; unlike deleteVariable there is no separate wording for
	 * an empty name, which leaves a trailing space.
	 */
	public static String renameProcedure(String name) { return "Rename procedure " + name; }
	public static String reportABug() { return "Report a bug"; }
	public static String save() { return "Save"; }
	public static String shoCurrExeObjects() { return "Always highlight the current element"; }
	public static String showCurrObjWhenPaused() { return "Highlight the current element when paused"; }
	public static String stackTrace() { return "Stack trace"; }
	public static String stopAllTooltip() { return "Stop all"; }

	// ---- main menu, closing, errors and bug reports
	public static String file() { return "File"; }
	public static String saveAs() { return "Save as..."; }
	public static String options() { return "Options"; }
	/**
	 * The pattern "*.lui" appears only as display text here; it does not filter files by itself.
	 */
	public static String luiFiles() { return "Lordui projects (*.lui)"; }
	public static String saveChanges() { return "The project has unsaved changes. Save them?"; }
	/**
	 * "a.lui" gives "The file a.lui exists. Overwrite it?".
	 */
	public static String fileExistsOverwrite(String name) { return "The file " + name + " exists. Overwrite it?"; }
	public static String projectNotOpened(String message) { return "Could not open the project: " + message; }
	public static String projectNotSaved(String message) { return "Could not save the project: " + message; }
	public static String proceduresRunningExit() { return "Procedures are running. Stop them and exit?"; }
	public static String unknownProcedure(String name) { return "Unknown procedure: " + name; }
	public static String updateCheckFailed(String message) { return "Could not check for updates: " + message; }
	public static String errorInProcedure() { return "Error in a procedure"; }
	public static String describeTheBug() { return "Describe what went wrong:"; }
	public static String attachProject() { return "Save the project with the report"; }
	public static String saveReport() { return "Save report..."; }
	public static String reportNotSaved(String message) { return "Could not save the report: " + message; }
	/**
	 * The path is put into the middle of the sentence, followed by a second sentence, so it should
	 * not end with its own period.
	 */
	public static String reportSaved(String path) { return "The report has been saved to " + path + ". Send it to the Lordui developers."; }

	// ---- running, debugging, recording, variables window
	public static String runSelectedProcedure() { return "Run the selected procedure"; }
	public static String pausePlayer() { return "Pause or continue the selected player"; }
	public static String stepPlayer() { return "Run one element of the selected player"; }
	public static String stopPlayer() { return "Stop the selected call or player"; }
	/**
	 * The suffix is appended with a leading space: "Main" gives "Main (paused)".
	 */
	public static String pausedPlayer(String name) { return name + " (paused)"; }
	public static String selectProcedureFirst() { return "Select a procedure first."; }
	public static String refresh() { return "Refresh"; }
	/**
	 * Zero gets its own sentence; any other count, negative ones included, is shown as a number: 3
	 * gives "Problems found: 3".
	 */
	public static String problemsFound(int count) { return count == 0 ? "No problems found" : "Problems found: " + count; }
	/**
	 * Same zero rule as problemsFound: 0 gives "The variable is not used", 2 gives "Uses: 2".
	 */
	public static String usesFound(int count) { return count == 0 ? "The variable is not used" : "Uses: " + count; }
	/**
	 * The procedure name is placed between "Recording into " and the colon, for example "Recording
	 * into Main: click and type, Esc ends".
	 */
	public static String recordingInto(String procedure) { return "Recording into " + procedure + ": click and type, Esc ends"; }
	public static String recordSound() { return "Record a sound"; }
	public static String stopSoundRecording() { return "Stop recording"; }
	/**
	 * "%.1f" keeps one decimal, rounding half up: 2.46 gives "Recorded: 2.5 s" and 0 gives
	 * "Recorded: 0.0 s", with '.' as the separator because getLocale() is passed.
	 */
	public static String recordedSeconds(double seconds) { return String.format(getLocale(), "Recorded: %.1f s", seconds); }
	public static String soundNotRecorded(String message) { return "Could not record the sound: " + message; }
	public static String soundNotPlayed(String message) { return "Could not play the sound: " + message; }
	/**
	 * The variable name is appended at the end: "img" gives "Erase parts of img".
	 */
	public static String eraseImageParts(String variable) { return "Erase parts of " + variable; }
	public static String eraseImageHint() { return "Drag over the parts that the image search should ignore"; }
	/**
	 * When count is 0, places is ignored. Otherwise places is appended straight after the colon
	 * with no space added, so the caller supplies its own leading separator: count 2 and places "
	 * A B" give "Found on the screen (2): A B".
	 */
	public static String imageFoundOnScreen(int count, String places) { return count == 0 ? "The image is not on the screen" : "Found on the screen (" + count + "):" + places; }

	// ---- procedure tree, pallet and properties panel
	public static String newProcedure() { return "New procedure"; }
	public static String newPackage() { return "New package"; }
	public static String enterNameOfNewProcedure() { return "Enter the name of the new procedure"; }
	public static String enterNameOfNewPackage() { return "Enter the name of the new package"; }
	public static String enterNewNameForPackage() { return "Enter a new name for the package"; }
	public static String renamePackage(String name) { return "Rename package " + name; }
	public static String delete() { return "Delete"; }
	public static String moveToPackage() { return "Move to package"; }
	public static String chooseTargetPackage() { return "Choose the package to move to"; }
	public static String cut() { return "Cut"; }
	public static String copy() { return "Copy"; }
	public static String paste() { return "Paste"; }
	/**
	 * The text is "Data elements", not the word in the method's name; palletFilter and
	 * palletAddTooltip below are tooltips for the same list.
	 */
	public static String pallet() { return "Data elements"; }
	public static String palletFilter() { return "Show the entries whose names contain this text"; }
	public static String palletAddTooltip() { return "Double click to add the element to the selected procedure"; }
	public static String selectProcedureToAddTo() { return "Select a procedure or an element of one in the procedure tree"; }
	/**
	 * With insertIntoSelected and insertAboveSelected it names where new palette entries go
	 * relative to the selection.
	 */
	public static String insertBelowSelected() { return "New entries below the selected one"; }
	public static String insertIntoSelected() { return "New entries into the selected menu"; }
	public static String insertAboveSelected() { return "New entries above the selected one"; }
	public static String newPalletMenu() { return "New menu"; }
	public static String newPalletEntryFromSelectedElement() { return "New entry from the data element selected in the procedure tree"; }
	public static String selectDataElementForPallet() { return "Select a data element in the procedure tree"; }
	public static String enterPalletEntryName() { return "Enter the name of the entry"; }
	public static String removePalletEntry() { return "Remove the entry"; }
	public static String moveUp() { return "Move up"; }
	public static String moveDown() { return "Move down"; }
	/**
	 * savePallet and loadPallet describe moving the palette to and from a file; the error shown
	 * when such a file is too new is cantReadPalletDownloadNewerVersion.
	 */
	public static String savePallet() { return "Save the pallet to a file"; }
	public static String loadPallet() { return "Load a pallet from a file"; }
	public static String expressionMistakes() { return "Expression errors"; }
	public static String repeatTimes() { return "Repeat times"; }
	public static String callInSeparateThread() { return "Call in a separate thread"; }
	public static String comment() { return "Comment"; }
	public static String valuesHelp() { return "Functions and fields"; }
	/**
	 * "Play" and "Stop" are short button labels, apart from the longer tooltips
	 * runSelectedProcedure and stopPlayer.
	 */
	public static String play() { return "Play"; }
	public static String stop() { return "Stop"; }
}
