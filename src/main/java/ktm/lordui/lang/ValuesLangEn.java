/*
 * Supplies the English descriptions used to document the script language. Each method switches on
 * the definition's action ID. Static functions, fields and object functions each have their own ID
 * numbering, so the same number means different things in different methods. The per-argument
 * methods then switch on the argument index, except for functions whose single description covers
 * every index. Any ID or index without an entry returns null.
 */
package ktm.lordui.lang;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiFunctionDefinition;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelpEN;

/**
 * English implementation, chosen by getInstance for any non-Polish locale and by the template
 * filter for any language argument other than pl.
 */
public class ValuesLangEn extends ValuesLang {

	@Override
	protected String getStaticFunctionDescription(LorduiFieldDefinition field) {
		// Static function IDs run from 1 to 28, and each return value is the one-line description
		// printed under the function signature.
		switch(field.getActionID()) {
		case 1:
			return "Active window (focus owner) coordinates relative to top left position of main monitor and size. Returned value is area typed (x, y, width, height)"; 
		case 2:
			return "Mouse cursor position relative to top left position of main monitor";
		case 3:
			return "Gets the value of the given name from the memory (this is the dynamic alternative for static field variable calls)";
		case 4:
			return "Active window (focus owner) title";
		case 5:
			return "Draws the text on the image with transparent background";
		case 6:
			return "Creates the new image object";
		case 7:
			return "Whole screen (including all screen devices) size";
		case 8:
			return "Bold font style constant";
		case 9:
			return "Calculate the area of the images that differs";
		case 10:
			return "Returns the area of the screen - the size and the coordinates of top left corner";
		case 11:
			return "new object - intersection of two areas";
		case 12:
			return "Pops the first element from array shifting all remaining items one step left. Result (one element shorter array) is stored in memory under given variable name. Returns popped element.";
		case 13:
			return "Pops the last element from array. Result (one element shorter array) is stored in memory under given variable name. Returns popped element.";
		case 14:
			return "Pops the given indexed element from array shifting all remaining items one step left. Result (one element shorter array) is stored in memory under given variable name. Returns popped element.";
		case 15:
			return "Returns clipboard value - Image, integer, boolean or string";
		case 16:
			return "Loads image from given file or url";
		case 17:
			return "Creates color object";
		case 18:
			return "Calculates area of given color object - searches the pixels maximum to the left, top, right, bottom, that are connected to the given one";
		case 19:
			return "Calculates the background color of the object (the color that most of the pixel have)";
		case 20:
			return "Current active window object (pointer).";
		case 21:
			return "Current Java active window pointer. Null if none is active.";
		case 22:
			return "Calls the static function over the given class. Returns returned value or null if fuction returns void";
		case 23:
			return "Calls the function over given object. Returns returned value or null if function returns void";
		case 24:
			return "Returns true if the variable is declared";
		case 25:
			return "Create the screenshot";
		case 26:
			return "Gets the pointer to the any application window, that starts with given text";
		case 27:
			return "System value. See Java call: System.getProperty(String)";
		case 28:
			return "Returns true if given object is the image";
		// Any static function ID outside 1 to 28 has no description and gets null.
		default:
			return null;
		}
	}
	
	@Override
	protected String getFieldDescription(LorduiFieldDefinition field) {
		// Field IDs 1 to 7 cover the position and size of an object and the three RGB channels of
		// a color.
		switch(field.getActionID()) {
		case 1:
			return "X position of the given object in pixels";
		case 2:
			return "Y position of the given object in pixels";
		case 3:
			return "width of the given object in pixels";
		case 4:
			return "height of the given object in pixels";
		case 5:
			return "Red value of the RGB value (0-255)";
		case 6:
			return "Green value of the RGB value (0-255)";
		case 7:
			return "Blue value of the RGB value (0-255)";
		default:
			return null;
		}
	}
	
	@Override
	protected String getObjectFunctionDescription(LorduiFieldDefinition field) {
		// Object function IDs form a numbering separate from the static ones, so ID 1 here is
		// array element access, not window bounds.
		switch(field.getActionID()) {
		case 1:
			return "Gets the array object of the given index. Undefined behavior for out of range index (most likly procedure will stop)";
		case 2:
			return "Stores the value in array under the given index. Returns the new array (may be the same object as the oryginal one). Won't do any shift's.";
		case 3:
			return "Size of the array - maximum index of object stored in array + 1";
		case 4:
			return "Returns trimmed (on the beggining and end) string from spaces, tabs, new lines";
		case 5:
			return "Returns string with all the patterns replaced with given value";
		case 6:
			return "Position of the given positionImage";
		case 7:
			return "Splits given string into array of strings - see Java's String:split function for extreme cases";
		case 8:
			return "Pushes the object to the end of the array. Returns new array.";
		case 9:
			return "Pushes the object to the begining to the object. Shifts all the elements one position right. Returns new array.";
		case 10:
			return "Pushes the object to the given index of array. Shifts the elements starting from index position one step right. Returns new array.";
		case 11:
			return "Returns point based on the value";
		case 12:
			return "Area of the position image";
		case 13:
			// the subimage function exists for plain and positioned images
			switch (field.getReturnType()) {
			case Image:
				return "Subimage of the image";
			case PositionedImage:
				return "Positioned subimage from the subimage. Result image contains summed coordinates of parent and subimage";
			// A subimage definition whose return type is neither Image nor PositionedImage has no
			// description.
			default:
				return null;
			}
		case 14:
			return "Location (Point - left top corner coordinates) of the window on the screen";
		case 15:
			return "Location (Point) of the center pixel relative to the top left screen corner";
		case 16:
			return "returns the UI object subcomponent of the given UI object and that returns the proper value of the chosen function";
		default:
			return null;
		}
	}
	
