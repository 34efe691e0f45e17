/*
 * Holds one named, typed value: a type tag, a value whose Java class depends on that tag, and a
 * full name made of parts joined by PACKAGE_SEPARATOR. save writes the type ID, then a payload
 * specific to the type, then an optional name. load reads no type ID, so the type must already be
 * set on the object before it is called. Array values are lists of tree elements, and iteration,
 * variable operations and redundant copies recurse into them. Types without their own case here
 * are passed to AtomValue's common save, load and copy helpers.
 */
package ktm.lordui.data.objects;

import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

public class ClickerObject implements ClickerObjectInterface {

	private ObjectType type;
	private Object value;
	/**
	 * The last part of this name is the short name. It may be null, and save records whether it is
	 * present.
	 */
	private String fullName;

	/**
	 * Clicker object constructor. If object of type 'Collection' is created, 
	 * then its value field will contain itself.
	 */
	public ClickerObject(ObjectType type, Object simpleValue, String fullName) {
		this.type = type;
		// Because a collection points at itself, its value is never null, so isNull returns false
		// for it unless the type is Null.
		if (this.type == ObjectType.Collection) {
			this.value = this;
		} else {
			this.value = simpleValue;
		}
		this.fullName = fullName;
	}

	@Override
	public String getShortName() {
		// For example "pkg:sub:x" gives "x", and a name with no separator is returned whole. The
		// full name must not be null here.
		String[] s = fullName.split(PACKAGE_SEPARATOR);
		return s[s.length - 1];
	}

	@Override
	public String getFullName() {
		return this.fullName;
	}

	@Override
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public void setType(ObjectType type) {
		this.type = type;
	}

