/*
 * Defines the built-in read-only fields that script values of UI types expose: x and y for
 * position, w and h for size, and red, green and blue for colour channels. A static initializer
 * builds one shared table of field definitions. Each entry holds the object types it accepts, an
 * Integer result type, a name and an action code. Callers use the static run, which finds the
 * matching entry and hands the value to the instance run. That method switches on the action code
 * and the value's type to read the number from a Point, Rectangle, ImageElement, BufferedImage,
 * AWT Component or Color.
 */
package ktm.lordui.grammatica;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;

/**
 * UI vocabulary
 */
public class LorduiFieldDefinitionImpl extends LorduiFieldDefinition {
    /**
     * Action codes passed as actionID; the instance run switches on them, so all seven must stay
     * distinct.
     */
    public static final int x = 1;
    public static final int y = 2;
    public static final int w = 3;
    public static final int h = 4;

    public static final int red = 5;
    public static final int green = 6;
    public static final int blue = 7;

    /**
     * Object types this field may be read from; the static run checks the argument's type against
     * this list before dispatching.
     */
    private ObjectType[] parentObject;

    /**
     * Shared lookup table filled once by the static block and scanned in order by the static run,
     * so the first matching entry wins.
     */
    private static LorduiFieldDefinitionImpl[] functions;

    static
    {
        init();
    }

    public LorduiFieldDefinitionImpl(ObjectType[] parentObject, ObjectType returnType, String name, int actionID) {
        super(returnType, name, actionID);
        this.parentObject = parentObject;
    }

    public static LorduiFieldDefinitionImpl[] getFunctions()
    {
        return functions;
    }

    private static void init()
    {
        // Points have a position but no size, and bare images have a size but no position, so x/y
        // and w/h accept different type lists.
        ObjectType[] standardPosition = new ObjectType[]{
                ObjectType.Rectangle, ObjectType.PositionedImage, ObjectType.Point, ObjectType.JavaUIObject};
        ObjectType[] standardPositionSize = new ObjectType[]{
                ObjectType.Rectangle, ObjectType.PositionedImage, ObjectType.Image, ObjectType.JavaUIObject};

        functions =
        new LorduiFieldDefinitionImpl[]{

            /*
                returns -> function name      passed data
            */
            new LorduiFieldDefinitionImpl(standardPosition, ObjectType.Integer, "x", x),
            new LorduiFieldDefinitionImpl(standardPosition, ObjectType.Integer, "y", y),
            new LorduiFieldDefinitionImpl(standardPositionSize, ObjectType.Integer, "w", w),
            new LorduiFieldDefinitionImpl(standardPositionSize, ObjectType.Integer, "h", h),

            new LorduiFieldDefinitionImpl(new ObjectType[]{ ObjectType.Color }, ObjectType.Integer, "red", red),
            new LorduiFieldDefinitionImpl(new ObjectType[]{ ObjectType.Color }, ObjectType.Integer, "green", green),
            new LorduiFieldDefinitionImpl(new ObjectType[]{ ObjectType.Color }, ObjectType.Integer, "blue", blue)
        };
    }

    /**
     * Linear search by reference equality, which is enough because ObjectType values are enum
     * constants.
     */
    private static boolean contains(ObjectType[] list, ObjectType element)
    {
        for(int i = 0; i < list.length; ++i)
        {
            if(list[i] == element)
                return true;
        }

        return false;
    }

    /**
     * An entry is chosen only when both the name and the accepted type match. For example,
     * run("w", state, value of type Image) skips x and y because Image is not in their list, then
     * matches "w" and returns the BufferedImage width.
     */
    public static AtomValue run(String name, Memory state, AtomValue object)
    {
        for(int i = 0; i < functions.length; ++i)
            if(contains(functions[i].parentObject, object.getType()))
            if(name.equals(functions[i].getName()))
                return functions[i].run(state, object);

        // With no memory, an unresolved name yields null instead of an error.
        if(state == null)
            return null;

        // With memory present, an unresolved name or type is reported as an unknown built-in
        // through LangSupportEngine.
        throw new RuntimeException(LangSupportEngine.unknownBuildInObject(name, object.getType()));
    }

