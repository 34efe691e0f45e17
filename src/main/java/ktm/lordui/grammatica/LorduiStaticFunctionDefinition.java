/*
 * Defines the scripting language's built-in static functions and runs them. Each entry in a shared
 * table holds a return type, a name, argument names and types, and an action ID. The public static
 * run picks an entry by name and argument count, and the private instance run then switches on
 * that entry's action ID. A name with no matching entry falls back to a user procedure marked as a
 * function. That procedure runs synchronously through the Memory state, and its result comes back
 * through the state's function-return slot. The built-ins cover screen and window geometry, image
 * building and analysis, the clipboard, removing array elements and reflective Java calls.
 */
package ktm.lordui.grammatica;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import ktm.lordui.Logging;
import ktm.lordui.algorithms.JavaOperations;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.StackTraceLorduiElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.imageOperations.FloodFill;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.nativeOperations.WindowOperations;
import ktm.lordui.ui.transparentView.BasicTransparentWindow;

/**
 * Each instance is one built-in entry; the int constants below are the action IDs that the
 * instance run method switches on, and the table pairs each name and signature with one of them.
 */
public class LorduiStaticFunctionDefinition extends LorduiFunctionDefinition {
	/**
	 * Action IDs only need to be distinct among the cases of the switch; an ID may be shared by
	 * several table entries, as the color and getBackgroundColor overloads show.
	 */
	public final static int activeWindowCoordinates = 0x01;
	public final static int cursorPosition = 0x02;
	public final static int getValue = 0x03;
	public final static int activeWindowTitle = 0x04;
	public final static int captionImage = 0x05;
	public final static int createImage = 0x06;
	public final static int screenSize = 0x07;
	public final static int BOLD = 0x08;
	public final static int compareImages = 0x09;
	public final static int screenArea = 0x0A;
	public final static int concat = 0x0B;
	public final static int popFirst = 0x0C;
	public final static int popLast = 0x0D;
	public final static int pop = 0x0E;
	public final static int getClipboard = 0x0F;
	public final static int readImage = 0x10;
	public final static int color = 0x11;
	public final static int getColorArea = 0x12;
	public final static int getBackgroundColor = 0x13;
	public final static int activeWindow = 0x14;
	public final static int getActiveJavaWindow = 0x15;
	public final static int callJavaStaticFunction = 0x16;
	public final static int callJavaFunction = 0x17;
	public final static int variableExisists = 0x18;
	public final static int createScreenshot = 0x19;
	public final static int getWindowWithTitlePrefix = 0x1A;
	public final static int getSystemProperty = 0x1B;
	public final static int isImage = 0x1C;
	
	public final static int floodFill = 1000;

	/**
	 * Built once when the class loads and only read afterwards; lookups scan it in order.
	 */
	private static LorduiStaticFunctionDefinition[] functions;
	
	static {
		// Filling the table in the static initializer guarantees it exists before getFunctions or
		// any lookup can run.
		init();
	}
	
	public LorduiStaticFunctionDefinition(ObjectType returnType, String name, int actionID) {
		this(returnType, name, null, null, actionID);
	}

	public LorduiStaticFunctionDefinition(ObjectType returnType, String name,
			String[] argumentName, ObjectType[] argumentType, int actionID) {
		super(returnType, name, argumentName, argumentType, actionID);
	}
	
	public LorduiStaticFunctionDefinition(ObjectType returnType, String name,
			String[] argumentName, ObjectType[] argumentType, int actionID, int[] nativeLibrariesRequired) {
		super(returnType, name, argumentName, argumentType, actionID, nativeLibrariesRequired);
	}
	
	public static LorduiStaticFunctionDefinition[] getFunctions() {
		return functions;
	}
	
