package ktm.lordui.algorithms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.ImageIcon;

import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

/**
 * Reflection helpers for calling Java methods from procedures. Arguments come as a list of
 * expression values (AtomValue), as an array value of the expression language holds them.
 */
public class JavaOperations {
	private static final JavaOperations instance = new JavaOperations();

	/**
	 * Arguments arrive boxed, so a primitive parameter is matched through its wrapper class.
	 */
	private static final Map<Class<?>, Class<?>> WRAPPERS = Map.of(int.class, Integer.class, long.class, Long.class,
			boolean.class, Boolean.class, double.class, Double.class, float.class, Float.class, short.class, Short.class,
			byte.class, Byte.class, char.class, Character.class);

	public static JavaOperations getInstance() {
		return instance;
	}

	private static Object[] values(List<AbstractTreeElement> args) {
		Object[] values = new Object[args.size()];
		for (int i = 0; i < values.length; i++) {
			// Every argument must be an AtomValue, or a ClassCastException is thrown.
			values[i] = ((AtomValue) args.get(i)).getValue();
		}
		return values;
	}

	private static boolean accepts(Class<?> type, Object value) {
		if (value == null) {
			// Null fits any reference parameter but no primitive one.
			return !type.isPrimitive();
		}
		// There is no widening. An Integer 5 fits int or Integer, but not a long or double
		// parameter.
		return (type.isPrimitive() ? WRAPPERS.get(type) : type).isInstance(value);
	}

	/**
	 * The first public method of the class with this name whose parameters take the given
	 * arguments.
	 */
	public Method getMethod(Class<?> clazz, String methodName, List<AbstractTreeElement> args) {
		Object[] values = values(args);
		// getMethods returns methods in no set order. When several overloads fit, which one is
		// chosen is not fixed.
		for (Method method : clazz.getMethods()) {
			if (!method.getName().equals(methodName) || method.getParameterCount() != values.length) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			boolean fits = true;
			for (int i = 0; i < types.length && fits; i++) {
				fits = accepts(types[i], values[i]);
			}
			if (fits) {
				return method;
			}
		}

		// The message lists the runtime classes of the arguments, with null shown as "null".
		String call = methodName + "(";
		for (int i = 0; i < values.length; i++) {
			call += (i == 0 ? "" : ", ") + (values[i] == null ? "null" : values[i].getClass().getName());
		}
		throw new RuntimeException("Method not found: " + clazz.getName() + "." + call + ")");
	}

	/**
	 * Calls the method on the object (null for a static method) and returns what it returns, null
	 * for void.
	 */
	public Object invoke(Object object, Method method, List<AbstractTreeElement> args) {
		try {
			return method.invoke(object, values(args));
		} catch (InvocationTargetException e) {
			// The method's own exception becomes the cause, not the reflection wrapper.
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Searches the components inside the container, depth first, for the first one whose public
	 * method of this name (without arguments) returns the value. An image value is compared pixel
	 * by pixel with an image or icon that the method returns. Returns null when none does.
	 */
	public Component findComponent(Container container, String functionName, Object value) {
		for (Component component : container.getComponents()) {
			try {
				// Only public methods without arguments are found. A component that lacks the
				// method, or whose method throws, is skipped, but its children are still searched.
				Object result = component.getClass().getMethod(functionName).invoke(component);
				if (sameValue(result, value)) {
					return component;
				}
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// this component has no such method: search on
			}
			// Each component is checked before the components inside it.
			if (component instanceof Container) {
				Component found = findComponent((Container) component, functionName, value);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean sameValue(Object result, Object value) {
		if (value instanceof BufferedImage) {
			if (result instanceof ImageIcon) {
				result = ((ImageIcon) result).getImage();
			}
			// The very same image object is left to Objects.equals; only a different object is
			// compared pixel by pixel.
			if (result instanceof Image && result != value) {
				return sameImage((Image) result, (BufferedImage) value);
			}
		}
		return Objects.equals(result, value);
	}

	private static boolean sameImage(Image image, BufferedImage expected) {
		// getWidth(null) is -1 while an image's size is not yet known, so such an image never
		// matches.
		if (image.getWidth(null) != expected.getWidth() || image.getHeight(null) != expected.getHeight()) {
			return false;
		}
		// Drawing the image into an ARGB copy lets any Image be compared through getRGB, whatever
		// its pixel format.
		BufferedImage drawn = new BufferedImage(expected.getWidth(), expected.getHeight(), BufferedImage.TYPE_INT_ARGB);
		drawn.getGraphics().drawImage(image, 0, 0, null);
		for (int x = 0; x < expected.getWidth(); x++) {
			for (int y = 0; y < expected.getHeight(); y++) {
				if (drawn.getRGB(x, y) != expected.getRGB(x, y)) {
					return false;
				}
			}
		}
		return true;
	}
}
