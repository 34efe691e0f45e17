/*
 * A named package of values that nest to form a tree, with a map from short name to child and a
 * key list that gives the order. Keys are sorted after load and after addConstant, but addObject
 * appends without sorting. Lookups, additions, removals and free-name searches take colon paths,
 * split off the first segment and recurse into the child package with the rest. save writes the
 * Collection ID, the count of kept children, each child, and then the base-class trailer. load
 * accepts several older file layouts.
 */
package ktm.lordui.data.objects;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

public class ConstantsPackage extends ClickerObject {
	/**
	 * Maps each short name to its child. Every method here updates this map and keys together, so
	 * that both hold the same names.
	 */
	private Map<String, ClickerObjectInterface> constants;
	private List<String> keys = new LinkedList<String>();

	public ConstantsPackage(String fullName) {
		super(ObjectType.Collection, null, fullName);
		constants = new HashMap<String, ClickerObjectInterface>();
	}

	@Override
	public ObjectType getType() {
		// Reports Collection whatever setType has stored.
		return ObjectType.Collection;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// The base save called at the end writes this ID a second time, followed by the name
		// trailer. load reads past that second copy.
		sbb.saveInt(ObjectType.Collection.getID());

		List<String> filteredKeys = new LinkedList<String>();
		for (int i = 0; i < keys.size(); i++) {
			// Only keys accepted by the buffer's saveGlobalVariable are written, and the count
			// covers just those keys.
			if (((SaveByteBufferLordui) sbb).saveGlobalVariable(keys.get(i))) {
				filteredKeys.add(keys.get(i));
			}
		}

		sbb.saveInt(filteredKeys.size());

		for (String key : filteredKeys) {
			ClickerObjectInterface obj = constants.get(key);
			obj.save(sbb);
		}

		super.save(sbb);
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		// The leading type ID has already been read by the caller. This reads the child count
		// first.
		int n = obb.readInt();
		for (int i = 0; i < n; i++) {
			String key = "";
			// Before 1.2.8 each child's key came ahead of it in the file. Newer files take the
			// name from the child's own trailer.
			if (obb.fileVersion().olderThan(1, 2, 8)) {
				key = obb.readString();
			}
			ClickerObjectInterface obj = ConstantsTree.createConstant(obb);
			if (obb.fileVersion().olderThan(1, 1, 5)) {
				key = key.replaceAll(":", ClickerObjectInterface.PACKAGE_SEPARATOR);
			}
			if (obb.fileVersion().olderThan(1, 2, 8)) {
				// Old files rebuild the full name from this package's name plus the key. Directly
				// under the package named "ConstantsRoot", the key alone is used.
				if (!getFullName().equals("ConstantsRoot")) {
					obj.setFullName(getFullName() + ClickerObjectInterface.PACKAGE_SEPARATOR + key);
				} else {
					obj.setFullName(key);
				}
			}
			obj.load(obb);
			// Before 1.1.5 a key may be a whole path, so addConstant files the child into nested
			// packages, creating them as needed. Newer files store the child directly under its
			// short name.
			if (obb.fileVersion().olderThan(1, 1, 5)) {
				addConstant(key, obj);
			} else {
				constants.put(obj.getShortName(), obj);
				if (!keys.contains(obj.getShortName())) {
					keys.add(keys.size(), obj.getShortName());
				}
			}
		}
		
		if (!obb.fileVersion().olderThan(1, 2, 8)) {
			// Discards the repeated Collection ID written by the base save, so that the base load
			// reads the name trailer.
			obb.readInt();
			super.load(obb);
		}
		// After loading, keys are in alphabetical order whatever order the file used.
		sort();
	}
	
	private void sort() {
		Collections.sort(keys);
	}

