/*
 * Holds one literal value of an expression tree together with an ObjectType tag that decides how
 * the value is copied, serialized, rendered and converted. Array values hold child tree elements,
 * and copying, evaluation, variable renaming and traversal all recurse into them. The static
 * helpers handle the Point, Rectangle, Sound and Null payloads for any ClickerObjectInterface, so
 * they only touch the value through getType, getValue, getArea and setValue. The conversion
 * methods treat a value with a null type as raw text that may name a variable, and resolve it
 * through the Memory they are given.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.SoundObject;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;

public class AtomValue extends AbstractTreeElement implements ClickerObjectInterface
{
	/**
	 * Payload whose Java class follows the type tag, such as Integer, String, Boolean, Point,
	 * Rectangle, BufferedImage, ImageElement, SoundObject or a list of tree elements.
	 */
	private Object value;
	/**
	 * A null tag marks untyped text, which the to* conversion methods resolve as a possible
	 * variable name.
	 */
	private ObjectType type;

	public AtomValue(Object value, ObjectType type)
	{
		this.type = type;
		this.value = value;
	}

	/**
	 * The tag is inferred from the object by ObjectType.getType, so the caller does not have to
	 * state it.
	 */
	public AtomValue(Object objectOfUnknownType)
	{
		this.type = ObjectType.getType(objectOfUnknownType);
		this.value = objectOfUnknownType;
	}
	
	@Override
	public AtomValue copy()
	{
		// A blank instance with null value and type is only a target; copyTo overwrites both
		// fields.
		AtomValue av = new AtomValue(null, null);
		copyTo(av);
		return av;
	}
	
	@Override
	public void copyTo(IOOBject copy)
	{
		// The type is copied before the switch because copyValueCommon writes through the target's
		// setValue.
		AtomValue cp = (AtomValue) copy;
		cp.type = this.type;
		
		switch (type)
		{
		// Arrays are deep-copied element by element, so editing the copy's children never changes
		// this instance.
		case Array:
			List<AbstractTreeElement> array = getArrayValue();
			cp.value = new ArrayList<AbstractTreeElement>();
			
			for (int i = 0; i < array.size(); i++)
				cp.getArrayValue().add(array.get(i).copy());
			
			break;
			
		case String:
		case Integer:
		case Boolean:
			// These payloads are immutable boxes or strings, so sharing the reference is enough.
			cp.value = value;
			break;
			
		default:
			// The common helper throws a RuntimeException for types it does not list, such as
			// Color or PointList.
			copyValueCommon(this, cp, copy);
			break;
		}
	}
	
	@Override
	public AtomValue createRedundantStructure()
	{
		AtomValue av = new AtomValue(null, null);
		fillRedundantStructure(av);
		return av;
	}

	@Override
	public void fillRedundantStructure(AbstractTreeElement copy)
	{
		AtomValue cp = (AtomValue) copy;
		// Base-class structure is filled first, then this node's own type and value are set.
		super.fillRedundantStructure(copy);
		cp.type = this.type;
		
		switch (type)
		{
		case Array:
			List<AbstractTreeElement> array = getArrayValue();
			cp.value = new ArrayList<AbstractTreeElement>();
			
			for (int i = 0; i < array.size(); i++)
				cp.getArrayValue().add(array.get(i).createRedundantStructure());
			break;

		default:
			cp.value = value;
			break;
		}
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException
	{
		// The type must be read and set first, because every branch and loadValueCommon choose the
		// layout from it.
		this.type = ObjectType.getFromInt(obb.readInt());
		
		switch (type)
		{
		case Image:
			value = ImageOperations.loadImage(obb);
			break;
			
		case Array:
			ArrayList<AbstractTreeElement> copyList = new ArrayList<>();
			this.value = copyList;
			// Layout is a count, then for each element a node-type int followed by that element's
			// data, matching what save writes.
			int n = obb.readInt();
			
			for (int i = 0; i < n; i++)
			{
				// The node-type int picks which tree element subclass is created before it loads
				// its own data.
				AbstractTreeElement elmnt = AbstractTreeElement.createTreeElement(obb.readInt());
				elmnt.load(obb);
				copyList.add(elmnt);
			}
			break;
			
		case PositionedImage:
			this.value = new ImageElement();
			((ImageElement)value).open(obb);
			break;
			
		case Integer:
			value = obb.readInt();
			break;
			
		case String:
			// Older files store the string with no presence flag; newer ones prefix a boolean, and
			// false means the value was null.
			if (obb.fileVersion().olderThan(1, 2, 7))
				value = obb.readString();
			else
				if (obb.readBool())
					value = obb.readString();
				else
					value = null;
			break;
			
		case Boolean:
			value = obb.readBool();
			break;
			
		default:
			loadValueCommon(this, obb);
			break;
		}
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException
	{
		// The type id always comes first so load can select the matching branch.
		sbb.saveInt(type.getID());
		
		switch (type)
		{
		case Array:
			List<AbstractTreeElement> array = getArrayValue();
			sbb.saveInt(array.size());
			for (int i = 0; i < array.size(); i++)
			{
				AbstractTreeElement elmnt = array.get(i);
				// Each element's node type is written before its data so load can rebuild the
				// right subclass.
				sbb.saveInt(elmnt.getNodeType());
				elmnt.save(sbb);
			}
			break;
			
		case Image:
			ImageOperations.saveImage(sbb, (BufferedImage) value);
			break;
			
		case PositionedImage:
			((ImageElement)value).save(sbb);
			break;
			
		case Integer:
			sbb.saveInt( (Integer) value);
			break;
			
		case String:
			// A null string writes only the false flag and no text.
			sbb.saveBool(value != null);
			if (value != null)
				sbb.saveString(value.toString());
			break;
		
		case Boolean:
			sbb.saveBool( (Boolean) value);
			break;
			
		default:
			// The cast assumes the buffer is the Lordui subtype that the common helper takes.
			saveValueCommon(this, (SaveByteBufferLordui)sbb);
			break;
		}
	}
	
	public static void saveValueCommon(ClickerObjectInterface value, SaveByteBufferLordui sbb) throws IOException
	{
		switch ( value.getType())
		{
		case Point:
			sbb.saveInt( ((Point) value.getValue()).x);
			sbb.saveInt( ((Point) value.getValue()).y);
			break;

		case Rectangle:
			// Going through getArea lets an ImageElement-backed value also write its rectangle.
			sbb.saveInt(value.getArea().x);
			sbb.saveInt(value.getArea().y);
			sbb.saveInt(value.getArea().width);
			sbb.saveInt(value.getArea().height);
			break;
			
		case Sound:
			// A sound is stored as extension name, byte count and then the raw bytes, the order
			// loadValueCommon reads back.
			sbb.saveString( ((SoundObject)(value.getValue())).getExtension().name() );
			sbb.saveInt(((SoundObject) value.getValue()).getStream().length);
			sbb.saveByte(((SoundObject) value.getValue()).getStream());
			break;
			
		case Null:
			// Null carries no payload; the type id alone restores it.
			break;

		default:
			// Any other type has no common layout and fails with its type name as the message.
			throw new RuntimeException(value.getType().toString());
		}
	}
	
	public static void loadValueCommon(ClickerObjectInterface value, OpenByteBufferLordui obb) throws IOException
	{
		switch (value.getType())
		{
		case Point:
			Point point = new Point();
			point.x = (obb.readInt());
			point.y = (obb.readInt());
			value.setValue(point);
			break;
		
		case PointList:
			List<AbstractTreeElement> l = new ArrayList<AbstractTreeElement>();
			// A point list is a count followed by x,y pairs; for example n = 2 reads five ints in
			// total and gives two Point-typed AtomValues.
			int n = obb.readInt();
			
			for (int i = 0; i < n; i++)
			{
				Point p = new Point();
				p.x = obb.readInt();
				p.y = obb.readInt();
				
				l.add(new AtomValue(p, ObjectType.Point));
			}
			
			value.setValue(l);
			break;
			
		case Rectangle:
			Rectangle rectangle = new Rectangle();
			rectangle.x = (obb.readInt());
			rectangle.y = (obb.readInt());
			rectangle.width = (obb.readInt());
			rectangle.height = (obb.readInt());
			value.setValue(rectangle);
			break;
			
		case Sound:
			SoundObject.Extension extension = SoundObject.Extension.getExtension(obb.readString());
			
			// The length is read before the bytes and passed to readBytes, which rejects negative
			// values.
			byte[] stream = readBytes(obb, obb.readInt());
			
			value.setValue(new SoundObject(stream, extension));
			break;
			
		case Null:
			value.setValue(null);
			break;

		default:
			throw new RuntimeException(value.getType().toString());
		}
	}
	
	/**
	 * Reads exactly length bytes in pieces of at most 8192, so a large stored length is not
	 * allocated as one buffer up front.
	 */
	private static byte[] readBytes(OpenByteBufferLordui obb, int length) throws IOException
	{
		if (length < 0)
			throw new IOException("Invalid data length: " + length);
		
		// A length of zero gives an empty chunk, the loop never runs and an empty array is
		// returned.
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		
		while (remaining > 0)
		{
			int count = Math.min(remaining, chunk.length);
			// For length 20000 the loop reads 8192, 8192 and then 3616 bytes into a fresh array of
			// that size.
			byte[] part = (count == chunk.length) ? chunk : new byte[count];
			obb.readByte(part);
			out.write(part, 0, count);
			remaining -= count;
		}
		
		return out.toByteArray();
	}
	
	public static void copyValueCommon(ClickerObjectInterface src, ClickerObjectInterface target, IOOBject copy)
	{
		switch (src.getType())
		{
		case Point:
			// Points are mutable, so the copy gets its own clone.
			target.setValue( ((Point) src.getValue()).clone());
			break;

		case Image:
			// The image reference is shared, not duplicated.
			target.setValue(src.getValue());
			break;

		case PositionedImage:
			ImageElement ie = (ImageElement) src.getValue();
			// A new ImageElement is built so the copy's position can change independently, while
			// the image itself stays shared.
			ImageElement ie2 = new ImageElement();
			ie2.setImage(ie.getImage());
			ie2.setXPosition(ie.getXPosition());
			ie2.setYPosition(ie.getYPosition());

			target.setValue(ie2);
			break;

		case Rectangle:
			target.setValue(new Rectangle(src.getArea()));
			break;
			
		case Sound:
			target.setValue(((SoundObject)src.getValue()).copy());
			break;
			
		case Null:
			target.setValue(null);
			break;
			
		default:
			throw new RuntimeException(src.getType().toString());
		}
	}
	
	/**
	 * Renders a value as source-like text; a null value gives "NULL" before the type is looked at,
	 * and a null type gives the trimmed text.
	 */
	public static String createString(ClickerObjectInterface object)
	{
		if (object.getValue() == null)
			return "NULL";
		
		if (object.getType() == null)
			return object.getValue().toString().trim();
		
		Object value = object.getValue();

		switch ( object.getType() )
		{
		case Point:
			return "("+((Point) object.getValue()).x+", "+((Point) object.getValue()).y+")";
		
		case String:
			// Quotes are added and inner quotes escaped, so a"b becomes "a\"b".
			return (object.getValue()==null ? "" : "\""+object.getValue().toString().replace("\"", "\\\"")+"\"");

		case Integer:
			return object.getValue().toString();

		case Boolean:
			// Booleans render in lower case, so TRUE becomes true.
			return object.getValue().toString().toLowerCase();

		case Rectangle:
			return "("+((Rectangle) object.getValue()).x+", "+((Rectangle) object.getValue()).y+", "+((Rectangle) object.getValue()).width+", "+((Rectangle) object.getValue()).height+")";
		
		case Array:
			String s = "[";
			List<AbstractTreeElement> array = object.getArrayValue();

			// Elements are joined with ", " inside brackets, for example [1, "x", true].
			for (int i = 0; i < array.size(); i++)
				s += (i==0? "" : ", ") + array.get(i).createString();

			s += "]";
			return s;

		case Color:
			return "Color("+((Color)value).getRed()+", "+((Color)value).getGreen()+", "+((Color)value).getBlue()+")";

		case Null:
			return "NULL";
			
		default:
			// Types with no literal form render as their type name.
			return object.getType().toString();
		}

	}
	
	@Override
	public String createString()
	{
		return createString(this);
	}

	@Override
	public AtomValue calculate(Memory state, AutoclickerData data)
	{
		// Only arrays are evaluated here: each element is calculated into a new list, leaving the
		// original list untouched.
		if (type == ObjectType.Array)
		{
			@SuppressWarnings("unchecked")
			ArrayList<AbstractTreeElement> list = (ArrayList<AbstractTreeElement>) value;
			ArrayList<AbstractTreeElement> list2 = new ArrayList<AbstractTreeElement>(list.size());
			ArrayList<AbstractTreeElement> av = list2;
			
			for (int i = 0; i < list.size(); i++)
				av.add(list.get(i).calculate(state, data));
			
			return new AtomValue(av, ObjectType.Array);
		}
		
		// Any other value is returned as this same instance, so callers share it.
		return this;
	}
	
	/**
	 * The memory argument is ignored; the stored tag is returned.
	 */
	public ObjectType getType(Memory state)
	{
		return type;
	}
	
	@Override
	public ObjectType getType()
	{
		return type;
	}
	
	@Override
	public int getNodeType()
	{
		// This node-type id is written before each array element in save and passed to
		// createTreeElement in load.
		return 104;
	}
	
	public Point toPoint(Memory curState)
	{
		// A Point is returned as is, not copied.
		if (value instanceof Point)
			return (Point) value;
		else if (value instanceof String)
		{
			// A string is treated as a variable name; an unknown name yields null, and a known one
			// must hold a Point.
			ClickerObject co = curState.getVariable((String)value, true);
			if (co == null)
				return null;
			
			return (Point) co.getValue();
		}

		// Any other payload fails with a localized parse message.
		throw new RuntimeException(LangSupportEngine.couldNotParsePoint(value.toString()));
	}
	
	public Rectangle toRectangle(Memory curState)
	{
		if (value instanceof Rectangle)
			return (Rectangle) value;
		else if (value instanceof String)
		{
			// As in toPoint, a string names a variable whose value must be a Rectangle.
			ClickerObject co = curState.getVariable((String)value, true);
			if (co == null)
				return null;
			
			return (Rectangle) co.getValue();
		}
		
		throw new RuntimeException(LangSupportEngine.CouldNotParseRectangle(value.toString()));
	}
	
	public Integer toInteger(Memory curState)
	{
		if (type == null)
		{
			// With no memory the raw text is parsed, and unparseable text yields null.
			if (curState == null)
				try
				{
					return Integer.parseInt(value.toString().trim());
				}
				catch (NumberFormatException ex)
				{
				    return null;
				}
			
			// With memory the trimmed text is first looked up as a variable; if none exists the
			// text itself is parsed, and here a NumberFormatException propagates.
			ClickerObject obj = curState.getVariable(value.toString().trim(), true);
			if (obj == null)
				return Integer.parseInt(value.toString().trim());
			else
				return Integer.parseInt(obj.getValue().toString().trim());
		}
		else
		{
			if (value instanceof Integer)
				return (Integer) value;

			try
			{
				// Typed non-Integer values are parsed from their text, so the String "42" gives 42
				// and "4x" gives null.
				return Integer.valueOf(""+value);
			}
			catch (NumberFormatException ex)
			{
			    return null;
			}
		}
	}
	
	public Long toLong(Memory curState)
	{
		if (type == null)
		{
			if (curState == null)
			try
			{
				return Long.parseLong(value.toString().trim());
			}
			catch (NumberFormatException ex)
			{
			    return null;
			}
			
			ClickerObject obj = curState.getVariable(value.toString().trim(), true);
			if (obj == null)
				return Long.parseLong(value.toString().trim());
			else
				return Long.parseLong(obj.getValue().toString().trim());
		}
		else
		{
			// An Integer-typed value is not a Long, so it goes through its text: 7 becomes "7" and
			// then 7L.
			if (value instanceof Long)
				return (Long) value;
			else
			try
			{
				return Long.parseLong(""+value);
			}
			catch (NumberFormatException ex)
			{
			    return null;
			}
		}
	}
	
	public Boolean toBoolean(Memory state)
	{
		if (type == null)
		{
			if (state == null)
				return Boolean.parseBoolean(value.toString().trim());
			
			ClickerObject obj = state.getVariable(value.toString().trim(), true);
			if (obj == null)
				return Boolean.parseBoolean(value.toString().trim());
			else
				return Boolean.parseBoolean(obj.getValue().toString().trim());
		}
		else
		{
			if (value instanceof Boolean)
				return (Boolean) value;
			else
				return Boolean.parseBoolean((String) value);
		}
	}
	
	public String toString(Memory curState)
	{
		// A null value renders as an empty string, unlike createString, which gives "NULL".
		if (value == null)
			return "";
		
		if (type == null)
		{
			if (curState == null)
				return value.toString().trim();
			
			ClickerObject co = curState.getVariable(value.toString().trim(), true);
			if (co == null)
				return value.toString().trim();
			
			// A resolved variable renders through its value's toString.
			return co.getValue().toString();
		}

		switch (getType(curState))
		{
		case Point:
			Point p = toPoint(curState);
			return "("+p.x+", "+p.y+")";
			
		case Integer:
		case String:
		case Boolean:
		case Array:
			// Strings come back unquoted, and arrays use the list's toString rather than
			// createString.
			return value+"";
			
		case Color:
			return "Color("+((Color)value).getRed()+", "+((Color)value).getGreen()+", "+((Color)value).getBlue()+")";

		default:
			return value.toString();
		}
	}
	
	/**
	 * Only Image and PositionedImage carry pixels; every other type gives null.
	 */
	public BufferedImage getImage()
	{
		switch (type)
		{
		case Image:
			return (BufferedImage) value;
		case PositionedImage:
			return ((ImageElement) value).getImage();

		default:
			return null;
		}
	}
	
	@Override
	public boolean hasIdentifier(String variableName)
	{
		// Only array elements can contain identifiers; a scalar literal always answers false.
		if (type == ObjectType.Array)
		{
			List<AbstractTreeElement> array = getArrayValue();
			
			for (int i = 0; i < array.size(); i++)
				if (array.get(i).hasIdentifier(variableName))
					return true;
		}
		
		return false;
	}
	
	@Override
	public void storeVariablesInto(List<String> variables)
	{
		if (type == ObjectType.Array)
		{
			List<AbstractTreeElement> array = getArrayValue();
			
			for (int i = 0; i < array.size(); i++)
				array.get(i).storeVariablesInto(variables);
		}
	}
	
	@Override
	public void renameVariable(String oldFullName, String newFullName)
	{
		if (type == ObjectType.Array)
		{
			List<AbstractTreeElement> array = getArrayValue();
			
			// Children are renamed before the base class handles this node.
			for (int i = 0; i < array.size(); i++)
				array.get(i).renameVariable(oldFullName, newFullName);
		}
		
		super.renameVariable(oldFullName, newFullName);
	}

	@Override
	public void iterateOverElements(TreeElementsIterationOperation operation)
	{
		if (type == ObjectType.Array)
		{
			List<AbstractTreeElement> array = getArrayValue();
			
			for (int i = 0; i < array.size(); i++)
				array.get(i).iterateOverElements(operation);
		}
		
		super.iterateOverElements(operation);
	}
	
	@Override
	public void performOperationOnVariables(VariableOperation operation)
	{
		// The operation sees this node first, then every array element, then the base-class
		// handling.
		operation.doAction(this);
		
		if (type == ObjectType.Array)
		{
			List<AbstractTreeElement> array = getArrayValue();
			
			for (int i = 0; i < array.size(); i++)
				array.get(i).performOperationOnVariables(operation);
		}
		
		super.performOperationOnVariables(operation);
	}
	
	@Override
	public Rectangle getArea()
	{
		// A positioned image reports its own area; other payloads have none.
		if (value instanceof Rectangle)
			return (Rectangle) value;
		else if (value instanceof ImageElement)
			return ((ImageElement)value).getArea();
		else
			return null;
	}
	
	@Override
	public Object getValue()
	{
		return value;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<AbstractTreeElement> getArrayValue()
	{
		return (List<AbstractTreeElement>) value;
	}

	@Override
	public String getFullName()
	{
		// A literal has no name, so both name getters return null and setFullName does nothing.
		return null;
	}

	@Override
	public String getShortName()
	{
		return null;
	}

	@Override
	public void setFullName(String newFullName)
	{
		
	}
	
	@Override
	public void setValue(Object value)
	{
		this.value = value;
	}
	
	@Override
	public void setType(ObjectType type)
	{
		this.type = type;
	}
	
	@Override
	public boolean isNull()
	{
		// A typed value still counts as null when its payload is null, for example a String whose
		// flag was false on load.
		if (getValue() == null || getType() == ObjectType.Null)
			return true;
		
		return false;
	}
	
	/**
	 * Tries an int first, then true or false in any case, and otherwise keeps the text: "12"
	 * becomes an Integer, "TRUE" a Boolean and "12.5" a String.
	 */
	public static AtomValue parse(String stringValue)
	{
		try
		{
			return new AtomValue(Integer.parseInt(stringValue), ObjectType.Integer);
		}
		catch (NumberFormatException ex)
		{
		}

		try
		{
			String s = stringValue.toLowerCase();
			
			if  (s.equals("false"))
				return new AtomValue(false, ObjectType.Boolean);

			if (s.equals("true"))
				return new AtomValue(true, ObjectType.Boolean);
		}
		catch (NumberFormatException ex)
		{
		}

		return new AtomValue(stringValue, ObjectType.String);
	}
	
	
	@Override
	public boolean isPackage()
	{
		return false;
	}
}
