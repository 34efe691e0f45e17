/*
 * Turns each node event of the parse into a call to a hook named for that node's kind, picked by
 * the numeric id that JavaParserTokenizer and JavaParserParser give the node. Ids 1001 to 1024 are
 * cast to Token and ids 2001 to 2023 to Production before the hook runs, so each hook sees the
 * concrete type. The class keeps no fields, so everything a subclass changes lives in the hooks it
 * overrides, and a hook it leaves alone behaves as the default for that one kind only. An id that
 * no case names falls through the switches: enter and child then do nothing, and exit returns the
 * node it got.
 */
package ktm.lordui.grammatica.generated;

import net.percederberg.grammatica.parser.Analyzer;
import net.percederberg.grammatica.parser.Node;
import net.percederberg.grammatica.parser.ParseException;
import net.percederberg.grammatica.parser.Production;
import net.percederberg.grammatica.parser.Token;

/**
 * The callbacks of JavaParserParser, in the form Grammatica generates beside a parser. enter, exit
 * and child dispatch on the node id (tokens 1001 to 1024 of JavaParserTokenizer, productions 2001
 * to 2023 of JavaParserParser; the synthetic productions 3001 to 3010 never reach the analyzer) to
 * one method per token or production. By default enterX does nothing, exitX keeps the node and
 * childX adds the child to the node, so the parse tree is built as is; a subclass such as
 * ParvusAnalyzerTree overrides the methods it needs.
 */
abstract class JavaParserAnalyzer extends Analyzer {

    /**
     * Runs for a node before its children are handled, and returns nothing, so only the side
     * effects of the chosen hook matter. A token or production whose id has no case below reaches
     * no hook and raises no error.
     */
    @Override
    protected void enter(Node node) throws ParseException {
        // The cast in each case depends on the numbering. Every id below 2000 named here is a
        // token and every id from 2001 up is a production, so pairing an id with the wrong kind
        // would end in a ClassCastException.
        switch (node.getId()) {
        // Trace: a node of id 1016 matches this switch at case 1016, is cast to Token and passed
        // to enterPlus, and the break then leaves the switch.
        case 1001:
            enterWhitespace((Token) node);
            break;
        case 1002:
            enterBracketOpen((Token) node);
            break;
        case 1003:
            enterBracketClose((Token) node);
            break;
        case 1004:
            enterSquareBracketOpen((Token) node);
            break;
        case 1005:
            enterSquareBracketClose((Token) node);
            break;
        case 1006:
            enterComma((Token) node);
            break;
        case 1007:
            enterDot((Token) node);
            break;
        case 1008:
            enterLeftAngleBracket((Token) node);
            break;
        case 1009:
            enterRightAngleBracket((Token) node);
            break;
        case 1010:
            enterLeftAngleBracketEquals((Token) node);
            break;
        case 1011:
            enterRightAngleBracketEquals((Token) node);
            break;
        case 1012:
            enterEqual((Token) node);
            break;
        case 1013:
            enterDifferent((Token) node);
            break;
        case 1014:
            enterLogicalOr((Token) node);
            break;
        case 1015:
            enterLogicalAnd((Token) node);
            break;
        case 1016:
            enterPlus((Token) node);
            break;
        case 1017:
            enterMinus((Token) node);
            break;
        case 1018:
            enterMultiply((Token) node);
            break;
        case 1019:
            enterDivide((Token) node);
            break;
        case 1020:
            enterModulo((Token) node);
            break;
        case 1021:
            enterBooleanString((Token) node);
            break;
        case 1022:
            enterNumber((Token) node);
            break;
        case 1023:
            enterIdentifier((Token) node);
            break;
        case 1024:
            enterStringString((Token) node);
            break;
        // From here on the ids are productions, so the node is cast to Production; for example, a
        // node of id 2010 reaches enterList.
        case 2001:
            enterProgram((Production) node);
            break;
        case 2002:
            enterExpression((Production) node);
            break;
        case 2003:
            enterBracketExpressionStart((Production) node);
            break;
        case 2004:
            enterPoint((Production) node);
            break;
        case 2005:
            enterRectangle((Production) node);
            break;
        case 2006:
            enterBracketExpression((Production) node);
            break;
        case 2007:
            enterFunctionArg((Production) node);
            break;
        case 2008:
            enterFunctionIdentifierEnding((Production) node);
            break;
        case 2009:
            enterListElement((Production) node);
            break;
        case 2010:
            enterList((Production) node);
            break;
        case 2011:
            enterIdentifierObject((Production) node);
            break;
        case 2012:
            enterIdentifierCall((Production) node);
            break;
        case 2013:
            enterObjectArgument((Production) node);
            break;
        case 2014:
            enterAtomExpression((Production) node);
            break;
        case 2015:
            enterOperationSign((Production) node);
            break;
        case 2016:
            enterSep((Production) node);
            break;
        case 2017:
            enterPntRectBracketOpen((Production) node);
            break;
        case 2018:
            enterPntRectBracketClose((Production) node);
            break;
        case 2019:
            enterFunctionBracketOpen((Production) node);
            break;
        case 2020:
            enterFunctionBracketClose((Production) node);
            break;
        case 2021:
            enterListComma((Production) node);
            break;
        case 2022:
            enterFunctionComma((Production) node);
            break;
        case 2023:
            enterPointRectComma((Production) node);
            break;
        }
    }

