/*
 * Base node of the expression tree. Each node has optional left and right children, and subclasses
 * add evaluation, printing and variable lookup. The int constants tag each child's type: save
 * writes the tag ahead of the child, and load passes it to createTreeElement to rebuild the right
 * subclass. The default traversal, copy, rename and load/save methods recurse into left and then
 * right. getNodePriority supplies the ordering that the analyzer's addOperation uses to place
 * operators.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.io.OpenByteBufferLordui;

public abstract class AbstractTreeElement implements IOOBject {
	/**
	 * These tags are written into saved data, so changing a value stops older saved trees from
	 * loading.
	 */
	public static final int OPERATION = 100;
	public static final int ATOM_VALUE = 104;
	public static final int ATOM_IDENTIFIER = 105;
	public static final int ATOM_TMP_POINTRECT = 106;

	private AbstractTreeElement left;
	private AbstractTreeElement right;

	public abstract void storeVariablesInto(List<String> variables);
	
	public abstract boolean hasIdentifier(String variableName);
	
	public abstract AtomValue calculate(Memory state, AutoclickerData data);
	
	public abstract int getNodeType();
	
	public int getNodePriority() {
		return getNodePriority(getNodeType());
	}
	
	/**
	 * Returns an empty node for load to fill in; an unknown tag throws with the tag as its
	 * message.
	 */
	public static AbstractTreeElement createTreeElement(int id) {
		switch (id) {
			case OPERATION: return new AtomOperation(null);
			case ATOM_VALUE: return new AtomValue(null, null);
			case ATOM_IDENTIFIER: return new AtomIdentifier("");
			case ATOM_TMP_POINTRECT: return new AtomBracketsElement();
			default: throw new RuntimeException(id + "");
		}
	}

	public void renameVariable(String oldFullName, String newFullName) {
		if (getLeft() != null) {
			getLeft().renameVariable(oldFullName, newFullName);
		}
		if (getRight() != null) {
			getRight().renameVariable(oldFullName, newFullName);
		}
	}

	/**
	 * Visits in post-order: the left subtree, then the right subtree, then this node.
	 */
	public void iterateOverElements(TreeElementsIterationOperation operation) {
		if (getLeft() != null) {
			getLeft().iterateOverElements(operation);
		}
		if (getRight() != null) {
			getRight().iterateOverElements(operation);
		}
		operation.doOperation(this);
	}

	public AbstractTreeElement getLeft() {
		return left;
	}

	public AbstractTreeElement getRight() {
		return right;
	}

	public void setRight(AbstractTreeElement newRight) {
		this.right = newRight;
	}

	public void setLeft(AbstractTreeElement newLeft) {
		this.left = newLeft;
	}

	public abstract String createString();

	/**
	 * A larger number binds tighter: multiplication and division above addition and subtraction,
	 * then comparisons, then AND/OR. Value-like nodes get 10000, above every operator. The
	 * OPERATION branch casts this, so it holds only when called on an AtomOperation, as the
	 * no-argument overload does.
	 */
	public int getNodePriority(int nodeType) {
		switch (nodeType) {
		case ATOM_VALUE:
		case ATOM_IDENTIFIER:
		case ATOM_TMP_POINTRECT:
			return 10000;
		case OPERATION: {
			switch (((AtomOperation) this).getOperationType()) {
			case ADD:
			case MINUS:
				return 100;
			case MULTIPLY:
			case DIVIDE:
				return 105;
			case EQUALS:
			case MORE:
			case LESS:
			case NOTLESS:
			case NOTMORE:
			case DIFFERENT:
				return 20;
			case AND:
			case OR:
				return 10;
			default:
				throw new RuntimeException(((AtomOperation) this).getOperationType() + "");
			}
		}
		default:
			throw new RuntimeException(nodeType + "");
		}
	}
	
	public abstract AbstractTreeElement copy();
	
	@Override
	public void copyTo(IOOBject copy) {
		// Deep copy: each child is replaced by its own copy(), not shared with the original.
		AbstractTreeElement cp = (AbstractTreeElement) copy;
		if (left == null) {
			cp.left = null;
		} else {
			cp.left = left.copy();
		}
		if (right == null) {
			cp.right = null;
		} else {
			cp.right = right.copy();
		}
	}
	
	public abstract AbstractTreeElement createRedundantStructure();
	
	public void fillRedundantStructure(AbstractTreeElement copy) {
		if (left == null) {
			copy.left = null;
		} else {
			copy.left = left.createRedundantStructure();
		}
		if (right == null) {
			copy.right = null;
		} else {
			copy.right = right.createRedundantStructure();
		}
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		// Each child slot is a "null" flag, followed for a present child by its type tag and its
		// own data, in the same order save writes them.
		if (obb.readBool()) {
			this.left = null;
		} else {
			this.left = createTreeElement(obb.readInt());
			left.load(obb);
		}
		if (obb.readBool()) {
			this.right = null;
		} else {
			this.right = createTreeElement(obb.readInt());
			right.load(obb);
		}
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveBool(left == null);
		if (left != null) {
			sbb.saveInt(left.getNodeType());
			left.save(sbb);
		}
		sbb.saveBool(right == null);
		if (right != null) {
			sbb.saveInt(right.getNodeType());
			right.save(sbb);
		}
	}

	public void performOperationOnVariables(VariableOperation operation) {
		if (this.left != null) {
			this.left.performOperationOnVariables(operation);
		}
		if (this.right != null) {
			this.right.performOperationOnVariables(operation);
		}
	}
}
