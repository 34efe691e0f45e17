/*
 * Supplies the English help text for the program's data elements (commands). getHelpItem maps a
 * numeric command ID to a newly built HelpItem holding a title, a description, typed Parameters
 * entries and, for branching commands, named Subprocedures. getMenuItem maps a category index to a
 * MenuItem caption with an optional blurb. Non-negative IDs are decoded with
 * DataElementType.getFromInt and matched by enum constant, while negative IDs go through a plain
 * integer switch that handles only -1. The small protected label methods supply the type strings
 * stored in each Parameters entry; no state is kept between calls, and descriptions carry
 * LaTeX-style markup.
 */
package ktm.lordui.lang.dataElementsHelp;

import ktm.lordui.data.DataElementType;
import ktm.lordui.lang.LangSupportEditor;

/**
 * English subclass of DataElementsHelp. It declares no fields, so every lookup rebuilds its result
 * from string literals, and the output depends only on the ID passed in and on the inherited
 * getTypeList.
 */
public class DataElementsHelpEN extends DataElementsHelp{
    /**
     * Overrides the inherited hook with the English heading for a help item's list of parameters;
     * another language subclass would return its own word from this method.
     */
    @Override
    protected String parametersCaption() {
        return "Parameters";
    }
    /**
     * Overrides the inherited hook with the English heading for the list of named subprocedures
     * that a command such as If, Loop or Find image can run.
     */
    @Override
    protected String subproceduresCaption() {
        return "Subprocedures";
    }
    /**
     * Type label passed as the second Parameters argument for fields that take a boolean-valued
     * expression: the If and While conditions, the two listener filters and the video
     * image-processor switch.
     */
    protected String logicExpression(){
        return "Boolean expression";
    }
    /**
     * Type label for integer-valued expressions, used for counts, millisecond durations, font size
     * and style, ports, insertion positions and the frame rate, each evaluated when the command
     * runs.
     */
    protected String integerExpression(){
        return "Integer expression";
    }
    /**
     * Type label for string-valued expressions. It is the most widely used label here and covers
     * names, file paths, message text, hexadecimal colors, lock and player names, and SQL
     * commands.
     */
    protected String stringExpression(){
        return "String expression";
    }
    /**
     * Type label for point-valued expressions: cursor targets, arrow targets, pixel coordinates,
     * and the video frame size, which per its help text is given as a (width, height) point.
     */
    protected String pointExpression(){
        return "Point expression";
    }
    /**
     * Type label for area-valued expressions: the screenshot region, the user click area, the OCR
     * search area, window geometry and the target area for drawing one image on another.
     */
    protected String areaExpression(){
        return "Area expression";
    }
    /**
     * Type label for array-valued expressions, used where a command takes a list: dynamic
     * procedure arguments, the parts of an OS command and the arguments of a Java method call.
     */
    protected String arrayExpression() {
        return "Array expression";
    }
    /**
     * Type label for image-valued expressions, such as find-image patterns and sources, images to
     * save, show or draw, tray icon images and video frames.
     */
    protected String imageExpression() {
        return "Image expression";
    }
    /**
     * Type label for fields that accept either a point or an area. Find image and video recording
     * use it, where a point gives only the top-left corner and an area also bounds the region.
     */
    protected String pointAreaExpression() {
        return "Point/area expression";
    }
    /**
     * Type label for color-valued expressions. It is used by the fill-rectangle and set-pixel
     * commands, whose texts suggest the color(r,g,b) function.
     */
    protected String colorExpression(){
        return "Color expression";
    }
    /**
     * Type label for expressions of any type: values to assign, return or copy to the clipboard,
     * and handles such as a window, a database connection or a Swing container.
     */
    protected String objectExpression(){
        return "Object expression";
    }
    /**
     * Type label for fixed choice lists. The descriptions of such fields enumerate the choices
     * inside \begin{enumerate} ... \end{enumerate} blocks.
     */
    protected String options(){
        return "Options";
    }
    /**
     * Type label for a plain integer that is not an expression. In this file only the Keycode
     * field of the keyboard operation uses it.
     */
    protected String integer(){
        return "Integer";
    }
    /**
     * Type label for literal text that is not evaluated, as used for the called procedure name,
     * the sound player names and the Java source of the Java code command.
     */
    protected String string(){
        return "String";
    }
    /**
     * Type label for fields that take a bare variable name rather than an expression. Select file
     * states this restriction explicitly in its description.
     */
    protected String variableName(){
        return "Variable name";
    }
    /**
     * Type label for on/off fields such as Run in new Thread, Inversion, Find all, Allow thread
     * change and Run in background.
     */
    protected String checkbox(){
        return "Checkbox";
    }
    /**
     * Type label for the slider-style field that sets the Find image comparison level, where zero
     * means an exact match.
     */
    protected String scroll(){
        return "Scroll";
    }
    protected String procedureName(){
        return "Procedure name";
    }
    protected String dynamicArguments(){
        return "Dynamic arguments";
    }
    /**
     * Returns the help for one command ID, or null when the ID has no entry. Enum constants
     * without a case leave the switch and reach the final return null. A new HelpItem, along with
     * new Parameters and Subprocedures arrays, is built on every call, so callers always get their
     * own objects and nothing is cached or shared between calls.
     */
    @Override
    public HelpItem getHelpItem(int itemID){
        // Splits the ID space. IDs of 0 and above are commands backed by DataElementType, and IDs
        // below 0 are shortcut entries with no enum constant, handled in the else branch. For
        // example, 0 is decoded through getFromInt, while -1 goes straight to the integer switch.
        if (itemID>=0){
            // Converts the numeric ID to its enum constant; the mapping itself belongs to
            // DataElementType. If getFromInt yields null for an unmapped ID, the enum switch below
            // throws NullPointerException, as Java does for a switch on a null reference, instead
            // of returning null.
            DataElementType type = DataElementType.getFromInt(itemID);
            // Every case returns at once, so nothing falls through from one command to the next.
            // The first case, MouseAction, lists a point target and three option fields whose
            // descriptions embed enumerate lists. In source "\\item" is an escaped backslash, so
            // the runtime text holds the LaTeX command \item. The null last argument means the
            // command has no subprocedures.
            switch (type){
                //-------------------------INPUT DEVICE OPERATIONS-------------------
                case MouseAction: return new HelpItem(
                    "Mouse event",
                    "Mouse mouse simple "+ "operation to be performed."+
                    " Please note to distinct drag from move. Proper opereration should"+
                    " be choosed according to the current mouse state."
                    ,
                    new Parameters[]{
                        new Parameters(
                            "Cursor position",
                            pointExpression(),
                            "Coordinates of target pixel to perform the operation"
                        ),
                        new Parameters(
                            "Mouse button",
                            options(),
                            "There are three buttons to choose:\n" +
                            "\\begin{enumerate}\n" +
                                "\\item Left mouse button\n" +
                                "\\item Middle mouse button\n" +
                                "\\item Right mouse button\n" +
                            "\\end{enumerate}"
                        ),
                        new Parameters(
                            "Button action",
                            options(),
                            "There are few operations you may perform:\n" +
                            "\\begin{enumerate}\n" +
                                "\\item Press mouse button\n" +
                                "\\item Click with mouse (press + release)\n" +
                                "\\item Release mouse button\n" +
                                "\\item Move the mouse cursor\n" +
                                "\\item Drag the mouse cursor\n" +
                            "\\end{enumerate}"
                        ),
                        new Parameters(
                            "Cursor move type",
                            options(),
                            "The type of cursor move. Following mouse moves are available:\n" +
                            "\\begin{enumerate}\n" +
                                "\\item Jump (Cursor will appear on the target position immediately)\n" +
                                "\\item Constant velocity move (You may provide the " +
                                	"velocity of mouse cursor - it's in number of pixels per 1/100 second)\n" +
                            "\\end{enumerate}"
                        ),
                    }
                    ,null
                );
                // The keyboard description splices the quoted UI labels in as separate literals.
                // The text therefore reads under 'Key' and {\it 'Options'} -> {\it 'Show input
                // devices values'}, and because every part is a constant, Java joins them at
                // compile time. Keycode uses the plain integer label, unlike most numeric fields,
                // which use integerExpression.
                case KeyboardEvent:return new HelpItem(
                    "Keyboard operation",
                    "Keyboard key press, release or click (press + release). "+
                    		"The keyboard key code should be provided. "+
                    		"You may check the keyboard key on menubar - the right side under '" + 
                    		"Key" + "'. To see the last presset keyboard "+
                    		"key value, you have to check the checkbox under " +
                    		"{\\it '"+ "Options" +"'} -> " +
                    		"{\\it '"+ "Show input devices values" + "'}."
                    ,
                    new Parameters[]{
                        new Parameters(
                            "Key operation",
                            options(),
                            "there are three options:\n" +
                            "\\begin{enumerate}\n" +
                                "\\item Keyboard key press - if press operation should be performed\n" +
                                "\\item Keyboard key clicked - if press and release should be performed\n" +
                                "\\item Keyboard key released - If release operation should be performed\n" +
                            "\\end{enumerate}"
                        ),
                        new Parameters(
                            "Keycode",
                            integer(),
                            "Keycode of the key to perform the operation on"
                        ),
                    }
                    ,null
                );
                // \label{sec:Procedure call} places a cross-reference anchor at the start of the
                // description, as Sleep and the listener commands also do. The called name is a
                // literal string in colon-separated package form. The arguments entry passes the
                // literal "Dynamic expressions" as its type text instead of a label method, so
                // that text is fixed here.
                case ProcedureElement:return new HelpItem(
                    "Procedure call",
                    "\\label{sec:Procedure call}\n" +
                    "New subprocedure will be called." ,
                    new Parameters[]{
                        new Parameters(
                            "Called procedure name",
                            string(),
                            "The full name of the procedure to call i.e.: "+
                            "{\\it package1:pacakge2:procedure_Name}"
                        ),
                        new Parameters(
                            "Number of procedure executions",
                            integerExpression(),
                            "How many times the procedure will be executed"
                        ),
                        new Parameters(
                            "Run in new Thread",
                            checkbox(),
                            "if procedure should be called in separate process (next step after procedure may, "+
                            	"and probably will, be executed before this command ends it's execution. "+
                            	"There will be separated process created"
                        ),
                        new Parameters(
                        	"Procedure arguments", 
                        	"Dynamic expressions", 
                        	"Every argument expression has to be filled in. "+
                        	"Procedure arguments number "+
                        	"and types are defined in procedure definition header"
                        ),
                    }
                    ,null
                );
                // The sleep length is an integer expression in milliseconds. The Allow thread
                // change checkbox links to the dynamic call text further down, which says a
                // procedure started in a new thread runs only when the current thread ends or
                // sleeps with this option on.
                case Sleep: return new HelpItem(
                    "Sleep",
                    "\\label{sec:Sleep}\n" +
                    "Sleep/wait. Player will hang the execution of procedure for given time." ,
                    new Parameters[]{
                        new Parameters(
                            "Sleep length",
                            integerExpression(),
                            "The length of sleeping in miliseconds"
                        ),
                        new Parameters(
                            "Allow thread change",
                            checkbox(),
                            "The ability of thread change - if during the sleep time " +
                            "of procedure, other thread wants to execute, if it should be allowed"
                        ),
                    }
                    ,null
                );
                    
                // The three-option path-algorithm list here is repeated word for word in Save
                // image to file, so a change to one needs the same change in the other. Leaving
                // the area empty captures the full screen. The note about (0, 0) covers screen
                // layouts whose top-left corner is not at the origin.
                case ScreenShot: return new HelpItem(
                    "Screenshot",
                    "The image screenschot will be created and stored to memory.",
                    new Parameters[]{
                        new Parameters(
                            "Image file path algorithm",
                            options(),
                            "there are three options:\n" +
                            "\\begin{enumerate}\n" +
                                "\\item The full path - The file path is given exactly - the image should be written under this path even, if file exists.\n" +
                                "\\item Ask for file name - Ask user during runtime for the place of storing the file,\n" +
                                "\\item Add sufix to filename to make filename unique - Append the suffix to the filename to make the file name unique.\n" +
                            "\\end{enumerate}"
                        ),
                        new Parameters(
                            "Variable name to store image" ,
                            stringExpression(),
                            "Name of the variable that will be used to store image into memory"
                        ),
                        new Parameters(
                            "Image expression",
                            areaExpression(),
                            "The area of the screen, that should be captured. " +
                            "Leave empty for full screen. note, that top left " +
                            "corner of the screen device isn't always the (0, 0) position"
                        ),
                    }
                    ,null
                );
                // The title is joined from two literals into "If condition". The two
                // Subprocedures, OnTrue and OnFalse, are the branch names. In the example
                // expression, ''aa'' uses doubled apostrophes, which LaTeX typesets as double
                // quotes, so readers see "aa".
                case IfElement: return new HelpItem(
                    "If " +
                    "condition",
                    "The if condition works just like in every programming language. If " +
                            "the condition evaluates to true, the subprocedure {\\it ''on true''} " +
                            "will be called, otherwise {\\it ''on false''} subprocedure executes." +
                            " These subprocedurs are defined in procedure window under " +
                            "the if condition command. " +
                            "The condition has to be filled in. I.e.:" +
                            " {\\it val1=2 || val2 = ''aa'' || true}",
                    new Parameters[]{
                        new Parameters(
                            "Expression",
                            logicExpression(),
                            "The if expression"
                        ),
                    },
                    new Subprocedures[]{
                        new Subprocedures("OnTrue", "Executed if the expression " +
                        		"evaluates to true value"),
                        new Subprocedures("OnFalse", "Executed if the expression " +
                        		"evaluates to false value"),
                    }
                );
                // Reads the system clipboard into a variable. Its only field uses the variableName
                // label, so a bare name is expected, not an expression. The counterpart that
                // writes to the clipboard is Save value to clipboard.
                case loadValueFromClipboard: return new HelpItem(
                    "Read clipboard value",
                    "System clipboard is the fragment of memory in "+
                    		"operating system, "+
                    		"that is shared for shared for all processes - " +
                    		"it is also the place, where " +
                    		"operating system stores data after hiting {\\it ctrl+c}. " +
                    		"The value stored in RAM will be passed to the local process " +
                    		"variable - the name of the variable has to be provided." ,
                    new Parameters[]{
                        new Parameters(
                            "Target variable name",
                            variableName(),
                            "Value will be stored under given variable name"
                        ),
                    }
                    ,null
                );
                // Assignment has two modes: a non-empty expression overwrites the named variable,
                // and an empty one removes it. Per the text, a single removal affects either the
                // global or the local variable, never both, which is why two elements are needed
                // to clear both scopes. {\bf ...} sets the type advice in bold.
                case SetVariable: return new HelpItem(
                    "Variable assigment",
                    "Assigning the variable (or deleting it, if expression is empty) " +
                            "will assign the evaluated value to the variable of the given" +
                            " name. {\\bf It is strongly recommended to always assign" +
                            " to single variable values of the same type.}" ,
                    new Parameters[]{
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Name of the variable to assign the object. If variable exists " +
                            "it will be overwritted. While deleting, will delete only" +
                            " global variable or only local variable. If you want to remove " +
                            "both, you have to use two ''set variable'' data elements"
                        ),
                        new Parameters(
                            "Expression",
                            objectExpression(),
                            "Value to be assigned. " +
                            "If field is empty, variable will be removed."
                        ),
                    }
                    ,null
                );
                // The largest entry, with eight parameters and three subprocedures. It is the only
                // HelpItem call here with a fifth argument, a closing note that exactly one
                // subprocedure runs after each search. Inversion swaps the timeout outcome: when
                // off, a timeout runs NotFoundProcedure; when on, it runs FoundProcedure. Both the
                // pattern and the source use the image label.
                case FindImage: return new HelpItem(
                    "Find image",
                    "Command will search the pattern on the image currently displayd " +
                            "on all screen devices. With this command you may check if the " +
                            "given pattern currently occurs on the device and make ny action " +
                            "(i.e. wait).",
                    new Parameters[]{
                        new Parameters(
                            "Expression of pattern image",
                            imageExpression(),
                            "The evaluated image will be searched"
                        ),
                        new Parameters(
                            "Inversion",
                            checkbox(),
                            "If inverion is turned on, the command will wait " +
                            "until the pattern will disappear from screen. " +
                            "If unchecked, command waits until the pattern occurs on the screen"
                        ),
                        new Parameters(
                            "Find all",
                            checkbox(),
                            "If turned on, as the result will be returned the array " +
                            "of points - the coordinates of all matches of the pattern " +
                            "on image. If tuned off, the returned value will be single " +
                            "Point object - the coordinate of single match of the pattern"
                        ),new Parameters(
                            "Name of the variable, to store the result(s) position",
                            variableName(),
                            "Name of the variable to store the point of the screen, " +
                            "where pattern was found on screen. The upper left point" +
                            " position will be saved. The assigment takes place every time," +
                            " just after the pattern was found. " +
                            "Leave empty, if no variable should be assigned. If command " +
                            "ends working and pattern was not found, variable will not be assigned." +
                            " If ''Find all'' checkbox checked, the array of points will be stored."
                        ),
                        new Parameters(
                            "Level of comparison",
                            scroll(),
                            "How much the found image should be similar " +
                            "to the pattern (leave zero to 100% match)"
                        ),
                        new Parameters(
                            "Timeout",
                            integerExpression(),
                            "After how many miliseconds the searching should be stopped - " +
                            "no matter image was found or not"
                        ),
                        new Parameters(
                            "Area/Point where the iamge should appear",
                            pointAreaExpression(),
                            "Place where the pattern should be searched " +
                            "(area or the point of top left corner of the image). " +
                            "Leave empty if full screen/full image should be searched"
                        ),
                        new Parameters(
                            "Source of image",
                            imageExpression(),
                            "Image where the patten will be searched. " +
                            "Leave empty to search on the image (screenshot will be created)."
                        ),
                    },
                    new Subprocedures[]{
                        new Subprocedures(
                            "FoundProcedure",
                            "Executed after image was found, just before the end of command. " +
                            "It will be executed on image found (if inversion is off) or " +
                            "on timeout (if inversion is on)"
                        ),
                        new Subprocedures(
                            "NotFoundProcedure",
                            "Executed every time if pattern was not found, " +
                            "just before leaving the command. " +
                            "It will be executed if image was not found (if inverion is on) " +
                            "or on timeout (if inversion is off)"
                        ),
                        new Subprocedures(
                            "OnSearching",
                            "Will execute if pattern was not found (or pattern was found" +
                                    " if inversion is turned on). " +
                                "If only it was possible, the " +
                                "coordinates of pattern are stored in variable. " +
                                "This subprocedure is executed only between searching -" +
                                " if image was being searched and not found, and it will " +
                                "be searched again in a moment"
                        )
                    },
                    "Every time, after image was being searched one, " +
                    "and only one procedure is executed."
                );
                // Stop all takes no parameters and has no subprocedures, so both array arguments
                // are null. The text describes it as equivalent to pressing the Scroll lock key.
                case Break: return new HelpItem(
                    "Stop all",
                    "Stop all the executed procedures. The command does exactly the same, as if " +
                    "the {\\it Scroll lock} button would be pressed." ,
                    null
                    ,null
                );
                    
                    
                    
                //-------------------------SOUNDS-------------------
                case PlaySound: return new HelpItem(
                    "Play sound",
                    "The sound will be playd. This sound may be loaded while developing (option " +
                            "{\\it 'Play sound from variable'}) or loaded from given url while executing the procedure. " +
                        	"The command starts sound playing and ends it's execution immidiatly, " +
                            "without waiting for player to stop. Should not play multiple sounds in one time. " +
                        	"Sound stopping will be performed with the other command. Sound may be " +
                        	"in mp3, wav and (depends on Java implementation) " +
                            "au snd, aiff and aiffc format.",
                    new Parameters[]{
                        new Parameters(
                            "Sound player name",
                            string(),
                            "Name of sound player, that will play the sound"
                        ),
                        new Parameters(
                            "Source of sound",
                            stringExpression(),
                            "Source of the file to load - it may be file stored on a " +
                            "disk or a sound variable aswell"
                        ),
                    }
                    ,null
                );
                // The four mail fields are string expressions evaluated at run time. The server
                // and account settings are not parameters here; per the text they come from the
                // connection properties, whose keys follow the JavaMail library.
                case Mail: return new HelpItem(
                    "Email sending",
                    "The sent email can not be anonyous - the email account has to be provided. " +
                    	"All the data (SMTP address, server address - see the connection properties. " +
                    	"Keywords are same as in the default Java Mail Library) " +
                    	"and other email data (from, to, title " +
                		"and body) has to be provided. Many of the internet providers " +
                        "are blocking the possibility of sending a " +
                        "email from java application - so it may sometimes not be possible " +
                        "even if the command is properly executed." ,
                    new Parameters[]{
                        new Parameters(
                            "From",
                            stringExpression(),
                            "Mail adress of sender"
                        ),
                        new Parameters(
                            "To",
                            stringExpression(),
                            "Mail adress of receiver"
                        ),
                        new Parameters(
                            "Title",
                            stringExpression(),
                            "Title of the mail"
                        ),
                        new Parameters(
                            "Body",
                            stringExpression(),
                            "Body text of the mail"
                        ),
                    }
                    ,null
                );
                    
                    
                    
                    
                //-------------------------SCREEN BLOCKADE-------------------
                case ScreenBlockadeOnOff: return new HelpItem(
                    "Screen lock - on/off",
                    "Turns of or on the lock." ,
                    new Parameters[]{
                        new Parameters(
                            "Turn on of off",
                            checkbox(),
                            "Lock can be turned on or off"
                        ),
                        new Parameters(
                            "Lock name",
                            stringExpression(),
                            "Name of lock variable"
                        ),

                    }
                    ,null
                );
                // Sound player names are plain strings, not expressions. The same name ties Play
                // sound, Wait for sound to stop and Stop playing sound together, so this command
                // waits on the player that Play sound started under that name.
                case SoundStopMonitor: return new HelpItem(
                    "Wait for sound to stop",
                    "Command will wait until currently playd sound will end playing." ,
                    new Parameters[]{
                        new Parameters(
                            "Sound player name",
                            string(),
                            "Name of sound player, on that listener should wait"
                        ),
                    }
                    ,null
                );
                // Clears every Ask-user-to-click area from the named lock, after which the lock
                // holds no click areas until new ones are added. The lock name is the same string
                // expression used by the on/off and Ask-user-to-click commands.
                case RemoveBlockingListener: return new HelpItem(
                    "Remove user action",
                    "Removes every {\\it 'Ask user to click'} areas from lock. " +
                    "After calling this method " +
                    "screen lock is empty - should be populated with click areas once again." ,
                    new Parameters[]{
                        new Parameters(
                            "Lock name",
                            stringExpression(),
                            "Name of lock variable"
                        ),

                    }
                    ,null
                );
                // Per the text, areas should be added before the lock is switched on. Each call
                // registers one area, and a click on it runs this element's OnClick subprocedure
                // on the named player. The lock name selects which lock receives the area.
                case ScreenBlockadeProcedure: return new HelpItem(
                    "Ask user to click",
                    "If possible, this command should be called before screen lock is turned on. " +
                            "This command adds area on screen to click. After clicking the area, the " +
                            "subprocedure corresponding to this area (this command) will be executed." ,
                    new Parameters[]{
                        new Parameters(
                            "Area for the user to click",
                            areaExpression(),
                            "Area that will be highlighted on the screen. User will be allowed to click here"
                        ),
                        new Parameters(
                            "Lock name",
                            stringExpression(),
                            "Name of lock variable"
                        ),
                        new Parameters(
                            "Player name",
                            stringExpression(),
                            "Name of the player to run the procedure on user click"
                        )

                    }
                    ,
                    new Subprocedures[]{
                        new Subprocedures("OnClick", "Procedure executed on user click on the given area")
                    }
                );
                    
                    
                    
                //-------------------------USER MESSAGE-------------------
                case OKMessage: return new HelpItem(
                    "Text message",
                    "Short text message." ,
                    new Parameters[]{
                        new Parameters(
                            "Message",
                            stringExpression(),
                            "Text to display"
                        )
                    }
                    ,null
                );
                // Shows a message with buttons and stores the user's answer in the named variable.
                // The final argument passes null for the subprocedures array, as the plain text
                // message above also does.
                case ChooseButtonMsg: return new HelpItem(
                    "Choose button",
                    "Short text message with the set of buttons. Every button" +
                    " has it's subprocedure declared." ,
                    new Parameters[]{
                        new Parameters(
                            "Shown text",
                            stringExpression(),
                            "Text to display"
                        ),
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Variable to store the users answer value"
                        )
                    }
                    ,null
                );
                // While-loop help with a single subprocedure, LoopBody, which repeats while the
                // condition is true. The condition field uses the boolean-expression label, and
                // the example expression is the same one given for If.
                case Loop: return new HelpItem(
                    "While loop",
                    "While loop works just like in every standard programming language. " +
                            "The condition is evaluated to boolean expression. " +
                            "The subprocedure {\\it ''Loop body''} is executed every time, the expression" +
                            " evaluated to {\\it true} value. The while command will stop running after the "+
                            "expression will evaluate to false. These subprocedurs are defined in "+
                            "procedure window under the if condition command. " +
                            "The condition has to be filled in. I.e.:"+
                            " {\\it val1=2 || val2 = ''aa'' || true}",
                    new Parameters[]{
                        new Parameters(
                            "While loop expression",
                            logicExpression(),
                            "the if expression"
                        ),
                    },
                    new Subprocedures[]{
                        new Subprocedures("LoopBody", "Executed while the expression " +
                        		"evaluates to true value"),
                    }
                );

                //-------------------------SOUND OPERATIONS-------------------
                case SoundPlayerStopping: return new HelpItem(
                    "Stop playing sound",
                    "Stops currently playd sound." ,
                    new Parameters[]{
                        new Parameters(
                            "Sound player name",
                            string(),
                            "Name of sound player, that should stop playing"
                        ),

                    }
                    ,null
                );
                
                
                
                //-------------------------ARROWS OPERATIONS-------------------
                case ShowArrowElement: return new HelpItem(
                    "Show/move arrow",
                    "Will show arrow to the given coordinates. If there is arrow declared under " +
                            "given variable, the arrow will only be moved.",
                    new Parameters[]{
                        new Parameters(
                            "Arrow variable name",
                            variableName(),
                            "Name of the arrow variable to store/modify"
                        ),
                        new Parameters(
                            "Place pointed by arrow",
                            pointExpression(),
                            "Position of the screen to point out by arrow"
                        ),
                    }
                    ,null
                );
                // Hides the arrow held in the named variable. Show/move arrow creates that
                // variable on first use and later only moves the arrow, so the two commands are
                // linked by the same variable name.
                case HideArrowElement: return new HelpItem(
                    "Hide arrow",
                    "Hiding the arrow of given variable." ,
                    new Parameters[]{
                        new Parameters(
                            "Arrow variable name",
                            variableName(),
                            "Name of the variable holding the shown arrow"
                        )
                    }
                    ,null
                );
                // Typing help for whole strings, presented as a shortcut for a series of keyboard
                // events. Per the text, the integer-expression delay applies after each key press
                // and after each key release, so every typed character involves two waits.
                case TextInput : return new HelpItem(
                    "Text input",
                    "Typing the text (this is kind of shortcut for multiple keyboard events).",
                    new Parameters[]{
                        new Parameters(
                            "Text to type",
                            stringExpression(),
                            "The text to be typed"
                        ),
                        new Parameters(
                            "Sleep time after key press/release",
                            integerExpression(),
                            "How many miliseconds to wait after " +
                            "any key press/release operation"
                        )
                    }
                    ,null
                );
                    
                    
                    
                //--------------------------OTHER----------------------------------
                case SaveImageToFile: return new HelpItem(
                    "Save image to file",
                    "Command will save the image from Lordui memory to the file.",
                    new Parameters[]{
                    	new Parameters(
                            "Image file path algorithm",
                            options(),
                            "there are three options:\n" +
                            "\\begin{enumerate}\n" +
                                "\\item The full path - The file path is given exactly - the image should be written under this path even, if file exists.\n" +
                                "\\item Ask for file name - Ask user during runtime for the place of storing the file,\n" +
                                "\\item Add sufix to filename to make filename unique - Append the suffix to the filename to make the file name unique.\n" +
                            "\\end{enumerate}"
                        ),
                        new Parameters(
                            "Default filename",
                            stringExpression(),
                            "This is the default filename either to save the image or to propose the user to save it"
                        ),
                        new Parameters(
                            "Image expression",
                            imageExpression(),
                            "Image to save to file"
                        )
                    }
                    ,null
                );
                // Waits for a mouse click. It takes no parameters and has no subprocedures, so
                // both array arguments are null.
                case WaitUntilMouseClicked: return new HelpItem(
                    "Wait for mouseclick",
                    "Command will wait until the mouse click will be done.",
                    null
                    ,null
                );
                // The window is an object expression, so any value that evaluates to a window
                // handle can be given. Per the text, a window that cannot be found leaves the
                // command with no effect rather than an error.
                case ActivateWindow: return new HelpItem(
                    "Window activation",
                    "Activates the provided window. If there is no such window, nothing will happen.",
                    new Parameters[]{
                        new Parameters(
                            "Window expression",
                            objectExpression(),
                            "Window to be activated"
                        )
                    }
                    ,null
                );
                // The field caption is "Expression", but the label and the description both
                // require a bare variable name, which receives the full path of the file the user
                // chooses.
                case SelectFile : return new HelpItem(
                    "Choose file",
                    "The file choosing window will be shown. The full path of selected" +
                            " file will be stored to the given variable.",
                    new Parameters[]{
                        new Parameters(
                            "Expression",
                            variableName(),
                            "Name of the variable (not an expression) under that the path of file should be stored"
                        )
                    }
                    ,null
                );
                // Writes one evaluated string expression to the log as an entry.
                case Log: return new HelpItem(
                    "Log",
                    "Add panalty logging entry to the log." ,
                    new Parameters[]{
                        new Parameters(
                            "Logged value",
                            stringExpression(),
                            "Text to write to the log"
                        )
                    }
                    ,null
                );

                // Searches for rendered text as an image, so the font family, size, style and
                // color must match the screen exactly. Font style takes 0 or the value of BOLD().
                // The color is an HTML-style hexadecimal string. The top-left coordinates of the
                // match go into the named variable.
                case CaptionSearch: return new HelpItem(
                    "Search string",
                    "The string will be searched. To search the string, the font, color," +
                            " string and result variable name should be provided. The caption will " +
                            "be searched as image. If there is the area, of color of that string it " +
                            "will be threated as the searched caption. Also any string bluring (see " +
                            "Microsoft Cleartype technology) will make the command working wrong.",
                    new Parameters[]{
                        new Parameters(
                            "Searched text",
                            stringExpression(),
                            "Text to be searched"
                        ),
                        new Parameters(
                            "Font name",
                            stringExpression(),
                            "Font family name of searched string"
                        ),
                        new Parameters(
                            "Font size",
                            integerExpression(),
                            "Font size of searched string"
                        ),
                        new Parameters(
                            "Font style",
                            integerExpression(),
                            "0 for default style or BOLD() value for bold text"
                        ),
                        new Parameters(
                            "Name of variable to store the result",
                            variableName(),
                            "Name of the variable, where the top left coordinates " +
                            "of the string will be stored"
                        ),
                        new Parameters(
                            "Color in hexadecimal",
                            stringExpression(),
                            "The HTML format string expression, " +
                            "with the color of the searched text"
                        ),
                    }
                    ,null
                );
                // Displays an evaluated image in a popup dialog; the single field uses the
                // image-expression label.
                case ShowImage: return new HelpItem(
                    "Show image",
                    "Will show image in a  popup dialog window." ,
                    new Parameters[]{
                        new Parameters(
                            "Image expression",
                            imageExpression(),
                            "The image to be displayd on screen"
                        )
                    }
                    ,null
                );
                // Shares the font name, size, style and color fields with Search string, but takes
                // an area instead of the text and stores the recognised text in the named
                // variable. Per the text, the area must hold a single line and no other pixels of
                // the given color.
                case simpleOCR: return new HelpItem(
                    "OCR - text recognision",
                    "The area of searching (empty if full screan), font, color" +
                            " and result variable name should be provided. In the given area there should" +
                            " be no distortion (i.e. pixel of given color, that is not the component of" +
                            " the caption). Current OCR algorithm contains no heuristic methods. That is" +
                            " why if only every condition is fullfilled, it is 100% efficient." +
                            " Note, that it will not work on any string blur (see Microsoft Cleartype technology).",
                    new Parameters[]{
                        new Parameters(
                            "Search area",
                            areaExpression(),
                            "Area whith text to be searched. " +
                            "Only single line of the text should be on that area."
                        ),
                        new Parameters(
                            "Font name",
                            stringExpression(),
                            "Font family name of searched string"
                        ),
                        new Parameters(
                            "Font size",
                            integerExpression(),
                            "Font size of searched string"
                        ),
                        new Parameters(
                            "Font style",
                            integerExpression(),
                            "0 for default style or BOLD() value for bold text"
                        ),
                        new Parameters(
                            "Name of variable to store the result",
                            variableName(),
                            "Name of the variable, where the text will be stored"
                        ),
                        new Parameters(
                            "Color in hexadecimal",
                            stringExpression(),
                            "The HTML format string expression, " +
                            "with the color of the searched text. " +
                            "On the checked image only the text should be " +
                            "displayd with given color. All the other pixels " +
                            "should have other color."
                        ),
                    }
                    ,null
                );
                // Asks the user to mark an area and stores it in the named variable. If the user
                // cancels, OnCancel runs instead, so that subprocedure handles the case where no
                // area is stored.
                case UserMarksImage: return new HelpItem(
                    "User marks image",
                    "User will have to mark the area on the screen. If the user will resign, " +
                            "the subprocedure ''User cancelled'' will be executed.",
                    new Parameters[]{
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Name of the variable, where to store the area if " +
                            "user provided an area"
                        ),
                    },
                    new Subprocedures[]{
                        new Subprocedures(
                        		"OnCancel", 
                        		"Executed when user cancelled marking area"
                        ),
                    }
                );
                // The dynamic counterpart of Procedure call. Here the name is a string expression
                // and the arguments an array expression, both evaluated at run time, whereas
                // Procedure call takes a literal name and one field per argument. The thread note
                // matches the Sleep help on thread change.
                case CallProcedureDynamic: return new HelpItem(
                    "Procedure dynamic call",
                    "The subprocedure with the given name will be called. " +
                    		"You must provide the procedure name and the list of " +
                    		"procedure arguments. Both fields are dynamic calculated during " +
                    		"runtime. You may run the procedure in new thread " +
                    		"(note, that only one thread may be active). If procedure " +
                    		"will be executed in new thread, it will run when current " +
                    		"thread will end or sleep with 'enable thread change' option.",
                    new Parameters[]{
                    	new Parameters(
                    			"Called procedure name", 
                    			stringExpression(), 
                    			"the full name of the procedure to call i.e.:" +
                    			" {\\it ''package1:pacakge2:procedure_Name''}"
                    	),
                    	new Parameters(
                    			"Procedure arguments", 
                    			arrayExpression(), 
                    			"The array of the arguments to call the procedure. " +
                    			"Number of arguments and types have to match"
                    	),
                    	new Parameters(
                			"Run in new Thread", 
                			checkbox(), 
                			"If procedure should be called in separate process " +
                			"(next step after procedure may, and probably will, " +
                			"be executed before this command ends it's execution" +
                			". There will be separated process created"
                    	),
                    }
                    ,null
                );
            // Shows a tray icon. The variable name is the key that the later tray commands (add
            // menu item, show message, change icon, hide) use to reach this icon, and per the text
            // the image is scaled to the icon size.
            case TrayIconOn: return new HelpItem(
                    "Show tray icon",
                    "Displays the tray icon.",
                    new Parameters[]{
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Name of the tray icon variable"
                        ),
                        new Parameters(
                            "Icon image expression",
                            imageExpression(),
                            "Image to show. The image will be scaled to fit the size of icon"
                        ),
                    }
                    ,null
                );
                // Adds a menu item to the tray icon named by the variable. A click on the item
                // runs the itemAction subprocedure on the given player.
                case TrayIconAddMenuElement: return new HelpItem(
                    "Add tray icon menuitem",
                    "Creates the try icon menu item.",
                    new Parameters[]{
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Name of the tray icon variable"
                        ),
                        new Parameters(
                            "Menu item caption",
                            stringExpression(),
                            "Caption to display"
                        ),
                        new Parameters(
                            "Player name",
                            stringExpression(),
                            "Name of the player, to run the procedure on menu element click"
                        ),
                    },
                    new Subprocedures[]{
                        new Subprocedures("itemAction", "Procedure executed on menu item mouse click"),
                    }
                );
                // Shows a tooltip-style message on the named tray icon, with a header and a body
                // text, both string expressions.
                case TrayIconShowMessage: return new HelpItem(
                    "Show tray icon message",
                    "Displays the tray icon tooltip message.",
                    new Parameters[]{
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Name of the tray icon variable"
                        ),
                        new Parameters(
                            "Message caption",
                            stringExpression(),
                            "The header of tray icon mesage"
                        ),
                        new Parameters(
                            "Message text",
                            stringExpression(),
                            "The text of tray icon mesage"
                        ),
                    }
                    ,null
                );
                // Hides the tray icon stored under the given variable name, the same key used when
                // the icon was shown.
                case TrayIconOff: return new HelpItem(
                    "Hide tray icon",
                    "Hides the given tray icon.",
                    new Parameters[]{
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Name of the tray icon variable"
                        ),
                    }
                    ,null
                );
                // Replaces the image of an existing tray icon, found by its variable name. Per the
                // text, the new image is scaled to the icon size, as in Show tray icon.
                case TrayIconChangeIcon: return new HelpItem(
                    "Change tray icon",
                    "Changes the displayd icon of the tray icon.",
                    new Parameters[]{
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Name of the tray icon variable"
                        ),
                        new Parameters(
                            "Icon image expression",
                            stringExpression(),
                            "Image to show. The image will be scaled to fit the size of icon"
                        ),
                    }
                    ,null
                );
                // Circles the cursor around a point. It takes the center as a point expression, a
                // radius for the circle and a duration in milliseconds.
                case MousePointOut: return new HelpItem(
                    "Point out with cursor",
                    "The given screen point will be pointed out with mouse "+
                    		"cursor. The point, radius and the time (in miliseconds) " +
                    		"should be provided.",
                    new Parameters[]{
                        new Parameters(
                            "Pointed out position",
                            pointExpression(),
                            "The cursor will move around the given position"
                        ),
                        new Parameters(
                            "Circle radius",
                            stringExpression(),
                            "The radius of the circle to move the cursor"
                        ),
                        new Parameters(
                            "Length",
                            integerExpression(),
                            "The duration of the pixel pointing out in miliseconds"
                        ),
                    }
                    ,null
                );
                // Writes the named runtime variables to an XML file that can later be opened as a
                // project holding constants only. The variable-name list passes the literal
                // "Dynamic Variable names" as its type text.
                case SaveVariables: return new HelpItem(
                    "Save variables",
                    "You may save the variables from runtime level. " +
                    		"The variables will be stored in XML format. " +
                    		"The stored XML variables may be later opened also " +
                    		"as a LordUI project (however it will contain constants only).",
                    new Parameters[]{
                        new Parameters(
                            "File path",
                            stringExpression(),
                            "Name of the file to save to"
                        ),
                        new Parameters(
                        		"Variable name", 
                        		"Dynamic Variable names", 
                        		"Names of the variables to store"
                    	),
                    }
                    ,null
                );
                // Counterpart of Save variables. It reads variables back from the XML file at the
                // evaluated path during run time.
                case LoadVariables: return new HelpItem(
                    "Load variables",
                    "You may load the variables from XML file during runtime.",
                    new Parameters[]{
                        new Parameters(
                            "File path",
                            stringExpression(),
                            "Name of the file to load"
                        ),
                    }
                    ,null
                );
                
                // The description embeds a verbatim block with the required class skeleton. The \n
                // and \t escapes become real newlines and tabs inside it, so the template shows
                // indented. The class must be LorduiDynamicClass, extending DynamicClassPrototype
                // with run(Memory). The code field uses the plain string label because the source
                // is not evaluated.
                case JavaDynamicCode : return new HelpItem(
                    "Java code",
                    "Java code is the user defined java code. " +
                    		"It is the overwritten, whole Java class. " +
                    		"Every Java code must contain following commands:\n" +
                    		"\\begin{verbatim}\n" +
                    		"import ktm.lordui.nativeOperations.dynamicJavaCode." +
                    			"DynamicClassPrototype;\n\n" +
                    		"import ktm.lordui.data.Memory;\n\n" +
                    		"public class LorduiDynamicClass extends DynamicClassPrototype {\n" +
		                	"\tpublic void run(Memory state) {\n" +
		                	"\t}\n" +
		                    "}\n" +
		                    "\\end{verbatim}\n" +
                    		"To be able to compile the java code, Java JDK 1.6 or newer " +
                    			"has to be properly installed. Also the system Path has " +
                    			"to be set properly.",
                    new Parameters[]{
                    	new Parameters(
                    		"Java code", string(), "The Java language Code"
                    	),
                    }
                    ,null
                );
                
                // Ends the current procedure and returns the evaluated object. Per the text, the
                // value should match the result type declared in the procedure header.
                case ReturnValue : return new HelpItem(
                    "Return",
                    "The command breaks the current procedure and returns the provided value. " +
                            "The returned value should be of the type defined in the procedure header " +
                            "(procedure should be the function)",
                    new Parameters[]{
                        new Parameters(
                            "Returned value",
                            objectExpression(),
                            "Value to be returned by function"
                        ),
                    }
                    ,null
                );
                // The command is an array whose first element is the program and whose remaining
                // elements are its arguments. For example, ''java'' and ''--version'' give the
                // two-element array shown. The checkbox decides whether the player waits for the
                // command to finish.
                case RunOSCommand : return new HelpItem(
                    "Run OS command",
                    "Executes the command from operating system command level (like from terminal).",
                    new Parameters[]{
                        new Parameters(
                            "Command to execute",
                            arrayExpression(),
                            "The array of command components. The first one should be" +
                            " command name. Next come the arguments. " +
                            "Ie. to run ''Java --version'' the array should evaluate to: " +
                            "[''java'', ''--version'']"
                        ),
                        new Parameters(
                            "Run in background",
                            checkbox(),
                            "If the player should wait until command termination"
                        ),
                    }
                    ,null
                );
                // Copies a file, or a directory recursively, from the evaluated source path to the
                // destination path.
                case CopyFile: return new HelpItem(
                    "Copy file(s)",
                    "Copy the file or the directory (recursive) under the given file path.",
                    new Parameters[]{
                        new Parameters(
                            "Source file path",
                            stringExpression(),
                            "Name of source file/directory"
                        ),
                        new Parameters(
                            "Destination file path",
                            stringExpression(),
                            "Name of target file/directory"
                        ),
                    }
                    ,null
                );
                // Deletes the file or directory at the evaluated path. Unlike the copy help, the
                // text does not say whether directories are removed recursively.
                case DeleteFile: return new HelpItem(
                    "Delete file(s)",
                    "Delete the file or the directory under the given file path.",
                    new Parameters[]{
                        new Parameters(
                            "File path",
                            stringExpression(),
                            "Name of file/directory to delete"
                        ),
                    }
                    ,null
                );
                // The \ref and \nameref pair points to the label sec:Running the procedure. That
                // anchor must exist in the document assembled from these texts, or the
                // cross-reference stays unresolved. Pause itself takes no parameters.
                case Pause: return new HelpItem(
                    "Pause",
                    "Pauses the execution of procedures. " +
                            "For more information about running procedure " +
                            "see section \\ref{sec:Running the procedure}: ''\\nameref{sec:Running the procedure}''",
                    null
                    ,null
                );
                // Counterpart of Read clipboard value. It puts an evaluated object, which per the
                // text is a string or an image, onto the system clipboard.
                case StoreValueToClipboard : return new HelpItem(
                    "Save value to clipboard",
                    "Puts the value into the system clipboard (like after {\\it ctrl+c} press).",
                    new Parameters[]{
                        new Parameters(
                            "Value to store",
                            objectExpression(),
                            "Object to save to system clipboard (String/image)"
                        ),
                    }
                    ,null
                );
                // The image variable is both the source and the result, so the rectangle is
                // painted in place into the image held under that name. The color field suggests
                // color(r,g,b).
                case fillArea : return new HelpItem(
                    "Fill Rectangle",
                    "Paints the rectangle on the given image.",
                    new Parameters[]{
                        new Parameters(
                            "Area coordinates",
                            pointExpression(),
                            "Coordinates on the image"
                        ),
                        new Parameters(
                            "Color",
                            colorExpression(),
                            "Color that should be used to fill the area (you may use color(r,g,b) function here)"
                        ),
                        new Parameters(
                            "Image name",
                            variableName(),
                            "The source image and the result image at the same time"
                        ),
                    }
                    ,null
                );
                // Same structure as Fill Rectangle but for a single pixel. The image named by the
                // variable is modified in place with the evaluated color.
                case setPixel : return new HelpItem(
                    "Set pixel color",
                    "Fills the pixel on the given image.",
                    new Parameters[]{
                        new Parameters(
                            "Pixel coordinates",
                            pointExpression(),
                            "Coordinates on the image"
                        ),
                        new Parameters(
                            "Color",
                            colorExpression(),
                            "That should be used to fill the area (you may use color(r,g,b) function here)"
                        ),
                        new Parameters(
                            "Image name",
                            variableName(),
                            "The source image and the result image at the same time"
                        ),
                    }
                    ,null
                );
                // Three insertion modes, following the enumerate list. Inserting x at index 1 of
                // [a, b, c] gives [a, x, c] with set and [a, x, b, c] with push, and append adds x
                // at the end and ignores the index. A missing array variable is created.
                case AddToArray : return new HelpItem(
                    "Add to array",
                    "Stores the value into array.",
                    new Parameters[]{
                        new Parameters(
                            "Variable name",
                            variableName(),
                            "Name of the variable of the array. If there " +
                            "is no such variable, it will be created."
                        ),
                        new Parameters(
                            "Insertion type",
                            options(),
                            "There are few ways to store value into array:\n" +
                            "\\begin{enumerate}\n" +
                            	"\\item set value (no shift will be performed). If there is " +
                            		"any object stored under given index it will "+
                            		"be substituted,\n" +
                                "\\item push value (all elements starting from the "+
                                	"given index will be pushed single step right),\n" +
                            	"\\item append - this is the Push to the end syntax shortcut.\n" +
                            "\\end{enumerate}"
                        ),
                        new Parameters(
                            "Index",
                            integerExpression(),
                            "Index where the value should be stored " +
                            "(not used for Append insertion type)"
                        ),
                        new Parameters(
                            "Inserted value",
                            objectExpression(),
                            "Value to insert"
                        ),
                    }
                    ,null
                );
                // Defines the anchor sec:Start keyboard listener. The filter is evaluated for each
                // key event while the keycode variable is set, and a true result queues
                // KeypressAction on the named player. The timestamp variable holds milliseconds
                // since the Unix epoch. The listener runs until Stop listeners, whose label is
                // defined below.
                case StartKeyboardListener : return new HelpItem(
                    "Start keyboard listener",
                    "\\label{sec:Start keyboard listener}\n" +
                    "Keyboard listener will be executed. Every keypress that evaluates " +
                            "the filter into true value will cause execution of " +
                            "thread on the selected player. " +
                            "The executed listener will be active until it will be stopped - " +
                            "it may be stopped by command  " +
                            "(like see \\ref{Stop listeners}: ''\\nameref{sec:Stop listeners}'' command)",
                    new Parameters[]{
                        new Parameters(
                            "Filter",
                            logicExpression(),
                            "Logic expression to determine whether the thread will be added" +
                                " to player or not"
                        ),
                        new Parameters(
                            "Keycode variable name",
                            variableName(),
                            "Under this variable the keycode will be stored. This variable is available " +
                                "while evaluating the filter value"
                        ),
                        new Parameters(
                            "Player name",
                            stringExpression(),
                            "Player name to execute the threads"
                        ),
                        new Parameters(
                            "Key action",
                            options(),
                            "You may start listening for only one of the two actions: " +
                            		"key press and key release"
                        ),
                        new Parameters(
                            "Timestamp",
                            variableName(),
                            "This value will contain the timestamp in miliseconds " +
                            		"since 1st January 1970"
                        ),
                    }
                    ,new Subprocedures[]{
                        new Subprocedures("KeypressAction", "Action to run on keypress"),
                    }
                );
                // Stops the named player together with every thread running on it. Stop listeners,
                // by contrast, lets threads that have already started finish.
                case StopPlayer : return new HelpItem(
                    "Stop Player",
                    "Will stop the player and all the threads running on it.",
                    new Parameters[]{
                        new Parameters(
                            "Player name",
                            stringExpression(),
                            "Name of the player to stop"
                        ),
                    }
                    ,null
                );
                // Defines the anchor sec:Stop listeners, which both listener descriptions
                // reference with \nameref. Per the text, the listeners feeding the named player
                // stop, but threads that have already started run to completion.
                case StopListeners : return new HelpItem(
                    "Stop listeners",
                    "\\label{sec:Stop listeners}\n" +
                    "Stops all the listeners that are running threads on the given player. " +
                            "On example of Keyboard listener: efter running this command on player that " +
                            "runs the threads listener will be stoped, " +
                            "but the player will complete the execution of already started threads.",
                    new Parameters[]{
                        new Parameters(
                            "Player name",
                            stringExpression(),
                            "Name of the player that listeners are to be stopped"
                        ),
                    }
                    ,null
                );
                // Mirrors the keyboard listener, with a button variable, a position variable and
                // ClickAction. The button variable holds one of the four codes the text
                // enumerates, for example 3003 for the right button. Only one of press, release or
                // move/drag is listened for per listener.
                case StartMouseListener : return new HelpItem(
                    "Start mouse listener",
                    "\\label{sec:Start mouse listener}\n" +
                    "Mouse listener will be executed. Every mouse click (button press action) that " +
                            "evaluates the filter into true value will cause execution of " +
                            "thread on the selected player. " +
                            "The executed listener will be active until it will be stopped - " +
                            "it may be stopped by command (like see "+
                            "\\ref{Stop listeners}: ''\\nameref{sec:Stop listeners}'' "+
                            	"command)",
                    new Parameters[]{
                        new Parameters(
                            "Filter",
                            logicExpression(),
                            "Logic expression to determine whether the thread will be added" +
                                " to player or not"
                        ),
                        new Parameters(
                            "Number of button variable name",
                            variableName(),
                            "Under this variable the number of button will be stored. " +
                            		"This variable is available while evaluating the filter value. " +
                            		"Values could be:\n" +
                            		"\\begin{enumerate}\n" +
                            			"\\item 3001 - left mouse button\n" +
                            			"\\item 3002 - middle mouse button (or mouse wheel click)\n" +
                            			"\\item 3003 - right mouse button\n" +
                            			"\\item 3004 - no mouse button pressed\n" +
                        			"\\end{enumerate}"
                        ),
                        new Parameters(
                            "Positon variable name",
                            variableName(),
                            "Under this position on the screen will be stored. " +
                            		"This variable is available while evaluating the filter value"
                        ),
                        new Parameters(
                            "Player name",
                            stringExpression(),
                            "Player name to execute the threads"
                        ),
                        new Parameters(
                            "Mouse action",
                            options(),
                            "You may start listening for only one of the following three actions: " +
                            		"mouse press, mouse release or mouse move/drag"
                        ),
                        new Parameters(
                            "Timestamp",
                            variableName(),
                            "This value will contain the timestamp in miliseconds " +
                            		"since 1st January 1970"
                        ),
                    }
                    ,new Subprocedures[]{
                        new Subprocedures("ClickAction", "Action to run on mouse click"),
                    }
                );
                // Connects to a database and stores the connection in the named variable. SQL
                // query and Disconnect database then take that variable's value as an object
                // expression. The escaped \" sequences put literal double quotes around "user" and
                // "password" in the text.
                case SQLConnect : return new HelpItem(
                    "Data base connection",
                    "Connect to the database. To connect to the database you have to add " +
                    	"*.jar file with database driver to the application filepath. " +
                    	"All the custom settings of the connection may be applied " +
                    	"using the connections settings. The given default values are " +
                    	"provided for Postgres database. Examples of the keys for " +
                    	"connection setings (like \"user\" or \"password\") may differ " +
                    	"depending on used database.",
                    new Parameters[]{
                		new Parameters(
                			"Result varaible name",
                			stringExpression(),
                			"Name of the variable to store the database connection " +
                			"for further operations"
                		),
                		new Parameters(
            				"Driver",
            				stringExpression(),
            				"Name of the driver (full path to driver class)"
        				),
        				new Parameters(
    						"Protocol",
    						stringExpression(),
    						"Database comunication protocol"
						),
						new Parameters(
								"Server url",
								stringExpression(),
								"Database server URL"
						),
						new Parameters(
								"Database name",
								stringExpression(),
								"Name of the database"
						),
                    }
                    ,null
                );
                // Runs one SQL command on a connection from Data base connection. Per the text,
                // the result is stored as a two-dimensional array, one inner array per row.
                case SQLQuery : return new HelpItem(
                    "Database operation",
                    "Perform database operation (like select, update, truncate or drop).",
                    new Parameters[]{
            			new Parameters(
        					"Database connection",
        					objectExpression(),
        					"Connection to the database"
    					),
        				new Parameters(
    						"Operation (Command)",
    						stringExpression(),
    						"Full command to be performed on database"
						),
        				new Parameters(
    						"Result variable name",
    						stringExpression(),
    						"Name of the variable to store the result - 2d array (the 1d array of 1d arrays)"
						),
                    }
                    ,null
                );
                // Closes a connection opened by Data base connection; per the text, the connection
                // must not be used after this call.
                case SQLDisconnect : return new HelpItem(
                    "Disconnect database",
                    "Close connection to the database.",
                    new Parameters[]{
                        new Parameters(
                            "Database connection",
                            objectExpression(),
                            "The database connection to be closed. It shouldn't be used after this call anymore"
                        ),
                    }
                    ,null
                );
                
                
                // Moves and resizes a window to the target area, whose position and size both come
                // from one area expression.
                case resizeWindow: return new HelpItem(
            		"Resize window", 
            		"Move and resize window (any window of any application running on operating system)", 
            		new Parameters[]{
            			new Parameters(
        					"Window", 
        					objectExpression(), 
        					"Pointer to the window to be moved"
    					),
            			new Parameters(
        					"Area", 
        					areaExpression(), 
        					"Target area of the window (position and size)"
    					)
            		}
            		, null);
                
                
                // Searches a Swing container for a UI object, level by level from the given
                // container down, and stores the result in the named variable.
                case FindJavaObject : return new HelpItem(
                    "Find Java UI object",
                    "On the given Java UI container (like eg Window) a Swing object will be searched. " +
                    	"It will be searched after the given pattern - iterating " +
                    	"layer after layer starting from the given container.",
                    new Parameters[]{
                		new Parameters(
                			"Result variable name",
                			stringExpression(),
                			"Name of the variable, where the result Swing object will be stored"
                		),
                		new Parameters(
            				"Java UI container",
            				objectExpression(),
            				"The pointer to Java (Swing) object - " +
            				"the container over that the search should be performed"
        				),
                    }
                    , null);
                // Calls a Java method by name with an array of arguments on the given object and
                // stores the return value in the named variable.
                case CallJavaMethod : return new HelpItem(
                    "Call java function",
                    "Java function will be called with given arguments applied. " +
                    	"The returned value will be stored into memory",
                    new Parameters[]{
                		new Parameters(
                			"Function name",
                			stringExpression(),
                			"Name of the function to call"
                		),
                		new Parameters(
            				"Arguments",
            				arrayExpression(),
            				"The array of arguments to use"
        				),
        				new Parameters(
            				"Object",
            				stringExpression(),
            				"Object on that the function will be called"
        				),
        				new Parameters(
        					"Result variable name", 
        					stringExpression(), 
        					"Name of the variable, where the result will be stored"
    					),
                    }
                    ,null
                );
                // Releases resources and closes the program. It takes no parameters and has no
                // subprocedures, so both arrays are null.
                case closeLordui : return new HelpItem(
                    "Close Lordui",
                    "All the resources will be released. The program will be closed.",
                    null
                    ,null
                );
                // Opens a local or remote file through its URI with the system's default browser
                // or the program assigned to its extension.
                case OpenWebCommand: return new HelpItem(
            		"Open document", 
            		"Open document or any other file data. File will be opened by "+
            			"default web browser or with the program, that is is " +
            			"assigned by default to the choosen file extension", 
            		new Parameters[]{
            			new Parameters(
        					"File URI", 
        					stringExpression(), 
        					"File path (local or remote)"
    					)
            		}
                    ,null
                );
                // The Result type description appends getTypeList() at run time. It is the only
                // description in this method built from a method call, so the list of types is
                // fetched each time this help is built. The arguments entry uses the literal type
                // text "Dynamic list of arguments".
                case createProcedure : return new HelpItem(
            		"Create procedure", 
            		"Creates a new, empty Lordui Procedure. Throws an exception " +
            			"if the procedure already exists.", 
            		new Parameters[]{
            			new Parameters(
        					"Procedure name", 
        					stringExpression(), 
        					"Full name (including path) of the new procedure"
    					),
            			new Parameters(
        					"Result type", 
        					stringExpression(), 
        					"Leave empty, if procedure is not supposed " +
        					"to return anything. Possible options are:\n" +
        					getTypeList()
    					),
            			new Parameters(
        					"Arguments", 
        					"Dynamic list of arguments", 
        					"Arguments exposed by procedure. The list of possible " +
        					"types is same as in case of result types"
    					),
            		}
                    ,null
                );
                // Removes the procedure at the given full path. Per the text, a missing procedure
                // raises an exception rather than being ignored.
                case removeProcedure : return new HelpItem(
            		"Remove procedure", 
            		"Removes the procedure of the given path (including package names). " +
            			"If procedure doesn't exist, an exception will be thrown.", 
            		new Parameters[]{
            			new Parameters(
        					"Procedure name", 
        					stringExpression(), 
        					"Full name (including path) of the new procedure"
    					)
            		}
                    ,null
                );
                // Inserts a command defined in XML at a zero-based position. For a procedure with
                // three commands, position 0 puts the new one first, and -1 appends it as the
                // fourth. Per the text, a missing procedure raises an exception.
                case addElementToProcedure : return new HelpItem(
            		"Creating command", 
            		"Adds new command to procedure. Throw an exception, if the " +
            			"given procedure doesn't exist.", 
            		new Parameters[]{
            			new Parameters(
        					"Procedure name", 
        					stringExpression(), 
        					"Full name (including path) of the new procedure"
    					),
            			new Parameters(
        					"XML definition", 
        					stringExpression(), 
        					"The new command's definition in XML. You may see " +
        					"XML definitions of the objects by exporting the " +
        					"project as XML or copying the fragment of the " +
        					"project into system clipboard and pasting it into notepad"
    					),
            			new Parameters(
        					"Position", 
        					integerExpression(), 
        					"Position number (starting from zero), where to " +
        					"insert the new command. For -1 appends the command " +
        					"on the end of the procedure"
    					),
            		}
                    ,null
                );
                // Command numbers run from 0 to count minus 1, so a three-command procedure
                // accepts 0, 1 and 2. Per the text, any other number does nothing, while a missing
                // procedure raises an exception.
                case removeElementFromProcedure : return new HelpItem(
            		"Remove command", 
            		"Removes procedure's command. If procedure doesn't exist, an exception will be thrown. " +
            			"If procedure doesn't contain data element on given " +
            			"position, nothing happens.", 
            		new Parameters[]{
            			new Parameters(
        					"Procedure name", 
        					stringExpression(), 
        					"Full name (including path) of the new procedure"
    					),
            			new Parameters(
        					"Command number", 
        					integerExpression(), 
        					"The number of command to remove - " +
        					"starting from 0 till number of commands - 1"
    					),
            		}
                    ,null
                );
                // Sends a string message to a host and port given as expressions. Per the text, a
                // message that cannot be sent raises an exception.
                case printToSocket : return new HelpItem(
            		"Print to socket", 
            		"Sends the message to the port of the host. Throws an exception " +
            			"if message not sent.", 
            		new Parameters[]{
            			new Parameters(
        					"Host", 
        					stringExpression(), 
        					"Target host"
    					),
            			new Parameters(
        					"Port", 
        					integerExpression(), 
        					"Port number"
    					),
            			new Parameters(
        					"Message", 
        					stringExpression(), 
        					"Message to be sent"
    					),
            		}
                    ,null
                );
                // First step of the video sequence: it creates the recorder object under the given
                // name. The frame size is given as a point meaning (width, height), and the audio
                // field passes the literal type text "Audio settings".
                case videoInit : return new HelpItem(
            		"Init video recorder", 
            		"Initializes the video recorder object.", 
            		new Parameters[]{
            			new Parameters(
        					"Recorder object name", 
        					stringExpression(), 
        					"Name of the recorder object variable"
    					),
            			new Parameters(
        					"Target file", 
        					stringExpression(), 
        					"Target file (*.mov) of the video"
    					),
            			new Parameters(
        					"Video frame size", 
        					pointExpression(), 
        					"Size of the frames (width, height) - point objects/format is accepted"
    					),
            			new Parameters(
        					"Frame rate", 
        					integerExpression(), 
        					"Frame rate"
    					),
					new Parameters(
        				"Audio settings", 
        				"Audio settings", 
        				"Settings of the audio (*.wav format)"
    				),
            		}
                    ,null
                );
                // Last step of the video sequence. Per the text, the movie is complete only after
                // this call, and the recorder variable cannot be used afterwards.
                case videoClose: return new HelpItem(
            		"Close video recorder", 
            		"Closes the video recorder - after calling this method the " +
            			"video variable is unusable any more and movie will be ready.", 
            		new Parameters[]{
            			new Parameters(
        					"Recorder object name", 
        					stringExpression(), 
        					"Name of the recorder object variable"
    					),
            		}
                    ,null
                );
                // Requires a recorder already set up by Init video recorder. The usual order is
                // init, start, stop, then close. When the boolean field is true, ImageProcessor
                // runs for each frame, which per the text is available in the variable named
                // image.
                case startRecordingVideo : return new HelpItem(
            		"Start recording video", 
            		"Starts recording the desktop video. The recorder object has " +
            			"to be already initialized.", 
            		new Parameters[]{
            			new Parameters(
        					"Recorder object name", 
        					stringExpression(), 
        					"Name of the recorder object variable"
    					),
            			new Parameters(
        					"RecordArea", 
        					pointAreaExpression(), 
        					"Left-top corner or area of the recorded " +
        					"fragment of screen to record"
    					),
            			new Parameters(
        					"Sound input source", 
        					stringExpression(), 
        					"Name of the sound input source. Shoose " +
        					"\"Select input\" to see input sources " +
        					"available currently on your computer"
    					),
            			new Parameters(
        					"Run image process procedure", 
        					logicExpression(), 
        					"If the image process procedure is to be " +
        					"executed (see image processor subprocedure)"
    					),
            		},
		            new Subprocedures[]{
		            	new Subprocedures(
		        			"ImageProcessor", 
		        			"If \"Run image process procedure\" is selected, " +
		        			"the procedure will be executed for every single " +
		        			"frame. Frames will be available in the procedure " +
		        			"under \"image\" variable by default"
		    			),
		            }
                );
                // Stops capturing but does not finish the file; per the text, Close video recorder
                // must still be called.
                case stopRecordingVideo: return new HelpItem(
            		"Stop recording video", 
            		"Stop recording the desktop video. The video will not yet " +
            			"be ready after calling it - call \"Close\" object to " +
            			"finalize the movie.", 
            		new Parameters[]{
            			new Parameters(
        					"Recorder object name", 
        					stringExpression(), 
        					"Name of the recorder object variable"
    					),
            		}
                    ,null
                );
                // Appends an image as a frame to the named video. Per the text, the image should
                // have the size set at init, and sound must be handled separately.
                case addFrameToVideo: return new HelpItem(
            		"Add frames to video", 
            		"Adds frames(images) to the video. Sound (if the video " +
            			"supports sound) has to be handled separatly.", 
            		new Parameters[]{
            			new Parameters(
        					"Video variable", 
        					stringExpression(), 
        					"Name of the video variable to append the frames"
    					),
            			new Parameters(
        					"Image", 
        					imageExpression(), 
        					"Image to append. Should be same size as set in the video settings"
    					),
            		}
                    ,null
                );
                
                // Last enum case. It draws one image into an area of another, and both the drawn
                // image and the target are labelled as image expressions.
                case drawImageOnImage: return new HelpItem(
            		"Draw image on image", 
            		"Draws given image on other image.", 
            		new Parameters[]{
            			new Parameters(
        					"Image to draw", 
        					imageExpression(), 
        					"Image object to be drawn"
    					),
            			new Parameters(
        					"Area", 
        					areaExpression(), 
        					"area on the target image, where the image will be painted"
    					),
            			new Parameters(
        					"Image name", 
        					imageExpression(), 
        					"Image object to draw on"
    					),
            		}
                    ,null
                );
                    
            }
        }else{
            // Integer switch for the negative shortcut IDs. Only -1 has a case, so any other
            // negative ID falls out of the switch to the return null below.
            switch(itemID){
                // The Click image shortcut has no parameters or subprocedures of its own. Per its
                // text, inserting it builds a pattern search with a click on the match and an
                // optional error message in the notFound subprocedure.
                case -1:return new HelpItem(
                    "Click image",
                    "This is a shortcut for searching an image on the screen. While inserting it into " +
                            "procedure the programer will be asked to select the pattern image on the screen " +
                            "and provide it's variable name. The image will be set as pattern to be searched on " +
                            "screen. If the option ''Add error msg when image not found'' is selected, then into " +
                            "the ''notFound'' subprocedure error msg popup data element will be added. " +
                            "By default, when the pattern will be found, it will be click on it's center point. " +
                            "If not - all players will be stopped.",
                    null
                    ,null
                );
            }
        }
        // Reached for enum constants without a case above and for negative IDs other than -1.
        return null;
    }
    /**
     * Returns the caption and optional description of a command category. Indexes 0 to 18 each
     * have a fixed entry; any other value, including a negative one, gives null. A new MenuItem is
     * built on every call.
     */
    @Override
    public MenuItem getMenuItem(int menuID){
        // The index alone selects the category, so renumbering a case changes which caption a
        // given index shows.
        switch(menuID){
            // Case 0 uses the one-argument MenuItem constructor and gives no description. Cases 3,
            // 7 and 11 pass null explicitly as their description.
            case 0 : return new MenuItem(
                "Input device (Mouse or keyboard operations)");
            case 1 : return new MenuItem(
                "Sounds");
            // The OS commands blurb covers command execution and file copying, matching the Run OS
            // command and Copy file help above.
            case 2 : return new MenuItem(
                "OS commands",
                "Operating system commands such as command execution of file copy.");
            case 3 : return new MenuItem(
                "Arrows",
                null);
            // The description explains that the screen lock is a transparent full-screen window
            // that Escape closes. This is background for the lock on/off, Ask user to click and
            // Remove user action commands.
            case 4 : return new MenuItem(
                "User mouseclick",
                "The screen lock is implemented with the transparent " +
                        "window, that is displayd full screen in front. " +
                        "This lock may be stopped by pressing {\\it Escape} keyboad " +
                        "button - information about that will be shown on screen.");
            // The tray icon category text. The individual tray commands refer to their icon
            // through a shared variable name.
            case 5 : return new MenuItem(
                "Tray icons",
                "Tray icons are small icons behind the clock on start bar. " +
                		"LordUI supports creation of custom tray icons.");
            case 6 : return new MenuItem(
                "User messages",
                		"The popup message dialogs displayd to the user");
            case 7 : return new MenuItem(
                "Image operations",
                	null);
            // The meta-elements blurb covers commands that control players, such as Stop Player
            // and Stop listeners.
            case 8 : return new MenuItem(
                "Lordui meta elements",
                		"With Lordui meta elements you may control players.");   
            // Standard syntax covers the classic control and assignment commands, such as If
            // condition, While loop, Sleep and Variable assignment.
            case 9 : return new MenuItem(
                "Standard syntax",
                		"All the classic programming language operations like if condition, "+
                		"loop operation, sleeping of variable assigment.");   
            // The Shortcuts text describes prebuilt templates made from other elements, such as
            // the Click image entry returned for ID -1.
            case 10 : return new MenuItem(
                "Shortcuts",
                	"Shortcuts are the elements, that can be built from othe elements. "+
                	"But because of the frequent usage of some constructions " +
                	"some templates have been prepared.");
            case 11 : return new MenuItem(
                "Others",
                	null);
            // The Extensions category text describes commands implemented in Java and added while
            // the program runs.
            case 12 : return new MenuItem(
                "Extensions",
                	"With extensions you are able to implement your own commands. " +
                	"Extensions may be easly implmented in java and appended during runtime. " +
                	"With extensions lordui may also comunicate with external systems " +
                	"or used as the library in a project.");
            // The Drawing category text matches the fill-rectangle, set-pixel and draw-image
            // commands, which all modify image variables.
            case 13 : return new MenuItem(
                "Drawing",
                	"With below commands you may draw some simple shapes on the image variables.");
            // The Database category notes that drivers must be on the classpath, as the SQL
            // connect help also says.
            case 14 : return new MenuItem(
            	"Database",
            	"With database data elements you will be able to connect and query " +
            		"database elements. You will need add Java drivers to Lordui classpath, " +
            		"to use this functionality");
            // Java objects support needs the program and the target application to be linked as
            // libraries, per the text. It relates to Find Java UI object and Call java function.
            case 15 : return new MenuItem(
            	"Java objects support",
            	"With Java support you will be able to better control Java applications. " +
            		"To use these functionality you have to attach Lordui to your " +
            		"application as a library (or attach your application as a library to Lordui).");
            // The procedure creation category text repeats the XML export and clipboard hint given
            // in the Creating command parameter help.
            case 16 : return new MenuItem(
        		"Lordui objects creation",
        		"The set of commands for dynamic modification/creation of the Lordui procedures. " +
        			"Create objects using XML format (You may see XML definitions of " +
        			"the objects by exporting the project as XML or copying the fragment " +
        			"of the project into system clipboard and pasting it into notepad)");
            case 17 : return new MenuItem(
        		"Comunication",
        		"Different ways to comunicate with external applications/databases/hosts/...");
            // The only caption here not written as a literal. It is taken from
            // LangSupportEditor.SOUND_AND_VIDEO() at each call, so it follows whatever that method
            // returns.
            case 18 : return new MenuItem(
        		LangSupportEditor.SOUND_AND_VIDEO(),
        		"Video and sound recording tools");
            // IDs outside 0 to 18 have no category, and callers receive null.
            default : return null;
        }
    }
    
}
