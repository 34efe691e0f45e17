/*
 * Defines the methods a script can call on a value and executes them: array get/set/size/push,
 * string trim/replace/split, image and rectangle conversions, and AWT component lookups. A single
 * static table, built once when the class loads, pairs each method with the receiver types it
 * accepts, its return type, its argument names and types, and an action ID. The static run picks
 * the first entry matching the receiver's type, the name and the argument count, and the instance
 * run switches on that entry's action ID to compute the result. Throughout, a null Memory switches
 * most cases into a guarded path that checks value types and returns null or a placeholder instead
 * of casting.
 */
package ktm.lordui.grammatica;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.algorithms.JavaOperations;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;

public class LorduiObjectFunctionDefinition extends LorduiFunctionDefinition
{
  /**
   * Action IDs passed to the superclass and switched on in the instance run; the subImage ID is
   * shared by two table entries, one per receiver type.
   */
  public static final int get = 1;
  public static final int set = 2;
  public static final int size = 3;
  public static final int trim = 4;
  public static final int replace = 5;
  public static final int getPosition = 6;
  public static final int split = 7;
  public static final int pushEnd = 8;
  public static final int pushBegin = 9;
  public static final int push = 10;
  public static final int toPoint = 11;
  public static final int toArea = 12;
  public static final int subImage = 13;
  public static final int location = 14;
  public static final int middlePoint = 15;
  public static final int findUISubcomponent = 16;

  /**
   * Built by init from the static block; entries are scanned in order, so when several match, the
   * earlier entry wins.
   */
  private static LorduiObjectFunctionDefinition[] functions;

  /**
   * Receiver types this entry applies to; they are compared by identity in contains.
   */
  private ObjectType[] parentObject;

  static { init(); }

  /**
   * No-argument form: passes null argument names and types, which getArgumentCount turns into a
   * count of 0.
   */
  public LorduiObjectFunctionDefinition(ObjectType[] parentObject, ObjectType returnType, String name, int actionID)
  {
    super(returnType, name, null, null, actionID);

    this.parentObject = parentObject;
  }

  public LorduiObjectFunctionDefinition(ObjectType[] parentObject, ObjectType returnType, String name, String[] argumentName, ObjectType[] argumentType, int actionID)
  {
    super(returnType, name, argumentName, argumentType, actionID);

    this.parentObject = parentObject;
  }

  public static LorduiObjectFunctionDefinition[] getFunctions()
  {
    return functions;
  }