    /**
     * Runs for a node after its children are handled. Whatever the chosen hook returns becomes the
     * return value of this method, which lets a subclass give back a different node in place of
     * the one parsed. Each case returns at once, so no break is needed and no case falls into the
     * next.
     */
    @Override
    protected Node exit(Node node) throws ParseException {
        switch (node.getId()) {
        // The same id pairs with the same name in all three switches, so enterPlus and exitPlus
        // both belong to id 1016, and childList and exitList both belong to id 2010.
        case 1001:
            return exitWhitespace((Token) node);
        case 1002:
            return exitBracketOpen((Token) node);
        case 1003:
            return exitBracketClose((Token) node);
        case 1004:
            return exitSquareBracketOpen((Token) node);
        case 1005:
            return exitSquareBracketClose((Token) node);
        case 1006:
            return exitComma((Token) node);
        case 1007:
            return exitDot((Token) node);
        case 1008:
            return exitLeftAngleBracket((Token) node);
        case 1009:
            return exitRightAngleBracket((Token) node);
        case 1010:
            return exitLeftAngleBracketEquals((Token) node);
        case 1011:
            return exitRightAngleBracketEquals((Token) node);
        case 1012:
            return exitEqual((Token) node);
        case 1013:
            return exitDifferent((Token) node);
        case 1014:
            return exitLogicalOr((Token) node);
        case 1015:
            return exitLogicalAnd((Token) node);
        case 1016:
            return exitPlus((Token) node);
        case 1017:
            return exitMinus((Token) node);
        case 1018:
            return exitMultiply((Token) node);
        case 1019:
            return exitDivide((Token) node);
        case 1020:
            return exitModulo((Token) node);
        case 1021:
            return exitBooleanString((Token) node);
        case 1022:
            return exitNumber((Token) node);
        case 1023:
            return exitIdentifier((Token) node);
        case 1024:
            return exitStringString((Token) node);
        // Production ids return the result of their exit hook, and the cast to Production holds
        // under the same numbering as in enter.
        case 2001:
            return exitProgram((Production) node);
        case 2002:
            return exitExpression((Production) node);
        case 2003:
            return exitBracketExpressionStart((Production) node);
        case 2004:
            return exitPoint((Production) node);
        case 2005:
            return exitRectangle((Production) node);
        case 2006:
            return exitBracketExpression((Production) node);
        case 2007:
            return exitFunctionArg((Production) node);
        case 2008:
            return exitFunctionIdentifierEnding((Production) node);
        case 2009:
            return exitListElement((Production) node);
        case 2010:
            return exitList((Production) node);
        case 2011:
            return exitIdentifierObject((Production) node);
        case 2012:
            return exitIdentifierCall((Production) node);
        case 2013:
            return exitObjectArgument((Production) node);
        case 2014:
            return exitAtomExpression((Production) node);
        case 2015:
            return exitOperationSign((Production) node);
        case 2016:
            return exitSep((Production) node);
        case 2017:
            return exitPntRectBracketOpen((Production) node);
        case 2018:
            return exitPntRectBracketClose((Production) node);
        case 2019:
            return exitFunctionBracketOpen((Production) node);
        case 2020:
            return exitFunctionBracketClose((Production) node);
        case 2021:
            return exitListComma((Production) node);
        case 2022:
            return exitFunctionComma((Production) node);
        case 2023:
            return exitPointRectComma((Production) node);
        }
        // Reached only for an id with no case, which passes through exit unchanged.
        return node;
    }

