package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.io.OpenByteBufferLordui;

/**
 * Holds a parenthesised, comma-separated group of sub-expressions that the analyzer builds between
 * the opening and closing point/rectangle brackets. When evaluated, one item gives that item's
 * value, two give a Point and four give a Rectangle. Any other count throws. Copying, loading,
 * saving and traversal all work through the element list, with some methods also reaching the
 * left/right links through the base class.
 */
public class AtomBracketsElement extends AbstractTreeElement {
	private ArrayList<AbstractTreeElement> elements = new ArrayList<>();
	
	public AtomBracketsElement() {
		super();
	}

	@Override
	public AbstractTreeElement copy() {
		AtomBracketsElement cp = new AtomBracketsElement();
		copyTo(cp);
		return cp;
	}
	
	@Override
	public void copyTo(IOOBject copy) {
		AtomBracketsElement cp = (AtomBracketsElement) copy;
		// The copy gets a new list of deep copies, so changing one node's elements does not affect
		// the other.
		cp.elements = new ArrayList<>();
		for (int i = 0; i < elements.size(); i++) {
			cp.elements.add(elements.get(i).copy());
		}
	}
	
	@Override
	public AbstractTreeElement createRedundantStructure() {
		AtomBracketsElement cp = new AtomBracketsElement();
		fillRedundantStructure(cp);
		return cp;
	}
	
	@Override
	public void fillRedundantStructure(AbstractTreeElement copy) {
		super.fillRedundantStructure(copy);
		((AtomBracketsElement) copy).elements = new ArrayList<>();
		for (int i = 0; i < elements.size(); i++) {
			((AtomBracketsElement) copy).elements.add(elements.get(i).createRedundantStructure());
		}
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		// The format is the element count, then a type tag and node data for each element.
		// Clearing the list first means loading into a used node replaces its elements rather than
		// adding to them.
		int n = obb.readInt();
		elements.clear();
		for (int i = 0; i < n; i++) {
			AbstractTreeElement elmnt = AbstractTreeElement.createTreeElement(obb.readInt());
			elmnt.load(obb);
			elements.add(elmnt);
		}
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveInt(elements.size());
		for (int i = 0; i < elements.size(); i++) {
			sbb.saveInt(elements.get(i).getNodeType());
			elements.get(i).save(sbb);
		}
	}

	public void addElement(AbstractTreeElement element) {
		elements.add(element);
	}

	@Override
	public String createString() {
		// For example, elements 1 and x print as "(1, x)".
		String s = "(";
		for (int i = 0; i < elements.size(); i++) {
			s += (i == 0 ? "" : ", ") + elements.get(i).createString();
		}
		s += ")";
		return s;
	}

	@Override
	public AtomValue calculate(Memory state, AutoclickerData data) {
		// A single element, as in "(a+b)", acts as plain grouping and returns that element's
		// value.
		if (elements.size() == 1) {
			return elements.get(0).calculate(state, data);
		}
		if (elements.size() == 2) {
			AtomValue avX = elements.get(0).calculate(state, data);
			AtomValue avY = elements.get(1).calculate(state, data);
			// The null checks run only when state is null, where a missing value gives a null
			// result instead of an exception. With a real state, each value is cast straight to
			// int and must be an Integer. For example, (10, 20) gives Point(10, 20).
			if (state == null) {
				if (avX == null || avY == null) {
					return null;
				}
			}
			Object vx = avX.getValue();
			Object vy = avY.getValue();
			if (state == null) {
				if (vx == null || vy == null) {
					return null;
				}
			}
			return new AtomValue(new Point(((int) vx), ((int) vy)), ObjectType.Point);
		}
		if (elements.size() == 4) {
			AtomValue avX = elements.get(0).calculate(state, data);
			AtomValue avY = elements.get(1).calculate(state, data);
			AtomValue avW = elements.get(2).calculate(state, data);
			AtomValue avH = elements.get(3).calculate(state, data);
			if (state == null) {
				if (avX == null || avY == null || avW == null || avH == null) {
					return null;
				}
			}
			Object vx = avX.getValue();
			Object vy = avY.getValue();
			Object vw = avW.getValue();
			Object vh = avH.getValue();
			if (state == null) {
				if (vx == null || vy == null || vw == null || vh == null) {
					return null;
				}
			}
			// Four items are read as x, y, width and height; for example, (0, 0, 5, 8) gives a
			// 5-by-8 rectangle at the origin.
			return new AtomValue(new Rectangle(((int) vx), ((int) vy), ((int) vw), ((int) vh)), ObjectType.Rectangle);
		}
		// Counts of 0, 3 or more than 4 end here, with the count as the message.
		throw new RuntimeException(elements.size() + "");
	}

	@Override
	public boolean hasIdentifier(String variableName) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).hasIdentifier(variableName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getNodeType() {
		return ATOM_TMP_POINTRECT;
	}

	@Override
	public void renameVariable(String oldFullName, String newFullName) {
		super.renameVariable(oldFullName, newFullName);
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).renameVariable(oldFullName, newFullName);
		}
	}

	@Override
	public void iterateOverElements(TreeElementsIterationOperation operation) {
		// Elements are visited first; the base call then visits left, right and finally this node.
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).iterateOverElements(operation);
		}
		super.iterateOverElements(operation);
	}

	@Override
	public void storeVariablesInto(List<String> variables) {
		// Only the elements are searched; left and right are not.
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).storeVariablesInto(variables);
		}
	}

	@Override
	public void performOperationOnVariables(VariableOperation operation) {
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).performOperationOnVariables(operation);
		}
		super.performOperationOnVariables(operation);
	}
}