	@Override
	public ObjectType getType() {
		return this.type;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * A Point value is returned as the stored object. A Rectangle gives its top-left corner, and a
	 * PositionedImage gives a new Point built from its position. Any other type, or a null value,
	 * gives null.
	 */
	public Point getPoint() {
		if (getValue() == null) {
			return null;
		}

		if (getType() == ObjectType.Point) {
			return (Point) value;
		} else if (getType() == ObjectType.Rectangle) {
			return ((Rectangle) value).getLocation();
		} else if (getType() == ObjectType.PositionedImage) {

			return new Point(((ImageElement) value).getXPosition(), ((ImageElement) value).getYPosition());
		}
		return null;
	}

	@Override
	public Rectangle getArea() {
		if (getValue() == null) {
			return null;
		}

		// Unlike getPoint, this chooses by the runtime class of the value rather than by the type
		// tag.
		if (value instanceof Rectangle) {
			return (Rectangle) value;
		} else if (value instanceof ImageElement) {
			return ((ImageElement) value).getArea();
		}

		return null;
	}

	@Override
	public Object getValue() {
		return this.value;
	}

	@Override
	public List<AbstractTreeElement> getArrayValue() {
		// The cast is unchecked, so the result is only a real list when the type is Array. The
		// callers in this file check for that first.
		return (List<AbstractTreeElement>) value;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// The type ID comes first so that a reader knows which kind of object to create before its
		// payload is loaded.
		sbb.saveInt(getType().getID());

		switch (getType()) {
		case String:
			sbb.saveString((String) value);
			break;
		case Integer:
			// Going through a string lets the value be an Integer or a numeric String. For example
			// "42" and 42 both write 42.
			sbb.saveInt(Integer.parseInt(value + ""));
			break;
		case Image:
			ImageOperations.saveImage(sbb, (BufferedImage) value);
			break;
		case PositionedImage:
			((ImageElement) value).save(sbb);
			break;
		case Boolean:
			// This writes true only when the value equals Boolean.TRUE. Any other value writes
			// false.
			sbb.saveBool(value.equals(true));
			break;
		case Array:
			List<AbstractTreeElement> array = getArrayValue();
			// Array layout: the element count, then for each element its node type followed by the
			// element's own data.
			sbb.saveInt(array.size());
			for (int i = 0; i < array.size(); i++) {
				AbstractTreeElement val = array.get(i);
				sbb.saveInt(val.getNodeType());
				val.save(sbb);
			}
			break;
		case Collection:
			// A collection writes no payload of its own here. A subclass writes its contents
			// before calling this method.
			break;
		default:
			AtomValue.saveValueCommon(this, (SaveByteBufferLordui) sbb);
		}

		sbb.saveBool(fullName != null);
		if (fullName != null) {
			sbb.saveString(fullName);
		}
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		switch (getType()) {
		case String:
			value = obb.readString();
			break;
		case Integer:
			value = obb.readInt();
			break;
		case Image:
			value = ImageOperations.loadImage(obb);
			break;
		case PositionedImage:
			value = new ImageElement();
			((ImageElement) value).open(obb);
			break;
		case Boolean:
			value = obb.readBool();
			break;
		case Array:
			int arraySize = obb.readInt();
			List<AbstractTreeElement> vals = new ArrayList<AbstractTreeElement>(arraySize);
			for (int i = 0; i < arraySize; i++) {
				// The stored node type is read and discarded, and every element is rebuilt as an
				// AtomValue.
				obb.readInt();
				AtomValue ate = new AtomValue(null, null);
				ate.load(obb);
				vals.add(ate);
			}
			value = vals;
			break;
		case Collection:
			break;
		default:
			AtomValue.loadValueCommon(this, obb);
		}
		 // Files older than 1.2.8 have no name trailer, so the flag and the name are read only for
		 // 1.2.8 or newer.
		 if (!obb.fileVersion().olderThan(1,2,8)) {
		if (obb.readBool()) {
			fullName = obb.readString();
		}
		 }

		
	}

	@Override
	public void copyTo(IOOBject copy) {
		// Copies the type and value but not the full name. A Point is cloned into a new Point, a
		// String is shared, and other types go to AtomValue.copyValueCommon.
		ClickerObject copyCO = (ClickerObject) copy;
		copyCO.type = this.type;
		if (value == null) {
			copyCO.value = null;
		} else {
			switch (getType()) {
			case Point:
				copyCO.value = new Point(((Point) value).x, ((Point) value).y);
				break;
			case String:
				copyCO.value = value;
				break;
			default:
				AtomValue.copyValueCommon(this, copyCO, copy);
			}
		}
	}

	public ClickerObject createRedundantStructure() {
		// The value is shared with the copy except for Array, which gets a new list of per-element
		// redundant structures. Changes to that list then do not reach the original.
		ClickerObject copy = new ClickerObject(getType(), getValue(), getFullName());
		if (getType() == ObjectType.Array) {
			List<AbstractTreeElement> valsOryg = getArrayValue();
			List<AbstractTreeElement> valsCopy = new ArrayList<AbstractTreeElement>();
			valsCopy.clear();
			for (int i = 0; i < valsOryg.size(); i++) {
				valsCopy.add(valsOryg.get(i).createRedundantStructure());
			}
			copy.value = valsCopy;
		}
		return copy;
	}

	@Override
	public ClickerObjectInterface copy() {
		// The copy is shallow and shares the value reference. For type Collection, the constructor
		// points the copy's value at the copy itself.
		return new ClickerObject(this.type, this.value, this.fullName);
	}

	@Override
	public String toString() {
		// With no value, only the full name is returned, which may itself be null.
		if (value == null) {
			return fullName;
		}

		switch (getType()) {
		case Point:
			return getShortName() + " -- (" + type.name() + ") x=" + ((Point) value).x + "; y=" + ((Point) value).y;
		case Image:
		case PositionedImage:
			return getShortName() + " -- (Image)";
		case Rectangle:
			return getShortName() + " -- (" + type.name() + ") x=" + ((Rectangle) value).x + "; y="
					+ ((Rectangle) value).y + "; width=" + ((Rectangle) value).width + "; height="
					+ ((Rectangle) value).height;
		case Collection:
			return getShortName();
		}

		return getShortName() + " -- (" + type.name() + ") " + value.toString();
	}

	@Override
	public boolean isNull() {
		// An object counts as null if its value is missing or its type is Null, whichever applies.
		if (getValue() == null || getType() == ObjectType.Null) {
			return true;
		}
		return false;
	}

	@Override
	public void iterateOverElements(TreeElementsIterationOperation operation) {
		if (getType() == ObjectType.Array) {
			List<AbstractTreeElement> list = getArrayValue();
			for (int i = 0; i < list.size(); i++) {
				list.get(i).iterateOverElements(operation);
			}
		}
	}

	@Override
	public void performOperationOnVariables(VariableOperation operation) {
		if (getType() == ObjectType.Array) {
			List<AbstractTreeElement> list = getArrayValue();
			for (int i = 0; i < list.size(); i++) {
				list.get(i).performOperationOnVariables(operation);
			}
		}
		// Array elements are visited before this object itself, so the order is children first.
		operation.doAction(this);
	}

	@Override
	public boolean isPackage() {
		return false;
	}

}