    /**
     * Takes a production and one node inside it. Only production ids have cases, because the
     * parent passed here is always a Production. For an id with no case nothing happens, so the
     * child is not added to that parent at all.
     */
    @Override
    protected void child(Production node, Node child) throws ParseException {
        switch (node.getId()) {
        // Trace: a child of a production with id 2001 goes to childProgram together with that
        // production. What ends up under the production is only what this hook adds.
        case 2001:
            childProgram(node, child);
            break;
        case 2002:
            childExpression(node, child);
            break;
        case 2003:
            childBracketExpressionStart(node, child);
            break;
        case 2004:
            childPoint(node, child);
            break;
        case 2005:
            childRectangle(node, child);
            break;
        case 2006:
            childBracketExpression(node, child);
            break;
        case 2007:
            childFunctionArg(node, child);
            break;
        case 2008:
            childFunctionIdentifierEnding(node, child);
            break;
        case 2009:
            childListElement(node, child);
            break;
        case 2010:
            childList(node, child);
            break;
        case 2011:
            childIdentifierObject(node, child);
            break;
        case 2012:
            childIdentifierCall(node, child);
            break;
        case 2013:
            childObjectArgument(node, child);
            break;
        case 2014:
            childAtomExpression(node, child);
            break;
        case 2015:
            childOperationSign(node, child);
            break;
        case 2016:
            childSep(node, child);
            break;
        case 2017:
            childPntRectBracketOpen(node, child);
            break;
        case 2018:
            childPntRectBracketClose(node, child);
            break;
        case 2019:
            childFunctionBracketOpen(node, child);
            break;
        case 2020:
            childFunctionBracketClose(node, child);
            break;
        case 2021:
            childListComma(node, child);
            break;
        case 2022:
            childFunctionComma(node, child);
            break;
        case 2023:
            childPointRectComma(node, child);
            break;
        }
    }

    /**
     * Token hooks come only as enter and exit pairs, with no child hook, because the child switch
     * above has no token ids. A subclass that needs a token can act on the Token passed to these
     * hooks.
     */
    protected void enterWhitespace(Token node) throws ParseException {
    }

    /**
     * Returning the same token leaves that leaf as parsed. An override that returns another Node
     * makes exit hand that node back instead.
     */
    protected Node exitWhitespace(Token node) throws ParseException {
        return node;
    }

    /**
     * The default body is empty and throws nothing; the throws clause is there so that an override
     * can report a ParseException.
     */
    protected void enterBracketOpen(Token node) throws ParseException {
    }

    protected Node exitBracketOpen(Token node) throws ParseException {
        return node;
    }

    protected void enterBracketClose(Token node) throws ParseException {
    }

    protected Node exitBracketClose(Token node) throws ParseException {
        return node;
    }

    protected void enterSquareBracketOpen(Token node) throws ParseException {
    }

    protected Node exitSquareBracketOpen(Token node) throws ParseException {
        return node;
    }

    protected void enterSquareBracketClose(Token node) throws ParseException {
    }

    protected Node exitSquareBracketClose(Token node) throws ParseException {
        return node;
    }

    protected void enterComma(Token node) throws ParseException {
    }

    protected Node exitComma(Token node) throws ParseException {
        return node;
    }

    protected void enterDot(Token node) throws ParseException {
    }

    protected Node exitDot(Token node) throws ParseException {
        return node;
    }

    protected void enterLeftAngleBracket(Token node) throws ParseException {
    }

    protected Node exitLeftAngleBracket(Token node) throws ParseException {
        return node;
    }

    protected void enterRightAngleBracket(Token node) throws ParseException {
    }

    protected Node exitRightAngleBracket(Token node) throws ParseException {
        return node;
    }

