/*
 * Holds one operator of an expression tree and combines the results of its left and right child
 * nodes. calculate evaluates the children and picks a branch from the operator and the runtime
 * types of the two results, giving Integer, Long, Point, Rectangle, String or Boolean values. When
 * the Memory state is null, most branches return a value that carries only a type and a null
 * content, so the same method also reports what type an expression would have. save and load store
 * the operator as its sign text after the inherited data. createString, hasIdentifier and
 * storeVariablesInto recurse into both children.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.lang.LangSupportEngine;

/**
 * A missing left child marks a unary form such as -x. The right child is evaluated without a null
 * check in most branches, so it must be present.
 */
public class AtomOperation extends AbstractTreeElement {
	
	/**
	 * The only state besides the inherited children. It is set by the constructor, copyTo,
	 * fillRedundantStructure and load, and getOperatorSign turns it into text.
	 */
	private OperationTypes operationType;
	
	
	/**
	 * Each constant has one sign in getOperatorSign and one match in getOperationType. NOTLESS is
	 * >= and NOTMORE is <=. A new constant needs both mappings, or save and load will throw.
	 */
	public static enum OperationTypes {
		ADD,
		MULTIPLY,
		MINUS,
		DIVIDE,
		EQUALS,
		LESS,
		MORE,
		NOTLESS,
		NOTMORE,
		DIFFERENT,
		AND,
		OR
		;
	}
	
	public AtomOperation(OperationTypes operationType) {
		this.operationType = operationType;
	}

	@Override
	public AbstractTreeElement copy() {
		// The new node gets the operator here, and copyTo then copies the inherited data onto it.
		AtomOperation cp = new AtomOperation(operationType);
		copyTo(cp);
		return cp;
	}

	@Override
	public void copyTo(IOOBject copy) {
		// The target must be an AtomOperation, or this cast throws ClassCastException.
		AtomOperation cp = (AtomOperation) copy;
		super.copyTo(cp);
		cp.operationType = operationType;
	}

	@Override
	public AbstractTreeElement createRedundantStructure() {
		// This builds the same node as copy does, but fills it through the fillRedundantStructure
		// path.
		AtomOperation cp = new AtomOperation(operationType);
		fillRedundantStructure(cp);
		return cp;
	}
	
