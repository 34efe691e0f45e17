package ktm.lordui.nativeOperations;

import java.awt.Rectangle;
import java.io.StringReader;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.generated.ParvusAnalyzerTree;
import ktm.lordui.grammatica.generated.ParvusParser;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.ParserLogException;

/**
 * Joins the Grammatica parser to the expression trees: parses an expression into a tree and
 * evaluates it. Loaded by {@link ktm.lordui.grammatica.Parsing} only when the library is present.
 */
public class GrammaticaConnector {

	private String parsingError = "";

	/**
	 * @return the error of the last parse, or "" when it succeeded
	 */
	public String getParsingError() {
		return parsingError;
	}

	/**
	 * Parses the expression; on a syntax error returns null and keeps the error text. An empty
	 * expression (an argument or optional field left blank) gives the value Null, and the error
	 * text still says that the expression is missing.
	 */
	public AbstractTreeElement createTree(String expression) {
		// The error is reset first, so the error from an earlier expression never outlives a
		// successful parse.
		parsingError = "";
		try {
			ParvusAnalyzerTree analyzer = new ParvusAnalyzerTree();
			new ParvusParser(new StringReader(expression), analyzer).parse();
			return analyzer.getExpression();
		} catch (ParserLogException | ParserCreationException e) {
			parsingError = e.getMessage();
			// A blank or whitespace-only expression gives the Null atom but keeps the error text.
			// Any other syntax error gives null.
			return expression.trim().isEmpty() ? new AtomValue(null, ObjectType.Null) : null;
		}
	}

	private AtomValue calculateValue(String expression, Memory state, AutoclickerData data) {
		AbstractTreeElement tree = createTree(expression);
		if (tree == null) {
			// The message has the form "<parser error>: <expression>".
			throw new RuntimeException(parsingError + ": " + expression);
		}
		return tree.calculate(state, data);
	}

	public Object calculate(String expression, Memory state) {
		return calculateValue(expression, state, state.getAutoclickerData()).getValue();
	}

	public ClickerObject calculateClickerObject(String expression, Memory state) {
		AtomValue value = calculateValue(expression, state, state.getAutoclickerData());
		return new ClickerObject(value.getType(), value.getValue(), null);
	}

	/**
	 * Works out the type of the expression without running it (evaluation without a memory).
	 * 
	 * @param quiet
	 *            when true an evaluation error only gives a null type; otherwise it becomes the
	 *            parsing error as well
	 * @return the type, or null where it cannot be known before running
	 */
	public ObjectType calculateType(String expression, boolean quiet, AutoclickerData data) {
		AbstractTreeElement tree = createTree(expression);
		// The parsingError check covers the blank expression. It has a tree (the Null atom) but
		// still carries an error, so it gets no type.
		if (tree == null || !parsingError.isEmpty()) { // no type where it does not parse or is empty
			return null;
		}
		try {
			// The evaluation runs with no memory, so an element that needs run-time state throws,
			// which is handled below.
			AtomValue value = tree.calculate(null, data);
			return value == null ? null : value.getType();
		} catch (RuntimeException e) {
			if (!quiet) {
				// String.valueOf turns a null message into "null", so the parsing error is never
				// null.
				parsingError = String.valueOf(e.getLocalizedMessage());
			}
			return null;
		}
	}

	/**
	 * Reads an area written as an expression, for instance "(10, 20, 300, 400)".
	 */
	public Rectangle parseRectangle(String text) {
		// Runs with neither memory nor data, so only constant expressions can be read. A value of
		// another type ends in a ClassCastException.
		AtomValue value = calculateValue(text, null, null);
		return value == null ? null : (Rectangle) value.getValue();
	}
}
