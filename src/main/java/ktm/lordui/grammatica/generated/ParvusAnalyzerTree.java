/*
 * Builds an expression tree from the parser's exit callbacks, which run as the parser leaves each
 * token or production. Values are hung on the right-most edge of the tree by addValueElement, and
 * operators are pushed down that right edge by priority in addOperation, so tighter-binding
 * operators end up deeper. Function arguments, square-bracket lists and parenthesised groups save
 * the outer state on rootList, build each item in a fresh root, and restore the outer state at the
 * closing bracket. lastInsertedObject and lastInsObjParent remember the newest value and the node
 * holding it, so a following identifier call can wrap that value in place.
 */
package ktm.lordui.grammatica.generated;

import java.util.ArrayList;

import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomBracketsElement;
import ktm.lordui.grammatica.treeElements.AtomIdentifier;
import ktm.lordui.grammatica.treeElements.AtomOperation;
import ktm.lordui.grammatica.treeElements.AtomValue;

import net.percederberg.grammatica.parser.Node;
import net.percederberg.grammatica.parser.ParseException;
import net.percederberg.grammatica.parser.Production;
import net.percederberg.grammatica.parser.Token;

public class ParvusAnalyzerTree extends JavaParserAnalyzer {

	/**
	 * Tree for the expression or argument being built at the current nesting level; it is reset to
	 * null whenever a new argument or list item starts.
	 */
	private AbstractTreeElement root = null;
	/**
	 * Stack shared by the three bracket kinds; each open handler pushes and its close handler pops
	 * the same number of entries, so brackets must nest properly.
	 */
	private ArrayList<AbstractTreeElement> rootList = new ArrayList<>();
	/**
	 * Text of the newest identifier token, read by the production exits that run after it.
	 */
	private String lastIdentifier;
	/**
	 * Most recent value node; exitIdentifierCall wraps this node.
	 */
	private AbstractTreeElement lastInsertedObject;
	/**
	 * Node whose left or right child is lastInsertedObject, or null when that value is the root
	 * itself.
	 */
	private AbstractTreeElement lastInsObjParent;
	/**
	 * Set by exitMinus when a minus is a sign, and cleared by the next exitNumber.
	 */
	private boolean negative;

	/**
	 * Returns the finished tree once parsing ends, or null if no value or operator was added.
	 */
	public AbstractTreeElement getExpression() {
		return root;
	}

	@Override
	protected Node exitFunctionBracketOpen(Production node) throws ParseException {
		// Three entries are pushed per call, the call node's parent, the outer root and then the
		// call node, and the close handler pops them in reverse order.
		rootList.add(lastInsObjParent);
		rootList.add(root);
		rootList.add(lastInsertedObject);
		((AtomIdentifier) lastInsertedObject).setFunction();
		root = null;
		return super.exitFunctionBracketOpen(node);
	}
	
	@Override
	protected Node exitFunctionComma(Production node) throws ParseException {
		// The call node is only read here, not popped; it stays on top of rootList until the
		// closing bracket.
		lastInsertedObject = rootList.get(rootList.size() - 1);
		((AtomIdentifier) lastInsertedObject).addArgument(root);
		root = null;
		return super.exitFunctionComma(node);
	}

	@Override
	protected Node exitFunctionBracketClose(Production node) throws ParseException {
		AbstractTreeElement arg = root;
		// Pops in the reverse of the push order in exitFunctionBracketOpen, which also restores
		// the call node and its parent, so a following identifier call can wrap the call's result.
		lastInsertedObject = rootList.remove(rootList.size() - 1);
		root = rootList.remove(rootList.size() - 1);
		lastInsObjParent = rootList.remove(rootList.size() - 1);
		// An empty call such as f() leaves root null, so no argument is added.
		if (arg != null) {
			((AtomIdentifier) lastInsertedObject).addArgument(arg);
		}
		return super.exitFunctionBracketClose(node);
	}

	@Override
	protected Node exitSquareBracketOpen(Token node) throws ParseException {
		rootList.add(root);
		// Empty array value whose list the list commas and the closing bracket fill.
		rootList.add(new AtomValue(new ArrayList<AbstractTreeElement>(), ObjectType.Array));
		root = null;
		return super.exitSquareBracketOpen(node);
	}
	
	@Override
	protected Node exitListComma(Production node) throws ParseException {
		@SuppressWarnings("unchecked")
		ArrayList<AbstractTreeElement> list = (ArrayList<AbstractTreeElement>) ((AtomValue) rootList.get(rootList.size() - 1)).getValue();
		// The list belongs to the array value at the top of rootList, the same object the closing
		// bracket pops.
		list.add(root);
		root = null;
		return super.exitListComma(node);
	}
	