	@Override
	public void fillRedundantStructure(AbstractTreeElement copy) {
		super.fillRedundantStructure(copy);
		((AtomOperation)copy).operationType = operationType;
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		super.load(obb);
		// Reads the sign written by save, in the same order after the inherited data. An unknown
		// sign throws a RuntimeException whose message is the sign itself.
		operationType = getOperationType(obb.readString());
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		super.save(sbb);
		// The superclass data is saved first, so load must read it back before the sign.
		sbb.saveString(getOperatorSign());
	}

	
	@Override
	public AtomValue calculate(Memory state, AutoclickerData data) {
		AbstractTreeElement leftAbstract = getLeft();
		// The left result is computed once, before the switch. AND and OR use it to decide whether
		// the right side is evaluated at all.
		AtomValue l = (leftAbstract == null) ? null : getLeft().calculate(state, data);

		// Each case calls getRight().calculate itself. This lets AND and OR skip the right side.
		switch (operationType) {
			case ADD:
				//add elements
				AtomValue r = getRight().calculate(state, data);
				// With no left side, unary plus returns the right value unchanged. If either side
				// is a String, the code after the non-String block joins both toString(state)
				// forms, so "a" + 1 gives "a1".
				if(l == null) { 
					return r;
				} else if( state == null && r == null ) {
					return null;
				} else if(l.getType(state) != ObjectType.String && r.getType(state) != ObjectType.String) {
					// Two Integers stay Integer, so 2 + 3 gives Integer 5.
					if(l.getType(state) == ObjectType.Integer && r.getType(state) == ObjectType.Integer) {
						Integer v1 = l.toInteger(state);
						Integer v2 = r.toInteger(state);
						if(state == null && (v1 == null || v2 == null)) { 
							return null;
						} else {
							return new AtomValue(v1+v2, ObjectType.Integer);
						}
					} else if((l.getType(state) == ObjectType.Integer || l.getType(state) == ObjectType.Long) && 
								(r.getType(state) == ObjectType.Integer || r.getType(state) == ObjectType.Long)) {
						// Mixing Integer with Long widens both sides to Long, so 2 + 5L gives Long
						// 7.
						Long v1 = l.toLong(state);
						Long v2 = r.toLong(state);
						if(state == null && (v1 == null || v2 == null)) { 
							return null;
						} else {
							return new AtomValue(v1+v2, ObjectType.Long);
						}
					} else if( l.getType(state) == ObjectType.Point && r.getType(state) == ObjectType.Point ) {
						Point p1 = l.toPoint(state);
						Point p2 = r.toPoint(state);
						// Points add component by component, so (1,2) + (3,4) gives (4,6).
						return new AtomValue(new Point(p1.x+p2.x, p1.y+p2.y), ObjectType.Point);
					} else if( l.getType(state) == ObjectType.Rectangle && r.getType(state) == ObjectType.Rectangle) {
						Rectangle r1 = l.toRectangle(state);
						Rectangle r2 = r.toRectangle(state);
						// All four rectangle fields are added pairwise, including width and
						// height.
						return new AtomValue( new Rectangle( r1.x+r2.x, r1.y+r2.y, r1.width+r2.width, r1.height+r2.height), ObjectType.Rectangle);
					} else if(state == null) {
						// With a null state and no matching type pair, the result keeps the left
						// type, or else the right type, so type checking can go on.
						if(l.getType() != null) {
							return new AtomValue(null, l.getType());
						} else if(r.getType() != null) {
							return new AtomValue(null, r.getType());
						} else {
							//edge case
							return new AtomValue(null, null);
						}
					} else {
						// During real evaluation, an unsupported type pair stops with a localized
						// message that names both types.
						throw new RuntimeException(LangSupportEngine.CanNotAdd(l.getType(state).name(), r.getType(state).name()));
					}
				}
				//merging strings
				return new AtomValue(""+l.toString(state) + r.toString(state), ObjectType.String);
				
			case MINUS:
				// The right side is evaluated before the unary check, because both forms need it.
				r = getRight().calculate(state, data);
				// Unary minus reads the raw value. A Long negates as Long, and any other type is
				// cast to Integer, so -5 gives Integer -5.
				if(l == null) { 
					//single operator like -r ( means 0-r )
					if(r.getType(state) == ObjectType.Long) {
						Long v = (Long) r.getValue();
						return new AtomValue(state == null && v == null ? null : -v, ObjectType.Long);
					}
					Integer v = (Integer) r.getValue();
					return new AtomValue(state == null && v == null ? null : -v, ObjectType.Integer);	
				} else {
					// Integer minus Integer stays Integer, so 7 - 10 gives -3.
					if(l.getType(state) == ObjectType.Integer && r.getType(state) == ObjectType.Integer) {
						Integer v1 = l.toInteger(state);
						Integer v2 = r.toInteger(state);
						return new AtomValue(state == null && (v1 == null || v2 == null) ? null : v1-v2, ObjectType.Integer);
					} else if((l.getType(state) == ObjectType.Integer || l.getType(state) == ObjectType.Long) && 
								(r.getType(state) == ObjectType.Integer || r.getType(state) == ObjectType.Long)) {
						Long v1 = l.toLong(state);
						Long v2 = r.toLong(state);
						return new AtomValue(state == null && (v1 == null || v2 == null) ? null : v1-v2, ObjectType.Long);
					} else if (l.getType(state) == ObjectType.Point && r.getType(state) == ObjectType.Point) {
						Point p1 = l.toPoint(state);
						Point p2 = r.toPoint(state);
						// Points subtract component by component, so (5,5) - (1,2) gives (4,3).
						return new AtomValue(new Point(p1.x-p2.x, p1.y-p2.y), ObjectType.Point);
					} else if (l.getType(state) == ObjectType.Rectangle && r.getType(state) == ObjectType.Rectangle) {
						Rectangle r1 = l.toRectangle(state);
						Rectangle r2 = r.toRectangle(state);
						// Width and height are subtracted as well as the position.
						return new AtomValue(new Rectangle(r1.x-r2.x, r1.y-r2.y, r1.width-r2.width, r1.height-r2.height), ObjectType.Rectangle);
					} else if(state == null) {
						if(l.getType() != null) {
							return new AtomValue(null, l.getType());
						} else if(r.getType() != null) {
							return new AtomValue(null, r.getType());
						} else {
							//edge case
							return new AtomValue(null, null);
						}
					} else {
						// Mismatched types during real evaluation throw the localized subtraction
						// message.
						throw new RuntimeException(LangSupportEngine.CanNotDim(l.getType(state).name(), r.getType(state).name()));
					}
				}
				
			case MULTIPLY:
				r = getRight().calculate(state, data);
				// Multiplication has no unary form, so a left side is expected here.
				if(l.getType(state) == ObjectType.Integer && r.getType(state) == ObjectType.Integer) {
					Integer v1 = l.toInteger(state);
					Integer v2 = r.toInteger(state);
					// Java int multiplication wraps on overflow and does not widen to Long.
					return new AtomValue(state == null && (v1 == null || v2 == null) ? null : v1*v2, ObjectType.Integer);
				} else if((l.getType(state) == ObjectType.Integer || l.getType(state) == ObjectType.Long) && 
							(r.getType(state) == ObjectType.Integer || r.getType(state) == ObjectType.Long)) {
					Long v1 = l.toLong(state);
					Long v2 = r.toLong(state);
					// An Integer times a Long is computed in long, so 3 * 4L gives Long 12.
					return new AtomValue(state == null && (v1 == null || v2 == null) ? null : v1*v2, ObjectType.Long);
				} else if(state == null) {
					if(l.getType() != null) {
						return new AtomValue(null, l.getType());
					} else if(r.getType() != null) {
						return new AtomValue(null, r.getType());
					} else {
						//edge case
						return new AtomValue(null, null);
					}
				} else {
					throw new RuntimeException(LangSupportEngine.CanNotMultiply(l.getType(state).name(), r.getType(state).name()));
				}
				
			case DIVIDE:
				r = getRight().calculate(state, data);
				// Java integer division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives
				// -3. A zero divisor throws ArithmeticException.
				if(l.getType(state) == ObjectType.Integer && r.getType(state) == ObjectType.Integer) {
					Integer v1 = l.toInteger(state);
					Integer v2 = r.toInteger(state);
					return new AtomValue(state == null && (v1 == null || v2 == null) ? null : v1/v2, ObjectType.Integer);
				} else if((l.getType(state) == ObjectType.Integer || l.getType(state) == ObjectType.Long) && 
							(r.getType(state) == ObjectType.Integer || r.getType(state) == ObjectType.Long)) {
					Long v1 = l.toLong(state);
					Long v2 = r.toLong(state);
					return new AtomValue(state == null && (v1 == null || v2 == null) ? null : v1/v2, ObjectType.Long);
				} else if(state == null) {
					if(l.getType() != null) {
						return new AtomValue(null, l.getType());
					} else if(r.getType() != null) {
						return new AtomValue(null, r.getType());
					} else {
						//edge case
						return new AtomValue(null, null);
					}
				} else {
					throw new RuntimeException(LangSupportEngine.CanNotDivide(l.getType(state).name(), r.getType(state).name()));
				}
				
			case EQUALS:
				r = getRight().calculate(state, data);
				// A missing side only yields null during type checking with a null state.
				if(state == null && (l == null || r == null) ) {
					return null;
				} else if(l == r || l.equals(r)) {
					return new AtomValue(true, ObjectType.Boolean);
				} else if(l.isNull() || r.isNull() ) {
					// If one side holds null, the result is true only when both sides are null.
					return new AtomValue(l.isNull() && r.isNull(), ObjectType.Boolean);
				} else if(l.getType(state) == ObjectType.Integer && r.getType(state) == ObjectType.Integer) {
					// Two Integers compare by value through Integer.equals.
					return new AtomValue(l.toInteger(state).equals(r.toInteger(state)), ObjectType.Boolean);
				} else if((l.getType(state) == ObjectType.Integer || l.getType(state) == ObjectType.Long) && 
							(r.getType(state) == ObjectType.Integer || r.getType(state) == ObjectType.Long)) {
					// Integer and Long are both turned into Long first, because
					// Integer.equals(Long) is always false. So 3 and 3L come out equal.
					return new AtomValue(l.toLong(state).equals(r.toLong(state)), ObjectType.Boolean);
				} else if (l.getType(state) == ObjectType.Point && r.getType(state) == ObjectType.Point) {
					Point p1 = l.toPoint(state);
					Point p2 = r.toPoint(state);
					return new AtomValue(p1.x == p2.x && p1.y == p2.y, ObjectType.Boolean);
				} else if (l.getType(state) == ObjectType.String && r.getType(state) == ObjectType.String) {
					return new AtomValue(l.toString(state).equals(r.toString(state)), ObjectType.Boolean);
				} else if (l.getType(state) == ObjectType.Boolean && r.getType(state) == ObjectType.Boolean) {
					return new AtomValue(l.toBoolean(state).equals(r.toBoolean(state)), ObjectType.Boolean);
				} else if(state == null) {
					// a comparison gives a Boolean whatever the types of its sides
					return new AtomValue(null, ObjectType.Boolean);
				} else {
					// Any other type pair, such as Point against String, cannot be compared during
					// real evaluation.
					throw new RuntimeException(LangSupportEngine.CanNotCompare(l.getType(state).name(), r.getType(state).name()));
				}
				
			case LESS:
			case MORE:
			case NOTLESS:
			case NOTMORE:
				r = getRight().calculate(state, data);
				// Unlike EQUALS, this returns null when a side is missing, whatever the state.
				if( l == null || r == null ) {
					return null;
				} else {
					// Ordering is worked out only by compare, for numeric values.
					return compare(l, r, operationType, state);
				}
			
			case DIFFERENT:
				r = getRight().calculate(state, data);
				// DIFFERENT is the negation of EQUALS, but it has no identity shortcut.
				if(state == null && (l == null || r == null) ) {
					return null;
				} else if(l.isNull() || r.isNull() ) {
					// If one side holds null, the two sides differ unless both are null.
					return new AtomValue(!l.isNull() || !r.isNull(), ObjectType.Boolean);
				} else if(l.getType(state) == ObjectType.Integer && r.getType(state) == ObjectType.Integer) {
					return new AtomValue(!Objects.equals(l.toInteger(state), r.toInteger(state)), ObjectType.Boolean);
				} else if((l.getType(state) == ObjectType.Integer || l.getType(state) == ObjectType.Long) && 
							(r.getType(state) == ObjectType.Integer || r.getType(state) == ObjectType.Long)) {
					// Integer and Long values are compared as Long, so 3 != 3L gives false.
					return new AtomValue(!(l.toLong(state).equals(r.toLong(state))), ObjectType.Boolean);
				} else if (l.getType(state) == ObjectType.Point && r.getType(state) == ObjectType.Point) {
					Point p1 = l.toPoint(state);
					Point p2 = r.toPoint(state);
					return new AtomValue(p1.x != p2.x || p1.y != p2.y, ObjectType.Boolean);
				} else if (l.getType(state) == ObjectType.String && r.getType(state) == ObjectType.String) {
					return new AtomValue(!l.toString(state).equals(r.toString(state)), ObjectType.Boolean);
				} else if (l.getType(state) == ObjectType.Boolean && r.getType(state) == ObjectType.Boolean) {
					return new AtomValue(!l.toBoolean(state).equals(r.toBoolean(state)), ObjectType.Boolean);
				} else if(state == null) {
					// a comparison gives a Boolean whatever the types of its sides
					return new AtomValue(null, ObjectType.Boolean);
				} else {
					throw new RuntimeException(LangSupportEngine.CanNotCompare(l.getType(state).name(), r.getType(state).name()));
				}
				
			case AND:
				// The left side is already evaluated. The right side is evaluated only when it is
				// needed.
				if(state == null && l == null) { 
					return null;
				} else if(state == null || l.getType(state) != ObjectType.Boolean){
					// In type-checking mode, the left type wins. The right side is evaluated only
					// when the left type is null.
					if(state == null) {
						if(l.getType() != null) {
							return new AtomValue(null, l.getType());
						} else {
							r = getRight().calculate(state, data);
							if(r.getType() != null) {
								return new AtomValue(null, r.getType());
							} else {
								//edge case
								return new AtomValue(null, null);
							}
						}
					} else {
						// Here the right side is evaluated only to name its type in the error
						// message.
						r = getRight().calculate(state, data);
						throw new RuntimeException(LangSupportEngine.canNotMakeOperation(l.getType(state).name(), " && ", r.getType(state).name()));	
					}
				} else {
					// A false left side short-circuits, so false && x returns false without
					// evaluating x or any side effects in x.
					if(!l.toBoolean(state)) {
						return new AtomValue(false, ObjectType.Boolean);
					}
					r = getRight().calculate(state, data);
					// When the left side is true, the right side must also be Boolean, and its
					// value becomes the result.
					if(r == null || r.getType(state) != ObjectType.Boolean) {
						throw new RuntimeException(LangSupportEngine.canNotMakeOperation(l.getType(state).name(), " && ", r.getType(state).name()));
					} else {
						return new AtomValue(r.toBoolean(state), ObjectType.Boolean);
					}
				}
				
			case OR:
				// OR mirrors AND, including the type-checking branch and the error for a
				// non-Boolean left side.
				if(state == null && l == null) { 
					return null;
				} else if(state == null || l.getType(state) != ObjectType.Boolean) {
					if(state == null) {
						if(l.getType() != null) {
							return new AtomValue(null, l.getType());
						} else {
							r = getRight().calculate(state, data);
							if(r.getType() != null) {
								return new AtomValue(null, r.getType());
							} else {
								//edge case
								return new AtomValue(null, null);
							}
						}
					} else {
						r = getRight().calculate(state, data);
						throw new RuntimeException(LangSupportEngine.canNotMakeOperation(l.getType(state).name(), " || ", r.getType(state).name()));	
					}
				} else {
					// A true left side short-circuits, so true || x returns true without
					// evaluating x.
					if(l.toBoolean(state)) {
						return new AtomValue(true, ObjectType.Boolean);
					}
					// The right side is evaluated only after a false left side.
					r = getRight().calculate(state, data);
					if(r == null || r.getType(state) != ObjectType.Boolean) {
						throw new RuntimeException(LangSupportEngine.canNotMakeOperation(l.getType(state).name(), " || ", r.getType(state).name()));
					} else {
						return new AtomValue(r.toBoolean(state), ObjectType.Boolean);
					}
				}
				
			default:
				// Every current constant has a case. This branch guards against a constant added
				// later.
				throw new RuntimeException(LangSupportEngine.unknownOperation(operationType.toString()));			
		}
	}
	
