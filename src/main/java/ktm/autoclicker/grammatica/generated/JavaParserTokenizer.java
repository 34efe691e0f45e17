/*
 * Splits input text for a small expression language into tokens: whitespace, brackets, comparison,
 * logical and arithmetic operators, boolean literals, unsigned integers, identifiers and
 * double-quoted strings. The constructor hands the reader to the Grammatica Tokenizer and then
 * registers every pattern in createPatterns, so the tokenizer is complete as soon as construction
 * returns. Each pattern pairs a numeric id from 1001 to 1024 with a name, and a parser built on
 * this tokenizer sees tokens by those ids, so they must stay unique and in step with it.
 */
package ktm.autoclicker.grammatica.generated;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.TokenPattern;
import net.percederberg.grammatica.parser.Tokenizer;

/**
 * A token definition for JavaParser.
 */
class JavaParserTokenizer extends Tokenizer {

    /**
     * Creates a new tokenizer for the specified input.
     *
     * @param input          the input
     *
     * @throws ParserCreationException if the tokenizer couldn't be
     *             initialized correctly
     */
    public JavaParserTokenizer(Reader input)
        throws ParserCreationException {

        // The false flag is the library's ignore-case switch, so matching is case-sensitive: True
        // with a capital letter is not a boolean literal.
        super(input, false);
        // Patterns must be registered before the first token is read; a failure in any addPattern
        // call surfaces as this constructor's ParserCreationException.
        createPatterns();
    }

    /**
     * Initializes the tokenizer by creating all the token patterns.
     *
     * @throws ParserCreationException if the tokenizer couldn't be
     *             initialized correctly
     */
    private void createPatterns()
        throws ParserCreationException {

        TokenPattern  pattern;

	    // Whitespace is a token of its own; no ignore flag is set on this pattern here.
	    pattern = new TokenPattern(1001,
                                   "WHITESPACE",
                                   TokenPattern.REGEXP_PATTERN,
                                   "[ \\t\\n\\r]+");
	    addPattern(pattern);
        pattern = new TokenPattern(1002,
                                   "BRACKET_OPEN",
                                   TokenPattern.STRING_PATTERN,
                                   "(");
	    addPattern(pattern);
        pattern = new TokenPattern(1003,
                                   "BRACKET_CLOSE",
                                   TokenPattern.STRING_PATTERN,
                                   ")");
	    addPattern(pattern);
        pattern = new TokenPattern(1004,
                                   "SQUARE_BRACKET_OPEN",
                                   TokenPattern.STRING_PATTERN,
                                   "[");
	    addPattern(pattern);
        pattern = new TokenPattern(1005,
                                   "SQUARE_BRACKET_CLOSE",
                                   TokenPattern.STRING_PATTERN,
                                   "]");
	    addPattern(pattern);
        pattern = new TokenPattern(1006,
                                   "COMMA",
                                   TokenPattern.STRING_PATTERN,
                                   ",");
	    addPattern(pattern);
        pattern = new TokenPattern(1007,
                                   "DOT",
                                   TokenPattern.STRING_PATTERN,
                                   ".");
	    addPattern(pattern);
        pattern = new TokenPattern(1008,
                                   "LEFT_ANGLE_BRACKET",
                                   TokenPattern.STRING_PATTERN,
                                   "<");
	    addPattern(pattern);
        pattern = new TokenPattern(1009,
                                   "RIGHT_ANGLE_BRACKET",
                                   TokenPattern.STRING_PATTERN,
                                   ">");
	    addPattern(pattern);
        // Two-character operators sit beside their one-character prefixes; Grammatica takes the
        // longest match, so <= yields one LEFT_ANGLE_BRACKET_EQUALS token rather than < followed
        // by =.
        pattern = new TokenPattern(1010,
                                   "LEFT_ANGLE_BRACKET_EQUALS",
                                   TokenPattern.STRING_PATTERN,
                                   "<=");
	    addPattern(pattern);
        pattern = new TokenPattern(1011,
                                   "RIGHT_ANGLE_BRACKET_EQUALS",
                                   TokenPattern.STRING_PATTERN,
                                   ">=");
	    addPattern(pattern);
        pattern = new TokenPattern(1012,
                                   "EQUAL",
                                   TokenPattern.STRING_PATTERN,
                                   "=");
	    addPattern(pattern);
        // The characters !, | and & appear only in these two-character forms, so a lone ! or |
        // matches no pattern.
        pattern = new TokenPattern(1013,
                                   "DIFFERENT",
                                   TokenPattern.STRING_PATTERN,
                                   "!=");
	    addPattern(pattern);
        pattern = new TokenPattern(1014,
                                   "LOGICAL_OR",
                                   TokenPattern.STRING_PATTERN,
                                   "||");
	    addPattern(pattern);
        pattern = new TokenPattern(1015,
                                   "LOGICAL_AND",
                                   TokenPattern.STRING_PATTERN,
                                   "&&");
	    addPattern(pattern);
        pattern = new TokenPattern(1016,
                                   "PLUS",
                                   TokenPattern.STRING_PATTERN,
                                   "+");
	    addPattern(pattern);
        pattern = new TokenPattern(1017,
                                   "MINUS",
                                   TokenPattern.STRING_PATTERN,
                                   "-");
	    addPattern(pattern);
        pattern = new TokenPattern(1018,
                                   "MULTIPLY",
                                   TokenPattern.STRING_PATTERN,
                                   "*");
	    addPattern(pattern);
        pattern = new TokenPattern(1019,
                                   "DIVIDE",
                                   TokenPattern.STRING_PATTERN,
                                   "/");
	    addPattern(pattern);
        pattern = new TokenPattern(1020,
                                   "MODULO",
                                   TokenPattern.STRING_PATTERN,
                                   "%");
	    addPattern(pattern);
        // These words also match IDENTIFIER at the same length, while a longer word such as
        // trueValue matches only IDENTIFIER and is read as one identifier.
        pattern = new TokenPattern(1021,
                                   "BOOLEAN_STRING",
                                   TokenPattern.REGEXP_PATTERN,
                                   "(true|false)");
	    addPattern(pattern);
        // Digits only, with no sign or decimal point: -5 becomes MINUS then NUMBER, and 1.5
        // becomes NUMBER, DOT, NUMBER.
        pattern = new TokenPattern(1022,
                                   "NUMBER",
                                   TokenPattern.REGEXP_PATTERN,
                                   "[0-9]+");
	    addPattern(pattern);
        // The first character may be a letter or underscore; later characters may also be digits
        // or a colon, so a1:b_2 is one identifier, while 1a starts with a NUMBER.
        pattern = new TokenPattern(1023,
                                   "IDENTIFIER",
                                   TokenPattern.REGEXP_PATTERN,
                                   "[[A-Z][a-z]_][:[A-Z][a-z][0-9]_]*");
	    addPattern(pattern);
        // Matches a double-quoted string whose body is a run of characters that are neither a
        // quote nor a backslash, or a backslash followed by any character; a quoted a\"b with an
        // escaped inner quote is one token, and the surrounding quotes stay in the token text.
        pattern = new TokenPattern(1024,
                                   "STRING_STRING",
                                   TokenPattern.REGEXP_PATTERN,
                                   "\"([[^\"]&&[^\\\\]]|(\\\\.))*\"");
	    addPattern(pattern);
    }
}