	@Override
	protected Node exitSquareBracketClose(Token node) throws ParseException {
		AtomValue av = (AtomValue) rootList.remove(rootList.size() - 1);
		@SuppressWarnings("unchecked")
		ArrayList<AbstractTreeElement> list = (ArrayList<AbstractTreeElement>) av.getValue();
		// Skipping null makes [] an empty list rather than a list holding null.
		if (root != null) {
			list.add(root);
		}
		root = rootList.remove(rootList.size() - 1);
		lastInsertedObject = av;
		// The outer root is restored first, so the array is attached as one value in the enclosing
		// expression.
		lastInsObjParent = addValueElement(av);
		return super.exitSquareBracketClose(node);
	}
	
	@Override
	protected Node exitPntRectBracketOpen(Production node) throws ParseException {
		rootList.add(root);
		rootList.add(new AtomBracketsElement());
		root = null;
		return super.exitPntRectBracketOpen(node);
	}
	
	@Override
	protected Node exitPntRectBracketClose(Production node) throws ParseException {
		AtomBracketsElement prElement = (AtomBracketsElement) rootList.remove(rootList.size() - 1);
		// The last item is added here, after the commas added the earlier items; "(1, 2)" gives
		// two elements.
		prElement.addElement(root);
		root = rootList.remove(rootList.size() - 1);
		lastInsertedObject = prElement;
		lastInsObjParent = addValueElement(prElement);
		return super.exitPntRectBracketClose(node);
	}

	@Override
	protected Node exitPointRectComma(Production node) throws ParseException {
		((AtomBracketsElement) rootList.get(rootList.size() - 1)).addElement(root);
		root = null;
		return super.exitPointRectComma(node);
	}

	@Override
	protected Node exitIdentifierCall(Production node) throws ParseException {
		AtomIdentifier ai = new AtomIdentifier(lastIdentifier);
		// The wrapper takes the wrapped value's place: the root when that value had no parent,
		// otherwise the same child slot of the parent.
		if (lastInsObjParent == null) {
			root = ai;
		} else {
			if (lastInsObjParent.getLeft() == lastInsertedObject) {
				lastInsObjParent.setLeft(ai);
			} else {
				lastInsObjParent.setRight(ai);
			}
		}
		// The wrapped value becomes the call's left child. lastInsObjParent is left as it is, and
		// it now holds ai, so a chain such as x.a.b wraps again in the same slot.
		ai.setLeft(lastInsertedObject);
		lastInsertedObject = ai;
		return super.exitIdentifierCall(node);
	}

	@Override
	protected Node exitIdentifierObject(Production node) throws ParseException {
		// A plain identifier is added like any other value, at the right edge of the tree.
		lastInsertedObject = new AtomIdentifier(lastIdentifier);
		lastInsObjParent = addValueElement(lastInsertedObject);
		return super.exitIdentifierObject(node);
	}

	@Override
	protected Node exitIdentifier(Token node) throws ParseException {
		lastIdentifier = node.getImage();
		return super.exitIdentifier(node);
	}

	@Override
	protected Node exitNumber(Token node) throws ParseException {
		// For "2*-5" the minus set negative, so "-5" is parsed here. A value outside the int range
		// throws NumberFormatException.
		int value = Integer.parseInt((negative ? "-" : "") + node.getImage());
		negative = false;
		AtomValue newVal = new AtomValue(value, ObjectType.Integer);
		// lastInsertedObject is updated here, so a following identifier call uses the number.
		lastInsertedObject = newVal;
		lastInsObjParent = addValueElement(newVal);
		return super.exitNumber(node);
	}

	@Override
	protected Node exitStringString(Token node) throws ParseException {
		// After trimming, the first and last characters are taken as the quotes and skipped by the
		// loop bounds.
		String s = node.getImage().trim();
		String res = "";
		boolean escape = false;

		// A backslash sets escape, and the next character picks the output; for example the escape
		// backslash-t adds a tab.
		for (int i = 1; i < s.length() - 1; i++) {
			char c = s.charAt(i);

			if (escape) {
				switch (c) {
				case '\"':
					res += "\"";
					break;
				case '\'':
					res += "\'";
					break;
				case '\\':
					res += "\\";
					break;
				case 'n':
				// A backslash followed by an actual newline, carriage return or tab character
				// gives that same character.
				case '\n':
					res += "\n";
					break;
				case 'r':
				case '\r':
					res += "\r";
					break;
				case 't':
				case '	':
					res += "	";
					break;
				default:
					throw new RuntimeException("Unknown escape: \\" + c);
				}
				escape = false;
			} else {
				if (c == '\\') {
					escape = true;
				} else {
					res += c;
				}
			}
		}

		// A backslash as the last character before the closing quote leaves escape set.
		if (escape) {
			throw new RuntimeException("Escape not ended properly");
		}

		AtomValue av = new AtomValue(res, ObjectType.String);
		lastInsertedObject = av;
		lastInsObjParent = addValueElement(av);

		return super.exitStringString(node);
	}