	/**
	 * Two Integers are compared as int. Every other pair goes through toLong, so 3 < 5L gives
	 * true. A null from either conversion gives a null result.
	 */
	private AtomValue compare(AtomValue l, AtomValue r, OperationTypes t, Memory state) {
		if(l.getType() == ObjectType.Integer && r.getType() == ObjectType.Integer) {
			Integer i1 = l.toInteger(state);
			Integer i2 = r.toInteger(state);
			if( i1 == null || i2 == null ) {
				return null;
			} else {
				// The branch is chosen from the operationType field, which calculate has already
				// limited to the four ordering operators.
				switch(operationType) {
					case LESS:
						return new AtomValue(i1 < i2, ObjectType.Boolean);
					case MORE:
						return new AtomValue(i1 > i2, ObjectType.Boolean);
					case NOTLESS:
						return new AtomValue(i1 >= i2, ObjectType.Boolean);
					case NOTMORE:
						return new AtomValue(i1 <= i2, ObjectType.Boolean);
	
					//this should never happen
					default:
						throw new RuntimeException(operationType.name() + "???");
				}
			}
		} else {
			// This path also handles Long against Long and mixed Integer and Long.
			Long l1 = l.toLong(state);
			Long l2 = r.toLong(state);
			if( l1 == null || l2 == null ) {
				return null;
			}
			switch(operationType) {
				case LESS:
					return new AtomValue(l1 < l2, ObjectType.Boolean);
				case MORE:
					return new AtomValue(l1 > l2, ObjectType.Boolean);
				case NOTLESS:
					return new AtomValue(l1 >= l2, ObjectType.Boolean);
				case NOTMORE:
					return new AtomValue(l1 <= l2, ObjectType.Boolean);
				
				//this should never happen
				default:
					throw new RuntimeException(operationType.name() + "???");
			}
		}
	}