	/**
	 * Entries with the same name but different argument counts are overloads told apart only by
	 * arity, such as color with one or three arguments and getBackgroundColor with one or two.
	 * Three window-related entries also pass a list of required native libraries.
	 */
	private static void init() {
		functions = new LorduiStaticFunctionDefinition[] {
				new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "activeWindowCoordinates", null, null, activeWindowCoordinates, new int[] { 100 }),
				new LorduiStaticFunctionDefinition(ObjectType.Point, "cursorPosition", cursorPosition),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "getValue", new String[] { "index" }, new ObjectType[] { ObjectType.Integer }, getValue),
				new LorduiStaticFunctionDefinition(ObjectType.Image, "createImage", new String[] { "width", "height" }, new ObjectType[] { ObjectType.Integer, ObjectType.Integer }, createImage),
				new LorduiStaticFunctionDefinition(ObjectType.Image, "captionImage", new String[] { "text", "fontName", "fontSize", "fontStyle", "color" }, new ObjectType[] { ObjectType.String, ObjectType.String, ObjectType.Integer, ObjectType.Integer, ObjectType.String } , captionImage),
				new LorduiStaticFunctionDefinition(ObjectType.String, "activeWindowTitle", null, null, activeWindowTitle, new int[] { 100 }),
				new LorduiStaticFunctionDefinition(ObjectType.Point, "screenSize",  screenSize),
				new LorduiStaticFunctionDefinition(ObjectType.Integer, "BOLD",  BOLD),
				new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "compareImages", new String[] { "image1", "image2" }, new ObjectType[] { ObjectType.Image, ObjectType.Image }, compareImages),
				new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "screenArea",  screenArea),
				new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "concat", new String[] { "area1", "area2" }, new ObjectType[] { ObjectType.Rectangle, ObjectType.Rectangle },  concat),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "popFirst", new String[] { "arrayName"  }, new ObjectType[] { ObjectType.String },  popFirst),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "popLast", new String[] { "arrayName"  }, new ObjectType[] { ObjectType.String },  popLast),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "pop", new String[] { "arrayName", "index" }, new ObjectType[] { ObjectType.String, ObjectType.Integer }, pop),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "getClipboard", getClipboard),
				new LorduiStaticFunctionDefinition(ObjectType.Image, "readImage", new String[] { "url" }, new ObjectType[] { ObjectType.String }, readImage),
				new LorduiStaticFunctionDefinition(ObjectType.Color, "color", new String[] { "htmlColor" }, new ObjectType[] { ObjectType.String }, color),
				new LorduiStaticFunctionDefinition(ObjectType.Color, "color", new String[] { "red", "green", "blue" }, new ObjectType[] { ObjectType.Integer, ObjectType.Integer, ObjectType.Integer }, LorduiStaticFunctionDefinition.color),
				new LorduiStaticFunctionDefinition(ObjectType.Rectangle, "getColorArea", new String[] { "image", "startPoint" }, new ObjectType[] { ObjectType.Image, ObjectType.Point }, getColorArea),
				new LorduiStaticFunctionDefinition(ObjectType.Color, "getBackgroundColor", new String[] { "image", "area" }, new ObjectType[] { ObjectType.Image, ObjectType.Rectangle }, getBackgroundColor),
				new LorduiStaticFunctionDefinition(ObjectType.Color, "getBackgroundColor", new String[] { "image" }, new ObjectType[] { ObjectType.Image }, getBackgroundColor),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "activeWindow", new String[] {  }, new ObjectType[] { }, activeWindow, new int[] { 100 }),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "getActiveJavaWindow", new String[] {  }, new ObjectType[] { }, getActiveJavaWindow),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "callJavaStaticFunction", new String[] { "ClassName", "Function", "Args" }, new ObjectType[] { ObjectType.String, ObjectType.String, ObjectType.Array }, callJavaStaticFunction),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "callJavaFunction", new String[] { "object", "Function", "Args" }, new ObjectType[] { ObjectType.Other, ObjectType.String, ObjectType.Array }, callJavaFunction),
				new LorduiStaticFunctionDefinition(ObjectType.Boolean, "variableExisists", new String[] { "variableName", "globalOnly" }, new ObjectType[] { ObjectType.String, ObjectType.Boolean }, variableExisists),
				new LorduiStaticFunctionDefinition(ObjectType.PositionedImage, "createScreenshot", new String[] { "area" }, new ObjectType[] { ObjectType.Rectangle }, createScreenshot),
				new LorduiStaticFunctionDefinition(ObjectType.Other, "getWindowWithTitlePrefix", new String[] { "titlePrefix" }, new ObjectType[] { ObjectType.String }, getWindowWithTitlePrefix),
				new LorduiStaticFunctionDefinition(ObjectType.String, "getSystemProperty", new String[] { "propertyName" }, new ObjectType[] { ObjectType.String }, getSystemProperty),
				new LorduiStaticFunctionDefinition(ObjectType.Boolean, "isImage", new String[] { "object" }, new ObjectType[] { ObjectType.Other }, isImage),
			};
	}

	/**
	 * Linear search matching both the name and the argument count, so a call to color with three
	 * arguments skips the one-argument entry; the first match wins, and null means no built-in
	 * fits.
	 */
	public static LorduiStaticFunctionDefinition getFunctionDefinition(String name,
			ArrayList<AbstractTreeElement> arguments) {
		for (int i = 0; i < functions.length; i ++) {
			if (name.equals(functions[i].getName()) && arguments.size() == functions[i].argumentsNo()) {
				return functions[i];
			}
		}
		return null;
	}

	/**
	 * True when some table entry matches both the name and the arity; argument types are not
	 * checked here.
	 */
	public static boolean buildInFunction(String name,
			ArrayList<AbstractTreeElement> arguments) {
		LorduiStaticFunctionDefinition fun = getFunctionDefinition(name, arguments);
		if (fun == null) {
			return false;
		}
		
		return true;
	}

	/**
	 * Built-ins are tried first, so a user procedure with the same name and argument count as a
	 * built-in is never reached through this method.
	 */
	public static AtomValue run(String name, ArrayList<AbstractTreeElement> arguments, Memory state, AutoclickerData data) {
		LorduiStaticFunctionDefinition fun = getFunctionDefinition(name, arguments);
		if (fun != null) {
			return fun.run(arguments, state, data);
		}
		
		Procedure proc = data.getProcedures().getProcedure(name);
		// A procedure is accepted only if it exists, is marked as a function and takes exactly as
		// many arguments as were passed.
		if (proc == null || !proc.isFunction() || proc.getArgumentDifinitionNo() != arguments.size()) {
			// The error text shows the call with the runtime type of each argument, for example
			// "foo(Integer, String)"; building it evaluates every argument once.
			String call = name + "(";
			for (int i = 0; i < arguments.size(); i ++) {
				call += (i == 0 ? "" : ", ") + arguments.get(i).calculate(state, data).getType();
			}
			call += ")";
			throw new RuntimeException(LangSupportEngine.unknownStaticFunction(call));
		} else if (state == null || state.getPlayer() == null) {
			return new AtomValue(null, proc.getReturnedType());
		}
		
		// A by-name call element is built and set up to run once, in the current thread, so the
		// result is available as soon as run returns.
		ProcedureCallByNameElement call = new ProcedureCallByNameElement(proc.getFullName(), data.getProcedures());
		call.setCallInSeparateThread(false);
		call.setRepeatTimes("1", new AtomValue(1, ObjectType.Integer));
		// Arguments are fitted to the procedure's signature first, and then each slot is filled
		// with the value evaluated in the caller's state.
		call.adjustArgumentsToProcedure(proc, state);

		for (int i = 0; i < arguments.size(); i ++) {
			call.setArgumentExpression(i, arguments.get(i).calculate(state, data));
		}
		
		// The return slot is cleared before the run so a value left over from an earlier call
		// cannot be mistaken for this call's result.
		state.setFunctionReturnedObject(null);
		// The call is placed on the script stack trace while it runs and taken off again
		// afterwards; the "Function" tag marks the frame as a function call.
		StackTraceLorduiElement addedElement = state.addToStackTrace(call, 0);
		addedElement.setPanaltyInfo("Function");
		call.run(state.getPlayer(), state);
		state.removeFromStackTrace(call);
		
		AtomValue retVal = (AtomValue) state.getFunctionReturnedObject();
		// The slot is cleared again so the returned object does not leak into the next function
		// call.
		state.setFunctionReturnedObject(null);
		if (retVal != null) {
			return retVal;
		}

		// A function that ends without returning a value is only accepted when it was stopped;
		// the null returned then is not an AtomValue the caller can use.
		if (state.getPlayer().checkPauseStop(false, state)) {
			// program should be stopped
			return null;
		} else {
			throw new RuntimeException(LangSupportEngine.funRetNoVal(name));
		}
	}

	/**
	 * Returns null without evaluating anything when there is no state. Otherwise the action ID
	 * decides which built-in runs, and each case evaluates its arguments from the tree elements in
	 * the given state.
	 */
	private AtomValue run(ArrayList<AbstractTreeElement> args, Memory state, AutoclickerData data) {
		if (state == null) {
			return null;
		}
		
		switch (getActionID()) {
		case activeWindowCoordinates:
			// Window functions depend on native window operations; when those are not loaded, the
			// call fails with a localized message instead of a null pointer error.
			WindowOperations wo = state.getAutoclickerData().getNativeElements().getWindowOperations();
			if (wo == null) {
				throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
			}
			
			Rectangle r = wo.getWindowCoordinates(wo.getActiveWindowPointer());
			// The code treats the width and height fields returned by the native call as the right
			// and bottom edges; subtracting x and y turns them into a size, so x=100 with a width
			// field of 500 gives a width of 400.
			r.width -= r.x;
			r.height -= r.y;
			return new AtomValue(r, ObjectType.Rectangle);
		case cursorPosition:
			return new AtomValue(MouseInfo.getPointerInfo().getLocation(), ObjectType.Point);
		case getValue:
			// The argument is a variable name, not a value; the variable is looked up with the
			// extra flag set to true, and a missing variable fails with a message naming it.
			String argumentName = (String) args.get(0).calculate(state, data).getValue();
			ClickerObject co = state.getVariable(argumentName, true);
			if (co == null) {
				throw new RuntimeException(argumentName + " = null");
			}
			return new AtomValue(co.getValue(), co.getType());
		case activeWindowTitle:
			wo = state.getAutoclickerData().getNativeElements().getWindowOperations();
			if (wo == null) {
				throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
			}
			
			String title = wo.getWindowTitle(wo.getActiveWindowPointer());
			return new AtomValue(title, ObjectType.String);
		case captionImage:
			return captionImage(args, state, data);
		case createImage:
			int width = (Integer) args.get(0).calculate(state, data).getValue();
			int height = (Integer) args.get(1).calculate(state, data).getValue();
			// Each pixel is set to 0x000000, which in ARGB has alpha zero, so the new image is
			// fully transparent black.
			BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			for (int x = 0; x < bi.getWidth(); x ++) {
				for (int y = 0; y < bi.getHeight(); y ++) {
					bi.setRGB(x, y, 0x000000);
				}
			}
				
			return new AtomValue(bi, ObjectType.Image);
		case screenSize:
			Dimension d = BasicTransparentWindow.getScreenSize();
			// The screen size is returned as a Point whose x is the width and whose y is the
			// height.
			return new AtomValue(new Point(d.width, d.height), ObjectType.Point);
		case BOLD:
			// The value 1 equals java.awt.Font.BOLD, so scripts can pass it as the fontStyle
			// argument of captionImage.
			return new AtomValue(1, ObjectType.Integer);
		case compareImages:
			return new AtomValue(compareImages(
					args.get(0).calculate(state, data).getImage(),
					args.get(1).calculate(state, data).getImage()), ObjectType.Rectangle);
		case screenArea:
			d = BasicTransparentWindow.getScreenSize();
			Point p = BasicTransparentWindow.getTopLeftPosition();
			// Unlike screenSize, this includes the screen's top-left position, which can differ
			// from 0,0.
			return new AtomValue(new Rectangle(p.x, p.y, d.width, d.height), ObjectType.Rectangle);
		case concat:
			return new AtomValue(concat(
					args.get(0).calculate(state,data).getArea(),
					args.get(1).calculate(state,data).getArea()), ObjectType.Rectangle);
		case popFirst:
			// popFirst removes index 0 and popLast removes index -1, which popValue maps to the
			// last element.
			return popValue(state, "" + args.get(0).calculate(state,data).getValue(), 0);
		case popLast:
			return popValue(state, "" + args.get(0).calculate(state,data).getValue(), -1);
		case pop:
			// The index argument is unboxed straight from the evaluated value, so it must hold an
			// Integer.
			return popValue(state, "" + args.get(0).calculate(state,data).getValue(), (int) args.get(1).calculate(state,data).getValue());
		case getClipboard:
			return getClipboard(state);
		case readImage:
			return readImage(state, "" + args.get(0).calculate(state,data).getValue());
		case LorduiStaticFunctionDefinition.color:
			Color col;
			if (args.size() == 1) {
				// The one-argument form decodes a string such as "#FF8000" or "0xFF8000" with
				// Color.decode; the three-argument form takes red, green and blue from 0 to 255.
				col = Color.decode("" + args.get(0).calculate(state,data).getValue());
			} else {
				col = new Color((int) args.get(0).calculate(state,data).getValue(),
						(int) args.get(1).calculate(state,data).getValue(),
						(int) args.get(2).calculate(state,data).getValue());
			}
			return new AtomValue(col, ObjectType.Color);

		case getColorArea:
			return getColorArea(state, args, data);
		case getBackgroundColor:
			return getBackgroundColor(state, args, data);
		case activeWindow:
			wo = state.getAutoclickerData().getNativeElements().getWindowOperations();
			if (wo == null) {
				throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
			}
			
			// The native window handle is passed back as an opaque value that other window calls
			// can accept.
			return new AtomValue(wo.getActiveWindowPointer(), ObjectType.Other);
		case getActiveJavaWindow:
			// Searches the application's own Java windows, not native ones; the result is null
			// when none of them is active.
			Window w = getActiveWindow(Window.getWindows());
			
			return new AtomValue(w, ObjectType.JavaUIObject);
		case callJavaStaticFunction:
			return callStaticJavaFunction(state, args, data);
		case callJavaFunction:
			return callJavaFunction(state, args, data);
		case variableExisists:
			String variableName = (String) args.get(0).calculate(state, data).getValue();
			// With globalOnly set, only the constants are searched by full name; otherwise the
			// normal variable lookup is used.
			boolean globalOnly = (boolean) args.get(1).calculate(state, data).getValue();
			
			if (globalOnly) {
				return new AtomValue(state.getAutoclickerData().getConstants().getByFullName(variableName) != null, ObjectType.Boolean);
			}
			
			return new AtomValue(state.getVariable(variableName) != null, ObjectType.Boolean);
		case createScreenshot:
			Rectangle area = (Rectangle) args.get(0).calculate(state, data).getValue();
			
			BufferedImage img = ImageOperations.createScreenShot(state.getRobot(), area);
			// The image is wrapped together with the area's top-left corner so positions found in
			// the image can be mapped back to the screen.
			ImageElement ie = new ImageElement();
			ie.setXPosition(area.x);
			ie.setYPosition(area.y);
			ie.setImage(img);
			
			return new AtomValue(ie, ObjectType.PositionedImage);
		case getWindowWithTitlePrefix:
			title = (String) args.get(0).calculate(state, data).getValue();
			
			wo = state.getAutoclickerData().getNativeElements().getWindowOperations();
			if (wo == null) {
				throw new RuntimeException(LangSupportEngine.windowOperationsNotLoaded());
			}
			
			// The native lookup result is returned unchanged as an opaque value.
			return new AtomValue(wo.getWindowOfTitle(title), ObjectType.Other);
		case getSystemProperty:
			String propName = (String) args.get(0).calculate(state, data).getValue();
			
			return new AtomValue(System.getProperty(propName), ObjectType.String);
		case isImage:
			ObjectType type = args.get(0).calculate(state, data).getType();
			
			// Uses subtyping, so positioned images and other image subtypes also count as images.
			return new AtomValue(type.subtypeOf(ObjectType.Image), ObjectType.Boolean);
		default:
			// Reached only for an action ID that has no case here; the message is the numeric ID.
			throw new RuntimeException("" + getActionID());
		}
	}
	
	/**
	 * Depth-first search: a window counts when it is active, and only when it is not are its owned
	 * windows searched. The loop stops at the first hit, so an earlier window in the array wins.
	 */
	private Window getActiveWindow(Window[] windows) {
		Window result = null;
		
		for (int i = 0; i < windows.length; i ++) {
			Window window = windows[i];
			
			if (window.isActive()) {
				result = window;
			} else {
				Window ownedWindows[] = window.getOwnedWindows();
				if (ownedWindows != null) {
					result = getActiveWindow(ownedWindows);
				}
			}
			
			if (result != null) {
				break;
			}
		}
		
		return result;
	}

	/**
	 * With one argument the whole image is scanned, and with two the given area is scanned. The
	 * area must lie inside the image, since every pixel in it is read.
	 */
	private AtomValue getBackgroundColor(Memory state,
			ArrayList<AbstractTreeElement> args, AutoclickerData data) {
		BufferedImage img = args.get(0).calculate(state,data).getImage();
		Rectangle area = null;
		if (args.size() > 1) {
			area = args.get(1).calculate(state, data).getArea();
		} else {
			area = new Rectangle(0, 0, img.getWidth(), img.getHeight());
		}
		
		Map<Integer, Integer> counter = new HashMap<>();
		for (int x = area.x; x < area.x + area.width; x ++) {
			for (int y = area.y; y < area.y + area.height; y  ++) {
				// Alpha is masked off, so pixels that differ only in transparency are counted as
				// the same color.
				int col = img.getRGB(x, y) & 0xFFFFFF;
				Integer prevVal = counter.get(col);
				if (prevVal == null) {
					prevVal = 0;
				}
				
				counter.put(col, prevVal + 1);
			}
		}
		
		// Picks the color with the highest count; on a tie the first one found in HashMap order
		// wins. An empty area leaves maxCol at 0, which yields black.
		int maxCol = 0;
		int maxVal = 0;
		for (int key : counter.keySet()) {
			if (counter.get(key) > maxVal) {
				maxCol = key;
				maxVal = counter.get(key);
			}
		}
		
		return new AtomValue(new Color(maxCol), ObjectType.Color);
	}

	/**
	 * Returns the bounding rectangle of the connected region that shares the color of the start
	 * point, found by a flood fill.
	 */
	private AtomValue getColorArea(final Memory state,
			ArrayList<AbstractTreeElement> args, AutoclickerData data) {
		BufferedImage img = args.get(0).calculate(state,data).getImage();
		final Point startPos = (Point) args.get(1).calculate(state,data).getValue();
		final int rgb = img.getRGB(startPos.x, startPos.y);
		
		FloodFill ff = new FloodFill(img, rgb) {
			@Override
			protected void init() {
				super.init();
				// The box starts as the 1x1 pixel at the start point and only grows as the fill
				// reports line segments.
				value = new Rectangle(startPos.x, startPos.y, 1, 1);
			}
			
			@Override
			protected void performOperation(StackClass line) {
				// Each reported segment widens the box on whichever sides it overflows. From a box
				// of (10,5,1,1), a segment with x=8, width 6 and y=7 gives x=8 and width 6, and
				// then a height of 3 covering rows 5 to 7.
				if (line.getX() < ((Rectangle)value).x)  {
					int move = ((Rectangle)value).x - line.getX();
					((Rectangle)value).x -= move;
					((Rectangle)value).width += move;
				}
				
				if (line.getY() < ((Rectangle)value).y)  {
					int move = ((Rectangle)value).y - line.getY();
					((Rectangle)value).y -= move;
					((Rectangle)value).height += move;
				}
				
				
				if (line.getX()+line.getWidth() > ((Rectangle)value).x+((Rectangle)value).width)  {
					((Rectangle)value).width += line.getX()+line.getWidth() - ((Rectangle)value).x - ((Rectangle)value).width;
				}
				
				// A segment is treated as one row high, so the bottom edge grows to y+1; the +1
				// turns the row index into an exclusive edge.
				if (line.getY() >= ((Rectangle)value).y+((Rectangle)value).height)  {
					((Rectangle)value).height += line.getY() - ((Rectangle)value).y - ((Rectangle)value).height + 1;
				}
				
				// The base class's own handling of the segment still runs after the box is
				// updated.
				super.performOperation(line);
			}
		};
		
		ff.fill(startPos.x, startPos.y);
		
		return new AtomValue(ff.getValue(), ObjectType.Rectangle);
	}

	/**
	 * The string is tried as a URL first; a malformed URL or a failed open throws an IOException,
	 * and the string is then read as a local file path instead.
	 */
	private AtomValue readImage(Memory state, String url) {
		InputStream is = null;
		try {
			try {
				URL imageURL = new URL(url);
				is = imageURL.openStream();
			} catch (IOException e) {
				is = new FileInputStream(new File(url));
			}
			
			// The data is always decoded with the PNG reader, whatever the file extension is.
			ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
			ImageInputStream iis = ImageIO.createImageInputStream(is);
			reader.setInput(iis, true);
			ImageReadParam param = reader.getDefaultReadParam();
			    
			Image image = reader.read(0, param);
			
			// The decoded image is drawn into a new ARGB buffer, so the result always has an alpha
			// channel and the same pixel layout as other images in this class.
			BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = bufferedImage.createGraphics();
			g2.drawImage(image, null, null);
			is.close();
			
			return new AtomValue(bufferedImage, ObjectType.Image);
		} catch (IOException e) {
			e.printStackTrace();
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					throw new RuntimeException(e);
				}
			}
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * An image on the clipboard takes precedence over text. Text becomes an Integer when it parses
	 * as one, a Boolean for "true" or "false" in any case, and otherwise a String: "42" gives 42,
	 * "TRUE" gives true and "4.2" stays a String.
	 */
	private AtomValue getClipboard(Memory state) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    Transferable contents = clipboard.getContents(null);

	    if (contents != null) {
	    	try {
		        if (contents.isDataFlavorSupported(DataFlavor.imageFlavor)) //if it's an image
		            return new AtomValue(contents.getTransferData(DataFlavor.imageFlavor), ObjectType.Image);
		        if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
		        	String val = "" + contents.getTransferData(DataFlavor.stringFlavor);
		        	try {
		        		return new AtomValue(Integer.parseInt(val), ObjectType.Integer);
		        	} catch (NumberFormatException e) {
		        		if (val.toLowerCase().equals("false")) {
		        			return new AtomValue(false, ObjectType.Boolean);
		        		} else if (val.toLowerCase().equals("true")) {
		        			return new AtomValue(true, ObjectType.Boolean);
		        		}
		        		
		        		return new AtomValue(val, ObjectType.String);
		        	}
		        }
		        
		        // For content that is neither an image nor text, the call fails while a script is
		        // running; with no state it returns null.
		        if (state != null) {
		        	throw new RuntimeException(LangSupportEngine.couldNotRecognizeClipboardElementType(), null);
		        } else {
		        	return null;
		        }
			} catch (UnsupportedFlavorException ex) {
				System.out.println(ex);
				ex.printStackTrace();
			} catch (IOException ex) {
				System.out.println(ex);
				ex.printStackTrace();
			}
	    } else if (state != null && state.getAutoclickerData().getEngineSettings().isLogErrors()) {
	    	Logging.error(LangSupportEngine.couldNotFindSystemClipboard(), null);
	    }
	    
	    return null;
		
	}
	
	/**
	 * Removes one element in place from the array held by the named variable and returns the
	 * removed element; a negative index counts from the end, so -1 with a size of 4 removes index 3.
	 */
	private AtomValue popValue(Memory state, String arrayName, int indexToRemove) {
		if (state == null) {
			return null;
		}
		
		// The variable is looked up with the extra flag set to true; the removed element is cast
		// to AtomValue, so the array must hold evaluated values.
		ClickerObjectInterface obj = state.getVariable(arrayName, true);
		List<AbstractTreeElement> array = obj.getArrayValue();
		int index = indexToRemove;
		if (index < 0) {
			index += array.size();
		}
		
		return (AtomValue) array.remove(index);
	}

	/**
	 * Loads the class by its fully qualified name and lets JavaOperations choose a method matching
	 * the name and the script argument array, then invokes it with a null target.
	 */
	private AtomValue callStaticJavaFunction(Memory state,
			ArrayList<AbstractTreeElement> args, AutoclickerData data) {
		String className = args.get(0).calculate(state, data).getValue().toString();
		String methodName = args.get(1).calculate(state, data).getValue().toString();
		List<AbstractTreeElement> methodArgs = args.get(2).calculate(state, data).getArrayValue();
		
		Class<?> clazz;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new AutoclickerRuntimeException("Class not found: " + className);
		}
		Method method = JavaOperations.getInstance().getMethod(clazz, methodName, methodArgs);
		Object ret = JavaOperations.getInstance().invoke(null, method, methodArgs);
		
		// The Java result is wrapped without an explicit type, so the AtomValue constructor
		// decides the script type.
		return new AtomValue(ret);
	}
	
	/**
	 * Works like callStaticJavaFunction, but the class is taken from the runtime class of the
	 * given object and the method is invoked on that object.
	 */
	private AtomValue callJavaFunction(Memory state,
			ArrayList<AbstractTreeElement> args, AutoclickerData data) {
		Object object = args.get(0).calculate(state, data).getValue();
		String methodName = args.get(1).calculate(state, data).getValue().toString();
		List<AbstractTreeElement> methodArgs = args.get(2).calculate(state, data).getArrayValue();
		
		Class<?> clazz;
		try {
			clazz = Class.forName(object.getClass().getName());
		} catch (ClassNotFoundException e) {
			throw new AutoclickerRuntimeException("Class not found: " + object.getClass().getName());
		}
		Method method = JavaOperations.getInstance().getMethod(clazz, methodName, methodArgs);
		Object ret = JavaOperations.getInstance().invoke(object, method, methodArgs);
		
		return new AtomValue(ret);
	}

	/**
	 * Creates the rectangle covered by both rectangles (their intersection),
	 * with position and size not below zero.
	 */
	private Rectangle concat(Rectangle r1, Rectangle r2) {
		// For r1=(0,0,10,10) and r2=(5,5,10,10), the right edge is min(10,15)=10 and x=5, giving
		// (5,5,5,5). Rectangles that do not overlap give a width or height of 0.
		Rectangle res = new Rectangle();
		int x = Math.min(r1.x+r1.width, r2.x+r2.width);
		res.x = Math.max(0, Math.max(r1.x, r2.x));
		res.width = Math.max(0, x-res.x);
		int y = Math.min(r1.y+r1.height, r2.y+r2.height);
		res.y = Math.max(0, Math.max(r1.y, r2.y));
		res.height = Math.max(0, y-res.y);
		
		return res;
	}

	/**
	 * Compares two images, ignoring pixels that are not fully opaque in both.
	 * Returns the area where a difference occurred, limited to the part
	 * covered by both images.
	 */
	private Rectangle compareImages(BufferedImage img1, BufferedImage img2) {
		// The minimum corner starts at the larger image size and the maximum at -1, so the first
		// differing pixel sets both of them.
		int x1 = Math.max(img1.getWidth(), img2.getWidth());
		int x2 = -1;
		int y1 = Math.max(img1.getHeight(), img2.getHeight());
		int y2 = -1;
		
		for (int x = 0; x < Math.min(img1.getWidth(), img2.getWidth()); x ++) {
			for (int y = 0; y < Math.min(img1.getHeight(), img2.getHeight()); y ++) {
				// A pixel counts as different only when the RGB parts differ and both alpha bytes
				// are 0xFF.
				if ((img1.getRGB(x, y) & 0x00ffffff)
						!= (img2.getRGB(x, y) & 0x00ffffff)
						&& (img1.getRGB(x, y) & 0xff000000) == 0xff000000
						&& (img2.getRGB(x, y) & 0xff000000) == 0xff000000) {
					x1 = Math.min(x, x1);
					y1 = Math.min(y, y1);
					x2 = Math.max(x, x2);
					y2 = Math.max(y, y2);
				}
			}
		}
		
		// A maximum still at -1 means no differing pixel was found, and that case gives an empty
		// rectangle at the origin.
		if (x2 == -1) {
			return new Rectangle(0, 0, 0, 0);
		}
		
		// The corners are inclusive pixel positions, so differences only at (3,2) and (7,4) give
		// the rectangle (3,2,5,3).
		return new Rectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}

	private AtomValue captionImage(ArrayList<AbstractTreeElement> arguments,
			Memory state, AutoclickerData data) {
		String text, fontName;
		int fontSize, fontStyle;
		String color;
		// Stays null unless a sixth argument is present; only a true value turns on text
		// antialiasing.
		Boolean rendering = null;
		
		text = (String) arguments.get(0).calculate(state, data).getValue();
		fontName = (String) arguments.get(1).calculate(state, data).getValue();
		fontSize = (Integer) arguments.get(2).calculate(state, data).getValue();
		fontStyle = (Integer) arguments.get(3).calculate(state, data).getValue();
		
		color = (String) arguments.get(4).calculate(state, data).getValue();
		
		if (arguments.size() >= 6) {
			rendering = (Boolean) arguments.get(5).calculate(state, data).getValue();
		}
		
		Font f = new Font(fontName, fontStyle, fontSize);
		// A 1x1 scratch image exists only to get FontMetrics for measuring the text width before
		// the real image is created.
		FontMetrics fm   = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(f);
		int width = fm.stringWidth(text)+3;
		// The width is the measured text plus 3 pixels, and the height is twice the font size, so
		// the text can fit below its baseline.
		BufferedImage bi = new BufferedImage(width, f.getSize() * 2, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D)bi.getGraphics();
		for (int x = 0; x < bi.getWidth(); x ++) {
			for (int y = 0; y < bi.getHeight(); y ++) {
				bi.setRGB(x, y, 0x000000);
			}
		}
		
		if (rendering != null && rendering) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		
		// The color argument is a string decoded by Color.decode, unlike the Color values that the
		// color built-in produces.
		g.setColor(Color.decode(color));
		g.setFont(f);
		// The baseline is placed at the font size.
		g.drawString(text, fontStyle, f.getSize());
		return new AtomValue(bi, ObjectType.Image);
	}

	@Override
	public boolean isObjectFunction() {
		return false;
	}
	
	@Override
	public boolean isStaticFunction() {
		return true;
	}

	@Override
	public boolean isField() {
		return false;
	}
	
	/**
	 * Entries created without argument names report 0 arguments.
	 */
	public int getArgumentCount() {
		if (getArgumentNames() == null) {
			return 0;
		}
		
		return getArgumentNames().length;
	}

	@Override
	public String toTemplate() {
		// Builds the call shown to script authors from the argument names, for example
		// "concat(area1, area2)", or "cursorPosition()" for a function without arguments.
		String ret = getName() + "(";
		for (int i = 0; i < getArgumentCount(); i ++) {
			ret += (i > 0 ? ", " : "") + getArgumentNames()[i];
		}
		
		ret += ")";
		
		return ret;
	}
}
