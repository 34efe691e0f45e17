/*
 * Splits the input into the token kinds that the parser in this package expects, each with an id
 * from 1001 to 1024 that the parser's productions refer to. The constructor hands the reader to
 * the base tokenizer and then registers the patterns. Patterns of type 1 match literal text, and
 * type 2 a regular expression. Whitespace is produced as a token rather than skipped, because the
 * grammar consumes it through its Sep production.
 */
package ktm.lordui.grammatica.generated;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.TokenPattern;
import net.percederberg.grammatica.parser.Tokenizer;

// This class is a Grammatica-generated tokenizer 
class JavaParserTokenizer extends Tokenizer {

    /**
     * Creates a new tokenizer for the specified input stream.
     * 
     * @param input          the input stream to read
     * 
     * @throws ParserCreationException if the tokenizer couldn't be
     *             initialized correctly
     */
    public JavaParserTokenizer(Reader input) throws ParserCreationException {
        // The false flag keeps matching case-sensitive, so only the lowercase words match
        // BOOLEAN_STRING.
        super(input, false);
        createPatterns();
    }

    /**
     * Initializes the tokenizer by creating all the token patterns.
     * Pattern type 1 is a plain string, type 2 a regular expression.
     * 
     * @throws ParserCreationException if the tokenizer couldn't be
     *             initialized correctly
     */
    private void createPatterns() throws ParserCreationException {
        TokenPattern pattern;

        // WHITESPACE is not marked as ignored, so each run of spaces, tabs and line breaks reaches
        // the parser as one token.
        pattern = new TokenPattern(1001,
                                   "WHITESPACE",
                                   2,
                                   "[ \\t\\n\\r]+");
        addPattern(pattern);

        pattern = new TokenPattern(1002,
                                   "BRACKET_OPEN",
                                   1,
                                   "(");
        addPattern(pattern);

        pattern = new TokenPattern(1003,
                                   "BRACKET_CLOSE",
                                   1,
                                   ")");
        addPattern(pattern);

        pattern = new TokenPattern(1004,
                                   "SQUARE_BRACKET_OPEN",
                                   1,
                                   "[");
        addPattern(pattern);

        pattern = new TokenPattern(1005,
                                   "SQUARE_BRACKET_CLOSE",
                                   1,
                                   "]");
        addPattern(pattern);

        pattern = new TokenPattern(1006,
                                   "COMMA",
                                   1,
                                   ",");
        addPattern(pattern);

        pattern = new TokenPattern(1007,
                                   "DOT",
                                   1,
                                   ".");
        addPattern(pattern);

        // Single < and > exist alongside <= and >=, so the parser gets exactly one token for each
        // comparison operator.
        pattern = new TokenPattern(1008,
                                   "LEFT_ANGLE_BRACKET",
                                   1,
                                   "<");
        addPattern(pattern);

        pattern = new TokenPattern(1009,
                                   "RIGHT_ANGLE_BRACKET",
                                   1,
                                   ">");
        addPattern(pattern);

        pattern = new TokenPattern(1010,
                                   "LEFT_ANGLE_BRACKET_EQUALS",
                                   1,
                                   "<=");
        addPattern(pattern);

        pattern = new TokenPattern(1011,
                                   "RIGHT_ANGLE_BRACKET_EQUALS",
                                   1,
                                   ">=");
        addPattern(pattern);

        pattern = new TokenPattern(1012,
                                   "EQUAL",
                                   1,
                                   "=");
        addPattern(pattern);

        // There is no pattern for a lone !, & or |, so those characters on their own fail to
        // tokenize.
        pattern = new TokenPattern(1013,
                                   "DIFFERENT",
                                   1,
                                   "!=");
        addPattern(pattern);

        pattern = new TokenPattern(1014,
                                   "LOGICAL_OR",
                                   1,
                                   "||");
        addPattern(pattern);

        pattern = new TokenPattern(1015,
                                   "LOGICAL_AND",
                                   1,
                                   "&&");
        addPattern(pattern);

        pattern = new TokenPattern(1016,
                                   "PLUS",
                                   1,
                                   "+");
        addPattern(pattern);

        // MINUS serves both as the subtraction operator and as the sign in front of a number in
        // the parser.
        pattern = new TokenPattern(1017,
                                   "MINUS",
                                   1,
                                   "-");
        addPattern(pattern);

        pattern = new TokenPattern(1018,
                                   "MULTIPLY",
                                   1,
                                   "*");
        addPattern(pattern);

        pattern = new TokenPattern(1019,
                                   "DIVIDE",
                                   1,
                                   "/");
        addPattern(pattern);

        pattern = new TokenPattern(1020,
                                   "MODULO",
                                   1,
                                   "%");
        addPattern(pattern);

        pattern = new TokenPattern(1021,
                                   "BOOLEAN_STRING",
                                   2,
                                   "(true|false)");
        addPattern(pattern);

        // Only unsigned digit runs match, and there is no decimal form, so -3 is MINUS then NUMBER
        // and 1.5 is NUMBER DOT NUMBER.
        pattern = new TokenPattern(1022,
                                   "NUMBER",
                                   2,
                                   "[0-9]+");
        addPattern(pattern);

        // Identifiers start with a letter or an underscore, and digits are allowed only after the
        // first character.
        pattern = new TokenPattern(1023,
                                   "IDENTIFIER",
                                   2,
                                   "[[A-Z][a-z]_][:[A-Z][a-z][0-9]_]*");
        addPattern(pattern);

        // The string is double-quoted, and each character inside is either neither a quote nor a
        // backslash, or a backslash followed by any character. A backslash before a quote
        // therefore does not end the string.
        pattern = new TokenPattern(1024,
                                   "STRING_STRING",
                                   2,
                                   "\"([[^\"]&&[^\\\\]]|(\\\\.))*\"");
        addPattern(pattern);
    }

}