  private static void init()
  {
    functions = new LorduiObjectFunctionDefinition[]
    {
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Array}, ObjectType.Other, "get", new String[]{"index"}, new ObjectType[]{ObjectType.Integer}, get),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Array}, ObjectType.Other, "set", new String[]{"index", "value"}, new ObjectType[]{ObjectType.Integer, ObjectType.Other}, set),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Array}, ObjectType.Integer, "size", size),

      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.String}, ObjectType.String, "trim", trim),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.String}, ObjectType.String, "replace", new String[]{"pattern", "replace_with"}, new ObjectType[]{ObjectType.String, ObjectType.String}, replace),

      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.PositionedImage}, ObjectType.Point, "getPosition", getPosition),

      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.String}, ObjectType.Array, "split", new String[]{"pattern"}, new ObjectType[]{ObjectType.String}, split),

      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Array}, ObjectType.Array, "pushEnd", new String[]{"object"}, new ObjectType[]{ObjectType.Other}, pushEnd),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Array}, ObjectType.Array, "pushBegin", new String[]{"object"}, new ObjectType[]{ObjectType.Other}, pushBegin),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Array}, ObjectType.Array, "push", new String[]{"object", "index"}, new ObjectType[]{ObjectType.Other, ObjectType.Integer}, push),

      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Rectangle, ObjectType.PositionedImage}, ObjectType.Point, "toPoint", toPoint),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.PositionedImage}, ObjectType.Rectangle, "toArea", toArea),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.PositionedImage}, ObjectType.PositionedImage, "subImage", new String[]{"x", "y", "width", "height"}, new ObjectType[]{ObjectType.Integer, ObjectType.Integer, ObjectType.Integer, ObjectType.Integer}, subImage),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Image}, ObjectType.Image, "subImage", new String[]{"x", "y", "width", "height"}, new ObjectType[]{ObjectType.Integer, ObjectType.Integer, ObjectType.Integer, ObjectType.Integer}, subImage),

      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Other, ObjectType.JavaUIObject}, ObjectType.Point, "location", new String[]{}, new ObjectType[]{}, location),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Other, ObjectType.JavaUIObject}, ObjectType.Point, "middlePoint", new String[]{}, new ObjectType[]{}, middlePoint),
      new LorduiObjectFunctionDefinition(new ObjectType[] {ObjectType.Other, ObjectType.JavaUIObject}, ObjectType.Other, "findUISubcomponent", new String[]{"functionName", "value"}, new ObjectType[]{ObjectType.String, ObjectType.Other}, findUISubcomponent)
    };
  }

  /**
   * Linear identity search; an empty array matches nothing.
   */
  private static boolean contains(ObjectType[] list, ObjectType element)
  {
    for (int i = 0; i < list.length; i++)
    {
      if (list[i] == element)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Arguments are matched only by count, not by type, while the receiver must be one of the
   * entry's parent types; for example, subImage on an Image value skips the PositionedImage entry
   * and lands on the Image entry. When nothing matches, every argument is calculated once more
   * just to put its type into the error message.
   */
  public static AtomValue run(String name, ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object, AutoclickerData data)
  {
    for (int i = 0; i < functions.length; i++)
    {
      if (contains(functions[i].parentObject, object.getType()) && name.equals(functions[i].getName()) && arguments.size() == functions[i].argumentsNo())
      {
        return functions[i].run(arguments, state, object, data);
      }
    }

    // Fallback for a receiver of unknown type, used only when state is null: the first entry with
    // the right name and argument count runs, whatever its receiver types.
    if (state == null && object.getType() == null)
    {
      for (int i = 0; i < functions.length; i++)
      {
        if (name.equals(functions[i].getName()) && arguments.size() == functions[i].argumentsNo())
        {
          return functions[i].run(arguments, state, object, data);
        }
      }
    }

    String call = name + "(";

    for (int i = 0; i < arguments.size(); i++)
    {
      call += (i == 0 ? "" : ", ") + arguments.get(i).calculate(state, data).getType();
    }

    call += ")";

    throw new RuntimeException(LangSupportEngine.unknownObjectFunction(call, object.getType()));
  }

  /**
   * With a non-null state, values are cast directly, so a wrong type surfaces as a
   * ClassCastException; with a null state, most cases test types first and return null on a
   * mismatch.
   */
  private AtomValue run(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object, AutoclickerData data)
  {
    switch (getActionID())
    {
      case get:
      {
        // Without state, only an Integer index on a List receiver is read; the element is cast to
        // AtomValue, and an index outside the list throws IndexOutOfBoundsException.
        AtomValue val1 = arguments.get(0).calculate(state, data);

        if (state != null || (val1 != null && val1.getValue() instanceof Integer && object.getValue() instanceof List))
        {
          int argNo = (Integer)val1.getValue();

          List<AbstractTreeElement> array = object.getArrayValue();

          if (state != null || array != null)
          {
            return (AtomValue)array.get(argNo);
          }
        }

        return null;
      }
      case set:
      {
        return set(arguments, state, object, data);
      }
      case size:
      {
        Object val = object.getValue();

        // Without state, a receiver that is not a List reports size 0 rather than failing.
        if (state != null || (val != null && val instanceof List))
        {
          List<AbstractTreeElement> arr = object.getArrayValue();
          return new AtomValue(arr.size(), ObjectType.Integer);
        }

        return new AtomValue(0, ObjectType.Integer);
      }
      case trim:
      {
        return new AtomValue(object.getValue().toString().trim(), ObjectType.String);
      }
      case replace:
      {
        String text = object.getValue().toString();
        String pattern = arguments.get(0).calculate(state, data).getValue().toString();
        String newPattern = arguments.get(1).calculate(state, data).getValue().toString();
        // replaceAll treats the pattern as a regular expression and the replacement as a template
        // in which $ and backslash are special, so replace(".", "-") on "a.b" yields "---".
        return new AtomValue(text.replaceAll(pattern, newPattern), ObjectType.String);
      }
      case getPosition:
      {
        Object obj = object.getValue();

        if (state != null || obj instanceof ImageElement)
        {
          ImageElement ie = (ImageElement)obj;
          return new AtomValue(new Point(ie.getXPosition(), ie.getYPosition()), ObjectType.Point);
        }

        return null;
      }
      case split:
      {
        if (state == null && !(object.getValue() instanceof String))
        {
          return null;
        }

        String splitPattern = (String)arguments.get(0).calculate(state, data).getValue();
        String text = (String)object.getValue();
        // String.split takes a regular expression and drops trailing empty strings, so "a,b,,"
        // split on "," gives two elements, a and b.
        String[] valuesString = text.split(splitPattern);
        List<AbstractTreeElement> values = new ArrayList<AbstractTreeElement>();

        for (int i = 0; i < valuesString.length; i++)
        {
          values.add(new AtomValue(valuesString[i], ObjectType.String));
        }

        return new AtomValue(values, ObjectType.Array);
      }
      case pushEnd:
      {
        if (state == null && !(object.getValue() instanceof List))
        {
          return null;
        }

        // Inserting at the current size appends; push changes the receiver's list in place.
        return push(object, arguments.get(0).calculate(state, data), object.getArrayValue().size(), state);
      }
      case pushBegin:
      {
        if (state == null && !(object.getValue() instanceof List))
        {
          return null;
        }

        return push(object, arguments.get(0).calculate(state, data), 0, state);
      }
      case push:
      {
        if (state == null && !(object.getValue() instanceof List))
        {
          return null;
        }

        // The index goes straight to List.add, so a value above the current size throws
        // IndexOutOfBoundsException instead of padding the list as set does.
        return push(object, arguments.get(0).calculate(state, data), (Integer)arguments.get(1).calculate(state, data).getValue(), state);
      }
      case toPoint:
      {
        // The order of tests matters: a null value gives a Null atom before any type test, and a
        // Rectangle receiver is checked before the positioned-image cast.
        if (object.getValue() == null)
        {
          // null point
          return new AtomValue(null, ObjectType.Null);
        }
        else if (object.getType() == ObjectType.Rectangle)
        {
          // point from rectangle
          Rectangle r = object.getArea();
          return new AtomValue(new Point(r.x, r.y), ObjectType.Point);
        }
        else if (state != null || object.getValue() instanceof ImageElement)
        {
          // point from positioned image
          ImageElement ie = (ImageElement)object.getValue();
          return new AtomValue(new Point(ie.getXPosition(), ie.getYPosition()), ObjectType.Point);
        }

        return null;
      }
      case toArea:
      {
        if (state == null && !(object.getValue() instanceof ImageElement))
        {
          return null;
        }

        ImageElement ie = (ImageElement)object.getValue();
        // The area starts at the element's position and takes the image's width and height; for
        // example, an 80x30 image at (100, 50) gives the rectangle spanning (100, 50) to (180,
        // 80).
        return new AtomValue(new Rectangle(ie.getXPosition(), ie.getYPosition(), ie.getImage().getWidth(), ie.getImage().getHeight()), ObjectType.Rectangle);
      }
      case subImage:
      {
        // Without state, the receiver is returned unchanged, so the result keeps the receiver's
        // type and none of the four arguments is calculated.
        if (state == null)
        {
          return object;
        }

        // The crop coordinates are relative to the image itself, not to the screen.
        int x = (Integer)arguments.get(0).calculate(state, data).getValue();
        int y = (Integer)arguments.get(1).calculate(state, data).getValue();
        int w = (Integer)arguments.get(2).calculate(state, data).getValue();
        int h = (Integer)arguments.get(3).calculate(state, data).getValue();

        if (object.getType() == ObjectType.Image)
        {
          return new AtomValue(object.getImage().getSubimage(x, y, w, h), ObjectType.Image);
        }
        else
        {
          ImageElement ie = (ImageElement)object.getValue();
          ImageElement ie2 = new ImageElement();
          ie2.setImage(object.getImage().getSubimage(x, y, w, h));
          // The new element's position is shifted by the parent's; for example, a crop at (10, 5)
          // of an element at (100, 50) is placed at (110, 55).
          ie2.setXPosition(x + ie.getXPosition());
          ie2.setYPosition(y + ie.getYPosition());
          return new AtomValue(ie2, ObjectType.PositionedImage);
        }
      }
      case location:
      {
        if (object.getValue() instanceof Component)
        {
          // getLocationOnScreen throws IllegalComponentStateException when the component is not
          // showing on screen.
          return new AtomValue(((Component)object.getValue()).getLocationOnScreen(), ObjectType.Point);
        }

        return new AtomValue(null, ObjectType.Null);
      }
      case middlePoint:
      {
        if (object.getValue() instanceof Component)
        {
          Component c = (Component)object.getValue();
          Point p = c.getLocationOnScreen();
          // Integer division rounds each half-size down; for example, a component at (200, 100) of
          // size 81x40 gives (240, 120).
          return new AtomValue(new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2), ObjectType.Point);
        }

        return new AtomValue(null, ObjectType.Null);
      }
      case findUISubcomponent:
      {
        return findUISubcomponent(object, arguments, state, data);
      }
      default:
      {
        // Reached only if a table entry carries an action ID with no case here; the message is the
        // bare ID.
        throw new RuntimeException(getActionID() + "");
      }
    }
  }

  /**
   * Calculates the search function name and value, unwraps a positioned image so the search
   * receives the image rather than its wrapper, and casts the receiver to Container, so a receiver
   * that is not a container throws ClassCastException.
   */
  private AtomValue findUISubcomponent(AtomValue object, ArrayList<AbstractTreeElement> arguments, Memory state, AutoclickerData data)
  {
    String funName = (String)arguments.get(0).calculate(state, data).getValue();
    Object val = arguments.get(1).calculate(state, data).getValue();

    if (val instanceof ImageElement)
    {
      val = ((ImageElement)val).getImage();
    }

    return new AtomValue(JavaOperations.getInstance().findComponent((Container)object.getValue(), funName, val));
  }

  /**
   * Inserts into the receiver's own list and wraps that same list in a new Array atom, so the
   * original value sees the change too.
   */
  private AtomValue push(AtomValue object, AtomValue pushedObject, int index, Memory state)
  {
    List<AbstractTreeElement> array = object.getArrayValue();
    array.add(index, pushedObject);
    return new AtomValue(array, ObjectType.Array);
  }

  /**
   * Pads the list with Null atoms up to the index before setting; for example, a list of size 2
   * with index 4 gains Null atoms at 2, 3 and 4, and then index 4 is replaced. The receiver itself
   * is returned, changed in place. A negative index skips the padding, and List.set throws.
   * Without state, a non-Integer index, or a receiver that is not an Array holding a List, yields
   * null.
   */
  private AtomValue set(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object, AutoclickerData data)
  {
    // index
    AtomValue val1 = arguments.get(0).calculate(state, data);

    if (state != null || (val1 != null && val1.getValue() instanceof Integer))
    {
      int argNo = (Integer)val1.getValue();

      // value
      AtomValue value = arguments.get(1).calculate(state, data);

      // array
      AtomValue leftVal = object;

      if (state != null || (leftVal != null && object.getType() == ObjectType.Array && leftVal.getValue() instanceof List))
      {
        List<AbstractTreeElement> list = leftVal.getArrayValue();

        while (list.size() <= argNo)
        {
          list.add(new AtomValue(null, ObjectType.Null));
        }

        list.set(argNo, value);

        return leftVal;
      }
    }

    return null;
  }

  /**
   * Marks table entries as methods invoked on a receiver, not as static functions or fields.
   */
  @Override
  public boolean isObjectFunction()
  {
    return true;
  }

  @Override
  public boolean isStaticFunction()
  {
    return false;
  }

  @Override
  public boolean isField()
  {
    return false;
  }

  public ObjectType[] getParentObjects()
  {
    return parentObject;
  }

  public int getArgumentCount()
  {
    // Zero when the entry was built without argument names.
    if (getArgumentNames() == null)
    {
      return 0;
    }
    return getArgumentNames().length;
  }

  @Override
  public String toTemplate()
  {
    // Builds a call template from the argument names, for example replace(pattern, replace_with);
    // no-argument entries give name().
    String ret = getName() + "(";

    for (int i = 0; i < getArgumentCount(); i++)
    {
      ret += (i > 0 ? ", " : "") + getArgumentNames()[i];
    }

    ret += ")";

    return ret;
  }
}
