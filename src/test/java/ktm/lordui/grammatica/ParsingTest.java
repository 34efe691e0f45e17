/*
 * Checks the expression language through the object from Parsing.getInstance(): values computed
 * against a Memory, result types inferred before running, syntax errors reported against the
 * element that holds them, built-in and Java-calling functions, and renaming of constants inside
 * stored expressions. JUnit makes a new instance of the class for each test, so each test gets its
 * own AutoclickerData project. getParsingError is read back after a call, so an assertion on it
 * depends on the calls just before it. Project-wide checks build procedures with TestProjects and
 * collect the problems through data.debug().
 */
package ktm.lordui.grammatica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

import ktm.lordui.TestProjects;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.Operations.ConstantOperations;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.debug.DebugMessage;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ImageElement;
import ktm.lordui.data.objects.ObjectType;

public class ParsingTest {

	private final AutoclickerData data = new AutoclickerData(false, null, null);
	private final Parsing parsing = Parsing.getInstance();

	/**
	 * Evaluates in a new Memory on the player named "test", with the project's procedures and
	 * constants and one local x holding 4, so the expressions below can read x.
	 */
	private Object value(String expression) {
		Memory m = new Memory(data.getPlayerManager().getPlayer("test"), data.getProcedures(), data.getConstants(), null);
		m.setVariable(new ClickerObject(ObjectType.Integer, 4, "x"));
		return parsing.calculate(expression, m);
	}

	@Test
	public void expressionsAreEvaluated() {
		// Precedence: 2 * 3 + 4 * 5 = 6 + 20 = 26.
		assertEquals(26, value("2 * 3 + 4 * 5"));
		assertEquals(9, value("(1 + 2) * 3"));
		// Concatenation runs left to right, so "a" + 1 gives "a1" and then "a12", not "a3".
		assertEquals("a12", value("\"a\" + 1 + 2"));
		// With x = 4, x = 3 is an equality test and is false, so the && side is false, and x >= 4
		// makes the || true.
		assertEquals(true, value("1 < 2 && x = 3 || x >= 4"));
		// The list is [1, 6, 3], and index 1 gives 6, so get counts from zero.
		assertEquals(6, value("[1, x + 2, 3].get(1)"));
		// Two numbers in parentheses make a Point, and + adds them field by field: (3 + 1, 4 + 1).
		assertEquals(new Point(4, 5), value("(3, 4) + (1, 1)"));
		// Four numbers make a rectangle whose w member is the third number, 30.
		assertEquals(30, value("(1, 2, 30, 40).w"));
		assertEquals(20, value("color(10, 20, 30).green"));
	}

	@Test
	public void typesAreKnownBeforeRunning() {
		// Pairs of expression and expected type; no variables are read, so each type follows from
		// literals and operators alone.
		Object[][] cases = { { "1 + 2 * 3", ObjectType.Integer }, { "\"a\" + 1", ObjectType.String },
				{ "(1, 2)", ObjectType.Point }, { "(1, 2, 3, 4)", ObjectType.Rectangle }, { "[1, 2]", ObjectType.Array },
				{ "x = 1", ObjectType.Boolean } };
		// The expression is the assertion message, so a failure names its case.
		for (Object[] c : cases)
			assertEquals((String) c[0], c[1], parsing.calculateType((String) c[0], false, data));
		// a variable's type is known only when running, and that is no mistake
		assertNull(parsing.calculateType("i < 10", false, data));
		// Leaving the type of i unknown must not count as an error: the error text stays empty.
		assertEquals("", parsing.getParsingError());
	}

	@Test
	public void syntaxErrorIsReportedForItsElement() {
		// An unfinished expression gives no tree, and the reason is kept for getParsingError.
		assertNull(parsing.createTree("1 +"));
		String error = parsing.getParsingError();
		assertTrue(error, error.startsWith("unexpected end of file"));

		Procedure p = TestProjects.procedure(data, "main");
		SetVariableElement broken = TestProjects.setVariable(data, "v", "1 +", false);
		p.addElement(broken);
		// an empty value is allowed here: it removes the variable
		p.addElement(TestProjects.setVariable(data, "w", "", false));
		// a valid expression calling an object function gives no message
		p.addElement(TestProjects.setVariable(data, "n", "[1, 2].size()", false));
		// debug() checks the whole project; every message must end its path at the broken element,
		// so neither the empty value nor the object call may add one.
		List<DebugMessage> messages = data.debug();
		assertFalse(messages.isEmpty());
		for (DebugMessage m : messages)
			assertSame(m.getMessage(), broken, m.getPath()[m.getPath().length - 1]);
		// At least one message is the parser's error text, then ": ", then the source expression.
		assertTrue(messages.stream().anyMatch(m -> m.getMessage().equals(error + ": 1 +")));
	}

	@Test
	public void functionsTakeTheirArguments() {
		Memory m = new Memory(data.getPlayerManager().getPlayer("test"), data.getProcedures(), data.getConstants(), null);
		// The arrays are stored under names because the pop functions below take the variable's
		// name as a string.
		m.setVariable(new ClickerObject(ObjectType.Array, parsing.calculate("[1, 2, 3, 4]", m), "arr"));
		m.setVariable(new ClickerObject(ObjectType.Array, parsing.calculate("[3, 7]", m), "args"));
		m.setVariable(new ClickerObject(ObjectType.Integer, -5, "n"));
		m.setVariable(new ClickerObject(ObjectType.String, "a,b", "s"));
		assertEquals("b", parsing.calculate("s.split(\",\").get(1)", m));
		// each pop returns the popped element and leaves the shorter array under the name
		assertEquals(1, parsing.calculate("popFirst(\"arr\")", m));
		assertEquals(4, parsing.calculate("popLast(\"arr\")", m));
		assertEquals(3, parsing.calculate("pop(\"arr\", 1)", m));
		// Java arguments go as an array: Math.abs(-5) = 5, max over the stored [3, 7] gives 7, and
		// "abc".substring(n + 6 = 1) gives "bc".
		assertEquals(5, parsing.calculate("callJavaStaticFunction(\"java.lang.Math\", \"abs\", [n])", m));
		assertEquals(7, parsing.calculate("callJavaStaticFunction(\"java.lang.Math\", \"max\", args)", m));
		assertEquals("bc", parsing.calculate("callJavaFunction(\"abc\", \"substring\", [n + 6])", m));
	}