	@Override
	public void copyTo(IOOBject copy) {
		// Both collections are rebuilt with each child's copy(). The full name is not copied here.
		ConstantsPackage cp = (ConstantsPackage) copy;
		cp.constants = new HashMap<String, ClickerObjectInterface>();
		cp.keys = new LinkedList<String>();

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			cp.keys.add(key);
			cp.constants.put(key, constants.get(key).copy());
		}
	}

	@Override
	public ConstantsPackage copy() {
		ConstantsPackage cp = new ConstantsPackage(getFullName());
		this.copyTo(cp);
		return cp;
	}

	@Override
	public ConstantsPackage createRedundantStructure() {
		// Like copy, but each child is copied with createRedundantStructure.
		ConstantsPackage cp = new ConstantsPackage(getFullName());
		cp.constants = new HashMap<String, ClickerObjectInterface>();
		cp.keys = new LinkedList<String>();

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			cp.keys.add(key);
			cp.constants.put(key, constants.get(key).createRedundantStructure());
		}
		return cp;
	}

	/**
	 * Indexes into the key order. An index outside 0 to size-1 throws.
	 */
	public String getElementAt(int index) {
		return keys.get(index);
	}

	public ClickerObjectInterface getElement(int i) {
		return getElement(getElementAt(i));
	}

	public int getSize() {
		return keys.size();
	}
	
	public ClickerObjectInterface getByFullName(String fullName){
		// For "a:b:c", child a is looked up. If a is a package, the search continues with "b:c".
		// If a is not a package, a itself is returned even though parts remain. A missing first
		// segment gives null.
		String path[] = fullName.split(PACKAGE_SEPARATOR);
		
		if(constants.get(path[0]) == null) { 
			return null;
		} else {
			ClickerObjectInterface obj = constants.get(path[0]);
			if(obj.getType() == ObjectType.Collection && path.length != 1) {
				return ((ConstantsPackage)obj).getByFullName(fullName.substring(path[0].length() + 1));
			} else {
				return obj; 
			}
		}
	}

	public ClickerObjectInterface getElement(String shortName) {
		return constants.get(shortName);
	}

	public void addObject(ClickerObjectInterface element) {
		// Uses the element's short name, replacing any child with that name. A new key is appended
		// and not sorted.
		if (!keys.contains(element.getShortName()))
			keys.add(keys.size(), element.getShortName());
		constants.put(element.getShortName(), element);
	}

	/**
	 * remainingName is the path relative to this package. A missing package on the path is
	 * created, and its full name is the element's full name with remainingName cut off plus the
	 * first segment. For example, element "x:a:b" with remaining "a:b" creates package "x:a". If
	 * an existing child on the path is not a package, nothing is added.
	 */
	public void addConstant(String remainingName, ClickerObjectInterface element) {
		String parts[] = remainingName.split(PACKAGE_SEPARATOR);
		if (parts.length == 1) {
			if (!keys.contains(remainingName))
				keys.add(keys.size(), remainingName);
			constants.put(remainingName, element);
			sort();
		} else {
			ClickerObjectInterface collection = constants.get(parts[0]);
			if (collection == null) {
				String elementFullName = element.getFullName();
				String collName = elementFullName.substring(0, elementFullName.length()-remainingName.length());
				collName += parts[0];
				collection = new ConstantsPackage(collName);
				keys.add(keys.size(), parts[0]);
				constants.put(parts[0], collection);
				sort();
			}
			if(collection.getType() == ObjectType.Collection)
			((ConstantsPackage) collection).addConstant(remainingName.substring(parts[0].length() + 1), element);
		}
	}

	public int indexOf(String name) {
		return keys.indexOf(name);
	}

	public void removeConstant(String name) {
		// Recurses along the path and removes a package that the removal leaves empty. A name that
		// is not found is ignored.
		String[] path = name.split(PACKAGE_SEPARATOR);
		if (path.length > 1) {
			ClickerObjectInterface obj = constants.get(path[0]);
			if (obj != null && obj.getType() == ObjectType.Collection) {
				ConstantsPackage pack = (ConstantsPackage) obj;
				pack.removeConstant(name.substring(path[0].length() + 1));
				if (pack.getSize() == 0) {
					keys.remove(path[0]);
					constants.remove(path[0]);
				}
			}
		} else if (keys.contains(path[0])) {
			keys.remove(path[0]);
			constants.remove(path[0]);
		}
	}

	public String getFreeVariableName(String variableName) {
		// Appends the lowest free number at the level where the name clashes. If "v" and "v1"
		// exist, "v" gives "v2". For "p:v" with p a package, the result is "p:" plus p's free name
		// for "v". If p is not a package, it gives "p1:v".
		String[] path = variableName.split(PACKAGE_SEPARATOR);
		if (constants.get(path[0]) == null) {
			return variableName;
		} else {
			ClickerObjectInterface obj = constants.get(path[0]);
			if (obj.getType() == ObjectType.Collection && path.length != 1) {
				return path[0] + PACKAGE_SEPARATOR + ((ConstantsPackage) obj).getFreeVariableName(variableName.substring(path[0]
						.length() + 1));
			} else {
				int i = 1;
				while (constants.get(path[0] + i) != null) {
					i++;
				}
				if(path.length == 1) return path[0] + i;
				else return path[0] + i + PACKAGE_SEPARATOR + variableName.substring(path[0].length() + 1);
			}
		}
	}

	public void listObjects(List<ClickerObjectInterface> constantsList) {
		// Depth-first in key order, collecting only the leaves. Empty packages add nothing.
		for (int i = 0; i < getSize(); i++) {
			ClickerObjectInterface obj = constants.get(getElementAt(i));
			if (obj.getType() == ObjectType.Collection) {
				((ConstantsPackage) obj).listObjects(constantsList);
			} else {
				constantsList.add(obj);
			}
		}
	}

	public void listNames(List<String> list, String prefix) {
		// Builds paths relative to this package. With prefix "" and child package a holding b,
		// this adds "a:b". An empty package is listed by its own path.
		String p;
		if (prefix.equals(""))
			p = "";
		else
			p = prefix + PACKAGE_SEPARATOR;
		for (int i = 0; i < getSize(); i++) {
			String name = getElementAt(i);
			ClickerObjectInterface obj = constants.get(name);
			if (obj.getType() == ObjectType.Collection) {
				ConstantsPackage cp = (ConstantsPackage) obj;
				if (cp.getSize() == 0) {
					list.add(p + name);
				} else {
					cp.listNames(list, p + name);
				}
			} else {
				list.add(p + name);
			}
		}
	}

	@Override
	public String toString() {
		return getShortName();
	}

	public void clear() {
		constants.clear();
		keys.clear();
	}

	public boolean isEmpty() {
		return keys.isEmpty();
	}

	public ClickerObjectInterface removeAnyObject() {
		// Follows the first key down to a leaf and removes it, then removes any package left
		// empty. This package must not be empty.
		String key = keys.get(0);
		ClickerObjectInterface co = constants.get(key);
		if (co.getType() == ObjectType.Collection) {
			ClickerObjectInterface removed = ((ConstantsPackage) co).removeAnyObject();
			if (((ConstantsPackage) co).isEmpty()) {
				keys.remove(key);
				constants.remove(key);
			}
			return removed;
		} else {
			keys.remove(key);
			co = constants.remove(key);
			return co;
		}
	}

	@Override
	public void performOperationOnVariables(VariableOperation operation) {
		// The package itself is visited before its children, which is the reverse of the base
		// class order.
		operation.doAction(this);
		for (int i = 0; i < getSize(); i++) {
			String name = getElementAt(i);
			ClickerObjectInterface obj = constants.get(name);
			obj.performOperationOnVariables(operation);
		}
	}

	@Override
	public boolean isPackage() {
		return true;
	}

}