	/**
	 * Gives the text form used by save and createString. It is the inverse of getOperationType.
	 */
	private String getOperatorSign() {
		switch (operationType) {
			case ADD:
				return "+";
			case MULTIPLY:
				return "*";
			case MINUS:
				return "-";
			case DIVIDE:
				return "/";
			case EQUALS:
				// Equality is written with a single "=", and load expects the same sign.
				return "=";
			case LESS:
				return "<";
			case MORE:
				return ">";
			case NOTLESS:
				return ">=";
			case NOTMORE:
				return "<=";
			case DIFFERENT:
				return "!=";
			case AND:
				return "&&";
			case OR:
				return "||";
				
			default:
				throw new RuntimeException(LangSupportEngine.unknownOperation(operationType.toString()));
		
		}
	}

	/**
	 * Needs an exact, case-sensitive match with no trimming. Each sign matches one constant.
	 */
	private OperationTypes getOperationType(String operation) {
		if(operation.equals("+")) {
			return OperationTypes.ADD;
		} else if(operation.equals("-")) {
			return OperationTypes.MINUS;
		} else if(operation.equals("*")) {
			return OperationTypes.MULTIPLY;
		} else if(operation.equals("/")) {
			return OperationTypes.DIVIDE;
		} else if(operation.equals("=")) {
			return OperationTypes.EQUALS;
		} else if(operation.equals("!=")) {
			return OperationTypes.DIFFERENT;
		} else if(operation.equals("<")) {
			return OperationTypes.LESS;
		} else if(operation.equals(">")) {
			return OperationTypes.MORE;
		} else if(operation.equals(">=")) {
			return OperationTypes.NOTLESS;
		} else if(operation.equals("<=")) {
			return OperationTypes.NOTMORE;
		} else if(operation.equals("&&")) {
			return OperationTypes.AND;
		} else if(operation.equals("||")) {
			return OperationTypes.OR;
		} else {
			// Any other text fails, with the text itself as the message.
			throw new RuntimeException(operation);
		}
	}


	@Override
	public String createString() {
		String operator = getOperatorSign();
		String r = getRight().createString();
		if(getLeft() == null) {
			return operator + r;
		} else {
			return getLeft().createString() + " " + operator + " " + r;
		}
	}

	@Override
	public boolean hasIdentifier(String variableName) {
		// Returns true if either child contains the name. A null child is skipped.
		if(getLeft() != null && getLeft().hasIdentifier(variableName)) {
			return true;
		}
		if(getRight() != null && getRight().hasIdentifier(variableName)) {
			return true;
		}
		return false;
	}


	@Override
	public int getNodeType() {
		// Returns a fixed node kind code for every operator node.
		return 100;
	}


	/**
	 * Exposes the operator without a way to change it.
	 */
	public OperationTypes getOperationType() {
		return operationType;
	}


	@Override
	public void storeVariablesInto(List<String> variables) {
		// Names are appended left child first, so the order follows the expression. Whether
		// duplicates are added depends on the child nodes.
		if(getLeft() != null) {
			getLeft().storeVariablesInto(variables);
		}
		if(getRight() != null) {
			getRight().storeVariablesInto(variables);
		}
		
	}
	
}
