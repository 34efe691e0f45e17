/*
 * Defines the grammar of a small expression language as Grammatica production patterns and parses
 * the tokens of JavaParserTokenizer by recursive descent. Each constructor hands the reader to the
 * base parser and then registers the productions, and the base parser gets its tokenizer through
 * newTokenizer. The token ids used below (1001 to 1024) are therefore the ones defined in that
 * tokenizer. Named productions use ids 2001 to 2023 and helper productions 3001 to 3010, all in
 * one id space. The grammar covers numbers, strings, booleans, identifiers with calls and dot
 * chains, lists, bracketed groups, points and rectangles, joined by binary operators.
 */
package ktm.lordui.grammatica.generated;

import java.io.Reader;

import net.percederberg.grammatica.parser.ParserCreationException;
import net.percederberg.grammatica.parser.ProductionPattern;
import net.percederberg.grammatica.parser.ProductionPatternAlternative;
import net.percederberg.grammatica.parser.RecursiveDescentParser;
import net.percederberg.grammatica.parser.Tokenizer;

// This class is a Grammatica-generated parser
class JavaParserParser extends RecursiveDescentParser {

    /**
     * The production node ID for the Subproduction1 production.
     */
    private static final int SUBPRODUCTION_1 = 3001;

    /**
     * The production node ID for the Subproduction2 production.
     */
    private static final int SUBPRODUCTION_2 = 3002;

    /**
     * The production node ID for the Subproduction3 production.
     */
    private static final int SUBPRODUCTION_3 = 3003;

    /**
     * The production node ID for the Subproduction4 production.
     */
    private static final int SUBPRODUCTION_4 = 3004;

    /**
     * The production node ID for the Subproduction5 production.
     */
    private static final int SUBPRODUCTION_5 = 3005;

    /**
     * The production node ID for the Subproduction6 production.
     */
    private static final int SUBPRODUCTION_6 = 3006;

    /**
     * The production node ID for the Subproduction7 production.
     */
    private static final int SUBPRODUCTION_7 = 3007;

    /**
     * The production node ID for the Subproduction8 production.
     */
    private static final int SUBPRODUCTION_8 = 3008;

    /**
     * The production node ID for the Subproduction9 production.
     */
    private static final int SUBPRODUCTION_9 = 3009;

    /**
     * The production node ID for the Subproduction10 production.
     */
    private static final int SUBPRODUCTION_10 = 3010;

    /**
     * Creates a new parser.
     * 
     * @param in             the input stream to read from 
     * 
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    public JavaParserParser(Reader in) throws ParserCreationException {
        // The base constructor must run first, and createPatterns then registers the grammar,
        // which has to be complete before the first parse.
        super(in);
        createPatterns();
    }

    /**
     * Creates a new parser.
     * 
     * @param in             the input stream to read from 
     * @param analyzer       the analyzer to parse with 
     * 
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    public JavaParserParser(
        Reader in,
        JavaParserAnalyzer analyzer) throws ParserCreationException {

        // Same as the one-argument constructor, except that the base parser passes each node it
        // builds to the given analyzer.
        super(in, analyzer);
        createPatterns();
    }

    /**
     * Creates a new tokenizer for this parser. Can be overridden by a 
     * subclass to provide a custom implementation.
     * 
     * @param in             the input stream to read from 
     * 
     * @return the tokenizer created
     * 
     * @throws ParserCreationException if the tokenizer couldn't be
     *             initialized correctly
     */
    protected Tokenizer newTokenizer(Reader in)
        throws ParserCreationException {

        // Returning this tokenizer ties the token ids used in createPatterns to the patterns
        // defined in JavaParserTokenizer, so a replacement must produce the same ids.
        return new JavaParserTokenizer(in);
    }