    private AtomValue run(Memory state, AtomValue object) {
        // Returns null only when both state and object are null.
        if(state == null && object == null) return null;

        if(object.getType() == null)
            return new AtomValue(getName(), null);

        if(object.isNull())
            return new AtomValue(null, ObjectType.Null);

        // Each action switches again on the value's runtime type, and every branch casts the held
        // value to the Java class that pairs with that ObjectType.
        switch(getActionID())
        {
            case x:
                switch(object.getType()) {
                    case Point:
                        return new AtomValue(((Point)object.getValue()).x, ObjectType.Integer);
                    case PositionedImage:
                        return new AtomValue(((ImageElement) object.getValue()).getXPosition(), ObjectType.Integer);
                    case Rectangle:
                        return new AtomValue(((Rectangle) object.getValue()).x, ObjectType.Integer);
                    case JavaUIObject:
                        // For a Component, x and y come from getLocationOnScreen, so they are
                        // screen coordinates rather than offsets within the parent; AWT throws if
                        // the component is not showing.
                        return new AtomValue(((Component) object.getValue()).getLocationOnScreen().x, ObjectType.Integer);
                    default:
                        throw new RuntimeException(LangSupportEngine.unknownArgument("Rectangle." + getName()));
                }
            case y:
                switch(object.getType()) {
                    case Point:
                        return new AtomValue(((Point)object.getValue()).y, ObjectType.Integer);
                    case PositionedImage:
                        return new AtomValue(((ImageElement) object.getValue()).getYPosition(), ObjectType.Integer);
                    case Rectangle:
                        return new AtomValue(((Rectangle) object.getValue()).y, ObjectType.Integer);
                    case JavaUIObject:
                        return new AtomValue(((Component) object.getValue()).getLocationOnScreen().y, ObjectType.Integer);
                    default:
                        throw new RuntimeException(LangSupportEngine.unknownArgument("Rectangle." + getName()));
                }
            case w:
                switch(object.getType()) {
                    case Image:
                        return new AtomValue(((BufferedImage) object.getValue()).getWidth(), ObjectType.Integer);
                    case PositionedImage:
                        // A positioned image takes its width from its underlying image.
                        return new AtomValue(((ImageElement) object.getValue()).getImage().getWidth(), ObjectType.Integer);
                    case Rectangle:
                        return new AtomValue(((Rectangle) object.getValue()).width, ObjectType.Integer);
                    case JavaUIObject:
                        // Component width and height are the component's own size, unlike its x
                        // and y, which are screen-based.
                        return new AtomValue(((Component) object.getValue()).getWidth(), ObjectType.Integer);
                    default:
                        throw new RuntimeException(LangSupportEngine.unknownArgument("Rectangle." + getName()));
                }
            case h:
                switch(object.getType()) {
                    case Image:
                        return new AtomValue(((BufferedImage) object.getValue()).getHeight(), ObjectType.Integer);
                    case PositionedImage:
                        return new AtomValue(((ImageElement) object.getValue()).getImage().getHeight(), ObjectType.Integer);
                    case Rectangle:
                        return new AtomValue(((Rectangle) object.getValue()).height, ObjectType.Integer);
                    case JavaUIObject:
                        return new AtomValue(((Component) object.getValue()).getHeight(), ObjectType.Integer);
                    default:
                        throw new RuntimeException(LangSupportEngine.unknownArgument("Rectangle." + getName()));
                }
            case red:
                switch (object.getType()) {
                    case Color:
                        // Color channel values fall in the range 0 to 255.
                        return new AtomValue(((Color) object.getValue()).getRed(), ObjectType.Integer);
                    default:
                        throw new RuntimeException(LangSupportEngine.unknownArgument("Color." + getName()));
                }
            case green:
                switch (object.getType()) {
                    case Color:
                        return new AtomValue(((Color) object.getValue()).getGreen(), ObjectType.Integer);
                    default:
                        throw new RuntimeException(LangSupportEngine.unknownArgument("Color." + getName()));
                }
            case blue:
                switch (object.getType()) {
                    case Color:
                        return new AtomValue(((Color) object.getValue()).getBlue(), ObjectType.Integer);
                    default:
                        throw new RuntimeException(LangSupportEngine.unknownArgument("Color." + getName()));
                }
        }

        // Reached only when the action code matches none of the seven constants.
        throw new RuntimeException("Unknown action: " + getActionID());
    }

    /**
     * Reports this definition as neither an object function nor a static function; isField
     * returning true marks it as a field.
     */
    @Override
    public boolean isObjectFunction()
    {
        return false;
    }

    @Override
    public boolean isStaticFunction()
    {
        return false;
    }

    @Override
    public boolean isField() {
        return true;
    }

    /**
     * Returns the internal array itself, so callers share it with this definition.
     */
    public ObjectType[] getParentObjects()
    {
        return parentObject;
    }

    /**
     * A field's template is its bare name, with no argument list.
     */
    @Override
    public String toTemplate() {
        return getName();
    }
}