	@Test
	public void minusAfterOperatorIsSignAndMemberOfCallKeepsItsLeftSide() {
		// A minus right after an operator is a sign: 3 * (-2) = -6, 5 - (-2) = 7, and with x = 4,
		// x - (-1) = 5.
		assertEquals(-6, value("3 * -2"));
		assertEquals(7, value("5 - -2"));
		assertEquals(5, value("x - -1"));
		// The .blue member binds to the call's result, not to the sum: 1 + 5 = 6.
		assertEquals(6, value("1 + color(\"#000005\").blue"));
	}

	@Test
	public void orCheckMemberRenameAndEqualsNull() {
		Procedure p = TestProjects.procedure(data, "main");
		p.addElement(TestProjects.setVariable(data, "v", "variableExisists(\"a\", false) || true", false));
		// The || form passes the project check with no message.
		assertTrue(data.debug().isEmpty());

		// A global x, which the bare x of the next expression refers to, while the x of pos.x is a
		// member name.
		data.getConstants().addConstant(new ClickerObject(ObjectType.Integer, 1, "x"));
		SetVariableElement set = TestProjects.setVariable(data, "w", "pos.x + x", false);
		p.addElement(set);
		// Only the standalone x is rewritten; the member after pos. stays.
		data.getConstants().rename("x", "y", true);
		assertEquals("pos.x + y", set.getExpression());

		// With x = 4, a comparison with Null is false, while Null equals itself.
		assertEquals(false, value("x = Null"));
		assertEquals(true, value("Null = Null"));
		assertEquals(true, value("true != false"));
	}

	@Test
	public void renameReachesArrayItemsAndTellsTheTree() {
		data.getConstants().addConstant(new ClickerObject(ObjectType.Integer, 1, "x"));
		Procedure p = TestProjects.procedure(data, "main");
		SetVariableElement items = TestProjects.setVariable(data, "a", "[x, pos.x]", false);
		SetVariableElement call = TestProjects.setVariable(data, "b", "[x].size() + 1", false);
		p.addElement(items);
		p.addElement(call);
		p.addElement(TestProjects.setVariable(data, "c", "pos.x", false));
		// Two calls: the x inside the array of items and the x inside the array of call; c holds
		// only the member pos.x.
		assertEquals(2, ConstantOperations.getCalls("x", data).size());
		List<TreeModelEvent> events = new ArrayList<>();
		// A dynamic proxy implements TreeModelListener so that any of its methods records its
		// event, which is the first argument.
		data.getProcedures().addTreeModelListener((TreeModelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { TreeModelListener.class }, (proxy, method, args) -> events.add((TreeModelEvent) args[0])));
		data.getConstants().rename("x", "y", true);
		assertEquals("[y, pos.x]", items.getExpression());
		assertEquals("[y].size() + 1", call.getExpression());
		// The rename sends one event for each rewritten element, in procedure order, and none for
		// c.
		assertEquals(Arrays.asList(items, call), events.stream().map(e -> e.getTreePath().getLastPathComponent()).collect(Collectors.toList()));
	}

	@Test
	public void checkTakesObjectFunctionsOfGlobalsAndReportsMistakes() {
		data.getConstants().addConstant(new ClickerObject(ObjectType.Array, new ArrayList<>(), "arr"));
		data.getConstants().addConstant(new ClickerObject(ObjectType.String, "a,b", "s"));
		data.getConstants().addConstant(new ClickerObject(ObjectType.PositionedImage, new ImageElement(), "img"));
		Procedure f = TestProjects.procedure(data, "f");
		// A function returning Integer, so f() can be used in arithmetic without a value.
		f.setFunction(true);
		f.setReturnedType(ObjectType.Integer);
		Procedure p = TestProjects.procedure(data, "main");
		// before running, a function's result and arr.get(0) have no value
		for (String e : new String[] { "arr.get(0)", "arr.pushEnd(1)", "arr.pushBegin(1)", "arr.push(0, 1)", "s.split(\",\")",
				"img.toPoint()", "img.toArea()", "f() - 1", "2 * f()", "f() / 2", "arr.get(0) != 1" })
			p.addElement(TestProjects.setVariable(data, "v", e, false));
		// The messages are joined so a failure prints them all; none of the valid expressions may
		// give one.
		assertEquals("", data.debug().stream().map(DebugMessage::getMessage).collect(Collectors.joining("\n")));
		p.addElement(TestProjects.setVariable(data, "v", "arr.get(", false));
		p.addElement(TestProjects.setVariable(data, "v", "arr.noSuchFunction()", false));
		String mistakes = data.debug().stream().map(DebugMessage::getMessage).collect(Collectors.joining("\n"));
		// Both the unfinished call and the unknown object function are reported, each quoting its
		// text.
		assertTrue(mistakes, mistakes.contains("arr.get(") && mistakes.contains("noSuchFunction()"));
	}
}