    protected void enterLeftAngleBracketEquals(Token node) throws ParseException {
    }

    protected Node exitLeftAngleBracketEquals(Token node) throws ParseException {
        return node;
    }

    protected void enterRightAngleBracketEquals(Token node) throws ParseException {
    }

    protected Node exitRightAngleBracketEquals(Token node) throws ParseException {
        return node;
    }

    protected void enterEqual(Token node) throws ParseException {
    }

    protected Node exitEqual(Token node) throws ParseException {
        return node;
    }

    protected void enterDifferent(Token node) throws ParseException {
    }

    protected Node exitDifferent(Token node) throws ParseException {
        return node;
    }

    /**
     * Each operator token (or, and, plus and the rest) has its own hook pair, so an override for
     * one operator leaves the others untouched.
     */
    protected void enterLogicalOr(Token node) throws ParseException {
    }

    protected Node exitLogicalOr(Token node) throws ParseException {
        return node;
    }

    protected void enterLogicalAnd(Token node) throws ParseException {
    }

    protected Node exitLogicalAnd(Token node) throws ParseException {
        return node;
    }

    protected void enterPlus(Token node) throws ParseException {
    }

    protected Node exitPlus(Token node) throws ParseException {
        return node;
    }

    protected void enterMinus(Token node) throws ParseException {
    }

    protected Node exitMinus(Token node) throws ParseException {
        return node;
    }

    protected void enterMultiply(Token node) throws ParseException {
    }

    protected Node exitMultiply(Token node) throws ParseException {
        return node;
    }

    protected void enterDivide(Token node) throws ParseException {
    }

    protected Node exitDivide(Token node) throws ParseException {
        return node;
    }

    protected void enterModulo(Token node) throws ParseException {
    }

    protected Node exitModulo(Token node) throws ParseException {
        return node;
    }

    protected void enterBooleanString(Token node) throws ParseException {
    }

    protected Node exitBooleanString(Token node) throws ParseException {
        return node;
    }

    /**
     * Called with the number token itself; any conversion of its text into a value is left to a
     * subclass.
     */
    protected void enterNumber(Token node) throws ParseException {
    }

    protected Node exitNumber(Token node) throws ParseException {
        return node;
    }

    protected void enterIdentifier(Token node) throws ParseException {
    }

    protected Node exitIdentifier(Token node) throws ParseException {
        return node;
    }

    protected void enterStringString(Token node) throws ParseException {
    }

    protected Node exitStringString(Token node) throws ParseException {
        return node;
    }

    /**
     * Productions start here, each kind with three hooks, enter, exit and child, all tied to one
     * id through the switches above; this triple belongs to id 2001.
     */
    protected void enterProgram(Production node) throws ParseException {
    }

    protected Node exitProgram(Production node) throws ParseException {
        return node;
    }