	@Override
	protected Node exitBooleanString(Token node) throws ParseException {
		AtomValue av = new AtomValue(Boolean.parseBoolean(node.getImage().trim()), ObjectType.Boolean);
		lastInsertedObject = av;
		lastInsObjParent = addValueElement(av);
		return super.exitBooleanString(node);
	}

	// Operations
	
	@Override
	protected Node exitRightAngleBracketEquals(Token node) throws ParseException {
		// Each operator handler creates the node and lets addOperation place it by priority.
		addOperation(new AtomOperation(AtomOperation.OperationTypes.NOTLESS));
		return super.exitLeftAngleBracketEquals(node);
	}

	@Override
	protected Node exitLeftAngleBracketEquals(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.NOTMORE));
		return super.exitLeftAngleBracketEquals(node);
	}

	@Override
	protected Node exitLeftAngleBracket(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.LESS));
		return super.exitLeftAngleBracket(node);
	}

	@Override
	protected Node exitRightAngleBracket(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.MORE));
		return super.exitRightAngleBracket(node);
	}

	@Override
	protected Node exitEqual(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.EQUALS));
		return super.exitEqual(node);
	}

	@Override
	protected Node exitDifferent(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.DIFFERENT));
		return super.exitDifferent(node);
	}

	@Override
	protected Node exitLogicalAnd(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.AND));
		return super.exitLogicalAnd(node);
	}

	@Override
	protected Node exitLogicalOr(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.OR));
		return super.exitLogicalOr(node);
	}

	@Override
	protected Node exitPlus(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.ADD));
		return super.exitPlus(node);
	}

	@Override
	protected Node exitMinus(Token node) throws ParseException {
		AbstractTreeElement last = root;
		// Walks down the right edge to the newest node. For "3*-" that node is the '*' operation,
		// which still has no right operand.
		while (last != null && last.getRight() != null) {
			last = last.getRight();
		}
		// A minus right after an operator is the sign of the number that follows it.
		negative = last instanceof AtomOperation;
		if (!negative) {
			addOperation(new AtomOperation(AtomOperation.OperationTypes.MINUS));
		}
		return super.exitMinus(node);
	}

	@Override
	protected Node exitMultiply(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.MULTIPLY));
		return super.exitMultiply(node);
	}

	@Override
	protected Node exitDivide(Token node) throws ParseException {
		addOperation(new AtomOperation(AtomOperation.OperationTypes.DIVIDE));
		return super.exitDivide(node);
	}
	
	// Add elements
	
	private AbstractTreeElement addValueElement(AbstractTreeElement element) {
		// Returns the node that now holds the element, or null when the element became the root;
		// callers keep this as lastInsObjParent.
		if (root == null) {
			root = element;
			return null;
		}
		AbstractTreeElement curEl = root;
		while (curEl.getRight() != null) {
			curEl = curEl.getRight();
		}
		// Values are always attached as the right child of the right-most node, which is the
		// operator still waiting for its right operand.
		curEl.setRight(element);
		return curEl;
	}

	private void addOperation(AtomOperation newNode) {
		if (root == null) {
			root = newNode;
			return;
		}

		AbstractTreeElement curNode = root;
		AbstractTreeElement parent = null;
		// Descends the right edge while nodes bind looser than the new operator. Values have
		// priority 10000, so the walk stops at the first value. For "1+2*3", the '*' passes '+'
		// (100 < 105) and stops at 2, giving +(1, *(2, 3)).
		while (curNode != null && curNode.getNodePriority() < newNode.getNodePriority()) {
			parent = curNode;
			curNode = curNode.getRight();
		}

		if (curNode == null) {
			if (parent == null) {
				root = newNode;
				return;
			} else {
				parent.setRight(newNode);
				return;
			}
		} else {
			// The subtree where the walk stopped becomes the new operator's left operand. An equal
			// priority stops the walk, so "1-2-3" groups as (1-2)-3.
			newNode.setLeft(curNode);
			if (parent == null) {
				root = newNode;
			} else {
				parent.setRight(newNode);
			}
		}
	}

}