    /**
     * Initializes the parser by creating all the production patterns.
     * 
     * @throws ParserCreationException if the parser couldn't be
     *             initialized correctly
     */
    private void createPatterns() throws ParserCreationException {
        // Both locals are reused for every pattern: each block creates a pattern, fills one or
        // more alternatives and registers it with addPattern. In addProduction and addToken the
        // last two arguments are the minimum and maximum count, so 0, 1 marks an optional element
        // and 1, 1 a required one.
        ProductionPattern pattern;
        ProductionPatternAlternative alt;

        // Program is optional leading whitespace (Sep, 2016) followed by exactly one Expression,
        // so input such as "  a" is accepted.
        pattern = new ProductionPattern(2001,
                                        "Program");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2002, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // An Expression is an AtomExpression, optional whitespace, then optionally Subproduction1,
        // which holds an operator and another Expression. Operators chain by recursion to the
        // right with no precedence levels, so 1 * 2 + 3 nests as 1 * (2 + 3) in the tree, and any
        // precedence has to be applied while analyzing.
        pattern = new ProductionPattern(2002,
                                        "Expression");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2014, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(SUBPRODUCTION_1, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // This is the prefix shared by every bracket form: '(' then optional whitespace and an
        // Expression. Subproduction3 decides afterwards whether the form is a group, a point or a
        // rectangle.
        pattern = new ProductionPattern(2003,
                                        "BracketExpressionStart");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2017, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2002, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Point holds only the closing ')'. The coordinates are siblings in BracketExpression, so
        // (1, 2) gives the start node holding 1, a comma, the Expression 2 and then this Point
        // node.
        pattern = new ProductionPattern(2004,
                                        "Point");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2018, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Rectangle continues after the first two coordinates: ", x3 , x4)" completes (x1, x2, x3,
        // x4), with optional whitespace after each comma and after the third value.
        pattern = new ProductionPattern(2005,
                                        "Rectangle");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2023, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2002, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2023, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2002, 1, 1);
        alt.addProduction(2018, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // The shared start is followed by Subproduction3, which reads (a) as a grouped expression,
        // (a, b) as a Point and (a, b, c, d) as a Rectangle.
        pattern = new ProductionPattern(2006,
                                        "BracketExpression");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2003, 1, 1);
        alt.addProduction(SUBPRODUCTION_3, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // FunctionArg covers each argument after the first: a comma, optional whitespace, an
        // Expression, then optionally Subproduction4, which nests the next FunctionArg. In f(1, 2,
        // 3) the argument for 3 therefore sits inside the argument for 2.
        pattern = new ProductionPattern(2007,
                                        "FunctionArg");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2022, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2002, 1, 1);
        alt.addProduction(SUBPRODUCTION_4, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // This is the bracketed part of a call: '(' and optional whitespace, optional arguments
        // through Subproduction6, then ')'. A call such as f() is accepted because Subproduction6
        // is optional.
        pattern = new ProductionPattern(2008,
                                        "FunctionIdentifierEnding");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2019, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(SUBPRODUCTION_6, 0, 1);
        alt.addProduction(2020, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // ListElement mirrors FunctionArg for lists: a comma, an Expression, then the following
        // element nested through Subproduction7.
        pattern = new ProductionPattern(2009,
                                        "ListElement");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2021, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2002, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(SUBPRODUCTION_7, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // A List is '[' then optional whitespace, optional elements through Subproduction9, and
        // ']', so [] parses as an empty list.
        pattern = new ProductionPattern(2010,
                                        "List");
        alt = new ProductionPatternAlternative();
        alt.addToken(1004, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(SUBPRODUCTION_9, 0, 1);
        alt.addToken(1005, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // IdentifierObject and IdentifierCall match the same IDENTIFIER token and differ only in
        // position. The first starts an AtomExpression, and the second follows a dot in
        // ObjectArgument, so the tree gives them separate node ids.
        pattern = new ProductionPattern(2011,
                                        "IdentifierObject");
        alt = new ProductionPatternAlternative();
        alt.addToken(1023, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2012,
                                        "IdentifierCall");
        alt = new ProductionPatternAlternative();
        alt.addToken(1023, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // ObjectArgument is a '.' and a name, optional call brackets, then optionally another
        // ObjectArgument, so in a.b(1).c the .c node nests inside the .b(1) node.
        pattern = new ProductionPattern(2013,
                                        "ObjectArgument");
        alt = new ProductionPatternAlternative();
        alt.addToken(1007, 1, 1);
        alt.addProduction(2012, 1, 1);
        alt.addProduction(2008, 0, 1);
        alt.addProduction(2013, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // The alternatives, in order, are: a bracket form with an optional member chain, and a
        // number with an optional leading minus (Subproduction10). Then come a string literal and
        // a boolean literal. Last are an identifier with an optional call and member chain, and a
        // list with an optional member chain.
        pattern = new ProductionPattern(2014,
                                        "AtomExpression");
        alt = new ProductionPatternAlternative();
        alt.addProduction(2006, 1, 1);
        alt.addProduction(2013, 0, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(SUBPRODUCTION_10, 0, 1);
        alt.addToken(1022, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1024, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1021, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2011, 1, 1);
        alt.addProduction(2008, 0, 1);
        alt.addProduction(2013, 0, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2010, 1, 1);
        alt.addProduction(2013, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Each alternative accepts one operator token. Because <= and >= are their own tokens,
        // each comparison is a single alternative rather than two signs in a row.
        pattern = new ProductionPattern(2015,
                                        "OperationSign");
        alt = new ProductionPatternAlternative();
        alt.addToken(1010, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1011, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1008, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1009, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1012, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1015, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1014, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1016, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1017, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1018, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1019, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1013, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addToken(1020, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Sep is one WHITESPACE token followed optionally by another Sep. The tokenizer does not
        // drop whitespace, so whitespace is accepted only where a Sep appears in the grammar.
        pattern = new ProductionPattern(2016,
                                        "Sep");
        alt = new ProductionPatternAlternative();
        alt.addToken(1001, 1, 1);
        alt.addProduction(2016, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // PntRectBracketOpen and FunctionBracketOpen both match '(', and the two close productions
        // both match ')'. The separate productions only give bracket forms and calls different
        // node ids in the tree.
        pattern = new ProductionPattern(2017,
                                        "PntRectBracketOpen");
        alt = new ProductionPatternAlternative();
        alt.addToken(1002, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2018,
                                        "PntRectBracketClose");
        alt = new ProductionPatternAlternative();
        alt.addToken(1003, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2019,
                                        "FunctionBracketOpen");
        alt = new ProductionPatternAlternative();
        alt.addToken(1002, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2020,
                                        "FunctionBracketClose");
        alt = new ProductionPatternAlternative();
        alt.addToken(1003, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // ListComma, FunctionComma and PointRectComma all match COMMA, and their node id tells
        // which construct a comma belongs to.
        pattern = new ProductionPattern(2021,
                                        "ListComma");
        alt = new ProductionPatternAlternative();
        alt.addToken(1006, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2022,
                                        "FunctionComma");
        alt = new ProductionPatternAlternative();
        alt.addToken(1006, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        pattern = new ProductionPattern(2023,
                                        "PointRectComma");
        alt = new ProductionPatternAlternative();
        alt.addToken(1006, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_1,
                                        "Subproduction1");
        // Synthetic productions only express optional or repeated groups. Grammatica leaves their
        // nodes out of the parse tree and attaches their children to the enclosing production.
        pattern.setSynthetic(true);
        alt = new ProductionPatternAlternative();
        // The body is the operator, optional whitespace, the right operand Expression and optional
        // whitespace after it.
        alt.addProduction(2015, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2002, 1, 1);
        alt.addProduction(2016, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_2,
                                        "Subproduction2");
        pattern.setSynthetic(true);
        // After "(a, b" has been read, ')' makes the form a Point and ',' continues it into a
        // Rectangle.
        alt = new ProductionPatternAlternative();
        alt.addProduction(2004, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2005, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_3,
                                        "Subproduction3");
        pattern.setSynthetic(true);
        // The first alternative closes a plain group with ')'. The second reads a comma and the
        // second coordinate, then hands over to Subproduction2.
        alt = new ProductionPatternAlternative();
        alt.addProduction(2018, 1, 1);
        pattern.addAlternative(alt);
        alt = new ProductionPatternAlternative();
        alt.addProduction(2023, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(2002, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(SUBPRODUCTION_2, 1, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_4,
                                        "Subproduction4");
        pattern.setSynthetic(true);
        // Each further argument is added by recursion through FunctionArg, which can itself
        // contain this production again.
        alt = new ProductionPatternAlternative();
        alt.addProduction(2007, 1, 1);
        alt.addProduction(2016, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_5,
                                        "Subproduction5");
        pattern.setSynthetic(true);
        // This has the same body as Subproduction4 and is reached from the first argument in
        // Subproduction6, starting the FunctionArg chain.
        alt = new ProductionPatternAlternative();
        alt.addProduction(2007, 1, 1);
        alt.addProduction(2016, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_6,
                                        "Subproduction6");
        pattern.setSynthetic(true);
        // The first argument of a call has no leading comma. It is followed by the optional chain
        // of remaining arguments.
        alt = new ProductionPatternAlternative();
        alt.addProduction(2002, 1, 1);
        alt.addProduction(SUBPRODUCTION_5, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_7,
                                        "Subproduction7");
        pattern.setSynthetic(true);
        // Each further list element is added by recursion through ListElement, which can itself
        // contain this production again.
        alt = new ProductionPatternAlternative();
        alt.addProduction(2009, 1, 1);
        alt.addProduction(2016, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_8,
                                        "Subproduction8");
        pattern.setSynthetic(true);
        // This is reached from the first list element in Subproduction9 and starts the ListElement
        // chain.
        alt = new ProductionPatternAlternative();
        alt.addProduction(2009, 1, 1);
        alt.addProduction(2016, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_9,
                                        "Subproduction9");
        pattern.setSynthetic(true);
        // The first list element has no leading comma. Optional whitespace and the optional chain
        // of remaining elements follow it.
        alt = new ProductionPatternAlternative();
        alt.addProduction(2002, 1, 1);
        alt.addProduction(2016, 0, 1);
        alt.addProduction(SUBPRODUCTION_8, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);

        // Warning: Synthetic production
        pattern = new ProductionPattern(SUBPRODUCTION_10,
                                        "Subproduction10");
        pattern.setSynthetic(true);
        // This is the optional sign in front of NUMBER: '-' and optional whitespace, so "-5" and
        // "- 5" both parse as one negative number atom.
        alt = new ProductionPatternAlternative();
        alt.addToken(1017, 1, 1);
        alt.addProduction(2016, 0, 1);
        pattern.addAlternative(alt);
        addPattern(pattern);
    }

}