    /**
     * Appending keeps the children in the order of the calls, so the production's child list
     * follows the call order. An override that skips addChild leaves that child out of the
     * production.
     */
    protected void childProgram(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterExpression(Production node) throws ParseException {
    }

    protected Node exitExpression(Production node) throws ParseException {
        return node;
    }

    /**
     * The same rule holds for expressions: a child that an override does not add here is missing
     * from the expression node's children.
     */
    protected void childExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterBracketExpressionStart(Production node) throws ParseException {
    }

    protected Node exitBracketExpressionStart(Production node) throws ParseException {
        return node;
    }

    protected void childBracketExpressionStart(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterPoint(Production node) throws ParseException {
    }

    protected Node exitPoint(Production node) throws ParseException {
        return node;
    }

    /**
     * Each child that reaches this hook is appended in turn, so a subclass that reads a point's
     * children by position sees them in the order of the calls.
     */
    protected void childPoint(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterRectangle(Production node) throws ParseException {
    }

    protected Node exitRectangle(Production node) throws ParseException {
        return node;
    }

    protected void childRectangle(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterBracketExpression(Production node) throws ParseException {
    }

    protected Node exitBracketExpression(Production node) throws ParseException {
        return node;
    }

    protected void childBracketExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterFunctionArg(Production node) throws ParseException {
    }

    /**
     * Returning the production itself keeps a function argument as its own node. Returning one of
     * its children instead would put that child where the argument node stood.
     */
    protected Node exitFunctionArg(Production node) throws ParseException {
        return node;
    }

    protected void childFunctionArg(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterFunctionIdentifierEnding(Production node) throws ParseException {
    }

    protected Node exitFunctionIdentifierEnding(Production node) throws ParseException {
        return node;
    }

    protected void childFunctionIdentifierEnding(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterListElement(Production node) throws ParseException {
    }

    protected Node exitListElement(Production node) throws ParseException {
        return node;
    }

    protected void childListElement(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterList(Production node) throws ParseException {
    }

    protected Node exitList(Production node) throws ParseException {
        return node;
    }

    /**
     * A list gets one call per child. With the default, three calls add three children in call
     * order, and the kind of each child is not checked.
     */
    protected void childList(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterIdentifierObject(Production node) throws ParseException {
    }

    protected Node exitIdentifierObject(Production node) throws ParseException {
        return node;
    }

    protected void childIdentifierObject(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterIdentifierCall(Production node) throws ParseException {
    }

    /**
     * The identifier call production comes back unchanged, so a subclass that wants a single node
     * for a call has to build it in an override of this hook.
     */
    protected Node exitIdentifierCall(Production node) throws ParseException {
        return node;
    }

    protected void childIdentifierCall(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterObjectArgument(Production node) throws ParseException {
    }

    protected Node exitObjectArgument(Production node) throws ParseException {
        return node;
    }

    protected void childObjectArgument(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterAtomExpression(Production node) throws ParseException {
    }

    protected Node exitAtomExpression(Production node) throws ParseException {
        // Keeping the atom expression as its own node means every atom adds one level to the tree
        // unless an override returns something else here.
        return node;
    }

    protected void childAtomExpression(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterOperationSign(Production node) throws ParseException {
    }

    protected Node exitOperationSign(Production node) throws ParseException {
        return node;
    }

    protected void childOperationSign(Production node, Node child) throws ParseException {
        // No filtering happens here: any child, whether token or production, is added to the
        // operation sign node.
        node.addChild(child);
    }

    protected void enterSep(Production node) throws ParseException {
    }

    protected Node exitSep(Production node) throws ParseException {
        return node;
    }

    protected void childSep(Production node, Node child) throws ParseException {
        // Separator productions also keep their children by default, so the tree holds every part
        // of the text that reaches this hook, whitespace included if the parser passes it.
        node.addChild(child);
    }

    protected void enterPntRectBracketOpen(Production node) throws ParseException {
    }

    protected Node exitPntRectBracketOpen(Production node) throws ParseException {
        return node;
    }

    protected void childPntRectBracketOpen(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterPntRectBracketClose(Production node) throws ParseException {
    }

    protected Node exitPntRectBracketClose(Production node) throws ParseException {
        return node;
    }

    protected void childPntRectBracketClose(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterFunctionBracketOpen(Production node) throws ParseException {
    }

    protected Node exitFunctionBracketOpen(Production node) throws ParseException {
        return node;
    }

    protected void childFunctionBracketOpen(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterFunctionBracketClose(Production node) throws ParseException {
    }

    protected Node exitFunctionBracketClose(Production node) throws ParseException {
        // The closing bracket of a function stays a node of its own, like the opening one at id
        // 2019.
        return node;
    }

    protected void childFunctionBracketClose(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterListComma(Production node) throws ParseException {
    }

    protected Node exitListComma(Production node) throws ParseException {
        return node;
    }

    protected void childListComma(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    protected void enterFunctionComma(Production node) throws ParseException {
    }

    protected Node exitFunctionComma(Production node) throws ParseException {
        return node;
    }

    protected void childFunctionComma(Production node, Node child) throws ParseException {
        node.addChild(child);
    }

    /**
     * Id 2023, the last production case in all three switches; a node with a higher id reaches
     * none of these hooks.
     */
    protected void enterPointRectComma(Production node) throws ParseException {
    }

    protected Node exitPointRectComma(Production node) throws ParseException {
        return node;
    }

    protected void childPointRectComma(Production node, Node child) throws ParseException {
        // The last child hook; like the others, it adds the child without looking at its id or its
        // type.
        node.addChild(child);
    }
}