	@Override
	protected String getStaticFunctionDescription(LorduiFunctionDefinition function, int argumentNo) {
		// Functions 3, 12 and 13 return the same text for any argument index, which is enough
		// while they take a single argument.
		switch(function.getActionID()) {
		case 3:
			return "array index of the object to return (starting from 0)";
		case 5:
			switch (argumentNo) {
			case 0:
				return "text to paint";
			case 1:
				return "name of the font to draw the string (family name, case sensitive)";
			case 2:
				return "size of the text";
			case 3:
				return "Font style - 0 to use default style.";
			case 4:
				return "Color of the text - HTML (hexadecimal) format like FFFFFF";
			default:
				return null;
			}
		case 6:
			switch (argumentNo) {
			case 0:
				return "width of the image";
			case 1:
				return "height of the image";
			default:
				return null;
			}
		case 9:
			switch (argumentNo) {
			case 0:
				return "First image to compare";
			case 1:
				return "Second image to compare";
			default:
				return null;
			}		
		case 11:
			switch (argumentNo) {
			case 0:
				return "First area to concatenate";
			case 1:
				return "Second area to concatenate";
			default:
				return null;
			}		
		case 12:
			return "Variable name of the array";
		case 13:
			return "Variable name of the array";
		case 14:
			switch (argumentNo) {
			case 0:
				return "Variable name of the array";
			case 1:
				return "Index of the element to pop";
			default:
				return null;
			}		
		case 16:
			switch (argumentNo) {
			case 0:
				return "Url or path (either relative or full) of the image file";
			default:
				return null;
			}
		case 17:
			// Function 17 has two forms, and argument count tells them apart. One argument means a
			// hexadecimal color string, and otherwise the three arguments are red, green and blue,
			// so index 1 gives "Value of green color".
			if (function.getArgumentNames().length == 1) {
				switch (argumentNo) {
				case 0:
					return "HTML format (like 0xFFFFFF) of color to create";
			default:
				return null;
				}
			} else {
				switch (argumentNo) {
				case 0:
					return "Value of red color (0-255)";
				case 1:
					return "Value of green color (0-255)";
				case 2:
					return "Value of blue color (0-255)";
				default:
					return null;
				}
			}
		case 18:
			switch (argumentNo) {
			case 0:
				return "Image, where to check the area size (the coordinates of area are relative to image (0,0) position";
			case 1:
				return "Starting pixel coordinates";
			default:
				return null;
			}
		case 19:
			switch (argumentNo) {
			case 0:
				return "Image where to check the background color";
			case 1:
				return "Area on the image, where to check the coordinates";
			default:
				return null;
			}
		case 22:
			switch (argumentNo) {
			case 0:
				return "Name of the class";
			case 1:
				return "Name of the function to be executed";
			case 2:
				return "Array of arguments";
			default:
				return null;
			}
		case 23:
			switch (argumentNo) {
			case 0:
				return "Object, over that the function will be called";
			case 1:
				return "Name of the function to be executed";
			case 2:
				return "Array of arguments";
			default:
				return null;
			}
		case 24:
			switch (argumentNo) {
			case 0:
				return "Name of the variable";
			case 1:
				return "True for global variable only, false for global variable or current Procedure call variable";
			default:
				return null;
			}
		case 25:
			switch(argumentNo) {
			case 0:
				return "Screenshot area";
			default:
				return null;
			}
		case 26:
			switch(argumentNo) {
			case 0:
				return "Text prefix of the searched window";
			default:
				return null;
			}
		case 27:
			switch (argumentNo) {
			case 0:
				return "Name of the property to get";
			default: 
				return null;
			}
		// Function 28 has no default branch of its own, so an index other than 0 falls through to
		// the outer default and returns null.
		case 28:
			switch (argumentNo) {
			case 0:
				return "Object to be checked, if it's a image"; 
			}
		default:
			return null;
		}

	}
	
	@Override
	protected String getObjectFunctionDescription(LorduiFunctionDefinition function, int argumentNo) {
		// Per-argument texts for object functions, keyed by the object function ID numbering
		// together with the argument index.
		switch(function.getActionID()) {
		case 1:
			return "index of the object in the array";
		case 2:
			switch (argumentNo) {
			case 0:
				return "index of the object in the array";
			case 1:
				return "object to store in array";
			default:
				return null;
			}
		case 5:
			switch (argumentNo) {
			case 0:
				return "pattern to find in string - see java's Pattern class (* is a wildchar)";
			case 1:
				return "value to replace the found pattern occurance with.";
			default:
				return null;
			}
		case 7:
			return "pattern to split the string at - see java's Pattern class";
		// Push-to-end (8) and push-to-front (9) each take a single object and share one
		// description.
		case 8:
		case 9:
			return "Object to push";
		case 10:
			switch (argumentNo) {
			case 0:
				return "Object to push";
			case 1:
				return "Index to push at";
			default:
				return null;
			}			
		case 13:
			switch(argumentNo) {
			case 0:
				return "X position of the subimage relative to left side of parent image";
			case 1:
				return "Y position of the subimage relative to top side of parent image";
			case 2:
				return "Width of the subimage";
			case 3:
				return "Height of the subimage";
			default:
				return null;
			}
		case 16:
			switch (argumentNo) {
			case 0:
				return "Name of the function to be called on the subcomponent";
			case 1:
				return "Expected value to be returned by searched subcomponent";
			default:
				return null;
			}
		default:
			return null;
		}
	}

	
	@Override
	protected String getDataElementHelp() {
		// Data-element help is generated by a separate English helper, which is built anew on each
		// call and returns ready-made TeX.
		return new DataElementsHelpEN().getMenuTex();
	}

	
}
